/*
 * Hands a bound service's IBinder from the ServiceConnection callback to one waiting caller
 * through a single-slot blocking queue. onServiceConnected offers the binder into the queue, and
 * takeBinder blocks on that queue until a binder arrives. Each instance allows one takeBinder
 * call, enforced by the bound flag. onServiceDisconnected only checks its argument.
 */
package app.service.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {
    /**
     * Capacity 1 keeps the first binder until it is taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    /**
     * Set by takeBinder, not by the actual bind, so it only records that the single take was
     * claimed.
     */
    public boolean bound;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (name == null) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            throw null;
        }
        if (service == null) {
            Intrinsics.checkParameterIsNotNull(service, "service");
            throw null;
        }
        try {
            // offer never blocks: while the slot is still full, a later binder is dropped.
            binderQueue.offer(service);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (name == null) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            throw null;
        }
    }

    // Blocks until the service is connected; may only be called once.
    public final IBinder takeBinder() throws InterruptedException {
        // A second call throws even while the first is still blocked waiting.
        if (bound) {
            throw new IllegalStateException("Check failed.");
        }
        // Set before take, so an interrupted take still leaves the instance used up.
        bound = true;
        IBinder iBinder = binderQueue.take();
        Intrinsics.checkExpressionValueIsNotNull(iBinder, "queue.take()");
        return iBinder;
    }
}
