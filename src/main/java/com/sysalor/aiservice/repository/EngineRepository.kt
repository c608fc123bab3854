/*
 * Runs an AI function as a staged pipeline through the shared sub-step repository: upload the
 * input, obtain the processed result from the upload's content path, and, in the full variant,
 * download it. Before each stage starts, the optional listener is told which stage is running. The
 * first stage whose error code is not SUCCESS has its result returned as is, which ends the
 * pipeline.
 */
package com.sysalor.aiservice.repository

import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.repository.multipart.Multipart

class EngineRepository {

    companion object {
        const val TAG = "AiService"

        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first reads of instance still
         * share one repository.
         */
        private val lazyInstance = lazy { EngineRepository() }

        @JvmStatic
        val instance: EngineRepository
            get() = lazyInstance.value

    }

    /**
     * Receives the function's alias name and STATE_UPLOAD, STATE_PROCESS or STATE_DOWNLOAD; when
     * null, stages run without reporting.
     */
    var stateChangeListener: ((aiFunName: String, state: Int) -> Unit)? = null

    suspend fun startEnergyService(
        cacheDir: String,
        aiServiceConfig: AiServiceConfig,
        aiServiceOptions: AiServiceOptions?,
        aiFunArgs: Map<String, Any?>?,
        aiFunBean: Multipart
    ): AiServiceResultBean {
        stateChangeListener?.invoke(aiFunBean.aiFunType().aliasName, ErrorCode.STATE_UPLOAD)
        val uploadBean = EngineSubStepRepository.instance.startUploadService(
            cacheDir,
            aiServiceConfig,
            aiServiceOptions,
            aiFunArgs,
            aiFunBean
        )
        if (uploadBean.errorCode == ErrorCode.SUCCESS) {
            stateChangeListener?.invoke(aiFunBean.aiFunType().aliasName, ErrorCode.STATE_PROCESS)
            // The obtain step takes its input from the upload result's contentPath, so it must run
            // after a successful upload.
            val obtainBean = EngineSubStepRepository.instance.startObtainService(
                uploadBean.contentPath,
                aiServiceConfig,
                aiServiceOptions,
                aiFunArgs
            )
            if (obtainBean.errorCode == ErrorCode.SUCCESS) {
                stateChangeListener?.invoke(
                    aiFunBean.aiFunType().aliasName,
                    ErrorCode.STATE_DOWNLOAD
                )
                // Reached only when both upload and obtain succeed; the download result is
                // returned unchanged, failure codes included.
                return EngineSubStepRepository.instance.startDownloadService(
                    obtainBean,
                    aiServiceConfig,
                    aiServiceOptions,
                    aiFunArgs
                )
            } else {
                return obtainBean
            }
        } else {
            return uploadBean
        }
    }

    /**
     * Stops after the obtain step with isDownload = false, so STATE_DOWNLOAD is never reported
     * here.
     */
    suspend fun startEnergyService02(
        cacheDir: String,
        aiServiceConfig: AiServiceConfig,
        aiServiceOptions: AiServiceOptions?,
        aiFunArgs: Map<String, Any?>?,
        aiFunBean: Multipart
    ): AiServiceResultBean {
        // upload -> obtain (without download) -> return
        stateChangeListener?.invoke(aiFunBean.aiFunType().aliasName, ErrorCode.STATE_UPLOAD)
        val uploadBean = EngineSubStepRepository.instance.startUploadService(
            cacheDir,
            aiServiceConfig,
            aiServiceOptions,
            aiFunArgs,
            aiFunBean
        )
        if (uploadBean.errorCode == ErrorCode.SUCCESS) {
            stateChangeListener?.invoke(aiFunBean.aiFunType().aliasName, ErrorCode.STATE_PROCESS)
            return EngineSubStepRepository.instance.startObtainService(
                uploadBean.contentPath,
                aiServiceConfig,
                aiServiceOptions,
                aiFunArgs,
                isDownload = false,
            )
        }
        // Reached only when the upload fails.
        return uploadBean
    }
}
