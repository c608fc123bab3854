package com.sysalor.aiservice.anal

import android.content.Context
import org.json.JSONObject

/**
 * Analytics sink of the AI service library (AIServiceLib.analytics): plain events and events with
 * properties. The app's AppHelper implements it.
 */
interface IAnalytics {
    fun analysis(context: Context, event: String)

    /**
     * property carries the event's fields as JSON; analysis is the form without any.
     */
    fun ssAnalysis(context: Context, event: String, property: JSONObject)
}
