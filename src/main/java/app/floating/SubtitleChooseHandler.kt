/*
 * Serves three unrelated callbacks from one object whose six untyped fields are cast differently
 * in each method, so the arrangement of arguments a caller passes decides which method can run
 * without a ClassCastException. As an item-click listener it starts a background subtitle search
 * for the tapped movie. As an RxJava consumer it records a downloaded subtitle in shared
 * preferences and closes the loading and player dialogs. As a purchase callback it loads three
 * products plus a guide product and renders them into the VIP purchase screen.
 */
package app.floating

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import eventbus.AppEventBus
import com.bumptech.glide.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sysalor.googlepay.data.Product
import com.github.wtekiela.opensub4j.response.MovieInfo
import com.github.wtekiela.opensub4j.response.SubtitleInfo
import com.obsavel.ijkplayer_ui.event.OnSubtitleRefreshEvent
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import com.chad.library.adapter.base.listener.OnItemClickListener
import io.reactivex.schedulers.Schedulers
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2
import remove.watermark.watermarkremove.billing.PurchaseCallback
import remove.watermark.watermarkremove.mvvm.ui.activity.VipBuyActivity
import java.io.File
import java.io.Serializable

/**
 * Fields are typed Any or Serializable so the class can be built with a SubtitleManager, a File
 * and a SubtitleInfo, as the download flow does, or with Ref.ObjectRef holders and an activity for
 * onConnected; each method casts only the fields its role needs.
 */
