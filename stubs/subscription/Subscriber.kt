// Stand-in for a Firebase components internal (event subscriber): the executor its events are
// handed to, and the events queued before publishing was enabled.
package subscription

import execution.TaskExecutor
import java.util.ArrayDeque

class Subscriber(@JvmField val executor: TaskExecutor) {
    @JvmField
    val pending = ArrayDeque<Runnable>()
}
