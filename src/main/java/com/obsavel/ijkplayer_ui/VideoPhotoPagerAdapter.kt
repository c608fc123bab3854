/*
 * Feeds a ViewPager from a mutable list of VideoFragment and PhotoFragment pages so the list can
 * change after the pager is set up. getItemPosition returns POSITION_NONE for fragments no longer
 * in the list, which leads the pager to call destroyItem, and destroyItem removes those fragments
 * with its own transaction. instantiateItem adds the list's fragment itself when the fragment
 * found for that position is a different one.
 */
package com.obsavel.ijkplayer_ui

import android.annotation.SuppressLint
import android.os.Parcelable
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class VideoPhotoPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {
    /**
     * Must be assigned before the pager calls getCount or asks for an item, and index i is page i.
     */
    lateinit var fragments: MutableList<Fragment>
    /**
     * Handles the direct add and remove transactions; while it is null, those steps do nothing.
     */
    var fragmentManager: FragmentManager? = null


    @Suppress("DEPRECATION")
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Fragments still in the list get the default handling, while fragments dropped from the
        // list are removed completely.
        if (fragments.contains(item as Fragment)) {
            super.destroyItem(container, position, item)
            return
        } else {
            val transaction = fragmentManager?.beginTransaction()
            transaction?.remove(item as Fragment)?.commitNowAllowingStateLoss()
        }

    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemPosition(item: Any): Int {
        val fragment = item as Fragment
        return if (fragment.isAdded && fragments.contains(fragment)) {
            fragments.indexOf(fragment)
        } else {
            POSITION_NONE
        }
    }

    @SuppressLint("CommitTransaction")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Returns the fragment already tagged for this position, or else creates and adds one
        // through getItem.
        val item = super.instantiateItem(container, position) as Fragment
        val fragment = fragments[position]
        // A fragment from an earlier list can still hold this position's tag, so the current
        // list's fragment is added under its own tag.
        if (item != fragment) {
            var tag: String?
            when (fragment) {
                is VideoFragment -> {
                    // The tag is the video path if there is one, then the uri text, then the
                    // fragment's existing tag.
                    tag =
                        if (!TextUtils.isEmpty(fragment.videoData?.path)) fragment.videoData?.path!! else fragment.videoData?.uri.toString()
                    if (TextUtils.isEmpty(tag)) {
                        tag = fragment.tag!!
                    }
                }
                else -> {
                    val photoFragment = fragment as PhotoFragment
                    tag =
                        if (!TextUtils.isEmpty(photoFragment.videoData?.path)) photoFragment.videoData?.path!! else photoFragment.videoData?.uri.toString()
                    if (tag.isNullOrBlank()) {
                        tag = photoFragment.tag
                    }
                }
            }
            val transaction = fragmentManager?.beginTransaction()
            transaction?.add(container.id, fragment, tag)?.commitNowAllowingStateLoss()
        }
        return fragment
    }

    override fun saveState(): Parcelable? {
        return null
    }


}