class SubtitleChooseHandler(
    val loadingDialogRef: Any,
    val obtainContext: Any,
    val selectionLangs: Serializable,
    val subtitleFile: Serializable,
    val subtitles: Any,
    val dialog: Any
) : OnItemClickListener, Consumer<Any?>, PurchaseCallback {

    /**
     * Passes text into the subtitleFile slot and the movie list into subtitles, the reverse of
     * their order here; onItemClick relies on this by reading subtitleFile back as a String and
     * subtitles as a list of MovieInfo.
     */
    constructor(
        loadingDialogRef: Ref.ObjectRef<*>,
        obtainContext: Context,
        selectionLangs: String,
        subtitles: List<*>,
        text: String,
        dialog: CustomIjkDialog
    ) : this(loadingDialogRef, obtainContext, selectionLangs, text, subtitles, dialog)

    /**
     * Runs on a tap in the movie list: position i indexes subtitles, which must hold MovieInfo
     * entries, and the loading dialog is shown and stored back into the shared ref before the
     * search starts so later handlers can reach it.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val ref = loadingDialogRef as Ref.ObjectRef<Dialog?>
        val langs = selectionLangs as String
        val ijkDialog = dialog as CustomIjkDialog
        val context = obtainContext as Context

        //创建进度框
        ref.element = SubtitleDialogs.showLoading(context, ref.element)

        val manager = SubtitleManager.getInstance()
        //按所选影片搜索字幕
        val id = ((subtitles as List<*>)[i] as MovieInfo).id
        val text = subtitleFile as String
        // The same callback object is handed to the item, error and completion handlers below, so
        // the context, subtitle text, loading-dialog ref and player dialog set on it here are what
        // all three see.
        val searchCallback = com.google.firebase.messaging.r_2()
        searchCallback.d = context
        searchCallback.c = text
        searchCallback.e = ref
        searchCallback.f = ijkDialog
        // The task captures the id, the manager and the language selection; it is subscribed on an
        // io thread and its signals are delivered on the main thread.
        val searchTask = com.applovin.exoplayer2.a.t_2(id, manager, langs)
        // The Disposable is kept on the manager so it outlives this call. Handlers: ResultConsumer
        // with 0 for each item, ResultConsumer with 1 for an error, SwitchTask with 1 on
        // completion.
        manager.searchDisposable = Observable.create(searchTask)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ResultConsumer(manager, searchCallback, 0),
                ResultConsumer(manager, searchCallback, 1),
                SwitchTask(manager, searchCallback, 1)
            )
    }

    /**
     * Receives each item of the download stream but ignores the item itself; the data comes from
     * the fields: subtitleFile as the saved File, subtitles as its SubtitleInfo and dialog as the
     * callback object built by the caller.
     */
    override fun accept(o: Any?) {
        val idPath = subtitleFile as File
        val path = idPath.absolutePath
        val fileName = idPath.name
        // A null encoding means no charset entry is written, so any earlier entry for the same
        // file name stays in place.
        val charset = (subtitles as SubtitleInfo).encoding
        val context = obtainContext as Context?
        if (context != null) {
            val langs = selectionLangs as String?
            if (langs != null && path != null) {
                val sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE)
                val edit = sp.edit()
                // The path is stored under the language plus "_subtitle": with langs "en" and a
                // file at .../subtitle/a.srt the entry is en_subtitle mapped to that full path,
                // and key_sub_open is set true in the same edit.
                edit.putString(langs + "_subtitle", path)
                    .putBoolean("key_sub_open", true)
                //默认使用推荐的编码方式
                if (charset != null) {
                    // The encoding is keyed by the bare file name, for example a.srt, not by the
                    // full path.
                    edit.putString(fileName, charset)
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so readers reacting to the event posted next already see the new
                // values.
                edit.apply()
                // The event is posted only when both context and languages are non-null; otherwise
                // nothing is saved or announced, but the dialogs below are still closed.
                AppEventBus.getDefault().post(OnSubtitleRefreshEvent(true))
            }
        }
        val callback = dialog as com.google.common.reflect.x
        // The callback's e field is read as the holder of the current loading dialog, d as the
        // context used for both dismissals, and f as the player dialog.
        val loadingDialog = (callback.e as Ref.ObjectRef<*>).element as Dialog?
        val callbackContext = callback.d as Context?
        SubtitleDialogs.dismissSafely(callbackContext, loadingDialog)
        SubtitleDialogs.dismissSafely(callbackContext, callback.f as CustomIjkDialog?)
    }

    /**
     * Runs when billing connects. Here the fields are four Ref holders for products, the
     * VipBuyActivity and a Ref to the best-offer TextView; results go into the holders so the
     * caller sees them afterwards.
     */
    override fun onConnected() {
        val skuDetails01 = loadingDialogRef as Ref.ObjectRef<Product?>
        val skuDetails02 = obtainContext as Ref.ObjectRef<Product?>
        val skuDetails03 = selectionLangs as Ref.ObjectRef<Product?>
        val skuDetailsGuideVip = subtitleFile as Ref.ObjectRef<Product?>
        val vipBuyActivity = subtitles as VipBuyActivity
        val curBestTv = dialog as Ref.ObjectRef<TextView?>

        // update prices
        if (AppUtils.weekProductId3.isNotEmpty()) {
            // Each lookup is skipped when its id is empty, leaving that holder's previous value,
            // possibly null, for showProductPrice.
            skuDetails01.element = GooglePurchaseUtil2.getProduct(AppUtils.weekProductId3)
        }
        if (AppUtils.weekProductId5.isNotEmpty()) {
            skuDetails02.element = GooglePurchaseUtil2.getProduct(AppUtils.weekProductId5)
        }
        if (AppUtils.weekProductIdAlt.isNotEmpty()) {
            skuDetails03.element = GooglePurchaseUtil2.getProduct(AppUtils.weekProductIdAlt)
        }
        if (AppUtils.weekProductIdDefault.isNotEmpty()) {
            skuDetailsGuideVip.element = GooglePurchaseUtil2.getProduct(AppUtils.weekProductIdDefault)
        }
        // Row 01 pairs with weekProductId3, row 02 with weekProductId5 and row 03 with
        // weekProductIdAlt; each call also gets the guide product and the shared best TextView,
        // and the id string is passed even when empty.
        vipBuyActivity.showProductPrice(
            skuDetails01.element,
            skuDetailsGuideVip.element,
            curBestTv.element, vipBuyActivity.binding.layoutVipBuy.tvSubChooseBest01,
            vipBuyActivity.binding.layoutVipBuy.tvSubChooseFreeTitle01, vipBuyActivity.binding.layoutVipBuy.tvSubChooseFreePrice01,
            vipBuyActivity.binding.layoutVipBuy.tvSubChooseTitle01, vipBuyActivity.binding.layoutVipBuy.tvSubChooseOldPrice01,
            vipBuyActivity.binding.layoutVipBuy.tvSubChooseNowPrice01, vipBuyActivity.binding.layoutVipBuy.tvSubChoosePriceArrow01,
            AppUtils.weekProductId3
        )
        vipBuyActivity.showProductPrice(
            skuDetails02.element,
            skuDetailsGuideVip.element,
            curBestTv.element, vipBuyActivity.binding.layoutVipBuy.tvSubChooseBest02,
            vipBuyActivity.binding.layoutVipBuy.tvSubChooseFreeTitle02, vipBuyActivity.binding.layoutVipBuy.tvSubChooseFreePrice02,
            vipBuyActivity.binding.layoutVipBuy.tvSubChooseTitle02, vipBuyActivity.binding.layoutVipBuy.tvSubChooseOldPrice02,
            vipBuyActivity.binding.layoutVipBuy.tvSubChooseNowPrice02, vipBuyActivity.binding.layoutVipBuy.tvSubChoosePriceArrow02,
            AppUtils.weekProductId5
        )
        vipBuyActivity.showProductPrice(
            skuDetails03.element,
            skuDetailsGuideVip.element,
            curBestTv.element, vipBuyActivity.binding.layoutVipBuy.tvSubChooseBest03,
            vipBuyActivity.binding.layoutVipBuy.tvSubChooseFreeTitle03, vipBuyActivity.binding.layoutVipBuy.tvSubChooseFreePrice03,
            vipBuyActivity.binding.layoutVipBuy.tvSubChooseTitle03, vipBuyActivity.binding.layoutVipBuy.tvSubChooseOldPrice03,
            vipBuyActivity.binding.layoutVipBuy.tvSubChooseNowPrice03, vipBuyActivity.binding.layoutVipBuy.tvSubChoosePriceArrow03,
            AppUtils.weekProductIdAlt
        )
        // Copies the free title of the selected row into tvSelectedFreeTitle, checking rows 01, 02
        // and 03 in that order so the first selected one wins; if none is selected that view is
        // left as it was. It reads each row's visibility and text as left by the three
        // showProductPrice calls above, so it must stay after them.
        if (vipBuyActivity.binding.layoutVipBuy.subChooseItem01.isSelected) {
            if (vipBuyActivity.binding.layoutVipBuy.tvSubChooseFreeTitle01.visibility == View.VISIBLE) {
                vipBuyActivity.binding.layoutVipBuy.tvSelectedFreeTitle.visibility = View.VISIBLE
                val layout = vipBuyActivity.binding.layoutVipBuy
                layout.tvSelectedFreeTitle.setText(layout.tvSubChooseFreeTitle01.getText())
            } else {
                vipBuyActivity.binding.layoutVipBuy.tvSelectedFreeTitle.visibility = View.GONE
            }
        } else if (vipBuyActivity.binding.layoutVipBuy.subChooseItem02.isSelected) {
            if (vipBuyActivity.binding.layoutVipBuy.tvSubChooseFreeTitle02.visibility == View.VISIBLE) {
                vipBuyActivity.binding.layoutVipBuy.tvSelectedFreeTitle.visibility = View.VISIBLE
                val layout = vipBuyActivity.binding.layoutVipBuy
                layout.tvSelectedFreeTitle.setText(layout.tvSubChooseFreeTitle02.getText())
            } else {
                vipBuyActivity.binding.layoutVipBuy.tvSelectedFreeTitle.visibility = View.GONE
            }
        } else if (vipBuyActivity.binding.layoutVipBuy.subChooseItem03.isSelected) {
            if (vipBuyActivity.binding.layoutVipBuy.tvSubChooseFreeTitle03.visibility == View.VISIBLE) {
                vipBuyActivity.binding.layoutVipBuy.tvSelectedFreeTitle.visibility = View.VISIBLE
                val layout = vipBuyActivity.binding.layoutVipBuy
                layout.tvSelectedFreeTitle.setText(layout.tvSubChooseFreeTitle03.getText())
            } else {
                vipBuyActivity.binding.layoutVipBuy.tvSelectedFreeTitle.visibility = View.GONE
            }
        }
    }
}
