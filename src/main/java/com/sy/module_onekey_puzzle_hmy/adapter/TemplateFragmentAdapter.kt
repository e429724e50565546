/*
 * Supplies the ViewPager with one TemplateItemFragment per SecondFolder and hands each fragment
 * its folder through childrenFolder. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment
 * on the visible page is resumed.
 */
package com.sy.module_onekey_puzzle_hmy.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixlevel.lib_aixiutudata.home.SecondFolder
import com.sy.module_onekey_puzzle_hmy.fragment.TemplateItemFragment

class TemplateFragmentAdapter(
    var categroyList: List<SecondFolder>,
    val fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getCount(): Int {
        return categroyList?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        val fragment = TemplateItemFragment()
        // The folder is matched to the fragment by page index.
        fragment.childrenFolder = categroyList[position]
        return fragment
    }

}
