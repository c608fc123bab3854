package remove.watermark.watermarkremove.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

// Text view drawn in Roboto Regular (the system's sans-serif family), used by the dialog and VIP layouts.
class RobotoRegularTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        // Set after the super constructor has run, so it replaces any typeface the XML attributes
        // or style gave.
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }
}
