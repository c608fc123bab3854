/*
 * Runs one of several background jobs chosen by an integer kind, each on the shared owner object.
 * Kind 0 empties the subscriptions table in a Room transaction. Kind 1 probes the billing service
 * for its highest supported API levels and reports the outcome. Kind 2 trims a DiskCache, and 4 or
 * any other value trims an LruDiskCache, each under the cache's lock, with a rebuild when the
 * cache asks for one. Kind 3, and apply as a Mapper, return the owner unchanged; an owner whose
 * type does not match the kind makes the cast in call throw ClassCastException.
 */
package app.adapter;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.b0_2;
import com.android.billingclient.api.d0_2;
import com.android.billingclient.api.d_2;
import com.google.android.gms.internal.play_billing.zzab;
import com.google.android.gms.internal.play_billing.zzb;

import diskcache.DiskCache;
import functions.Mapper;
import lrucache.LruDiskCache;

import java.io.IOException;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BillingTaskCallable implements Callable, Mapper {
    public final Object owner;

    /**
     * Selects the branch in call: 0 to 3 are specific jobs, and 4 or any unlisted value falls
     * through to the LruDiskCache trim.
     */
    public final int kind;

    public BillingTaskCallable(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object apply(Object it) {
        return owner;
    }

    @Override
    public final Object call() throws IOException {
        switch (kind) {
            case 0:
                final ImageAdapter imageAdapter = (ImageAdapter) owner;

                // The statement is released in finally after endTransaction, so the shared
                // statement is handed back whether or not the delete throws; an exception skips
                // setTransactionSuccessful and the delete is rolled back.
                final SupportSQLiteStatement acquire = ((DeleteAllSubscriptionsStatement) imageAdapter.deleteStatement).acquire();
                ((RoomDatabase) imageAdapter.database).beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    ((RoomDatabase) imageAdapter.database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) imageAdapter.database).endTransaction();
                    ((DeleteAllSubscriptionsStatement) imageAdapter.deleteStatement).release(acquire);
                }
            case 1:
                return verifyBillingSupport();
            case 2:
                return closeIfOpen();
            case 3:
                return owner;
            case 4:
            default:
                // Holding the cache's own monitor keeps trimming and rebuilding from interleaving
                // with other code that locks it; with a null writer nothing is touched, and
                // operationCount is reset only after a rebuild.
                synchronized (owner) {
                    LruDiskCache cache = (LruDiskCache) owner;
                    if (cache.writer != null) {
                        cache.trimToSize();
                        if (((LruDiskCache) owner).needsRebuild()) {
                            ((LruDiskCache) owner).rebuild();
                            ((LruDiskCache) owner).operationCount = 0;
                        }
                    }
                }
                return null;
        }
    }

    private Object verifyBillingSupport() {
        a0_2 connection = (a0_2) owner;
        synchronized (connection.c) {
        }
        Bundle bundle;
        if (!TextUtils.isEmpty(null)) {
            bundle = new Bundle();
            bundle.putString("accountName", null);
        } else {
            bundle = null;
        }
        int responseCode = 3;
        int errorCode;
        String s;
        try {
            String packageName = connection.e.e.getPackageName();
            // probe the highest supported API level for subscriptions, 0 if none
            int subsLevel = 0;
            // Descending order makes the first answer of 0 the highest level; e.g. non-zero at 22
            // and 21 and 0 at 20 gives 20, and no zero answer leaves 0, giving errorCode 9.
            for (int level = 22; level >= 3; level--) {
                if (bundle == null) {
                    responseCode = connection.e.g.zzy(level, packageName, "subs");
                } else {
                    responseCode = connection.e.g.zzc(level, packageName, "subs", bundle);
                }
                if (responseCode == 0) {
                    subsLevel = level;
                    zzb.zzj("BillingClient", "highestLevelSupportedForSubs: " + level);
                    break;
                }
            }
            connection.e.getClass();
            connection.e.i = subsLevel >= 3;
            if (subsLevel < 3) {
                zzb.zzj("BillingClient", "In-app billing API does not support subscription on this device.");
                errorCode = 9;
            } else {
                errorCode = 1;
            }
            // Same descending probe for in-app; j is written only when some level answers 0, and
            // responseCode keeps the last probe's answer, which decides success below.
            for (int inAppLevel = 22; inAppLevel >= 3; inAppLevel--) {
                if (bundle == null) {
                    responseCode = connection.e.g.zzy(inAppLevel, packageName, "inapp");
                } else {
                    responseCode = connection.e.g.zzc(inAppLevel, packageName, "inapp", bundle);
                }
                if (responseCode == 0) {
                    connection.e.j = inAppLevel;
                    StringBuilder sb = new StringBuilder();
                    sb.append("mHighestLevelSupportedForInApp: ");
                    sb.append(inAppLevel);
                    zzb.zzj("BillingClient", sb.toString());
                    break;
                }
            }
            d_2 client = connection.e;
            // Each flag is a threshold on the in-app level; e.g. level 17 sets k, l, m, n, o and p
            // true and q, r and s false.
            int inAppVersion = client.j;
            client.s = inAppVersion >= 21;
            client.r = inAppVersion >= 20;
            client.q = inAppVersion >= 19;
            client.p = inAppVersion >= 17;
            client.o = inAppVersion >= 16;
            client.n = inAppVersion >= 15;
            client.m = inAppVersion >= 14;
            client.l = inAppVersion >= 9;
            client.k = inAppVersion >= 6;
            if (inAppVersion < 3) {
                zzb.zzk("BillingClient", "In-app billing API version 3 is not supported on this device.");
                errorCode = 36;
            }
            // Success needs only the in-app probe to have answered 0; a subscription failure alone
            // (errorCode 9) does not reach the failure report.
            if (responseCode == 0) {
                connection.e.a = 2;
                if (connection.e.d != null) {
                    connection.e.d.d(connection.e.s);
                }
            } else {
                connection.e.a = 0;
                connection.e.g = null;
            }
            s = null;
        } catch (Exception e) {
            zzb.zzl("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
            // DeadObjectException is tested before its parent RemoteException, so it gets 101
            // rather than 100; SecurityException gives 102 and anything else 42.
            if (e instanceof DeadObjectException) {
                errorCode = 101;
            } else if (e instanceof RemoteException) {
                errorCode = 100;
            } else if (e instanceof SecurityException) {
                errorCode = 102;
            } else {
                errorCode = 42;
            }
            if (errorCode == 42) {
                // Only the catch-all case carries a message: the simple class name, ": " and the
                // processed message, cut to its first 70 characters when longer.
                s = androidx.appcompat.app.e_2.D(e.getClass().getSimpleName(), ": ", zzab.zzb(e.getMessage()));
                if (s.length() > 70) {
                    s = s.substring(0, 70);
                }
            } else {
                s = null;
            }
            connection.e.a = 0;
            connection.e.g = null;
        }
        // responseCode is still 3 if no probe returned before an exception, so that case ends in
        // the failure report with the code chosen in the catch.
        if (responseCode == 0) {
            connection.e.i(b0_2.c(6));
            connection.a(d0_2.i);
            return null;
        }
        connection.e.h(b0_2.b(errorCode, 6, d0_2.a, s));
        connection.a(d0_2.a);
        return null;
    }

    private Object closeIfOpen() throws IOException {
        synchronized (owner) {
            DiskCache cache = (DiskCache) owner;
            // Same trim-and-rebuild step as the default branch of call, but for a DiskCache.
            if (cache.writer != null) {
                cache.trimToSize();
                if (((DiskCache) owner).needsRebuild()) {
                    ((DiskCache) owner).rebuild();
                    ((DiskCache) owner).operationCount = 0;
                }
            }
            return null;
        }
    }
}
