// Stand-in for XPopup 2.x's SmartGlideImageLoader (com.lxj.xpopup, not served here): loads the
// image viewer's picture with the served Glide, showing errorImageRes until and unless it loads.
package com.lxj.xpopup.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class SmartGlideImageLoader implements XPopupImageLoader {

    private final int errorImageRes;

    public SmartGlideImageLoader(int errorImageRes) {
        this.errorImageRes = errorImageRes;
    }

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).placeholder(errorImageRes).error(errorImageRes).into(imageView);
    }
}
