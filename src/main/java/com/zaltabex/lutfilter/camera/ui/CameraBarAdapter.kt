/*
 * Shows a row of bar items in a RecyclerView, drawing each with its selected or default image and
 * rotating every row view by a shared angle. setList replaces the whole list and rebinds all rows.
 * A tap reports the item's typeMode, its default cover and a copy of the list in which only the
 * tapped position is marked selected. The adapter does not apply that list itself; the callback
 * has to pass it back through setList.
 */
package com.zaltabex.lutfilter.camera.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zaltabex.lutfilter.camera.ui.model.BarItem
import com.zaltabex.lutfilter.databinding.ViewTopBarTypeBinding

class CameraBarAdapter : RecyclerView.Adapter<CameraBarAdapter.CameraBarHolder>() {

    var isPortrait = false
    var degrees = 0f
    var onItemClick: (Any, cover: Int, list: List<BarItem>) -> Unit = { _, _, _ -> }
    var mList: List<BarItem> = emptyList()

    fun setList(list: List<BarItem>) {
        mList = list
        notifyDataSetChanged()
    }

    /**
     * The holder captures onItemClick when it is created, so a callback assigned after holders
     * exist is not seen by those holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CameraBarHolder {
        return CameraBarHolder(
            ViewTopBarTypeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClick
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: CameraBarHolder, position: Int) {
        holder.onBind(mList[position], position)
    }


    inner class CameraBarHolder(
        private val binding: ViewTopBarTypeBinding,
        private val onItemClick: (Any, Int, List<BarItem>) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: BarItem, position: Int) {
            val cover = if (item.selected) item.cover_sel else item.cover_def
            loadImg(cover)
            // degrees is read at bind time, so a new angle shows only after the rows are rebound.
            binding.root.rotation = degrees
            binding.root.animate().apply {
                duration = 200
            }
            binding.root.setOnClickListener {
                // Example: tapping position 1 of three items sends a list with selected false,
                // true, false. mList itself is left unchanged.
                onItemClick(item.typeMode, item.cover_def, mList.mapIndexed { index, barItem ->
                    barItem.copy(selected = position == index)
                })
            }
        }

        private fun loadImg(cover: Int) {
            Glide.with(binding.root.context).load(cover).into(binding.root)
        }
    }
}
