package tabs

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/** A tab of a TabLayout, under the name the tab listeners use. */
typealias PagerTab = TabLayout.Tab

/** Tab listener over a pager (material's, which moves the pager to the tapped tab), with the pager open to subclasses. */
open class PagerTabSelectedListener(@JvmField val viewPager: ViewPager) :
    TabLayout.ViewPagerOnTabSelectedListener(viewPager)
