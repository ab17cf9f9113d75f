// Stand-in for ironSource's IronSourceBannerLayout (com.ironsource.mediationsdk, not rebuilt here):
// a banner's frame, which shows a plain placeholder once IronSource.loadBanner fills it.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    private final ISBannerSize size;
    private LevelPlayBannerListener listener;
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    public void removeBannerListener() {
        listener = null;
    }

    /** Puts the placeholder in and reports the load; a destroyed banner stays empty. */
    void fill() {
        if (destroyed) return;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // In place of an ad network's view, this stub adds a grey TextView reading "Ad", sized
        // from the banner size and full width when adaptive.
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        int width = size.isAdaptive() ? LayoutParams.MATCH_PARENT : (int) (size.getWidth() * density);
        addView(placeholder, new LayoutParams(width, (int) (size.getHeight() * density), Gravity.CENTER));
        if (listener != null) listener.onAdLoaded(new AdInfo("banner"));
    }

    void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
