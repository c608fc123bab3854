// Watches the network state for an image-request owner: EventReceiver (modes other than 0 and 1)
// re-reads it on each connectivity broadcast and tells the listener when it flips.
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityMonitor {
    public final Context context;
    /** Told of each change; EventReceiver calls it as a requests.RequestManagerTarget. */
    public final Object listener;
    /**
     * This is the last state seen; a change against it is what gets reported to the listener.
     */
    public boolean connected;

    public ConnectivityMonitor(Context context, Object listener) {
        // The application context is kept, so the monitor does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** True when the active network is connected; without the permission to ask, assumed connected. */
    public boolean checkNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return true;
        }
    }
}
