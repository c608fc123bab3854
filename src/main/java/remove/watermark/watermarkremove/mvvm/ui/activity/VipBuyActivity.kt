package remove.watermark.watermarkremove.mvvm.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import app.dispatch.Analytics
import app.floating.SubtitleChooseHandler
import com.bumptech.glide.AppUtils
import com.sysalor.googlepay.data.Offer
import com.sysalor.googlepay.data.Product
import kotlin.jvm.internal.Ref
import logging.AppLog
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.billing.BillingCallback
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2
import remove.watermark.watermarkremove.databinding.ActivityVipBuyBinding
import remove.watermark.watermarkremove.util.FromTypeEnum

/**
 * The VIP purchase screen: three subscription tiers (AppUtils.weekProductId3, weekProductId5,
 * weekProductIdAlt) priced by SubtitleChooseHandler once the store answers, a buy button for the
 * chosen tier, and close. Opened with "fromType" (FromTypeEnum.typeIndex) or, from subscription
 * management, "is_from_subscribe". VIP is granted by the purchase flow alone.
 */
class VipBuyActivity : BaseActivity() {

    lateinit var binding: ActivityVipBuyBinding

    /** The tier ids, in item order 01, 02, 03. */
    private val skuIds = arrayOf(AppUtils.weekProductId3, AppUtils.weekProductId5, AppUtils.weekProductIdAlt)
    /**
     * This indexes skuIds and the three items alike, from 0 to 2.
     */
    private var selectedIndex = 0

    /** The "best" label of the tier matching the guide product's period; the others hide theirs. */
    private val bestLabel = Ref.ObjectRef<TextView?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVipBuyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val fromType = intent.getIntExtra(EXTRA_FROM_TYPE, 0)
        val isFromSubscribe = intent.getBooleanExtra(EXTRA_IS_FROM_SUBSCRIBE, false)
        // is_from_subscribe wins over fromType for the logged label. A missing fromType is logged
        // as "fromType_0".
        Analytics.getInstance(this).logAnalyticsEvent(
            "VIP页展示", if (isFromSubscribe) "is_from_subscribe" else "fromType_$fromType"
        )

        val layout = binding.layoutVipBuy
        val items = arrayOf(layout.subChooseItem01, layout.subChooseItem02, layout.subChooseItem03)
        val bests = arrayOf(layout.tvSubChooseBest01, layout.tvSubChooseBest02, layout.tvSubChooseBest03)
        // As on the settings VIP card: the first tier whose id names the guide product's period
        // is the recommended one, chosen at start; with no period named, the first tier.
        val guidePeriod = listOf("year", "month", "week").firstOrNull { AppUtils.weekProductIdDefault.contains(it) } ?: ""
        // A named period that no tier id contains gives -1, which is raised to 0.
        val bestIndex = skuIds.indexOfFirst { it.contains(guidePeriod) }.coerceAtLeast(0)
        // bestLabel is set before the price handler is built, because the handler receives it.
        bestLabel.element = bests[bestIndex]
        items.forEachIndexed { index, item -> item.setOnClickListener { select(index) } }
        // The first selection runs before any price arrives, so the copied free-trial line is
        // whatever the layout holds at that moment.
        select(bestIndex)

