// Stand-in for LoadSir's LoadService (com.kingja.loadsir, not served here): a FrameLayout put
// where the target view stood, holding the target (the success view) and the page shown over it;
// callable from any thread (other threads' calls are posted to the main thread).
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub has none of LoadSir's setCallBack(Class, Transport), getCurrentCallback or
 * getLoadLayout, so a page's views can't be changed through the service.
 */
public class LoadService {

    private final FrameLayout loadLayout;
    private final View successView;
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();
    private Callback current;

    LoadService(Object target, Callback.OnReloadListener onReloadListener, LoadSir.Builder builder) {
        // This stub accepts only a View target, while LoadSir also registers an Activity by
        // wrapping its content view.
        if (!(target instanceof View)) {
            throw new IllegalArgumentException("LoadSir target must be a View: " + target);
        }
        successView = (View) target;
        Context context = successView.getContext();
        loadLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) successView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(successView);
            ViewGroup.LayoutParams params = successView.getLayoutParams();
            parent.removeView(successView);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(successView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (Callback callback : builder.callbacks) {
            callbacks.put(callback.getClass(), callback.copy().setCallback(context, onReloadListener));
        }
        if (builder.defaultCallback != null) {
            showCallback(builder.defaultCallback);
        }
    }

    /** Like showCallback, callable from any thread: off the main thread it is posted to it. */
    public void showSuccess() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            loadLayout.post(this::showSuccess);
            return;
        }
        detachCurrent();
        successView.setVisibility(View.VISIBLE);
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            loadLayout.post(() -> showCallback(callbackClass));
            return;
        }
        Callback callback = callbacks.get(callbackClass);
        if (callback == null) {
            throw new IllegalArgumentException("LoadSir callback not registered: " + callbackClass.getName());
        }
        if (callback == current) return;
        detachCurrent();
        View view = callback.getRootView();
        loadLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        successView.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
        current = callback;
        callback.onAttach(view.getContext(), view);
    }

    private void detachCurrent() {
        if (current == null) return;
        loadLayout.removeView(current.getRootView());
        current.onDetach();
        current = null;
    }
}
