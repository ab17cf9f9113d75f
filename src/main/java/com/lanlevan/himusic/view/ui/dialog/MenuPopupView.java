/*
 * Shows a popup attached to an anchor view that lists menu entries in a grid and passes the tapped
 * entry to a callback supplied by the caller. The constructor stores the entries and the callback.
 * onCreate wraps each MenuData in an AppEntity, binds a SongAdapter to the layout's RecyclerView
 * and forwards clicks to the callback. onDestroy drops the callback, so later taps reach nothing.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener;
import com.lanlevan.himusic.view.adapter.SongAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;

public class MenuPopupView extends AttachPopupView {

    private Context mContext;
    private ArrayList<MenuData> mList;
    private MenuCallback mMenuCallback;


    public MenuPopupView(Context context, ArrayList<MenuData> list, MenuCallback menuCallback) {
        super(context);
        mContext = context;
        mList = list;
        mMenuCallback = menuCallback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // With no entries the RecyclerView never gets an adapter, so the popup shows its layout
        // empty.
        if (mList == null || mList.size() == 0) return;

        RecyclerView view_recyclerView = findViewById(R.id.view_recyclerView);
        ArrayList<AppEntity> list = new ArrayList<>();
        for (MenuData data : mList) {
            // 9996: adapter item type for menu entries
            list.add(new AppEntity(AppEntity.MENU_ITEM, data));
        }
        SongAdapter mAdapter = new SongAdapter(mContext, list);

        view_recyclerView.setNestedScrollingEnabled(true);

        // Twelve spans let the adapter size each cell: a returnSize of 3 fits four items per row,
        // and 6 fits two.
        view_recyclerView.setLayoutManager(new GridLayoutManager(mContext, 12));
        mAdapter.bindToRecyclerView(view_recyclerView);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });

        mAdapter.setOnItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void OnItemClickSelect(int position, AppEntity data) {
                // Only MENU_ITEM rows are forwarded, and a tap is dropped when onDestroy has
                // cleared the callback or the entry carries no MenuData.
                if (data.getItemType() == AppEntity.MENU_ITEM) {
                    if (mMenuCallback == null) return;
                    MenuData menuData = (MenuData) data.getData();
                    if (menuData == null) return;
                    mMenuCallback.OnClickItem(menuData);
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback here is what the click handler's null check relies on after the
        // popup is gone.
        mMenuCallback = null;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_menu_layout;
    }

    /**
     * Implemented by the code that opens the popup, to act on the chosen entry.
     */
    public interface MenuCallback {
        void OnClickItem(MenuData menuData);
    }


}
