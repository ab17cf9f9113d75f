// Stand-in for XUI's ShineButton (com.xuexiang.xui, not served here): an icon that a tap checks or
// unchecks before the click listener runs, tinted grey when unchecked and red when checked.
package com.xuexiang.xui.widget.button.shinebutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ShineButton extends ImageView {

    private boolean checked;
    private int normalColor = Color.GRAY;
    private int checkedColor = Color.parseColor("#FF4081");
    private OnClickListener listener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
                if (listener != null) listener.onClick(v);
            }
        });
        setChecked(false);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setColorFilter(checked ? checkedColor : normalColor);
    }
}
