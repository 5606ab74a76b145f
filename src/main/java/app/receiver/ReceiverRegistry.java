/*
 * Registers three broadcast receivers on the application context and hands the other two to
 * ServiceKeeperReceiver. Each call builds new receiver instances, registers them again and
 * overwrites the stored receiver_uuid preference.
 */
package app.receiver;

import android.content.Context;
import android.content.IntentFilter;

import app.report.receiver.ConfigReceiver;
import app.report.receiver.PackageChangeReceiver;
import app.report.receiver.ServiceKeeperReceiver;
import app.util.PrefsUtils;

import java.lang.ref.SoftReference;

/**
 * App Receiver 注册器
 */
public final class ReceiverRegistry {

    public static final void register(Context context) {
        ServiceKeeperReceiver serviceKeeperReceiver = new ServiceKeeperReceiver();
        // TIME_TICK is sent by the system once a minute and is only delivered to receivers
        // registered at runtime, as here.
        IntentFilter tick = new IntentFilter("android.intent.action.TIME_TICK");
        context.getApplicationContext().registerReceiver(serviceKeeperReceiver, tick);

        ConfigReceiver configReceiver = new ConfigReceiver();
        IntentFilter configs = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.getApplicationContext().registerReceiver(configReceiver, configs);

        PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package added and removed broadcasts carry a package: data URI, so without this scheme
        // the filter would match none of them.
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(packageChangeReceiver, filter);

        // SoftReferences let the keeper receiver hold these two without keeping them reachable on
        // its own.
        serviceKeeperReceiver.registeredReceivers.add(new SoftReference<>(configReceiver));
        serviceKeeperReceiver.registeredReceivers.add(new SoftReference<>(packageChangeReceiver));
        PrefsUtils.Companion.getInstance(context).putString("receiver_uuid", serviceKeeperReceiver.receiverUuid);
    }
}
