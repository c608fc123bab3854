/*
 * Handles two buttons by flag. FLAG_NONE dismisses the dialog and asks the host VideoFragment to
 * open the system file picker; any other flag dismisses it and builds the subtitle search dialog.
 * The search dialog is prefilled with the video name and shows a search language taken from the
 * device locale, unless preferences hold a saved one. Its language line opens
 * SubtitleLanguageClickListener kind 0, OK starts the kind 1 search, cancel goes to
 * SubtitleSwitchListener and the clear icon empties the text box. The same selectedLanguage holder
 * is given to both SubtitleLanguageClickListener instances.
 */
package app.floating

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import timer.LoadTimer
import com.obsavel.ijkplayer_ui.VideoFragment
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import java.util.Locale
import kotlin.jvm.internal.Ref
import remove.picture.video.watermark.watermarkremove.R
import app.dispatch.Analytics

/**
 * The primary constructor is private, so callers must use the one that takes a flag.
 */
class SubtitleLoadClickListener private constructor(
    private val dialog: CustomIjkDialog,
    private val languageListener: LoadTimer
) : View.OnClickListener {

    constructor(dialog: CustomIjkDialog, languageListener: LoadTimer, flag: Int) : this(
        dialog,
        languageListener
    ) {
        // Runs after the primary constructor, including the flag = FLAG_NONE initializer, so the
        // passed flag is the value that stays.
        this.flag = flag
    }

    private var flag = FLAG_NONE

    override fun onClick(v: View?) {
        when (flag) {
            FLAG_NONE -> {
                dialog.dismiss()
                // Any file type may be picked. The fragment starts the activity, so the result
                // returns to that VideoFragment with request code 10000.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                ((languageListener.target as Analytics).host as VideoFragment).startActivityForResult(intent, 10000)
            }
            else -> {
                dialog.dismiss()
                // The LoadTimer target must be an Analytics whose host is a VideoFragment, or
                // these casts throw.
                val analytics = languageListener.target as Analytics
                val activity = (analytics.host as VideoFragment).context
                val videoBean: VideoFileData? = (analytics.host as VideoFragment).videoData
                // A null context after dismissing ends the click without showing a new dialog.
                if (activity != null) {
                    val filePath = videoBean?.filePathSaveInDb
                    val fileName = videoBean?.name

                    val subtitleLoadDialog = CustomIjkDialog(
                        activity, R.layout.dialog_subtitle_load, R.style.SubtitleEditDialogStyle
                    )

                    // The search box is prefilled only when the video name is non-blank.
                    if (!fileName.isNullOrBlank()) {
                        subtitleLoadDialog.findViewById<EditText>(R.id.etSubtitleLoad).setText(fileName)
                    }
                    subtitleLoadDialog.findViewById<ImageView>(R.id.ivSubtitleLoadClear)
                        .setOnClickListener(
                            DialogDismissClickListener(subtitleLoadDialog, 0)
                        )

                    // Kept in Ref holders because the language picker listener reads the arrays
                    // through them.
                    val languageNames = Ref.ObjectRef<Array<String>>()
                    languageNames.element = activity.resources.getStringArray(R.array.language_name)
                    val languageCodes = Ref.ObjectRef<Array<String>>()
                    languageCodes.element = activity.resources.getStringArray(R.array.languageCode)
                    val localeCode = activity.resources.getStringArray(R.array.localeCode)

                    val systemLanguage = activity.resources.configuration.locale.language.lowercase(Locale.getDefault())
                    val systemCountry = activity.resources.configuration.locale.country.lowercase(Locale.getDefault())
                    // Pick the entry matching the device locale, falling back to the last entry
                    val systemNativeLanguage = run {
                        // Scans localeCode from the last index down and stops at the first hit, so
                        // the highest matching index wins; for Chinese the device country is also
                        // compared with the raw entry. Example: a zh device with country tw takes
                        // the entry whose localeCode is tw, and a fr device takes the highest
                        // entry whose Locale language is fr. With no hit, the last name and code
                        // are used. localeCode must not be longer than the name and code arrays.
                        var sysLang = languageNames.element[languageNames.element.size - 1]
                        val sysLangCode = languageCodes.element[languageCodes.element.size - 1]
                        for (i in localeCode.size - 1 downTo 0) {
                            val locale = Locale(localeCode[i]).language
                            if ((systemLanguage == "zh" && systemCountry == localeCode[i]) || systemLanguage == locale) {
                                sysLang = languageNames.element[i]
                                return@run Pair(sysLang, languageCodes.element[i])
                            }
                        }
                        Pair(sysLang, sysLangCode)
                    }
                    val selectedLanguage = Ref.ObjectRef<String?>()
                    selectedLanguage.element = systemNativeLanguage.first
                    val selectedLanguageCode = Ref.ObjectRef<String?>()
                    selectedLanguageCode.element = systemNativeLanguage.second
                    // Saved preferences override the locale pick. Each read falls back to the
                    // locale value, and if either read differs, both holders take the saved pair;
                    // with nothing saved, both reads return the defaults and nothing changes.
                    val defaultNativeLanguage = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString("search_lang", selectedLanguage.element)
                    val defaultNativeLanguageCode = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString("search_lang_code", selectedLanguageCode.element)
                    if (defaultNativeLanguage != selectedLanguage.element || defaultNativeLanguageCode != selectedLanguageCode.element) {
                        selectedLanguage.element = defaultNativeLanguage
                        selectedLanguageCode.element = defaultNativeLanguageCode
                    }
                    // Besides drawing the language line, this writes the resolved pair to
                    // preferences, so if nothing was stored the locale pick is saved when the
                    // dialog first opens.
                    SubtitleDialogs.saveAndShowLanguage(activity, selectedLanguage.element, selectedLanguageCode.element, subtitleLoadDialog.findViewById(R.id.tvSubtitleLoadLanguage))
                    subtitleLoadDialog.findViewById<TextView>(R.id.tvSubtitleLoadLanguage).setOnClickListener(
                        SubtitleLanguageClickListener(activity, selectedLanguage, languageNames, languageCodes, subtitleLoadDialog, 0)
                    )
                    subtitleLoadDialog.findViewById<RelativeLayout>(R.id.rlSubtitleLoadCancel)
                        .setOnClickListener(SubtitleSwitchListener(activity, subtitleLoadDialog))
                    // Search button: uses the first constructor, so kind 1, with the code holder
                    // passed before the name holder.
                    subtitleLoadDialog.findViewById<RelativeLayout>(R.id.rlSubtitleLoadOK)
                        .setOnClickListener(
                            SubtitleLanguageClickListener(activity, subtitleLoadDialog, filePath, selectedLanguageCode, selectedLanguage)
                        )

                    subtitleLoadDialog.show()
                }
            }
        }
    }

}
