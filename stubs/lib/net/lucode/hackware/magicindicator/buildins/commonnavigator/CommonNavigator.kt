// Part of the MagicIndicator stand-in: a scrolling row of the adapter's title views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context) : HorizontalScrollView(context) {
    private val row = LinearLayout(context)
    private var adapter: CommonNavigatorAdapter? = null
    private var selected = 0
    /**
     * Unread here; in MagicIndicator it spreads the titles evenly over the width.
     */
    var isAdjustMode = false
    var leftPadding = 0
    var rightPadding = 0

    init {
        addView(row)
    }

    fun setAdapter(adapter: CommonNavigatorAdapter) {
        this.adapter = adapter
        adapter.onChanged = { build() }
        build()
    }

    /**
     * getIndicator is never called here, so no indicator is drawn, unlike MagicIndicator.
     */
    private fun build() {
        val adapter = adapter ?: return
        row.removeAllViews()
        row.setPadding(leftPadding, 0, rightPadding, 0)
        for (i in 0 until adapter.getCount()) {
            row.addView(adapter.getTitleView(context, i) as android.view.View)
        }
        select(selected.coerceAtMost((adapter.getCount() - 1).coerceAtLeast(0)))
    }

    internal fun select(position: Int) {
        selected = position
        val count = row.childCount
        for (i in 0 until count) {
            val title = row.getChildAt(i) as IPagerTitleView
            if (i == position) title.onSelected(i, count) else title.onDeselected(i, count)
        }
    }
}
