package floatwindow

/**
 * Where SubtitleManager sends the subtitle line due at the current playback position, and the
 * call that hides the subtitle again (on cancel). The player screen and the floating window each
 * hand one to SubtitleManager.task.
 */
interface SubtitleListener {
    /**
     * Takes text only; showing it on the main thread is the listener's job.
     */
    fun showSubtitle(subtitle: String)

    fun postHideView()
}
