/*
 * Puts the Robolectric process in the state a device and host would give the app. startHost resets
 * GlobalState and hands it the test application, then stores a fixed android id and registers a
 * fake advertising-id service. It starts the API server last and returns it; the caller must stop
 * the server. idleUntil lets tests pump the main looper until results from other threads have
 * landed.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import app.state.GlobalState;

import java.util.function.BooleanSupplier;

import stubs.server.ApiStubServer;

/**
 * The host's part for tests: the API stand-in on this machine, a Play-services advertising-id
 * binder, and idling the main looper while Retrofit's callbacks arrive.
 */
public final class AppTestSupport {
    /**
     * Public so tests can compare what the app sends with the values planted here.
     */
    public static final String DEVICE_ID = "5f2a9c31d04e7b68";
    public static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    private AppTestSupport() {
    }

    /**
     * Starts the server, gives the device an android id, and registers the advertising-id service
     * that LoginActivity binds.
     */
    public static ApiStubServer startHost() throws Exception {
        // each test is a fresh process: no state cached from an earlier one
        GlobalState.sharedInstance = null;
        GlobalState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.ANDROID_ID, DEVICE_ID);
        // Registered before any activity launches, so a bind attempt made while the activity
        // starts already finds the service.
        registerAdIdService(AD_ID);
        return ApiStubServer.start();
    }

    /**
     * Every transaction code gets the same reply: a no-exception header followed by adId.
     */
    public static void registerAdIdService(final String adId) {
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Consumes the interface token the caller writes first, and throws if it names a
                // different interface.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                reply.writeString(adId);
                return true;
            }
        };
        // Afterwards, a bindService call with a matching intent connects to this binder under the
        // given component name.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.google.android.gms", "AdvertisingIdService"), binder);
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time, and the condition is tested before each idle. A
        // condition that turns true after three rounds therefore returns after roughly 30 ms of
        // sleeps.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives threads other than main time to post their results onto the
                // looper before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so tasks queued by the work that satisfied it
        // also run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
