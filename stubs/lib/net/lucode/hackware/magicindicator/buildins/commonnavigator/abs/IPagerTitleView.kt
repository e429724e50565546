// Part of the MagicIndicator stand-in: a tab, told when it is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)
    fun onDeselected(index: Int, totalCount: Int)
}

/** Part of the MagicIndicator stand-in: the mark under the selected tab. */
interface IPagerIndicator
