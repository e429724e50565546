/*
 * View and Context helpers plus a ViewBinding list adapter set up with a builder block.
 * bindAdapter finds VB's static inflate(LayoutInflater, ViewGroup, boolean) by reflection and
 * builds a ViewBindAdapter. It runs the setup block on it, then installs the layout manager and
 * spacing that the block chose, together with the adapter, on the RecyclerView.
 */
package com.zaltabex.libbasecoreui.recycler

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ll.permission.AllowPermissionUseCase
import com.zaltabex.libbasecoreui.utils.QuickClickUtils

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** A click listener that ignores a second tap within [QuickClickUtils]' interval. */
fun View.setOnFastClickListener(onClickListener: (View) -> Unit) {
    setOnClickListener { if (!QuickClickUtils.isFastClick()) onClickListener(it) }
}

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5,
 * which gives 28 px.
 */
fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

fun Context.dp2px(dp: Float): Float = dp * resources.displayMetrics.density

/**
 * JvmName keeps this Int form apart on the JVM from the top-level dp2px(Context, Int) above, since
 * both would otherwise compile to the same signature.
 */
@JvmName("contextDp2px")
fun Context.dp2px(dp: Int): Int = (dp2px(dp.toFloat()) + 0.5f).toInt()

/** Asks for the permissions, then runs the block once all are granted. */
fun Activity.requestPermission(permissions: List<String>, granted: () -> Unit) {
    // The activity must be a FragmentActivity, or the cast throws.
    AllowPermissionUseCase(this as FragmentActivity, permissions, "需要权限才能继续", granted)
}

/**
 * A list adapter whose rows are view bindings of one type, set up in place: layout manager, row
 * binder, item click and item spacing.
 */
class ViewBindAdapter<T, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> VB,
    private var list: MutableList<T>
) : RecyclerView.Adapter<ViewBindAdapter.Holder<VB>>() {
    /**
     * Like decoration, this is read only once, by bindAdapter after setup, so a later change does
     * not reach the RecyclerView.
     */
    var layoutManger: RecyclerView.LayoutManager? = null
    private var binder: (VB, T, Int) -> Unit = { _, _, _ -> }
    private var click: ((VB, T, Int) -> Unit)? = null
    var decoration: ((Rect, View, RecyclerView, RecyclerView.State) -> Unit)? = null
        private set

    class Holder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    fun onBindView(binder: (VB, T, Int) -> Unit) {
        this.binder = binder
    }

    fun onItemClick(click: (VB, T, Int) -> Unit) {
        this.click = click
    }

    fun addItemDecoration(decoration: (Rect, View, RecyclerView, RecyclerView.State) -> Unit) {
        this.decoration = decoration
    }

    /** Replaces the rows. */
    fun submitList(newList: List<T>) {
        list = newList.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    /**
     * The click listener is set again on every bind and replaces the old one on a reused row. It
     * passes bindingAdapterPosition, the current position, which can differ from position if items
     * moved after binding, while item stays the one that was bound.
     */
    override fun onBindViewHolder(holder: Holder<VB>, position: Int) {
        val item = list[position]
        binder(holder.binding, item, position)
        click?.let { onClick -> holder.itemView.setOnClickListener { onClick(holder.binding, item, holder.bindingAdapterPosition) } }
    }
}

/** Binds rows of the binding type VB (inflated through its generated inflate) to the list. */
inline fun <T, reified VB : ViewBinding> RecyclerView.bindAdapter(
    list: MutableList<T>,
    setup: ViewBindAdapter<T, VB>.() -> Unit
): ViewBindAdapter<T, VB> {
    // Throws NoSuchMethodException if VB lacks the static three-argument inflate that generated
    // bindings have.
    val inflate = VB::class.java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
    @Suppress("UNCHECKED_CAST")
    val adapter = ViewBindAdapter<T, VB>({ inflater, parent, attach -> inflate.invoke(null, inflater, parent, attach) as VB }, list)
        .apply(setup)
    // Without a manager from setup, the rows stack vertically in a LinearLayoutManager.
    layoutManager = adapter.layoutManger ?: LinearLayoutManager(context)
    adapter.decoration?.let { offsets ->
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
                offsets(outRect, view, parent, state)
        })
    }
    this.adapter = adapter
    return adapter
}
