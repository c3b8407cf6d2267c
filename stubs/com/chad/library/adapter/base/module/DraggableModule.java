// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad, not served): DraggableModule, marker of an adapter whose items can be dragged.
package com.chad.library.adapter.base.module;

public interface DraggableModule {
}
