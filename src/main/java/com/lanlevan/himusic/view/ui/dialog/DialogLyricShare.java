/*
 * Lets the user pick lines from a song's lyrics in a bottom sheet, then either copy them as text
 * to the clipboard or open the lyric image sheet with just those lines. initRecycler clears each
 * lyric's selection flag and wraps it for LyricAdapter in select mode. The selection state lives
 * on the Lyric objects themselves, and getSelectLyric reads it back from mList. Both action
 * buttons go through getSelectLyric and do nothing but show a toast when no line is selected.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.Lyric;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.ShareUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.adapter.LyricAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;

public class DialogLyricShare extends BottomPopupView {

    private Context mContext;
    private SongData mSongData;
    private ArrayList<Lyric> mLyricsList;
    private RecyclerView mViewLyricRecycler;
    private TextView mViewCopyLyricBtn, mViewLyricImageBtn;
    /**
     * Adapter rows that wrap the same Lyric objects as mLyricsList; rebuilt by initRecycler.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private LyricAdapter mLyricAdapter;
    private ImageView mViewCloseBtn;
    private LinearLayoutManager lm;

    public DialogLyricShare(Context context, SongData songData, ArrayList<Lyric> lyricsList){
        super(context);
        mContext = context;
        mSongData = songData;
        mLyricsList = lyricsList;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Missing input or an empty lyric list closes the sheet before any view lookup, so the
        // listeners and initRecycler never run on null data.
        if(mSongData == null || mContext == null || mLyricsList == null || mLyricsList.isEmpty()){
            dismiss();
            return;
        }

        mViewCloseBtn = findViewById(R.id.close);
        mViewLyricRecycler = findViewById(R.id.rv_lyric);
        mViewCopyLyricBtn = findViewById(R.id.view_copy_lyric_btn);
        mViewLyricImageBtn = findViewById(R.id.view_image_lyric_btn);
        mViewCloseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        mViewCopyLyricBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The text is built from the selection at click time, so lines picked after the
                // sheet opened are included.
                ArrayList<Lyric> selectLyric = getSelectLyric();
                if(selectLyric.isEmpty()){
                    ToastUtils.showToast(mContext.getString(R.string.not_empty));
                    return;
                }
                // Copied text layout: a heading, a blank line, one selected line per row, a blank
                // line, the artist followed by 《name》, a blank line, then the download label
                // followed by the link.
                StringBuilder mBuilder = new StringBuilder();
                mBuilder.append(mContext.getString(R.string.share_lyric) + ": \n");
                mBuilder.append("\n");
                for (Lyric lyric : selectLyric) {
                    mBuilder.append(lyric.getTitle() + "\n");
                }
                mBuilder.append("\n");
                mBuilder.append(mSongData.getArtist() + "《" + mSongData.getName() + "》\n");
                mBuilder.append("\n");
                mBuilder.append(mContext.getString(R.string.google_download) + ShareUtils.getDownloadGooglePlayUrl(mContext));
                // The clip label is fixed; only the text body carries the lyrics.
                ClipboardManager copyContent = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", mBuilder.toString());
                copyContent.setPrimaryClip(clip);
               ToastUtils.showToast(mContext.getString(R.string.copy_success));
            }
        });

        mViewLyricImageBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the selected lines are passed on, in list order rather than tap order, so
                // the image sheet shows that subset.
                ArrayList<Lyric> selectLyric = getSelectLyric();
                if(selectLyric.isEmpty()){
                    ToastUtils.showToast(mContext.getString(R.string.not_empty));
                    return;
                }
                AppDialogUtil.showLyricImageShareDialog(mContext, mSongData, selectLyric);
            }
        });

        initRecycler();
    }

    private void initRecycler(){
        mList.clear();
        for(int i = 0; i < mLyricsList.size(); i++){
            Lyric lyric = mLyricsList.get(i);
            // Clearing the flag on the caller's Lyric objects makes every opening start with
            // nothing selected. It also changes those shared objects for whoever passed the list
            // in.
            lyric.setSelect(false);
            // 106: item type of a lyric row
            mList.add(new AppEntity(106, lyric));
        }
        mViewLyricRecycler.setNestedScrollingEnabled(true);
        lm = new LinearLayoutManager(mContext);
        mViewLyricRecycler.setLayoutManager(lm);
        mLyricAdapter = new LyricAdapter(mContext,  mList);
        mLyricAdapter.setIsSelectModel(true);
        mLyricAdapter.bindToRecyclerView(mViewLyricRecycler);
    }

    /**
     * Walks mList in order and keeps each lyric whose flag is set. For example, with four lines
     * and the second and fourth selected, it returns those two in that order; with none selected,
     * it returns an empty list.
     */
    private ArrayList<Lyric> getSelectLyric(){
        ArrayList<Lyric> lyricArrayList = new ArrayList<>();
        for (AppEntity appEntity: mList) {
            // Every entry that initRecycler adds holds a Lyric, so this cast holds as long as
            // mList is only filled there.
            Lyric lyric = ((Lyric) appEntity.getData());
            if(lyric.isSelect()){
                lyricArrayList.add(lyric);
            }
        }
        return lyricArrayList;
    }

    @Override
    protected int getMaxHeight() {
        return XPopupUtils.getScreenHeight(getContext());
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_lyric_share;
    }
}
