/*
 * Pairs a float speed value with the name shown for it.
 */
package com.obsavel.ijkplayer_ui.bean

data class SpeedData(var value: Float, var name: String)
