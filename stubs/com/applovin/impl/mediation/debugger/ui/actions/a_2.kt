// Stand-in for the AppLovin MAX mediation debugger's actions screen (com.applovin:applovin-sdk), not served here:
// the debugger is not rebuilt; when its dialog is dismissed the views it put in the root are taken off again.
package com.applovin.impl.mediation.debugger.ui.actions

import android.app.Activity
import android.content.DialogInterface
import android.view.ViewGroup

open class a_2 : Activity() {
    companion object {
        @JvmStatic
        fun b(screen: a_2, root: ViewGroup, dialog: DialogInterface?) {
            root.removeAllViews()
        }
    }
}
