/*
 * Handles three different buttons, chosen by kind: 0 opens a multi-select subtitle language picker
 * over the search dialog, 1 starts a subtitle search, and any other value submits feedback text.
 * The loosely typed fields hold different objects for each kind and are cast back inside onClick,
 * so a caller that passes the wrong objects fails at run time. Both subtitle branches read the
 * chosen language from the "Pref" preferences (search_lang, search_lang_code), falling back to the
 * values in the shared Ref holders. The search runs on an RxJava io thread. Its item, error and
 * completion go to SubtitleLoadConsumer and SwitchTask on the main thread, and the subscription is
 * kept in SubtitleManager.disposable.
 */
package app.floating

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogUtils
import timer.LoadTimer
import com.google.firebase.messaging.s_2
import com.obsavel.ijkplayer_ui.adapter.SubtitleLanguageAdapter
import com.obsavel.ijkplayer_ui.bean.LanguageSelectBean
import com.obsavel.ijkplayer_ui.utils.ColorDividerItemDecoration
import com.obsavel.ijkplayer_ui.view.ChipView
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.databinding.DialogFeedbackInputLayoutBinding
import remove.watermark.watermarkremove.mvvm.ui.fragment.SettingFeedbackHandler
import remove.watermark.watermarkremove.mvvm.ui.fragment.SettingFragment
import remove.watermark.watermarkremove.mvvm.viewmodel.NetViewModel
import remove.watermark.watermarkremove.util.FeedbackDialog
import app.dispatch.Analytics
import java.util.ArrayList

class SubtitleLanguageClickListener : View.OnClickListener {
  private val context: Context
  private val dialog: Dialog
  /**
   * What these fields hold depends on kind. For 0 they are the selected-name ref and the name and
   * code array refs; for 1 the code ref, the name ref and the file path; otherwise the feedback
   * binding, a BooleanRef and a SettingFeedbackHandler.
   */
  private val selectionLangs: Any?
  private val languageNames: Serializable?
  private val languageCodes: Any?
  private val kind: Int

  /**
   * Search-button form. It always sets kind 1 and stores the code ref in selectionLangs, the name
   * ref in languageNames and the file path in languageCodes, which is what the kind 1 branch casts
   * them back to.
   */
  constructor(
      context: Context,
      dialog: CustomIjkDialog,
      filePath: String?,
      selectionLangCodes: Ref.ObjectRef<*>,
      selectionLangs: Ref.ObjectRef<*>
  ) {
    this.kind = 1
    this.dialog = dialog
    this.context = context
    this.selectionLangs = selectionLangCodes
    this.languageNames = selectionLangs
    this.languageCodes = filePath
  }

  /**
   * General form: the caller picks kind and must pass objects that match that branch's casts.
   */
  constructor(
      context: Context,
      selectionLangs: Any?,
      languageNames: Serializable?,
      languageCodes: Any?,
      dialog: Dialog,
      kind: Int
  ) {
    this.kind = kind
    this.context = context
    this.selectionLangs = selectionLangs
    this.languageNames = languageNames
    this.languageCodes = languageCodes
    this.dialog = dialog
  }

