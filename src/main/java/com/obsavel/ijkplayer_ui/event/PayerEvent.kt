/*
 * Carries an integer tag and an optional Bundle payload, with the companion constants 10001 to
 * 10009 giving the tag values that say which kind of event it is.
 */
package com.obsavel.ijkplayer_ui.event

import android.os.Bundle

class PayerEvent(tag: Int, bundle: Bundle?) {
    var tag = tag
    var bundle = bundle

    companion object{
        const val QUERY_COLLECT = 10001
        const val QUERY_COLLECT_RESULT = 10002
        const val SET_COLLECT = 10003
        const val CLICK_SPEED = 10004
        const val CLICK_FLOATING = 10005
        const val CLICK_SUBTITLE = 10006
        const val VIDEO_PLAY_FINISH = 10007
        const val VIDEO_PLAY_START = 10008
        const val ADD_PROBE = 10009
    }
}
