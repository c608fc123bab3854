/*
 * Checks each locally stored subscription with the server's verifyPurchaseVip endpoint and
 * collects the statuses it sends back. For each record, the purchase fields are merged with device
 * and app details into one map. That map is serialized with Gson and passed with the URL to
 * org.slf4j.helpers.c_2.L, and the returned text is parsed back into a SubscriptionStatus.
 * Everything runs on the IO dispatcher, one request at a time, in input order.
 */
package com.sysalor.googlepay.data.net.server

import android.content.pm.PackageManager
import android.os.Build
import com.bumptech.glide.c_2
import com.sysalor.googlepay.data.SubscriptionStatus
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.random.Random

suspend fun ServerFunctionsImpl.fetchSubscriptionStatus(localSubscriptionStatus: List<SubscriptionStatus>): ArrayList<SubscriptionStatus> = withContext(Dispatchers.IO) {
    val list = arrayListOf<SubscriptionStatus>()

    // An empty input returns the empty list without sending any request.
    if (localSubscriptionStatus.isEmpty()) {
        return@withContext list
    }
    localSubscriptionStatus.forEach {
        val map = hashMapOf<String, Any?>(
            "orderId" to it.orderId,
            "productId" to it.productId,
            "purchaseTime" to it.purchaseTime,
            "purchaseToken" to it.purchaseToken
        )

        val context = c_2.d
        // API 24 and later read the first entry of the locale list, and older versions read the
        // single locale field; a null context gives a null locale.
        val locale = context?.let { c ->
            if (Build.VERSION.SDK_INT >= 24) {
                c.resources.configuration.locales[0]
            } else {
                c.resources.configuration.locale
            }
        }
        // Missing parts become empty strings, so English in the US gives "en-US" and a null locale
        // gives "-".
        val localeForS = (locale?.language ?: "") + "-" + (locale?.country ?: "")

        val versionName: String = if (context?.packageManager != null && context.packageName != null) {
            try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }

        val channelName = c_2.c

        // Both a thrown exception and a null context end in an empty string through the elvis
        // operator.
        val pkgName: String = try {
            context?.packageManager?.getPackageInfo(context.packageName, 0)?.packageName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: ""

        // requestId appends a random number below 10000 to the nanosecond clock, so 123456789 and
        // 42 give "12345678942".
        map.putAll(
            hashMapOf(
                "osType" to "1", //1代表android
                "uuId" to c_2.b_3, //uuId
                "lang" to localeForS,
                "versionName" to versionName,
                "channelName" to channelName,
                "pkgName" to pkgName,
                "osVersion" to android.os.Build.VERSION.RELEASE,
                "phoneModel" to android.os.Build.MODEL,
                "requestId" to (System.nanoTime().toString() + Random.nextInt(10000).toString()),//系统纳秒时间+随机数
            )
        )
        val url: String = ServerConfig.serverUrl + "googlePay/verifyPurchaseVip.html"
        var subscriptionStatus : SubscriptionStatus ?=null
        try {
            subscriptionStatus = Gson().fromJson(org.slf4j.helpers.c_2.L(url, Gson().toJson(map)), SubscriptionStatus::class.java)
        }catch (e:Throwable){
            // the status stays null when the request or parsing fails
        }
        // Waits 10 ms between consecutive requests.
        delay(10)
        // Replies with notificationType -2 are skipped, and so are failed ones, so the result can
        // be shorter than the input.
        if(subscriptionStatus!=null && subscriptionStatus.notificationType!=-2) {
            list.add(subscriptionStatus)
        }
    }
    list
}
