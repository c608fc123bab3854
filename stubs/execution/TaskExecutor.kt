// Stand-in for a Firebase concurrent internal: an executor that runs each task on the executor it wraps.
package execution

import java.util.concurrent.Executor

class TaskExecutor(private val delegate: Executor) : Executor {
    override fun execute(command: Runnable) {
        delegate.execute(command)
    }
}
