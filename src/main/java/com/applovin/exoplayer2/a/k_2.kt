package com.applovin.exoplayer2.a

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.floating.ChipDialogListener
import app.floating.SubtitleManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.github.wtekiela.opensub4j.impl.OpenSubtitlesClientImpl
import com.obsavel.ijkplayer_ui.bean.LanguageSelectBean
import com.obsavel.ijkplayer_ui.view.ChipView
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import remove.picture.video.watermark.watermarkremove.R

/**
 * Subtitle search lambdas, picked by kind. 7: a tap on a language row's checkbox in the language
 * picker (a: the language list, b: a context, c: the picker dialog). 8: the online movie search
 * by name (a: SubtitleManager, b: the saved language codes, which the movie search does not need,
 * c: the name).
 */
class k_2(
    @JvmField val a: Any?,
    private val kind: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : OnItemChildClickListener, Function<Int, ObservableSource<List<Any?>>> {

    /** Checks or unchecks the language and adds or removes its chip to match. */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val languages = a as List<LanguageSelectBean>
        val context = b as Context
        val dialog = c as CustomIjkDialog
        val language = languages[position]
        // The check state flips first, and the chip work below follows the new state.
        language.isChecked = !language.isChecked
        val chips = dialog.findViewById<LinearLayout>(R.id.chipLinearLayout)
        if (language.isChecked) {
            // The chip is built as the picker builds the chips of the saved languages.
            val chip = ChipView(context)
            chip.setOnCloseIconClickListener(ChipDialogListener(languages, dialog, adapter, 1))
            chip.setText(language.languageName)
            // The row position is the tag, which the else branch uses to find this chip again.
            // findViewWithTag compares tags with equals.
            chip.tag = position
            val chipParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // getDimension gives pixels as a float, and toInt drops the fraction.
            chipParams.marginEnd = context.resources.getDimension(R.dimen.dp_10).toInt()
            chips.addView(chip, chipParams)
        } else {
            // When no chip has that tag, nothing is removed.
            chips.findViewWithTag<View>(position)?.let { chips.removeView(it) }
        }
        // Only the tapped row is rebound, so its checkbox shows the new state.
        adapter.notifyItemChanged(position)
    }

    /** Logs in when there is no session yet and lists the movies whose title matches the name. */
    override fun apply(ignored: Int): ObservableSource<List<Any?>> {
        val manager = a as SubtitleManager
        if (manager.client == null) {
            // If client is still null after login2, the cast below throws.
            manager.login2()
        }
        val client = manager.client as OpenSubtitlesClientImpl
        // The search runs when apply is called, on the calling thread, and Observable.just then
        // emits its list once.
        return Observable.just(client.searchMoviesOnImdb(c as String))
    }
}
