/*
 * Builds and shows the floating player's subtitle dialogs and stores the search language.
 * showLoading creates or reuses a loading dialog and returns it so the caller can pass it back
 * later, and dismissSafely closes a dialog only while its Activity is still alive. showLoadResults
 * fills a list dialog with search hits and sends item taps to SubtitleSelectHandler.
 * saveAndShowLanguage writes search_lang and search_lang_code to the "Pref" preferences, which the
 * click listeners read back, then highlights the language name.
 */
package app.floating

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.wtekiela.opensub4j.response.SubtitleInfo
import com.obsavel.ijkplayer_ui.adapter.SubtitleLoadResultAdapter
import com.obsavel.ijkplayer_ui.utils.ColorDividerItemDecoration
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import kotlin.jvm.internal.Ref
import remove.picture.video.watermark.watermarkremove.R

/**
 * SubtitleLoadClickListener uses this flag value to open the file picker instead of the search
 * dialog.
 */
const val FLAG_NONE = 0

/** The floating player's subtitle dialogs: loading, search results and the language line. */
object SubtitleDialogs {

/**
 * Acts only for a non-finishing Activity context and a non-null dialog that is showing, so any
 * other context does nothing; an exception from dismiss is caught and dropped.
 */
fun dismissSafely(activity: Context?, dialog: Dialog?) {
  if (activity != null && activity is Activity) {
    if (!activity.isFinishing && dialog != null && dialog.isShowing) {
      try {
        dialog.dismiss()
      } catch (e: Exception) {
        e.toString()
      }
    }
  }
}

/**
 * Reuses the passed dialog when it is non-null, or else builds a cancelable one from
 * dialog_loading. Either way it shows the dialog and returns it; with a null context it returns
 * null and shows nothing.
 */
fun showLoading(activity: Context?, mLoadingDialog: Dialog?): Dialog? {
  return activity?.let {
    val mLoadingDialog =
            mLoadingDialog
                    ?: Dialog(activity, R.style.loading_dialog_style).apply {
                      setContentView(R.layout.dialog_loading)
                      setCancelable(true)
                    }
    mLoadingDialog.show()
    mLoadingDialog
  }
}

/**
 * Shows nothing if the context, keyword or list is null or empty.
 */
fun showLoadResults(activity: Context?, keyword: String?, list: List<Any?>?) {
  activity?.let {
    if (!list.isNullOrEmpty() && !keyword.isNullOrEmpty()) {
      CustomIjkDialog(it, R.layout.dialog_subtitle_load_result_list).apply {
        // Only SubtitleInfo items reach the adapter, but the item click handler still receives the
        // unfiltered list.
        val adapter =
                SubtitleLoadResultAdapter(R.layout.item_dialog_subtitle_load_result_list, list.filterIsInstance<SubtitleInfo>().toMutableList())
        findViewById<RecyclerView>(R.id.rvDialogSubtitleLoadResultList).layoutManager =
                LinearLayoutManager(it)
        findViewById<RecyclerView>(R.id.rvDialogSubtitleLoadResultList).itemAnimator =
                DefaultItemAnimator()
        val dividerColor = ContextCompat.getColor(it, R.color.color_26FFFFFF)
        val dividerHeight = it.resources.getDimension(R.dimen.dp_1).toInt()
        val dividerMarginStart = it.resources.getDimension(R.dimen.dp_20).toInt()
        findViewById<RecyclerView>(R.id.rvDialogSubtitleLoadResultList)
                .addItemDecoration(
                        ColorDividerItemDecoration(dividerHeight, dividerColor, dividerMarginStart)
                )
        findViewById<RecyclerView>(R.id.rvDialogSubtitleLoadResultList).adapter = adapter
        val temp = Ref.ObjectRef<Any>()
        adapter.setOnItemClickListener(SubtitleSelectHandler(temp, it, keyword, list, this))
        show()
      }
    }
  }
}

/**
 * Returns before touching preferences or the view when the TextView is missing or either language
 * value is null or blank. apply() writes both keys asynchronously.
 */
fun saveAndShowLanguage(activity: Context, defaultLanguage: String?, defaultLanguageCode: String?, languageText: TextView?) {
  if (languageText == null || defaultLanguage.isNullOrBlank() || defaultLanguageCode.isNullOrBlank()) {
    return
  }
  activity.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().apply {
    putString("search_lang", defaultLanguage)
    putString("search_lang_code", defaultLanguageCode)
    apply()
  }
  val languageContent =
          String.format(activity.getString(R.string.language_selection), defaultLanguage)
  val ssb = SpannableStringBuilder()
  ssb.append(languageContent)
  // Only the language name is colored and underlined. Because index must be > 0, no spans are set
  // when the name is absent (-1) or when it starts the text. For example, if the format yields
  // "Language: English", index is 10 and the spans cover 10 to 17.
  val index = languageContent.indexOf(defaultLanguage)
  if (index > 0 && index + defaultLanguage.length <= languageContent.length) {
    ssb.setSpan(
            ForegroundColorSpan(
                    activity.resources.getColor(R.color.color_FFB500)
            ),
            index,
            index + defaultLanguage.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    ssb.setSpan(
            UnderlineSpan(),
            index,
            index + defaultLanguage.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
  }
  languageText.text = ssb
}
}
