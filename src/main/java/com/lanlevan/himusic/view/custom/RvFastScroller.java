package com.lanlevan.himusic.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.ColorUtils;

import java.lang.reflect.Method;

/**
 * Gives a song list a draggable fast-scroll thumb on its right edge. The work is done by
 * RecyclerView's own fast scroller, which the library only switches on from layout attributes:
 * its package-private initFastScroller is called with a thumb (darker while pressed) and a track.
 */
public class RvFastScroller {

    public static void initFastScroller(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        Context context = recyclerView.getContext();
        int color = ColorUtils.getColorByAttributeId(context, R.attr.my_primary_color);
        if (color == 0) color = Color.GRAY;
        StateListDrawable thumb = new StateListDrawable();
        thumb.addState(new int[]{android.R.attr.state_pressed}, shape(color));
        thumb.addState(new int[]{}, shape(Color.argb(160, Color.red(color), Color.green(color), Color.blue(color))));
        Drawable track = shape(Color.TRANSPARENT);
        StateListDrawable horizontalThumb = new StateListDrawable();
        horizontalThumb.addState(new int[]{}, shape(color));
        try {
            Method method = RecyclerView.class.getDeclaredMethod("initFastScroller", StateListDrawable.class,
                    Drawable.class, StateListDrawable.class, Drawable.class);
            method.setAccessible(true);
            method.invoke(recyclerView, thumb, track, horizontalThumb, shape(Color.TRANSPARENT));
        } catch (ReflectiveOperationException e) {
            // A RecyclerView without that method still shows its plain scroll bar.
            recyclerView.setVerticalScrollBarEnabled(true);
        }
    }

    private static GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(8f);
        drawable.setColor(color);
        return drawable;
    }
}
