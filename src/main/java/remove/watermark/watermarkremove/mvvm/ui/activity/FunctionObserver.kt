/*
 * Wraps a lambda as a LiveData observer; every mode, 0 to 4 or any other, passes the new value
 * unchanged to the callback.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import androidx.lifecycle.Observer

class FunctionObserver(val mode:Int,val callback:(Any?)->Unit): Observer<Any?> {

    override fun onChanged(t: Any?) {
        when(mode){
            0->callback(t)
            1->callback(t)
            2->callback(t)
            3->callback(t)
            4->callback(t)
            else->callback(t)
        }
    }
}
