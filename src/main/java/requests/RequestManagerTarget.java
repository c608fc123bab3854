// Told by connectivity.ConnectivityMonitor (through EventReceiver) when the network comes or goes.
package requests;

public interface RequestManagerTarget {
    /**
     * isConnected is the network state after the change.
     */
    void onConnectivityChanged(boolean isConnected);
}
