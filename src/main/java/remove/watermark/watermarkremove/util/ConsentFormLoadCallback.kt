/*
 * Handles the dismissal of the consent form. It logs analytics events, records in AppHolder which
 * of three groups the user was placed in, and reports through callBack whether ads may be
 * requested. A form error logs a failure and reports false. Otherwise the time since startTime
 * picks the group, and consentInformation.canRequestAds() chooses the path. The agree path sets
 * AppHolder.isAppBackground to true and reports true. The decline path sets it to false and
 * reports false.
 */
package remove.watermark.watermarkremove.util

import android.app.Activity

import app.dispatch.Analytics
import logging.AppLog

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

class ConsentFormLoadCallback(
    private val activity: Activity,
    private val callBack: (isExitAppMediaWatermark: Boolean) -> Unit,
    private val startTime: Long,
    private val consentInformation: ConsentInformation
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {

        if (formError != null) {
            Analytics.getContextInstance(activity).logAnalyticsEvent("欧盟合规_弹窗_打开失败", "欧盟合规_弹窗_打开失败")

            AppLog.d("c", "UMP-欧盟合规 LoadAndShowError == ${formError.errorCode} == ${formError.message}")
            AppHolder.isAppBackground = false
            callBack.invoke(false)
        } else {
            Analytics.getContextInstance(activity).logAnalyticsEvent("欧盟合规_弹窗_页面打开", "欧盟合规_弹窗_页面打开")
            val startLoadTime = System.currentTimeMillis() - startTime
            // The group comes from the elapsed time. More than 500 ms since startTime gives 1 and
            // saves the EU flag as true. Otherwise the result is 0 when isEUUser() is false and 2
            // when it is true. For example, a dismissal 800 ms after startTime yields 1, and one
            // after 300 ms for a user not marked EU yields 0.
            AppHolder.euCountries = if (startLoadTime > 500) {
                activity.saveEUUserInfo(true)
                Analytics.getContextInstance(activity).logAnalyticsEvent(
                    "欧盟合规_弹窗_欧盟_页面打开",
                    "欧盟合规_弹窗_欧盟_页面打开"
                )
                1
            } else {
                if (!activity.isEUUser()) {
                    Analytics.getContextInstance(activity).logAnalyticsEvent(
                        "欧盟合规_弹窗_非欧盟_页面打开",
                        "欧盟合规_弹窗_非欧盟_页面打开"
                    )
                    0
                } else {
                    2
                }
            }
            if (consentInformation.canRequestAds()) {
                Analytics.getContextInstance(activity).logAnalyticsEvent(
                    "欧盟合规_弹窗_页面关闭_同意",
                    "欧盟合规_弹窗_页面关闭_同意"
                )
                // Group 2 gets only the general agree event, with no group-specific one; the
                // decline branch below treats it the same way.
                if (AppHolder.euCountries == 0) {
                    Analytics.getContextInstance(activity).logAnalyticsEvent(
                        "欧盟合规_弹窗_非欧盟_页面关闭_同意",
                        "欧盟合规_弹窗_非欧盟_页面关闭_同意"
                    )
                } else if (AppHolder.euCountries == 1) {
                    Analytics.getContextInstance(activity).logAnalyticsEvent(
                        "欧盟合规_弹窗_欧盟_页面关闭_同意",
                        "欧盟合规_弹窗_欧盟_页面关闭_同意"
                    )
                }
                AppHolder.isAppBackground = true
                callBack.invoke(true)
            } else {
                Analytics.getContextInstance(activity).logAnalyticsEvent(
                    "欧盟合规_弹窗_页面关闭_拒绝",
                    "欧盟合规_弹窗_页面关闭_拒绝"
                )
                if (AppHolder.euCountries == 0) {
                    Analytics.getContextInstance(activity).logAnalyticsEvent(
                        "欧盟合规_弹窗_非欧盟_页面关闭_拒绝",
                        "欧盟合规_弹窗_非欧盟_页面关闭_拒绝"
                    )
                } else if (AppHolder.euCountries == 1) {
                    Analytics.getContextInstance(activity).logAnalyticsEvent(
                        "欧盟合规_弹窗_欧盟_页面关闭_拒绝",
                        "欧盟合规_弹窗_欧盟_页面关闭_拒绝"
                    )
                }
                AppHolder.isAppBackground = false
                callBack.invoke(false)
            }
        }
    }

}
