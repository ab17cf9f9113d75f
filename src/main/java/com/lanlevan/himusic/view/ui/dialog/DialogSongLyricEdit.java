/*
 * Lets the user edit, clear or replace the stored lyric text for one media id in a bottom sheet.
 * Confirming with blank text deletes the stored lyrics. Confirming with text saves it, but only
 * when read/write permission is granted. Both paths send play-control event 24 and close the
 * sheet.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.LyricsUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * ========================
 * 编辑歌词对话框
 * ========================
 */
public class DialogSongLyricEdit extends BottomPopupView  {

    private String mSongId;
    private String mLyric;
    private Context mContext;
    //布局
    private ImageView mViewCloseBtn;
    private TextView mViewCleanBtn;
    private TextView mViewConfirmBtn;
    private EditText mViewEdit;


    public DialogSongLyricEdit(Context context,String mediaId,String lyric) {
        super(context);
        mContext = context;
        this.mSongId = mediaId;
        this.mLyric = lyric;
    }



    @Override
    protected void onCreate() {

        // An empty media id closes the sheet before any view is bound, since there is no file to
        // edit.
        if (TextUtils.isEmpty(mSongId)) {
            dismiss();
            return;
        }

        //绑定
        mViewCloseBtn = findViewById(R.id.view_close_btn);
        mViewCleanBtn = findViewById(R.id.view_clean_btn);
        mViewConfirmBtn = findViewById(R.id.view_confirm_btn);
        mViewEdit = findViewById(R.id.et_lyric);
        mViewEdit.setText(mLyric);

        //关闭按钮
        mViewCloseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        //清除按钮
        mViewCleanBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only clears the field; nothing is stored until confirm is pressed.
                mViewEdit.setText("");
            }
        });
        //确认按钮
        mViewConfirmBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The text is trimmed, so whitespace-only input counts as blank and deletes the
                // stored lyrics instead of saving them.
                String lyric = mViewEdit.getText().toString().trim();
                if (TextUtils.isEmpty(lyric)) {
                    LyricsUtils.delLyrics(mSongId);
                    //通知歌词已更新
                    EventBusUtil.SendPlayControlEvent(24);
                    dismiss();
                    return;
                }

                // Without permission nothing is written, no event is sent and the sheet stays
                // open.
                if(AppPermissionUtils.isHasReadWritePermission(getActivity(), true)) {
                    LyricsUtils.writeLyrics(mSongId, lyric);
                    ToastUtils.showToast(mContext.getResources().getString(R.string.act_oper_success));
                    EventBusUtil.SendPlayControlEvent(24);
                    dismiss();
                }
            }
        });

        mViewEdit.setText(mLyric);

    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_song_edit_lyric;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 55% of the screen height.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.55f);
    }

}
