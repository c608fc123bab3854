package com.sysalor.aiservice.api

/**
 * Result codes of the AI service. SUCCESS and WAIT and the sensitive/risk codes come in the
 * server's reply ("code"); HTTP_ERROR … PIC_DOWNLOAD_ERROR are set on the client; STATE_* are the
 * steps reported to EngineRepository.stateChangeListener. 403/404/500 are used as they are
 * (EngineSubStepRepository.errorBeanFrom), so none of these takes those values.
 */
object ErrorCode {
    /**
     * These match HTTP's 200 and 202 in value, but they are compared against the reply's code
     * field.
     */
    const val SUCCESS = 200
    const val WAIT = 202

    const val HTTP_ERROR = 1001
    const val OTHER_ERROR = 1002
    const val TIME_OUT = 1003
    const val PIC_DOWNLOAD_ERROR = 1004

    const val SENSITIVE = 3001
    const val DISQUALIFIED = 3002
    const val SENSITIVE_RESPONSE = 3003
    const val SENSITIVE_RESULT = 3004
    const val RISK_RESULT = 3005
    const val IMG_IN_SENSITIVE_INF = 3006
    const val RISK_UPLOAD = 3007

    /**
     * These are step numbers, not errors; their small values overlap no result code above.
     */
    const val STATE_UPLOAD = 1
    const val STATE_PROCESS = 2
    const val STATE_DOWNLOAD = 3
}
