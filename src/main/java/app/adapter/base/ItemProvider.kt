/*
 * Abstract binder for one item layout used with BaseViewHolder. A subclass gives a layout id and a
 * convert method, and createViewHolder inflates that layout through ItemViewInflater. The other
 * hooks, for payloads, recycling, binding and clicks, do nothing by default.
 */
package app.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.adapter.view.ItemViewInflater
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ItemProvider<T> {
    /**
     * Must be set before its first read, or the read throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Built on first access without locking, so use it from one thread; getIdList hands out this
     * same mutable list.
     */
    private val ids by lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }
    private val childIds by lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }


    fun getChildIdList() = childIds


    fun getIdList() = ids


    @LayoutRes
    abstract fun getLayoutId(): Int


    /**
     * Called when to create a ViewHolder.
     * if you don't like the default ViewHolder, you can override this method.
     */
    open fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        //must inflate with parent, or the layout_marginXXX will be invalid
        return BaseViewHolder(ItemViewInflater.inflate(parent, getLayoutId()))
    }


    open fun onViewHolderCreated(holder: BaseViewHolder) {
    }

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {
    }


    open fun onViewRecycled(holder: BaseViewHolder) {
    }


    open fun onItemBound(viewHolder: BaseViewHolder, position: Int) {
    }


    open fun onItemClick(helper: BaseViewHolder, view: View, item: T, position: Int) {
    }


    /**
     * Returning false reports the long click as unhandled.
     */
    open fun onItemLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean {
        return false
    }

    open fun onItemChildClick(helper: BaseViewHolder, view: View, item: T, position: Int) {
    }

    open fun onItemChildLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean {
        return false
    }
}
