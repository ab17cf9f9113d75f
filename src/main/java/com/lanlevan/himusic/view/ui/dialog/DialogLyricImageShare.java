/*
 * Shows a bottom sheet with a song's cover, its name and artist, the chosen lyric lines and a QR
 * code for the app's download link, and on request renders that content into a bitmap saved to the
 * gallery. The constructor only stores the song and lyrics. onCreate checks them, binds the views
 * and fills them. The share button then calls saveLayoutToGallery, which captures the scroll
 * view's content once layout has run.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.Lyric;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.GalleryUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.QRCodeGenerator;
import com.lanlevan.himusic.utils.ShareUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;

public class DialogLyricImageShare extends BottomPopupView {

    private Context mContext;
    private TextView mViewShareBtn, mViewLyricTv, mViewDescTv;
    private ImageView mViewCloseBtn, mViewCoverImage, mViewQrCodeImg;
    private SongData mSongData;
    private ArrayList<Lyric> mLyricsList;
    private ScrollView mViewScrollLayout;

    public DialogLyricImageShare(Context context, SongData songData, ArrayList<Lyric> lyricsList){
        super(context);
        mContext = context;
        mSongData = songData;
        mLyricsList = lyricsList;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Missing input or an empty lyric list closes the sheet before any view is looked up, so
        // the listeners and fills below never run with null data.
        if(mSongData == null || mContext == null || mLyricsList == null || mLyricsList.isEmpty()){
            dismiss();
            return;
        }

        mViewCloseBtn = findViewById(R.id.close);
        mViewQrCodeImg = findViewById(R.id.view_qrcode_img);
        mViewShareBtn = findViewById(R.id.view_share_btn);
        mViewCoverImage = findViewById(R.id.view_image);
        mViewScrollLayout = findViewById(R.id.view_scroll_layout);
        mViewLyricTv = findViewById(R.id.view_lyric_tv);
        mViewDescTv = findViewById(R.id.view_desc_tv);

        mViewCloseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        mViewShareBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The image is only saved when the read/write permission check passes; otherwise
                // the click does nothing more here.
                if(AppPermissionUtils.isHasReadWritePermission(getActivity(), false)){
                    saveLayoutToGallery();
                }
            }
        });

       ImageLoaderUtils.loadImg(mSongData.getBigCoverUrl(), mViewCoverImage);
       mViewDescTv.setText("《" + mSongData.getName() + "》 • " + mSongData.getArtist());

       // Each lyric title goes on its own line, so two selected lines give "first\nsecond\n", with
       // a trailing newline.
       StringBuilder mBuilder = new StringBuilder();
        for (Lyric lyric : mLyricsList) {
            mBuilder.append(lyric.getTitle() + "\n");
        }
        mViewLyricTv.setText(mBuilder.toString());


        // The QR bitmap is requested at 240 by 240 pixels; when the generator returns null, the
        // image view keeps whatever the layout gave it.
        Bitmap qrImageBitmap = QRCodeGenerator.generateQRCode(ShareUtils.getDownloadGooglePlayUrl(mContext), 240, 240);
        if(qrImageBitmap != null){
            mViewQrCodeImg.setImageBitmap(qrImageBitmap);
        }
    }

    private void saveLayoutToGallery(){

        // Posting defers the capture until the view's message queue runs, so the child has a
        // measured width and height; createBitmap throws on a zero size.
        mViewScrollLayout.post(new Runnable() {
            @Override
            public void run() {
                // The scroll view's single child holds the whole content, including the part
                // scrolled off screen, so the bitmap takes the child's size rather than the scroll
                // view's.
                View childView = mViewScrollLayout.getChildAt(0);
                int height = childView.getHeight();
                int width = childView.getWidth();
                // ARGB_8888 uses four bytes per pixel, so a 1080 by 3000 capture takes about 13 MB
                // of memory.
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                Canvas canvas = new Canvas(bitmap);
                mViewScrollLayout.draw(canvas);
                GalleryUtils.saveImage(mContext, bitmap);
            }
        });
    }

    @Override
    protected int getMaxHeight() {
        // Lets the sheet grow to the full screen height.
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
        return R.layout.dialog_lyric_image_share;
    }
}
