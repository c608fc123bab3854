package app.ads

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * Class to represent an AdImageView object.
 */
class AdImageView : RelativeLayout {
    /** The inner ImageView object that contains the actual image.  */
    private lateinit var imageView: ImageView

    /**
     * Constructor for creating an AdImageView.
     *
     * @param context The applications context.
     */
    constructor(context: Context) : super(context) {
        // Every constructor calls initView, so imageView is set before any other member reads it.
        initView(context)
    }

    /**
     * Constructor for creating an AdImageView.
     *
     * @param context The applications context.
     * @param attrs   The xml attributes passed.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * Constructor for creating an AdImageView.
     *
     * @param context  The applications context.
     * @param attrs    The xml attributes passed.
     * @param defStyle The style of the view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    /**
     * Initializes the inner ImageView.
     *
     * @param context the application context.
     */
    private fun initView(context: Context) {
        imageView = ImageView(context)

        val layoutParams: LayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Keeps the image centered if it ends up smaller than this layout.
        layoutParams.addRule(CENTER_IN_PARENT)

        imageView.setLayoutParams(layoutParams)
        // Lets the ImageView resize its bounds to keep the drawable's aspect ratio.
        imageView.setAdjustViewBounds(true)

        addView(imageView)
        requestLayout()
    }

    /**
     * Method to destroy image view. This task is accomplished by removing the image view from the
     * relative layout, thus untie the link.
     */
    fun destroy() {
        // The drawable is cleared before detaching, so the image reference is dropped even when
        // there is no parent.
        imageView.setImageDrawable(null)

        // A second call finds no parent and only clears the drawable again. mainImage still
        // returns the detached view.
        if (imageView.parent != null) {
            val vg = imageView.parent as ViewGroup
            vg.removeView(imageView)
        }
    }

    /** @return The inner ImageView object.
     */
    internal val mainImage: ImageView
        get() = imageView
}
