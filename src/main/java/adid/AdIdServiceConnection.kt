package adid

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Connection to Google's advertising-id service: the bound binder is handed to the waiting thread
 * through [binderQueue]; [retrieved] marks that it was taken (a connection gives it once).
 */
class AdIdServiceConnection : ServiceConnection {
    @JvmField
    var retrieved = false

    @JvmField
    val binderQueue: BlockingQueue<IBinder> = LinkedBlockingQueue()

    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        try {
            // The queue is unbounded, so put returns at once. Every connect adds one binder for
            // the waiting thread to take.
            binderQueue.put(service)
        } catch (e: InterruptedException) {
        }
    }

    /**
     * A disconnect leaves a binder that is already queued in place.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
