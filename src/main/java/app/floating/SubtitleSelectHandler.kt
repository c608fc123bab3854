/*
 * Groups three callbacks behind one object whose five untyped fields are cast differently by each
 * method. Tapping a subtitle downloads it into the app's external subtitle folder and passes the
 * result to a SubtitleChooseHandler that saves it and closes the dialogs. On billing connection it
 * loads the chosen product and the guide product and binds their prices into a VIP dialog. As a
 * Task continuation it turns installation id and token tasks into a remote-config fetch whose
 * configs are written and published before the returned task completes.
 */
package app.floating

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sysalor.googlepay.data.Product
import com.github.wtekiela.opensub4j.response.SubtitleInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import com.google.firebase.installations.InstallationTokenResult
import kotlin.jvm.internal.Ref
import com.chad.library.adapter.base.listener.OnItemClickListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2
import remove.watermark.watermarkremove.billing.PurchaseCallback
import remove.watermark.watermarkremove.databinding.DialogVipBuyBinding
import io.reactivex.schedulers.Schedulers
import app.dialog.DialogUtils
import v4.RemoteConfigFetcher
import java.io.File
import java.util.Date

class SubtitleSelectHandler(val loadingDialogRef: Any, val obtainContext: Any, val selectionLangs: Any, val subtitles: Any, val dialog: Any) :
    OnItemClickListener, PurchaseCallback, Continuation<Any?, Any?> {
    /**
     * Position i must index a list of SubtitleInfo held in subtitles.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val ref = loadingDialogRef as Ref.ObjectRef<Dialog?>
        val ijkDialog = dialog as CustomIjkDialog
        val context = obtainContext as Context

        //找到选择的字幕，下载
        val subtitleInfo = (subtitles as List<*>)[i] as SubtitleInfo
        // The !! throws if getExternalFilesDir returns null, which Android does when shared
        // storage is unavailable.
        val absolutePath = context.getExternalFilesDir("VideoPlayer/subtitle/")!!.absolutePath
        val dir = File(absolutePath)
        // Only the last name segment of the server-supplied file name is kept, so any directory
        // parts in it are dropped.
        val subtitleFile = File(dir, File(subtitleInfo.fileName).name)
        // Rejects a target that does not resolve to an entry directly under dir: for a name of
        // ".." or an empty name the canonical path is the parent or dir itself, which lacks the
        // dir-plus-separator prefix. The return comes before the loading dialog is shown, so
        // nothing is left open.
        if (!subtitleFile.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            return
        }

        ref.element = SubtitleDialogs.showLoading(context, ref.element)
        val manager = SubtitleManager.getInstance()
        // This callback object reaches the error and completion handlers and is also the dialog
        // field that the SubtitleChooseHandler below reads in accept.
        val callback = com.google.common.reflect.x(context, 6, ref, ijkDialog)
        val zipDownloadLink = subtitleInfo.zipDownloadLink
        val downloadTask = com.applovin.impl.mediation.debugger.ui.a.h_2(manager, zipDownloadLink, dir, subtitleFile)
        // SubtitleChooseHandler, built through its primary constructor, takes each item, a_2 with
        // 17 takes errors, and SwitchTask with 0 runs on completion. Its arguments must keep this
        // order because accept casts subtitleFile to File, subtitles to SubtitleInfo and dialog to
        // the callback.
        manager.downloadDisposable = Observable.create(downloadTask)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SubtitleChooseHandler(manager, context, selectionLangs as String, subtitleFile, subtitleInfo, callback),
                androidx.privacysandbox.ads.adservices.java.internal.a_2(17, manager, callback),
                SwitchTask(manager, callback, 0)
            )
    }

    /**
     * Here the fields are a Ref for the chosen product, a Ref holding its id, a Ref for the guide
     * product, the activity in subtitles and the dialog binding in dialog.
     */
    override fun onConnected() {
        val skuDetailFirst = loadingDialogRef as Ref.ObjectRef<Product?>
        val skuId = obtainContext as Ref.ObjectRef<String>
        val skuDetailsGuideVip = selectionLangs as Ref.ObjectRef<Product?>
        val vipBuyBinding = dialog as DialogVipBuyBinding

        // vip info
        skuDetailFirst.element = GooglePurchaseUtil2.getProduct(skuId.element)
        // Both holders are filled before bindPrices, so it receives the fresh products together
        // with the id string.
        skuDetailsGuideVip.element = GooglePurchaseUtil2.getProduct(com.bumptech.glide.AppUtils.weekProductIdDefault)

        // buy guide
        DialogUtils.bindPrices(
            subtitles as AppCompatActivity,
            vipBuyBinding,
            skuId.element,
            skuDetailFirst.element,
            skuDetailsGuideVip.element
        )
    }

    /**
     * Does not read the incoming task; inputs come from the fields: the fetcher, the
     * installation-id task, the token task, a Date and an optional string map. It returns a Task,
     * either already failed or still pending, rather than a plain value.
     */
    override fun then(task: Task<Any?>): Any? {
        val date = subtitles as Date?
        val map = dialog as Map<*, *>?

        // 调用远程配置
        val v4Iver = loadingDialogRef as RemoteConfigFetcher
        val listener = obtainContext as Task<*>
        // The id task is checked before the token task, so if both failed only the id failure is
        // reported as the cause.
        if (!listener.isSuccessful) {
            return Tasks.forException<Any>(
                FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation ID for fetch.",
                    listener.exception
                )
            )
        }
        val listener2 = selectionLangs as Task<*>
        if (!listener2.isSuccessful) {
            return Tasks.forException<Any>(
                FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation auth token for fetch.",
                    listener2.exception
                )
            )
        }
        val id = listener.result as String?
        val token = (listener2.result as InstallationTokenResult).token
        return try {
            val fetchHttpAndParseConfig = v4Iver.fetch(id, token, date, map as HashMap<String, String>?)
            // A nonzero status returns the response as is, with no cache write or publish; only
            // status 0 stores the fetched configs first.
            if (fetchHttpAndParseConfig.status != 0) {
                Tasks.forResult(fetchHttpAndParseConfig)
            } else {
                val helper = v4Iver.fetchedCache
                val metadata = fetchHttpAndParseConfig.configs
                val executor = helper.executor
                // Write and publish run on the cache's executor and the final result on the
                // fetcher's executor; onSuccessTask skips later steps when one fails, so a failed
                // write fails the returned task and nothing is published.
                Tasks.call(executor) { helper.write(metadata) }.onSuccessTask(
                    executor) { helper.publish(metadata) }
                    .onSuccessTask(v4Iver.executor) { Tasks.forResult(fetchHttpAndParseConfig) }
            }
        } catch (e2: FirebaseRemoteConfigException) {
            // Only a FirebaseRemoteConfigException from fetch becomes a failed Task; any other
            // exception thrown by fetch propagates out of then.
            Tasks.forException<Any>(e2)
        }
    }
}
