/*
 * Lets a RecyclerView adapter be configured inside a lambda. bindAdapter runs the setup on a fresh
 * ViewBindAdapter, which stores the holder creator, binder and click callback, then attaches it.
 * Each row is bound by calling those stored callbacks.
 */
package com.zaltabex.lutfilter.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A holder of one item's view binding. */
class ViewBindViewHolder(val bindView: ViewBinding) : RecyclerView.ViewHolder(bindView.root)

/**
 * A list adapter set up in place: its layout manager, data, holder creator, binder and item
 * click.
 */
class ViewBindAdapter<T> : RecyclerView.Adapter<ViewBindViewHolder>() {
    private var dataList: MutableList<T> = ArrayList()
    internal var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Must be set in setup; onCreateViewHolder fails without it.
     */
    private var creator: ((ViewGroup, Int) -> ViewBindViewHolder)? = null
    private var converter: ((ViewBindViewHolder, T, Int) -> Unit)? = null
    private var click: ((T, Int) -> Unit)? = null

    fun setLayoutManger(manager: RecyclerView.LayoutManager) {
        layoutManager = manager
    }

    /**
     * Keeps the caller's own list and does not notify, so the caller must trigger the refresh.
     */
    fun setDataList(list: MutableList<T>) {
        dataList = list
    }

    fun createViewHolder(creator: (parent: ViewGroup, viewType: Int) -> ViewBindViewHolder) {
        this.creator = creator
    }

    fun onConvert(converter: (holder: ViewBindViewHolder, item: T, index: Int) -> Unit) {
        this.converter = converter
    }

    fun onItemClick(click: (item: T, index: Int) -> Unit) {
        this.click = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = creator!!(parent, viewType)

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: ViewBindViewHolder, position: Int) {
        val item = dataList[position]
        converter?.invoke(holder, item, position)
        // The item is fixed when the row is bound, while the index is read when the click happens.
        click?.let { onClick -> holder.itemView.setOnClickListener { onClick(item, holder.bindingAdapterPosition) } }
    }
}

fun <T> RecyclerView.bindAdapter(setup: ViewBindAdapter<T>.() -> Unit): ViewBindAdapter<T> {
    val adapter = ViewBindAdapter<T>().apply(setup)
    // Without a manager in setup, the view keeps whatever layout manager it already has.
    adapter.layoutManager?.let { layoutManager = it }
    this.adapter = adapter
    return adapter
}

/**
 * Both functions would compile to the same static signature, taking a RecyclerView and a lambda,
 * so this one needs another JVM name.
 */
@JvmName("bindAdapterTo")
fun <T> bindAdapter(recyclerView: RecyclerView, setup: ViewBindAdapter<T>.() -> Unit): ViewBindAdapter<T> =
    recyclerView.bindAdapter(setup)
