/*
 * Supplies LoadSir's no-permission page; returning false from onReloadEvent hands each tap of the
 * page to the registered reload listener.
 */
package com.lanlevan.himusic.view.custom.LoadSirCallBack;

import android.content.Context;
import android.view.View;

import com.lanlevan.himusic.R;
import com.kingja.loadsir.callback.Callback;

public class PermissionCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_not_permission;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
