// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.github.CymChad), not served here: the members the app calls.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A list adapter over [data] that inflates [layoutResId] per row and fills it in [convert]. */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: ArrayList()

    private var onItemClickListener: OnItemClickListener? = null

    private var onItemChildClickListener: OnItemChildClickListener? = null

    private val childClickViewIds = LinkedHashSet<Int>()

    /** Fills one row's views from its item. */
    protected abstract fun convert(holder: VH, item: T)

    fun getItem(position: Int): T = data[position]

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** Row child views whose taps go to the item child click listener. */
    fun addChildClickViewIds(vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    override fun getItemCount(): Int = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        // Every holder is a plain BaseViewHolder cast to VH in this stub, unlike
        // BaseRecyclerViewAdapterHelper 3, which creates the adapter's own holder subclass by
        // reflection, so an adapter typed with a subclass fails once a holder is used as that
        // subclass.
        val holder = BaseViewHolder(view) as VH
        view.setOnClickListener { v ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener?.onItemClick(this, v, position)
            }
        }
        for (id in childClickViewIds) {
            view.findViewById<View>(id)?.setOnClickListener { v ->
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemChildClickListener?.onItemChildClick(this, v, position)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        convert(holder, getItem(position))
    }
}
