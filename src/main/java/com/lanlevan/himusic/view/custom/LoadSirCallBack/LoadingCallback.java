/*
 * Supplies LoadSir's loading page and drives its spinner: onViewCreate caches the DYLoadingView,
 * each tap of the page starts it, and onDetach stops it. Taps are always consumed here, so the
 * registered reload listener never runs for this state.
 */
package com.lanlevan.himusic.view.custom.LoadSirCallBack;

import android.content.Context;
import android.view.View;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.custom.DYLoadingView;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {
    private DYLoadingView imageView;

    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_loading;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }


    @Override
    protected void onViewCreate(Context context, View view) {
        imageView = (DYLoadingView) view.findViewById(R.id.view_loading_view);
        view.performClick();
        super.onViewCreate(context, view);
    }


    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // The view is null when the layout has no view_loading_view or onViewCreate has not run;
        // the tap is still consumed.
        if (imageView == null) {
            return true;
        }
        imageView.start();
        return true;
    }

    @Override
    public void onDetach() {
        if (imageView != null) {
            imageView.stop();
        }
        super.onDetach();
    }
}
