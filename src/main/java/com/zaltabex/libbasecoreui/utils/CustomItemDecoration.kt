package com.zaltabex.libbasecoreui.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing for a horizontal list: [edge] before the first and after the last item, [space] between. */
class CustomItemDecoration(context: Context, private val edge: Float, private val space: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = (if (position == 0) edge else space / 2).toInt()
        outRect.right = (if (position == last) edge else space / 2).toInt()
    }
}
