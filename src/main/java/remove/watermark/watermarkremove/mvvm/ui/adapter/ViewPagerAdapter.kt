/*
 * Serves a fixed, copied list of fragments to a ViewPager and keeps only the current page resumed.
 * Paging goes through FragmentStatePagerAdapter. Fragments outside the list are removed, and list
 * fragments that the base class did not return are added, each with an immediate transaction on
 * the same manager.
 */
package remove.watermark.watermarkremove.mvvm.ui.adapter

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import logging.AppLog

/**
 * fragmentManager must not be null, because the !! throws during construction otherwise.
 */
class ViewPagerAdapter(fragmentManager: FragmentManager?, fragments: ArrayList<Fragment>) :
    FragmentStatePagerAdapter(fragmentManager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val TAG = "ViewPagerAdapter"
    private val fragmentManager: FragmentManager?
    private val fragments = ArrayList<Fragment>()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if ((`object` as Fragment in fragments)) {
            super.destroyItem(container, position, `object`)
            return
        }
        fragmentManager?.beginTransaction()?.remove((`object` as Fragment))?.commitNowAllowingStateLoss()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // A fragment that is not added, or is not in the list, yields POSITION_NONE, so the pager
        // destroys that page on notifyDataSetChanged. The cast throws if a non-Fragment object is
        // passed.
        if ((`object` as Fragment).isAdded) {
            if (`object` in fragments) {
                return fragments.indexOf(`object`)
            }
        }
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var fragment = super.instantiateItem(container, position) as Fragment
        val fragment1 = fragments[position]
        // The base class may return a different instance, such as one it restored. If the add
        // fails, the error is only logged and the list's fragment is still returned.
        if (fragment != fragment1) {
            try {
                fragmentManager?.beginTransaction()?.add(container.id, fragment1)
                    ?.commitNowAllowingStateLoss()
            } catch (e: Exception) {
                AppLog.debug(TAG, e.toString())
            }
            fragment = fragment1
        }
        return fragment
    }

    /**
     * Returning null means no fragment states are written for the pager to restore.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    init {
        this.fragmentManager = fragmentManager
        // addAll copies the caller's elements, so later changes to the caller's list are not seen
        // by this adapter.
        this.fragments.clear()
        this.fragments.addAll(fragments)
    }
}
