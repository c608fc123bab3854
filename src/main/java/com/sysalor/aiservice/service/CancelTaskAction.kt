/*
 * Asks the server to cancel the task recorded for an action. The task id comes from
 * ServiceApis.taskMap under the action's alias, so a cancel only has an effect after some other
 * code has stored an id there.
 */
package com.sysalor.aiservice.service

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceApis
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.energy.CancelTaskMultipartImpl

suspend fun cancelTaskAction(
    aiFunction: AiFunAction,
    aiServiceConfig: AiServiceConfig
) {
    // Any Throwable from the lookup or the request is printed and swallowed, so callers get no
    // signal of failure.
    try {
        val taskId = ServiceApis.taskMap[aiFunction.aliasName]
        // A missing or empty id means there is nothing to cancel, and the function returns without
        // a request.
        if (taskId.isNullOrEmpty()) return

        ServiceApis.cancelTask(
            apiPath = "v3/cancelVideo",
            multipart = CancelTaskMultipartImpl(
                fileId = taskId,
                aiServiceConfig = aiServiceConfig
            )
        )
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
