// Stand-in for XPopup 2.x's ImageViewerPopupView (com.lxj.xpopup, not served here): the image
// shown over the whole window on black, loaded by the given loader; a tap dismisses it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {

    private ImageView srcView;
    private Object url;
    private XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        this.url = url;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    @Override
    protected int getShadowColor() {
        return Color.BLACK;
    }

    @Override
    protected LayoutParams getPopupContentLayoutParams() {
        return params(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Only one image is shown, without the zoom, paging, drag-to-close and opening animation
        // from srcView that XPopup's viewer has; srcView only lends its drawable.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (srcView != null) imageView.setImageDrawable(srcView.getDrawable());
        popupContentView.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (imageLoader != null) imageLoader.loadImage(0, url, imageView);
    }
}
