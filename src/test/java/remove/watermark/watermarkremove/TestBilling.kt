package remove.watermark.watermarkremove

import com.bumptech.glide.c_2
import remove.watermark.watermarkremove.billing.GooglePurchaseUtil2

/**
 * Billing as a new process starts it: no store client yet (the statics outlive a test class in one
 * Robolectric sandbox), so prices and purchases are asked for again.
 */
fun newBillingProcess() {
    // The flag is private, so it is cleared by reflection; false makes the next use set billing up
    // again.
    GooglePurchaseUtil2::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
    c_2.e = null
}
