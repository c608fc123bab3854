package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import app.dialog.DialogUtils
import app.dispatch.Analytics
import com.bumptech.glide.AppUtils
import com.sysalor.googlepay.data.Offer
import logging.AppLog
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.billing.BillingCallback
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2
import remove.watermark.watermarkremove.databinding.ActivityVipBuyFirstBinding

/**
 * The first-open VIP offer, shown once after the splash: the novice product (AppUtils.yearProductId15)
 * with its price, a subscribe button and the terms and privacy line. Its close shows the retain
 * offer, whose back finishes it through Analytics.onComplete2.
 */
class VipBuyFirstActivity : BaseActivity() {

    lateinit var binding: ActivityVipBuyFirstBinding

    private val sku = AppUtils.yearProductId15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVipBuyFirstBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvVipBuyFirstClose.setOnClickListener {
            // Close does not finish the screen. It opens the retain offer with a holder of this
            // screen, and that offer's back finishes it.
            DialogUtils.showVipRetainDialog(this, 0, Analytics(this as Any, 0))
        }
        binding.tvVipBuyFirstButton.setOnClickListener {
            GooglePurchaseUtil2.startPurchaseSubs(this, sku, object : BillingCallback {
                override fun onSuccess() {
                    // A success closes the offer. A failure is only logged and the offer stays up.
                    finish()
                }

                override fun onFailure(message: String) {
                    AppLog.d("VipBuyFirstActivity", message)
                }
            })
        }
        val privacy = SpannableStringBuilder(getText(R.string.string_vip_term_privacy))
        privacy.setSpan(VipBuyFirstPrivacyLinkSpan(this), 0, privacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacy.setSpan(UnderlineSpan(), 0, privacy.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        binding.tvVipBuyFirstPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvVipBuyFirstPrivacy.text = privacy
        // Priced now if the store's products are loaded, else once they are.
        if (!showPrice()) {
            // The callback runs showPrice again. If the product is still missing, the price text
            // stays as the layout has it.
            GooglePurchaseUtil2.initSkusPrice(this) { showPrice() }
        }
    }

    /** The novice price as the VIP dialog gives it: the free trial, or the plan and its price. */
    private fun showPrice(): Boolean {
        // False while the store's products are not loaded, so the caller knows to wait for them.
        val novice = GooglePurchaseUtil2.findProduct(sku) ?: return false
        val offer = novice.offer
        // A product with no offer, or a non-trial offer, takes the plain branch: the period name,
        // a space, then the price.
        binding.tvVipBuyFirstPrice.text = if (offer?.type == Offer.OFFER_TYPE_FREE_TRIAL) {
            // A free trial is shown on two lines: the trial length in days, then the price after
            // the trial.
            getString(R.string.str_free_trial_model, offer.cycleUnit.toDays(offer.cycleCount).toString()) + "\n" +
                getString(R.string.str_after_trial, AppUtils.getPeriodName(this, sku), "", novice.price)
        } else {
            AppUtils.getVipPeriodName(this, sku) + " " + novice.price
        }
        return true
    }
}
