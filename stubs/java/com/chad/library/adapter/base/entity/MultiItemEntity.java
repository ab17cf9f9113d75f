// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served here): an item
// that names the view type, and so the layout, it is drawn with.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
