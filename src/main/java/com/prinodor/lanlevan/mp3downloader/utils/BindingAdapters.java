/*
 * Static helpers that set a view's visibility from a boolean and load a URL into an ImageView with
 * Picasso, either with placeholder and error drawables or with a blur transformation.
 */
package com.prinodor.lanlevan.mp3downloader.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BindingAdapters {

    /**
     * True shows the view and false sets it to GONE, which removes it from layout, whereas
     * showOrNot uses INVISIBLE and keeps its space.
     */
    public static void showHide(View view, boolean whenEqualNull) {
        view.setVisibility(whenEqualNull ? View.VISIBLE : View.GONE);
    }

    public static void showOrNot(View view, boolean whenEqualNull) {
        view.setVisibility(whenEqualNull ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null placeholder or error drawable is replaced with a transparent ColorDrawable, so
     * Picasso always receives both drawables.
     */
    public static void loadImage(ImageView view, String url, Drawable placeholder, Drawable error) {
        Drawable p = placeholder == null ? new ColorDrawable(Color.TRANSPARENT) : placeholder;
        Drawable e = error == null ? new ColorDrawable(Color.TRANSPARENT) : error;
        Picasso.get().load(url).placeholder(p).error(e).into(view);
    }

    public static void loadImage(ImageView view, String url) {
        Picasso.get().load(url).transform(new BlurTransformation()).into(view);
    }
}
