/*
 * Supplies a LoadSir state page from the custom layout; tapping it shows a greeting toast and arms
 * the gift icon.
 */
package com.lanlevan.himusic.view.custom.LoadSirCallBack;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanlevan.himusic.R;
import com.kingja.loadsir.callback.Callback;

public class CustomCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_custom;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        Toast.makeText(context.getApplicationContext(), "Hello buddy, how r u! :p", Toast.LENGTH_SHORT).show();
        // This listener is set on each page tap, replacing the previous one, so the gift icon
        // stays inert until the page is first tapped.
        view.findViewById(R.id.iv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context.getApplicationContext(), "It's your gift! :p", Toast.LENGTH_SHORT).show();

            }
        });
        return true;//如果你自己处理了点击事件 new Callback.OnReloadListener(){}的onReload方法不会被回调
    }
}
