/*
 * Supplies LoadSir's error-state page from the error layout, keeping the library's default tap
 * handling.
 */
package com.lanlevan.himusic.view.custom.LoadSirCallBack;

import com.lanlevan.himusic.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_error;
    }
}