        binding.tvVipBuyClose.setOnClickListener { finish() }
        binding.tvVipBuyButton.setOnClickListener { buy() }
        // The terms and privacy line, linked as on the VIP dialog.
        val privacy = SpannableStringBuilder(getText(R.string.string_vip_term_privacy))
        // One click span covers the whole text, so a tap anywhere on it follows the single link.
        privacy.setSpan(VipBuyPrivacyLinkSpan(this), 0, privacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacy.setSpan(UnderlineSpan(), 0, privacy.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod the click span would never receive taps.
        binding.tvVipBuyPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvVipBuyPrivacy.text = privacy

        // The handler prices the three tiers when the store connects.
        val priceRenderer = SubtitleChooseHandler(
            Ref.ObjectRef<Product?>(), Ref.ObjectRef<Product?>(), Ref.ObjectRef<Product?>(),
            Ref.ObjectRef<Product?>(), this, bestLabel
        )
        GooglePurchaseUtil2.initSkusPrice(this, priceRenderer)
    }

    private fun select(index: Int) {
        selectedIndex = index
        val layout = binding.layoutVipBuy
        // These arrays are rebuilt on each call and must stay in skuIds order.
        val items = arrayOf(layout.subChooseItem01, layout.subChooseItem02, layout.subChooseItem03)
        val freeTitles = arrayOf(layout.tvSubChooseFreeTitle01, layout.tvSubChooseFreeTitle02, layout.tvSubChooseFreeTitle03)
        items.forEachIndexed { i, item -> item.isSelected = i == index }
        // The chosen tier's free trial, if it has one, is repeated above the tiers.
        val freeTitle = freeTitles[index]
        // The tier's free-trial line is copied as it stands at selection time, visibility
        // included.
        layout.tvSelectedFreeTitle.visibility = freeTitle.visibility
        layout.tvSelectedFreeTitle.text = freeTitle.text
    }

    private fun buy() {
        val skuId = skuIds[selectedIndex]
        // An empty id neither logs the click nor starts a purchase.
        if (skuId.isEmpty()) {
            return
        }
        Analytics.getInstance(this).logAnalyticsEvent("VIP页点击购买", skuId)
        GooglePurchaseUtil2.startPurchaseSubs(this, skuId, object : BillingCallback {
            override fun onSuccess() {
                // Only a successful purchase closes the screen. A failure is logged and the user
                // stays on the tiers.
                finish()
            }

            override fun onFailure(message: String) {
                AppLog.d("VipBuyActivity", message)
            }
        })
    }

    /**
     * Shows one tier: its period as title, its price, the guide product's price struck through
     * before it when the two differ, and the free trial when the product offers one. [best] shows
     * when it is the recommended tier's label ([curBest]). Before the store answers (no product, or
     * one with no id) the price stays as it is.
     */
    fun showProductPrice(
        product: Product?,
        guideProduct: Product?,
        curBest: TextView?,
        best: TextView,
        freeTitle: TextView,
        freePrice: TextView,
        title: TextView,
        oldPrice: TextView,
        nowPrice: TextView,
        priceArrow: TextView,
        sku: String
    ) {
        // The label is compared by identity with the recommended one. This line and the title run
        // before the early return, so both are set even before the store answers.
        best.visibility = if (best === curBest) View.VISIBLE else View.GONE
        title.text = AppUtils.getPeriodName(this, sku)
        if (product == null || product.id.isEmpty()) {
            return
        }
        nowPrice.text = product.price
        val referencePrice = guideProduct?.price
        // The prices are compared as text. Example: a guide price "9.99" against a tier price
        // "4.99" shows 9.99 struck through with the arrow. Equal text, or no guide price, hides
        // both.
        if (!referencePrice.isNullOrBlank() && referencePrice != product.price) {
            oldPrice.text = referencePrice
            // The strike flag is or-ed into the existing paint flags, so the other flags stay as
            // they were.
            oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            oldPrice.visibility = View.VISIBLE
            priceArrow.visibility = View.VISIBLE
        } else {
            oldPrice.visibility = View.GONE
            priceArrow.visibility = View.GONE
        }
        val offer = product.offer
        if (offer != null && offer.type == Offer.OFFER_TYPE_FREE_TRIAL) {
            // The trial length is given in days, from the offer's cycle unit and count.
            freeTitle.text = getString(R.string.str_free_trial_model, offer.cycleUnit.toDays(offer.cycleCount).toString())
            freePrice.text = getString(R.string.str_after_trial, AppUtils.getPeriodName(this, sku), "", product.price)
            freeTitle.visibility = View.VISIBLE
            freePrice.visibility = View.VISIBLE
        } else {
            freeTitle.visibility = View.GONE
            freePrice.visibility = View.GONE
        }
    }

    companion object {
        private const val EXTRA_FROM_TYPE = "fromType"
        private const val EXTRA_IS_FROM_SUBSCRIBE = "is_from_subscribe"

        /**
         * This sets "fromType" only; the "is_from_subscribe" extra is never set here.
         */
        fun actionStart(activity: Activity, fromType: FromTypeEnum) {
            activity.startActivity(
                Intent(activity, VipBuyActivity::class.java).putExtra(EXTRA_FROM_TYPE, fromType.typeIndex)
            )
        }
    }
}