  override fun onClick(v: View?) {
    when (kind) {
      0 -> {
        val selectionLangs = selectionLangs as Ref.ObjectRef<String?>
        val languageNameRef = languageNames as Ref.ObjectRef<Array<String>?>
        val languageCodeRef = languageCodes as Ref.ObjectRef<Array<String>?>
        val subtitleLoadDialog = dialog as CustomIjkDialog
        // The saved comma-separated names in search_lang win, and the ref's current name is used
        // only when nothing is saved. If both are null the picker list stays empty, since beans
        // are only added inside the branch below.
        val savedSelectionsString =
                context
                        .getSharedPreferences("Pref", Context.MODE_PRIVATE)
                        .getString("search_lang", selectionLangs.element)
        // !! throws if either array ref is still empty. Codes are read with the names' indices, so
        // the code array must be at least as long as the name array.
        val languageNames = languageNameRef.element!!
        val languageCodes = languageCodeRef.element!!
        // Passed with the search dialog to DialogActionListener for the OK button.
        val okHandler = LoadTimer(subtitleLoadDialog, 14)
        val subtitleLanguageDialog =
                CustomIjkDialog(context, R.layout.dialog_subtitle_language)
        val languages = ArrayList<LanguageSelectBean>()
        val subtitleLanguageAdapter =
                SubtitleLanguageAdapter(R.layout.item_dialog_subtitle_language, languages)
        if (savedSelectionsString != null) {
          // Each language adds an unchecked bean. When its name equals a saved entry, the bean is
          // checked and a removable chip tagged with the list index is added to chipLinearLayout;
          // the break keeps it to one chip per language. Example: saved "English,French" checks
          // those two beans and shows two chips.
          val savedSelections = savedSelectionsString.split(",").toTypedArray()
          languageNames.indices.forEach { i ->
            val tempBean = LanguageSelectBean(languageNames[i], languageCodes[i], false)
            languages.add(tempBean)
            for (selectedLangName in savedSelections) {
              if (languageNames[i] != selectedLangName) continue
              val chip =
                      ChipView(context).apply {
                        setOnCloseIconClickListener(
                                ChipDialogListener(
                                        languages,
                                        subtitleLanguageDialog,
                                        subtitleLanguageAdapter,
                                        1
                                )
                        )
                        setText(selectedLangName)
                        tag = i
                      }
              val chipParams = LinearLayout.LayoutParams(
                      ViewGroup.LayoutParams.WRAP_CONTENT,
                      ViewGroup.LayoutParams.WRAP_CONTENT
              )
              chipParams.marginEnd =
                      context.resources.getDimension(R.dimen.dp_10).toInt()
              subtitleLanguageDialog
                      .findViewById<LinearLayout>(R.id.chipLinearLayout)
                      .addView(chip, chipParams)
              tempBean.isChecked = true
              break
            }
            // Runs once per language, inside forEach.
            subtitleLanguageAdapter.notifyDataSetChanged()
          }
        }
        subtitleLanguageDialog
                .findViewById<RecyclerView>(R.id.rvDialogSubtitleLanguageList)
                .layoutManager = LinearLayoutManager(context)
        subtitleLanguageDialog
                .findViewById<RecyclerView>(R.id.rvDialogSubtitleLanguageList)
                .itemAnimator = DefaultItemAnimator()
        val dividerColor = ContextCompat.getColor(context, R.color.color_26FFFFFF)
        val dividerHeight = context.resources.getDimension(R.dimen.dp_1).toInt()
        val dividerMarginStart = context.resources.getDimension(R.dimen.dp_20).toInt()
        subtitleLanguageDialog
                .findViewById<RecyclerView>(R.id.rvDialogSubtitleLanguageList)
                .addItemDecoration(
                        ColorDividerItemDecoration(
                                dividerHeight,
                                dividerColor,
                                dividerMarginStart
                        )
                )
        subtitleLanguageDialog
                .findViewById<RecyclerView>(R.id.rvDialogSubtitleLanguageList)
                .adapter = subtitleLanguageAdapter
        // Only taps on the item checkbox reach the child-click handler.
        subtitleLanguageAdapter.addChildClickViewIds(R.id.cbItemDialogSubtitleLanguage)
        subtitleLanguageAdapter.setOnItemChildClickListener(
                com.applovin.exoplayer2.a.k_2(languages, 7, context, subtitleLanguageDialog))
        // Cancel closes only the picker (flag 1), and the search dialog underneath stays open.
        subtitleLanguageDialog
                .findViewById<RelativeLayout>(R.id.rlSubtitleLanguageCancel)
                .setOnClickListener(DialogDismissClickListener(subtitleLanguageDialog, 1))
        // OK passes the edited bean list, okHandler, context and the picker to
        // DialogActionListener with flag 0.
        subtitleLanguageDialog
                .findViewById<RelativeLayout>(R.id.rlSubtitleLanguageOK)
                .setOnClickListener(
                        DialogActionListener(
                                languages,
                                okHandler,
                                context,
                                subtitleLanguageDialog,
                                0
                        )
                )
        subtitleLanguageDialog.show()
      }
      1 -> {
        val subtitleLoadDialog = dialog as CustomIjkDialog
        val selectionLang = selectionLangs as Ref.ObjectRef<String?>
        val nativeLang = languageNames as Ref.ObjectRef<String?>
        // Trimmed search text; a blank value skips the search with no message.
        val name =
                subtitleLoadDialog.findViewById<EditText>(R.id.etSubtitleLoad).text.toString().trim()
        // Both reads use search_lang_code: savedSelection falls back to the code ref, and lang
        // falls back to the name ref's value.
        val savedSelection =
                context
                        .getSharedPreferences("Pref", Context.MODE_PRIVATE)
                        .getString("search_lang_code", selectionLang.element)
        val lang = Ref.ObjectRef<String?>()
        lang.element =
                context
                        .getSharedPreferences("Pref", Context.MODE_PRIVATE)
                        .getString("search_lang_code", nativeLang.element)
        // Nothing happens unless both a language code and search text are present.
        if (!savedSelection.isNullOrBlank() && name.isNotBlank()) {
          val mLoadingDialog = Ref.ObjectRef<Dialog?>()
          // The holder starts empty, so showLoading always builds a new loading dialog; the holder
          // is then stored in the search state.
          mLoadingDialog.element = SubtitleDialogs.showLoading(context, mLoadingDialog.element)
          val subtitleManager = SubtitleManager.getInstance()
          // languageCodes holds the file path here, set by the first constructor.
          // The search state its result handlers read: language codes, file path, context, loading
          // dialog and the search dialog.
          val searchCallback = s_2()
          searchCallback.a = lang
          searchCallback.b_3 = languageCodes as String?
          searchCallback.c = context
          searchCallback.d = mLoadingDialog
          searchCallback.e = subtitleLoadDialog
          // Search in the background and deliver the result on the main thread
          subtitleManager.disposable = Observable.just(1)
                  .flatMap(com.applovin.exoplayer2.a.k_2(subtitleManager, 8, savedSelection, name), Int.MAX_VALUE)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                          SubtitleLoadConsumer(subtitleManager, searchCallback, 0),
                          SubtitleLoadConsumer(subtitleManager, searchCallback, 1),
                          SwitchTask(subtitleManager, searchCallback, 2)
                  )
        }
      }
      else -> {
        // Feedback branch: every kind other than 0 and 1 lands here.
        val binding = selectionLangs as DialogFeedbackInputLayoutBinding
        val isConfirm = languageNames as Ref.BooleanRef
        val feedbackHandler = languageCodes as SettingFeedbackHandler?
        val feedbackDialog = dialog as FeedbackDialog
        // With no network the dialog stays open and isConfirm is untouched, so the user can retry;
        // only a centered toast is shown.
        if (CommonUtils.isNetworkConnected(context)) {
          val msg = binding.etFeedback.text.toString()
          // Strips every character up to and including space, control characters included, before
          // the emptiness check.
          val trimmedMessage = msg.trim { it <= ' ' }
          if (!TextUtils.isEmpty(trimmedMessage) && !isConfirm.element) {
            // Set before sending, so further taps that share this BooleanRef send nothing more.
            isConfirm.element = true
            // With no handler nothing is sent, but the dialog still closes, the thanks toast still
            // shows and the event is still logged.
            if (feedbackHandler != null) {
              val fragment = feedbackHandler.fragment as SettingFragment
              val netViewModel = fragment.netViewModelLazy.value as NetViewModel?
              netViewModel!!.sendFeedBack(fragment.activity, trimmedMessage)
            }
            DialogUtils.dismissDialogFromContext(context, feedbackDialog)
            Toast.makeText(context, R.string.thanks_for_feedback, Toast.LENGTH_SHORT).show()
            Analytics.getInstance(context)
            Analytics.logEvent("dialog_feed_back_submit", " 反馈成功提交")
          }
        } else {
          Toast.makeText(context, R.string.network_is_unavailable, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
          }.show()
        }
      }
    }
  }
}
