/*
 * Holds one played item's fields; each has a default, and canDownload defaults to 1.
 */
package com.obsavel.ijkplayer_ui.event

data class PlayRecordEvent(
    val path: String = "",
    val album: String = "",
    val name: String = "",
    val type: Int = 0,
    val mimeType: String = "",
    val canDownload: Int = 1
)
