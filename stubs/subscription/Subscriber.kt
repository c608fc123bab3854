// Stand-in for a Firebase components internal (event subscriber): the executor its events are handed to.
package subscription

import execution.TaskExecutor

class Subscriber(@JvmField val executor: TaskExecutor)
