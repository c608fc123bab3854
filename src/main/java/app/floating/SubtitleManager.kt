/*
 * A lazily created singleton that loads a subtitle file for a media item and drives its display.
 * loadSubtitles first cancels any running display. Then, if Vip.check passes, it reads the file
 * from a path saved in the "Pref" preferences or from a content Uri cached in uriCache, parses it
 * with ParserFactory and sorts the timed lines. A non-empty result is stored in timedLines and
 * drives a 500 ms RxJava interval that is mapped with the player control and observed on the main
 * thread. cancel hides the task's view and disposes that interval, while login2 and logout manage
 * an OpenSubtitles XML-RPC client.
 */
package app.floating

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.widget.MediaController
import android.widget.Toast
import androidx.constraintlayout.helper.widget.DispatchRunnable
import app.util.Vip
import com.bumptech.glide.c_2
import com.github.dnbn.submerge.api.parser.ParserFactory
import com.github.wtekiela.opensub4j.impl.OpenSubtitlesClientImpl
import floatwindow.SubtitleListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.operators.observable.ObservableInterval
import io.reactivex.schedulers.Schedulers
import java.io.FileInputStream
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.CommonUtils

class SubtitleManager {

    companion object {
        @JvmField
        @Volatile
        var instance: SubtitleManager? = null

        @JvmStatic
        fun getInstance(): SubtitleManager {
            if (instance == null) {
                synchronized(SubtitleManager::class.java) {
                    if (instance == null) {
                        instance = SubtitleManager().apply {
                            storageProvider = null
                            uriCache = HashMap<String, Uri>()
                        }
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Login to OpenSubtitles service on an XML-RPC server
     */
    fun login2() {
        val host: String? = c_2.c(c_2.i(""))
        // Every step, including login, is inside one try, so any failure is swallowed and the
        // method returns without a logged-in client.
        try {
            // The endpoint is HTTPS on port 443 with the path /xml-rpc on the fetched host.
            val url = URL("https", host, 443, "/xml-rpc")
            val user: String? = c_2.c(c_2.i(""))
            val password: String? = c_2.c(c_2.i(""))
            val userAgent: String? = c_2.c(c_2.i(""))
            // The client is built only once and then reused by later logins and by logout.
            if (this.client == null) {
                val client = OpenSubtitlesClientImpl(url)
                this.client = client
            }
            // The login result is only turned into a string and is not stored.
            val login =
                (this.client as OpenSubtitlesClientImpl).login(user, password, "", userAgent)
            login.toString()
        } catch (e: Exception) {
            e.toString()
        }
    }
    /**
     * Does nothing when no client was ever built. Otherwise it starts a new thread that runs
     * DispatchRunnable(this, 12), so the caller is not blocked.
     */
    fun logout() {
        (client as OpenSubtitlesClientImpl?)?.let {
            Thread(DispatchRunnable(this, 12)).start()
        }
    }

    fun loadSubtitles(
        context: Context?,
        itemId: String?,
        mediaController: MediaController.MediaPlayerControl?
    ) {
        // Cancelling comes first, so the previous display stops even when the new inputs are
        // invalid or the load fails.
        cancel()
        // A null context, an empty itemId or a null player control leaves the manager cancelled
        // with nothing new loaded.
        if (context != null && !TextUtils.isEmpty(itemId) && mediaController != null) {
            var list: ArrayList<Any?>? = null
            if (Vip.check(context) && !TextUtils.isEmpty(itemId)) {
                val string: String? = if (itemId != null) {
                    // The key is the item id plus "_subtitle": itemId "42" reads "42_subtitle"
                    // from the private "Pref" preferences.
                    context.getSharedPreferences("Pref", 0).getString("${itemId}_subtitle", null)
                } else null
                if (!TextUtils.isEmpty(string)) {
                    // The extension is the second part returned by splitNameAndExtension,
                    // lowercased with the default locale.
                    val extension = CommonUtils.splitNameAndExtension(string)[1].lowercase(Locale.getDefault())
                    // An extension failing this test shows the choose_wrong_sub_file toast, and
                    // list stays null, so no display starts.
                    if (""!=extension
                        &&""!=extension
                        &&!"".equals(extension, ignoreCase = true))
                    {
                        Toast.makeText(context, R.string.choose_wrong_sub_file, Toast.LENGTH_LONG).show()
                    } else if (!TextUtils.isEmpty(string)) {
                        val extension2 = CommonUtils.splitNameAndExtension(string)[1]
                        if (""==extension2.lowercase(Locale.getDefault())
                            ||""==extension2.lowercase(Locale.getDefault())
                            ||"".equals(extension2.lowercase(Locale.getDefault()), ignoreCase = true))
                        {
                            // The parser is chosen by the extension. A failure opening or parsing
                            // the file is printed and leaves list null.
                            val parse = ParserFactory.getParser(extension2)
                            try {
                                val timedTextFileParsed =
                                    parse.parse(FileInputStream(string), string)
                                if (timedTextFileParsed != null) {
                                    val timedTextLines = timedTextFileParsed.timedLines
                                    val arrayList = ArrayList<Any?>()
                                    arrayList.addAll(timedTextLines)
                                    // The parsed lines are copied into a mutable list before
                                    // sorting, using TimedLineStartComparator(9) here and (8) in
                                    // the Uri branch.
                                    Collections.sort(
                                        arrayList,
                                        com.applovin.exoplayer2.g.f.TimedLineStartComparator(
                                            9
                                        )
                                    )
                                    list = arrayList
                                }
                            } catch(e: Exception) {
                                e.printStackTrace()
                                e.toString()
                            }

                        }
                    }
                }
                else if (uriCache != null && (uriCache as HashMap<String, Uri>?)!!.containsKey(
                        itemId
                    )
                    ) {
                        val uri = (uriCache as HashMap<String, Uri>?)!![itemId]
                        if (uri != null) {
                            var extension4 = ""
                            var query: Cursor? = null

                            try {
                                val resolver = context.contentResolver
                                // The file name comes from the "_display_name" column of the first
                                // row. With no resolver, no row or a failed query, the name stays
                                // empty and still goes through the extension check.
                                query = if (resolver != null) {
                                    resolver.query(uri, null, null, null, null)
                                } else {
                                    null
                                }
                                if (query != null) {
                                    if (query.moveToFirst()) extension4 =
                                        query.getString(query.getColumnIndex("_display_name"))
                                }
                            } catch(e: Exception) {
                                e.localizedMessage
                            } finally {
                                // The cursor is closed in finally, whether or not reading the name
                                // succeeded.
                                if (query != null && !query.isClosed) query.close()
                            }
                            val extension3 = CommonUtils.splitNameAndExtension(extension4)[1]
                            if (""!=extension3.lowercase(Locale.getDefault())
                                &&""!=extension3.lowercase(Locale.getDefault())
                                &&!"".equals(extension3.lowercase(Locale.getDefault()), ignoreCase = true))
                            {
                                Toast.makeText(
                                    context,
                                    R.string.choose_wrong_sub_file,
                                    Toast.LENGTH_LONG
                                ).show()
                            }else {
                                val parse = ParserFactory.getParser(extension3)
                                try {
                                    // Parsing reads from a stream opened on the Uri and passes the
                                    // display name, not the Uri, as the file name.
                                    val timedTextFileParsed = parse.parse(
                                        context.contentResolver.openInputStream(uri),
                                        extension4
                                    )
                                    if (timedTextFileParsed != null) {
                                        val timedTextLines = timedTextFileParsed.timedLines
                                        val arrayList = ArrayList<Any?>()
                                        arrayList.addAll(timedTextLines)
                                        Collections.sort(
                                            arrayList,
                                            com.applovin.exoplayer2.g.f.TimedLineStartComparator(
                                                8
                                            )
                                        )
                                        list = arrayList
                                    }
                                } catch(e: Exception) {
                                    e.printStackTrace()
                                    e.toString()
                                }

                            }
                        }
                    }

            }
            // Only a non-empty list replaces timedLines. An empty or failed load keeps the old
            // timedLines, even though its display was cancelled above.
            if (list != null && list!!.size > 0) {
                timedLines = list
                if (list!!.size > 0) {
                    // Ticks every 500 ms on the scheduler; results are observed on the main thread
                    val unit = TimeUnit.MILLISECONDS
                    val scheduler = Schedulers.io()
                    ObjectHelper.requireNonNull(unit, "unit is null")
                    ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                    // The interval has a 500 ms initial delay and a 500 ms period on the io
                    // scheduler, so the first tick comes half a second after loading. Math.max
                    // clamps negative values to 0.
                    val ticks = ObservableInterval(
                        Math.max(0L, 500L), Math.max(0L, 500L), unit, scheduler
                    )
                    // Each tick number goes through the a_2 mapper built with 15, this manager and
                    // the player control. Results reach ResultHandler(this, 0) on the main thread,
                    // and errors reach ResultHandler(this, 1).
                    val mapper = androidx.privacysandbox.ads.adservices.java.internal.a_2(
                        15, this, mediaController
                    )
                    // The subscription is stored so that cancel, and so the next loadSubtitles
                    // call, can dispose it.
                    subscription =
                        ticks.map(mapper).subscribeOn(scheduler)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ResultHandler(this, 0), ResultHandler(this, 1), Functions.EMPTY_ACTION)
                }
            }
        }

    }

    /**
     * On a fresh manager, both steps are skipped because task and subscription are null. The
     * isDisposed check keeps an already disposed subscription from being disposed again.
     */
    fun cancel() {
        (task as SubtitleListener?)?.postHideView()
        val disposable: Disposable? = subscription as LambdaObserver<*>?
        if (disposable != null && !disposable.isDisposed) (subscription as LambdaObserver<*>).dispose()
    }

    /**
     * These fields are typed Any? and cast where used: client to OpenSubtitlesClientImpl,
     * subscription to LambdaObserver, task to SubtitleListener and uriCache to HashMap<String,
     * Uri>.
     */
    var client: Any? = null
    var contextProvider: Any? = null
    var dataProvider: Any? = null
    var settingsProvider: Any? = null
    var storageProvider: Any? = null
    var subscription: Any? = null
    var task: Any? = null
    var timedLines: Any? = null
    var uriCache: Any? = null

    // The running language search, movie subtitle search and subtitle download, kept so they can be disposed.
    var disposable: Disposable? = null
    var searchDisposable: Disposable? = null
    var downloadDisposable: Disposable? = null
}
