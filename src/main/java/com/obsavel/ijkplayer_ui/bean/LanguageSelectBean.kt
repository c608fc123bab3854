/*
 * One selectable subtitle language row, with its display name, code and checked state.
 */
package com.obsavel.ijkplayer_ui.bean

data class LanguageSelectBean(
    var languageName: String,
    var languageCode: String,
    var isChecked: Boolean
)
