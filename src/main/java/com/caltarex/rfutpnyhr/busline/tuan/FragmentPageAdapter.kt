/*
 * Feeds a ViewPager2 from a list of Fragment pages supplied at construction. The page count is the
 * list size, and each position returns the fragment at that index.
 */
package com.caltarex.rfutpnyhr.busline.tuan

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentPageAdapter(activity: FragmentActivity, fm: FragmentManager, fragmentList: List<Fragment>) : FragmentStateAdapter(activity) {
    private var fragments: List<androidx.fragment.app.Fragment> = ArrayList()
    init {
        this.fragments = fragmentList
    }

    override fun createFragment(position: Int): androidx.fragment.app.Fragment {
        // The position must lie in 0 until the list size, or the list lookup throws
        // IndexOutOfBoundsException.
        return this.fragments[position]
    }

    override fun getItemCount(): Int {
        return this.fragments.size
    }
}
