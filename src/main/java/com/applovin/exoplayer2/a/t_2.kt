package com.applovin.exoplayer2.a

import app.floating.SubtitleManager
import com.github.wtekiela.opensub4j.impl.OpenSubtitlesClientImpl
import com.github.wtekiela.opensub4j.response.SubtitleInfo
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * The subtitle search for one chosen movie: asks the OpenSubtitles server (logging in first when
 * there is no client yet) for the movie's subtitles in the given language and emits the list.
 */
class t_2(
    @JvmField val id: Int,
    @JvmField val manager: SubtitleManager,
    @JvmField val language: String
) : ObservableOnSubscribe<List<SubtitleInfo>> {

    override fun subscribe(emitter: ObservableEmitter<List<SubtitleInfo>>) {
        if (manager.client == null) {
            // If client is still null after login2, the cast below throws.
            manager.login2()
        }
        val client = manager.client as OpenSubtitlesClientImpl
        // The search runs on the subscribing thread. Anything it throws reaches the subscriber as
        // onError, because RxJava catches throws from subscribe.
        emitter.onNext(client.searchSubtitles(language, id.toString()))
        emitter.onComplete()
    }
}
