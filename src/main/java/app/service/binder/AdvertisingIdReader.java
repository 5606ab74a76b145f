/*
 * Binds to the advertising-id service and waits for its binder through
 * BinderConnection.takeBinder. It then makes one raw transact call carrying the interface token
 * and reads the string reply. The finally blocks recycle both parcels and unbind on every path,
 * including exceptions.
 */
package app.service.binder;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Reads the advertising id from the Play services advertising-id service over its binder. Blocks
 * until the service connects, so it must run off the main thread.
 */
public final class AdvertisingIdReader {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;

    private AdvertisingIdReader() {
    }

    /** The id, or null when the service cannot be bound. */
    public static String read(Context context) throws Exception {
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        BinderConnection connection = new BinderConnection();
        // When binding fails there is nothing to unbind, so the method returns before the try
        // block.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            IBinder binder = connection.takeBinder();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(TRANSACTION_GET_ID, data, reply, 0);
                // Rethrows an exception the service wrote into the reply before the id is read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
