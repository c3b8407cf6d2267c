/*
 * Inflates an item layout against its parent, using the parent's context.
 */
package app.adapter.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object ItemViewInflater {

    fun inflate(parent: ViewGroup, @LayoutRes layoutResId: Int): View {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without attaching it.
        return layoutInflater.inflate(layoutResId, parent, false)
    }

}
