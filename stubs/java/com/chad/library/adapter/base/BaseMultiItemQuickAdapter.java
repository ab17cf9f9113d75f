// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter (not served here):
// a BaseQuickAdapter that inflates the layout registered for each item's type.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts == null ? 0 : layouts.get(viewType, 0);
        if (layoutResId == 0) {
            throw new IllegalStateException("No layout added for item type " + viewType);
        }
        return createBaseViewHolder(parent, layoutResId);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) layouts = new SparseIntArray();
        layouts.put(type, layoutResId);
    }
}
