/*
 * Binds the language choices on the Mine page. Each row holds a MenuData, and its select flag
 * decides whether the row's check mark shows. Clicking an unselected row clears the flag on every
 * selected MenuData in the list, selects the clicked row and refreshes each changed row through
 * update. mCurrentIndex holds the adapter position of the selected row; it is set when a selected
 * row is bound and again on click, and getCurrentIndex returns it.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.MenuData;

import java.util.List;

/**
 * 我的页面列表适配器
 */
public class MineAdapter extends BaseAdapter {
    private BaseFragment mBaseFragment;
    //当前选中
    private int mCurrentIndex = 0;

    public MineAdapter(Context context, BaseFragment baseFragment, List<AppEntity> list) {
        super(list);
        mContext = context;
        mBaseFragment = baseFragment;
        this.mList = list;
        initLayout();
    }

    public MineAdapter(Context context, List<AppEntity> list) {
        super(list);
        mContext = context;
        this.mList = list;
        initLayout();
    }

    private void initLayout() {
        initComm();
        addItemType(AppEntity.MINE_LANGUAGE_ITEM, R.layout.item_language);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public void adapterConvert(BaseViewHolder holder, AppEntity item) {
        if (item.getItemType() == AppEntity.MINE_LANGUAGE_ITEM) {
            //语言
            languageItem(holder, item);
        }
    }

    /**
     * 语言item
     *
     * @param helper
     * @param item
     */
    private void languageItem(BaseViewHolder helper, AppEntity item) {
        final MenuData data = (MenuData) item.getData();
        if (data == null) {
            // Hides the item's own view.
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        TextView view = helper.itemView.findViewById(R.id.view_title);
        ImageView checkView = helper.itemView.findViewById(R.id.view_check);

        view.setText(data.getTitle());
        checkView.setVisibility(data.isSelect() ? View.VISIBLE : View.GONE);
        //如果是选中的，则进行记录
        if (data.isSelect()) {
            // The index is updated only when a selected row is bound, so it stays 0 until one is.
            mCurrentIndex = helper.getAdapterPosition();
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the language that is already selected does nothing.
                if (data.isSelect()) {
                    return;
                }
                //先取消选中上一个语言
                for (int i = 0; i < mList.size(); i++) {
                    // The loop scans the whole list instead of using mCurrentIndex, so it clears
                    // every row marked as selected, however many there are.
                    AppEntity lastCheck = mList.get(i);
                    if (lastCheck.getData() instanceof MenuData && ((MenuData) lastCheck.getData()).isSelect()) {
                        ((MenuData) lastCheck.getData()).setSelect(false);
                        update(lastCheck, i);
                    }
                }
                //设置选中并刷新
                data.setSelect(true);
                // The position is read at click time, so the index matches the row's current place
                // in the list.
                mCurrentIndex = helper.getAdapterPosition();
                update(item, mCurrentIndex);
            }
        });
    }
}
