/*
 * Builds the tab titles for a MagicIndicator navigator, one per SecondFolder, each showing its
 * category_name in a custom layout. Tapping a tab jumps the shared ViewPager straight to that page
 * and tells the indicator directly, so the tab highlight changes together with the page. The
 * navigator's selected and deselected callbacks switch the text color and the rounded background,
 * and no indicator line is drawn.
 */
package com.sy.module_onekey_puzzle_hmy.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ixlevel.lib_aixiutudata.home.SecondFolder
import com.sy.module_onekey_puzzle_hmy.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TemplateCategoryTabAdapter(
    var categoryData: List<SecondFolder>,
    val viewPager: ViewPager,
    val magicIndicator: MagicIndicator
) : CommonNavigatorAdapter() {
    val selectColor = Color.parseColor("#333333")
    val unSelectColor = Color.parseColor("#999999")
    override fun getCount(): Int {
        // The navigator asks for one title view per category, so an empty list gives no tabs.
        return categoryData?.size ?: 0
    }

    var onClickSearch: (() ->Unit)?=null

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        var title: String? = categoryData!![index].category_name

        val simplePagerTitleView = CommonPagerTitleView(context)
        // load custom layout
        simplePagerTitleView.setContentView(R.layout.module_onekey_puzzle_item_category_tab)
        // This TextView from the custom tab layout holds the name and also carries the selection
        // styling.
        val tvContent = simplePagerTitleView.findViewById<TextView>(R.id.tvTabName)
        tvContent.text = title
        simplePagerTitleView.setOnClickListener {
            // Passing false skips the smooth-scroll animation. The indicator is then told that the
            // page is selected and settled at offset 0, so the styles switch at once.
            viewPager.setCurrentItem(index, false)
            magicIndicator.onPageSelected(index)
            magicIndicator.onPageScrolled(index, 0f, 0)
        }
        simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                tvContent.setTextColor(selectColor)
                // The selected tab gets the rounded shape as its background, and onDeselected
                // removes it again.
                tvContent.setBackgroundResource(R.drawable.module_onekey_puzzle_shape_round30)

            }

            override fun onDeselected(index: Int, totalCount: Int) {
                tvContent.setTextColor(unSelectColor)
                tvContent.setBackgroundDrawable(null)
            }

            // onLeave and onEnter are left empty, so colors change only on select or deselect and
            // do not blend while swiping.
            override fun onLeave(
                index: Int,
                totalCount: Int,
                leavePercent: Float,
                leftToRight: Boolean
            ) {
            }

            override fun onEnter(
                index: Int,
                totalCount: Int,
                enterPercent: Float,
                leftToRight: Boolean
            ) {
            }
        })
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        // Returning null draws no indicator under the tabs, so the title styling alone shows the
        // selection.
        return null
    }
}
