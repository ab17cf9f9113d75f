/*
 * Supplies LoadSir's timeout page, whose taps show the loading tip as a toast.
 */
package com.lanlevan.himusic.view.custom.LoadSirCallBack;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanlevan.himusic.R;
import com.kingja.loadsir.callback.Callback;

public class TimeoutCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_timeout;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.loading_tip), Toast.LENGTH_SHORT).show();
        // Returning false means the tap still reaches the registered reload listener after the
        // toast.
        return false;
    }
}
