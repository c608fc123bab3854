/*
 * Runs the settings screen: onViewCreated points every row at onClick, shows or hides the VIP card
 * from the is_vip preference, picks the subscription to offer and renders its price. onClick then
 * sends each tapped row to subscription management, purchase, the feedback dialog, the tutorial,
 * sharing, the privacy policy or the rate dialog. The feedback row is limited per calendar day
 * through a stored date string and a counter, and the counter is reset to 0 when the day changes.
 * The binding is made in onCreateView and must exist before onViewCreated or any click runs.
 * Billing callbacks that arrive later check view before touching it.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.c_2
import com.bumptech.glide.AppUtils
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.dialog.DialogUtils
import app.dispatch.Analytics
import app.floating.SubtitleLanguageClickListener
import debug.DebugLogger as ToastUtils
import logging.AppLog

import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseFragment
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.billing.BillingCallback
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2 as BillingHelper
import remove.watermark.watermarkremove.databinding.DialogFeedbackInputLayoutBinding
import remove.watermark.watermarkremove.databinding.FragmentSettingBinding
import remove.watermark.watermarkremove.mvvm.ui.activity.HowUseActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.VipBuyActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.WebViewActivity
import remove.watermark.watermarkremove.mvvm.viewmodel.NetViewModel
import remove.watermark.watermarkremove.util.DialogDismissClickListener
import remove.watermark.watermarkremove.util.FeedbackDialog
import remove.watermark.watermarkremove.util.FromTypeEnum

/**
 * Serves as the single click listener for every row wired in onViewCreated, so onClick tells the
 * rows apart by view id.
 */
class SettingFragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView; reading it earlier throws, because it is lateinit.
     */
    private lateinit var binding: FragmentSettingBinding
    /**
     * The Lazy from viewModels; viewModel below delegates to it, so the NetViewModel is created on
     * first use.
     */
    val netViewModelLazy = viewModels<NetViewModel>()
    private val viewModel by netViewModelLazy
    /**
     * The subscription offered by the VIP card; onViewCreated may replace it with whichever
     * candidate id matches the period of AppUtils.weekProductIdDefault.
     */
    private var skuId: String = AppUtils.weekProductId3
     /**
      * Getter with side effects: reading it on a new day saves that day and writes 0 for the
      * counter, then returns true. On the same day it returns true only while the counter read
      * from the video_download_info preferences is 0 or below (counter 0 → allowed, counter 1 →
      * refused).
      */
     private val isFeedbackAllowed: Boolean
        get() {
            val currentFeedbackTime = CommonUtils.getStringPref(
                context, "is_feed_back_confirm_time"
            )
            // Today as an eight-digit yyyyMMdd string; only equality with the stored string is
            // tested, so any change of day counts as new.
            val targetFeedbackTime: String = SimpleDateFormat(
                "yyyyMMdd", Locale.CHINA
            ).format(Date())
            val isFeedbackTimeChanged = targetFeedbackTime != currentFeedbackTime
            if (isFeedbackTimeChanged) {
                CommonUtils.saveString(
                    context, "is_feed_back_confirm_time", targetFeedbackTime
                )
                CommonUtils.saveInt(
                    context, 0, "is_feed_back_confirm_current_day"
                )
                return true
            }
            // A null context or a missing key yields 0 here, which makes the feedback row count as
            // allowed.
            return ((context?.run { getSharedPreferences("video_download_info", Context.MODE_PRIVATE) }
                ?.getInt(
                    "is_feed_back_confirm_current_day", 0
                )) ?: 0) <= 0
        }

    /**
     * Only greys the row out when feedback is refused; nothing here restores the enabled look, and
     * the row stays clickable and is checked again in onClick.
     */
    fun updateFeedbackState() {
        context?.apply {
            if (!isFeedbackAllowed) {
                val textColor = ContextCompat.getColor(this,R.color.color_c9c9c9)
                binding.tvSettingFeedback.setTextColor(textColor)
                binding.ivSettingFeedback.setImageResource(R.drawable.ic_setting_feedback_dis)
                binding.ivSettingFeedbackArrow.visibility = View.INVISIBLE
            }
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlManageSubscribe -> {
                Analytics.getInstance(context).logAnalyticsEvent("设置_订阅管理", " 设置_订阅管理")
                // The remote config and preferences are read on the IO dispatcher; only the Play
                // Store intent is started after switching back to Main.
                lifecycleScope.launch(Dispatchers.IO) {
                    // A null remote config counts as the switch being on.
                    val showSubscriptionManage =
                        c_2.m().remoteConfig?.getBoolean("subscription_manage_switch") ?: true
                    if (showSubscriptionManage) {
                        val subUrl: String
                        // Defaults to true, and a failed read also yields true, so an unknown
                        // state opens the page for one product; onViewCreated defaults the same
                        // key to false.
                        var isVip = true
                        context?.apply {
                            isVip = try {
                                getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
                                    .getBoolean("is_vip", true)
                            } catch (e: Exception) {
                                AppLog.d("SharedPrefUtils", e.toString())
                                true
                            }
                        }
                        if (isVip) {
                            Analytics.getInstance(context).logAnalyticsEvent("设置_订阅管理_GP订阅_VIP", "设置_订阅管理_GP订阅_VIP")
                            val productId = CommonUtils.getStringPref(
                                context, "google_product_id"
                            )
                            // Points at the stored google_product_id together with this app's
                            // package name; the non-VIP branch opens the general subscriptions
                            // page instead.
                            subUrl = ("https://play.google.com/store/account/subscriptions?sku="
                                    + productId + "&package=" + context?.applicationContext?.packageName)
                        } else {
                            Analytics.getInstance(context).logAnalyticsEvent("设置_订阅管理_GP订阅_非VIP", "设置_订阅管理_GP订阅_非VIP")
                            subUrl = "https://play.google.com/store/account/subscriptions"
                        }
                        withContext(Dispatchers.Main) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // Restricting the intent to the com.android.vending package means only
                            // the store app can handle the link.
                            intent.setPackage("com.android.vending")
                            intent.data = Uri.parse(subUrl)
                            startActivity(intent)
                        }
                    } else {
                        // When the remote switch is off, the row opens VipBuyActivity with
                        // is_from_subscribe set instead of the store page.
                        val cashIntent = Intent()
                        cashIntent.setClass(
                            requireContext(), VipBuyActivity::class.java
                        )
                        cashIntent.putExtra(
                            "is_from_subscribe", true
                        )
                        startActivity(cashIntent)
                    }
                }
            }

            R.id.rlVipSettingContinue -> {
                Analytics.getInstance(context).logAnalyticsEvent("点击设置页VIP", "点击设置页VIP")
                val activity = activity
                if (activity != null) {
                    // Compares the button's current text with the str_go string: that text opens
                    // VipBuyActivity and closes the host activity, and any other text starts the
                    // purchase from this card.
                    if (binding.tvSettingContinue.text == resources.getString(R.string.str_go)) {
                        VipBuyActivity.actionStart(
                            activity, FromTypeEnum.SETTING
                        )
                        activity.finish()
                    } else {
                        Analytics.getInstance(context).setUserProperty(EnjoyStaInternal.getInstance().getUuid(true)!!)
                        Analytics.getInstance(context).logAnalyticsEvent("设置VIP页点击购买", "设置VIP页点击购买")
                        // skuId is the value chosen in onViewCreated; before that it holds
                        // AppUtils.weekProductId3.
                        // A finished purchase hides the VIP card, as onViewCreated does for a VIP.
                        BillingHelper.startPurchaseSubs(
                            activity, skuId, object : BillingCallback {
                                override fun onSuccess() {
                                    if (view != null) binding.cvSettingVip.visibility = View.GONE
                                }

                                override fun onFailure(message: String) {}
                            }
                        )
                    }
                }
                Analytics.getInstance(context).logAnalyticsEvent("点击设置页VIP", " 点击设置页VIP")
            }

            R.id.rlSettingFeedback -> {
                // Reading isFeedbackAllowed here may itself reset the stored day and counter if
                // the date has changed since the screen opened.
                if (isFeedbackAllowed) {
                    val activity = context
                    // The handler is passed to the OK listener together with the dialog binding.
                    val handler = SettingFeedbackHandler(this@SettingFragment)
                    if (activity != null) {
                        // A mutable boolean shared with the OK listener, so the listener can keep
                        // state across taps.
                        val flag = Ref.BooleanRef()

                        // This local binding belongs to the dialog and shadows the fragment's
                        // screen binding inside this block.
                        val binding = DialogFeedbackInputLayoutBinding.inflate(LayoutInflater.from(activity))
                        val dialog = FeedbackDialog(activity, binding.root)

                        // The cancel and OK buttons get different listener classes, created with
                        // the numbers 3 and 2 as their last argument.
                        binding.btnFeedbackCancel.setOnClickListener(
                            DialogDismissClickListener(
                                activity, dialog, 3
                            )
                        )

                        binding.btnFeedbackOK.setOnClickListener(SubtitleLanguageClickListener(activity, binding, flag, handler, dialog, 2))

                        // Touching outside does not close the dialog, so only its own buttons
                        // decide what happens to it.
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                        Analytics.getInstance(activity).logAnalyticsEvent("dialog_feed_back_show", " 反馈弹窗出现")

                    }
                } else {
                    // When the daily limit is reached, ToastUtils.showToast is called with the
                    // feedback limit message and no dialog is created.
                    ToastUtils.showToast(
                        R.string.str_feedback_limit
                    )
                }
                Analytics.getInstance(context).logAnalyticsEvent("setting_success_click_feed_back", " 设置页点击反馈")
            }

            R.id.rlSettingHowUse -> {
                HowUseActivity.actionStart(context)
                Analytics.getInstance(context).logAnalyticsEvent("setting_success_click_how_use", " 设置页点击教程")
            }

            R.id.rlNavigationShareApp -> {
                // TextUtils.concat joins the share message and the store link with no separator,
                // so any spacing has to be inside the string resource.
                val sendText = (TextUtils.concat(
                    resources.getString(R.string.str_share_app_content),
                    "https://play.google.com/store/apps/details?id=remove.picture.video.watermark.watermarkremove"
                ).toString())

                val activity = context
                val title = resources.getString(R.string.str_share_app_title)
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(
                        Intent.EXTRA_TEXT, sendText
                    )
                    intent.type = "text/plain"
                    val chooser = Intent.createChooser(intent, title)
                    // Checks the plain send intent, not the chooser, for a handler; if none
                    // exists, nothing is started. Any exception, including a null context at the
                    // !!, is only logged.
                    if (intent.resolveActivity(
                            activity!!.packageManager
                        ) != null) {
                        activity.startActivity(chooser)
                    }
                } catch (e: Exception) {
                    AppLog.d(
                        "a", e.toString()
                    )
                }
                Analytics.getInstance(context).logAnalyticsEvent("setting_success_click_share", " 设置页点击分享应用")
            }

            R.id.rlNavigationPrivacy -> {
                // The privacy policy string resource is passed as the page to load in
                // WebViewActivity.
                WebViewActivity.actionStart(
                    context, resources.getString(R.string.str_setting_privacy_policy)
                )
                Analytics.getInstance(context).logAnalyticsEvent("setting_success_click_privacy", " 设置页点击隐私政策")
            }

            R.id.rlRateUs -> {
                // The false argument is passed through unchanged to DialogUtils.showRateUsDialog.
                DialogUtils.showRateUsDialog(context, false)
                Analytics.getInstance(context).logAnalyticsEvent("setting_success_click_rate_us", " 设置页点击为我们评分")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Not attached to container here; the fragment manager attaches the returned root.
        binding = FragmentSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rlManageSubscribe.setOnClickListener(this)
        binding.rlNavigationPrivacy.setOnClickListener(this)
        binding.rlNavigationShareApp.setOnClickListener(this)
        binding.rlRateUs.setOnClickListener(this)
        binding.rlSettingFeedback.setOnClickListener(this)
        binding.rlSettingHowUse.setOnClickListener(this)
        binding.rlVipSettingContinue.setOnClickListener(this)
        // Tied to viewLifecycleOwner, so RecordSettingObserver stops getting feedBackResult
        // updates when the view is destroyed and is registered anew with each new view.
        viewModel.feedBackResult.observe(viewLifecycleOwner, RecordSettingObserver(this, 1))
        // Runs after the listeners are set, so the feedback row is greyed out as soon as the
        // screen appears if today's feedback is already used.
        updateFeedbackState()

        // Defaults to false here, and a failed read also yields false, so the VIP card is shown
        // whenever the state is unknown.
        var isVip = false
        context?.apply {
            isVip = try {
                getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
                    .getBoolean("is_vip", false)
            } catch (e: Exception) {
                AppLog.d("SharedPrefUtils", e.toString())
                false
            }
        }
        if (isVip) {
            binding.cvSettingVip.visibility = View.GONE
        } else {
            binding.cvSettingVip.visibility = View.VISIBLE

            // Billing period of the guide product, used to pick the matching subscription
            var gooProductTime: String? = ""

            // The first period word found in AppUtils.weekProductIdDefault wins, checked in the order year, month, week.
            // If none matches, the value stays "".
            if (AppUtils.weekProductIdDefault.contains("year")) {
                // gooProductTime also ends the price text in the non-trial case, e.g. "4.99/year".
                gooProductTime = "year";
            } else if (AppUtils.weekProductIdDefault.contains("month")) {
                gooProductTime = "month";
            } else if (AppUtils.weekProductIdDefault.contains("week")) {
                gooProductTime = "week";
            }

            // The first candidate whose id contains the period wins. If the period is "",
            // contains("") is always true, so AppUtils.weekProductId3 is picked.
            if (AppUtils.weekProductId3.contains(gooProductTime.toString())) {
                skuId = AppUtils.weekProductId3;
            } else if (AppUtils.weekProductId5.contains(gooProductTime.toString())) {
                skuId = AppUtils.weekProductId5;
            } else if (AppUtils.weekProductIdAlt.contains(gooProductTime.toString())) {
                skuId = AppUtils.weekProductIdAlt;
            }

            // Shown now, and again once the store has answered the price query below.
            val showPrice = fun() {
            // firstProduct is the chosen subscription. threeProduct is AppUtils.weekProductIdDefault, whose price is shown
            // struck through as the reference.
            val firstProduct = BillingHelper.getProduct(skuId)
            val threeProduct = BillingHelper.getProduct(AppUtils.weekProductIdDefault)
            binding.tvPrice.visibility = View.VISIBLE
            val first = binding.llSettingVipItemThree
            val second =  binding.tvSettingVipItemThree
            val activate = binding.tvPrice
            // Copies the field into a local, so one rendering uses a single sku id for its period
            // name.
            val skuId = skuId

            val offer = firstProduct.offer
            // Only an offer whose type is exactly "freeTrial" shows the trial row; a null offer or
            // any other type takes the plain price branch.
            if (offer?.type == "freeTrial") {
                first.visibility = View.VISIBLE

                // Trial length in days as text from the offer's cycle unit and cycle count; a
                // missing count is treated as 0 and an exception leaves the text empty.
                val free = try {
                    val cycleUnit = (if (offer != null) {
                        offer.cycleUnit
                    } else null)
                    val count = if (cycleUnit != null) {
                        cycleUnit.toDays((if (offer != null) {
                            offer.cycleCount
                        } else null) ?: 0)
                    } else {
                        null
                    }.toString()
                    count
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                second.text = String.format(
                    resources.getString(R.string.str_free_trial_model), *arrayOf(
                        free
                    )
                )
                // With no reference price, an empty string takes its place in str_after_trial and
                // nothing is struck through.
                if (threeProduct.price.isNullOrBlank()) {
                    context?.apply {
                        val source = String.format(
                            resources.getString(R.string.str_after_trial), *arrayOf(
                                AppUtils.getPeriodName(this, skuId), "", firstProduct.price
                            )
                        )
                        activate.text = source
                    }
                } else {
                    context?.apply {
                        val source = String.format(
                            resources.getString(R.string.str_after_trial), *arrayOf(
                                AppUtils.getPeriodName(this, skuId), threeProduct.price, firstProduct.price
                            )
                        )
                        val spannableString = SpannableStringBuilder(source)
                        val span = StrikethroughSpan()
                        // indexForm and indexTo are the same first match, so the strikethrough
                        // covers exactly the first occurrence of the reference price.
                        val indexForm =
                            source.indexOf(threeProduct.price, 0, false)
                        val indexTo =
                            source.indexOf(threeProduct.price, 0, false)
                        spannableString.setSpan(
                            span,
                            indexForm,
                            (indexTo + threeProduct.price.length),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        activate.text = spannableString
                    }

                }
            } else {
                // Without a trial the trial row is hidden and the card shows only the price line.
                first.visibility = View.GONE
                if (threeProduct.price.isNullOrBlank()) {
                    activate.text = firstProduct.price + "/" + gooProductTime
                } else {
                    // E.g. reference "9.99", chosen "4.99", period "week" gives "9.99 4.99/week",
                    // and the strikethrough below spans indexes 0 to 4, the "9.99".
                    val source =
                        threeProduct.price + " " + firstProduct.price + "/" + gooProductTime

                    val spannableString = SpannableStringBuilder(source)
                    val span = StrikethroughSpan()
                    val indexForm =
                        source.indexOf(threeProduct.price, 0, false)
                    val indexTo =
                        source.indexOf(threeProduct.price, 0, false)
                    spannableString.setSpan(
                        span,
                        indexForm,
                        (indexTo + threeProduct.price.length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    activate.text = spannableString
                }
            }
            }
            // Renders at once from whatever product data BillingHelper already holds, before the
            // store replies.
            showPrice()
            // The card asks the store for the prices, as the VIP screen does.
            BillingHelper.initSkusPrice(viewLifecycleOwner) { if (view != null) showPrice() }
        }


    }
}
