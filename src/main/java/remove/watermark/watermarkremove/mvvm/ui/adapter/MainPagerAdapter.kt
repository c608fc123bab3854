/*
 * Serves a fixed copy of the given fragments to a ViewPager, one page per fragment, by index.
 * getItemPosition and destroyItem both test membership in that copy. Fragments still in it keep
 * their index and the normal teardown; others report POSITION_NONE and are removed with an
 * immediate commit. instantiateItem checks that the fragment the base class returns is the one now
 * in the copy, and adds the copy's fragment itself if not. The manager must not be null, since the
 * super call asserts it.
 */
package remove.watermark.watermarkremove.mvvm.ui.adapter

import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import logging.AppLog

class MainPagerAdapter(
    private val fragmentManager: FragmentManager?,
    fragments: ArrayList<Fragment>
) : FragmentStatePagerAdapter(
    fragmentManager!!
) {
    private val logTag = "MainPagerAdapter"
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * The caller's list is copied, so later changes to it do not reach the pager.
     */
    init {
        this.fragments.clear()
        this.fragments.addAll(fragments)
    }

    /**
     * No saved state is handed back, so the pager gets nothing from this adapter to restore its
     * pages from.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        if (fragments.contains(item as Fragment)) {
            super.destroyItem(container, position, item);
        } else {
            fragmentManager?.beginTransaction()
                ?.remove(item)
                ?.commitNowAllowingStateLoss()
        }

    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemPosition(item: Any): Int {
        if ((item as Fragment).isAdded) {
            if (this.fragments.contains(item)) {
                return this.fragments.indexOf(item)
            }
        }
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        val fragment2 = fragments[position]
        // A failed add is only logged; the list's fragment is still returned.
        if (fragment !== fragment2) {
            try {
                fragmentManager
                    ?.beginTransaction()
                    ?.add(container.id, fragment2)
                    ?.commitNowAllowingStateLoss();
            } catch (e: Exception) {
                AppLog.d(logTag, e.toString())
            }
            return fragment2
        } else {
            return fragment
        }
    }

}
