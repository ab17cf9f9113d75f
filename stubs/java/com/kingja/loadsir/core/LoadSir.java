// Stand-in for LoadSir's LoadSir (com.kingja.loadsir, not served here): holds the state pages
// and the default one, and wraps each registered view in a LoadService.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static volatile LoadSir loadSir;

    private final Builder builder;

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) loadSir = new LoadSir(new Builder());
            }
        }
        return loadSir;
    }

    private LoadSir(Builder builder) {
        this.builder = builder;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Puts a LoadService in the place of target (a View) and shows the default page in it. */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(target, onReloadListener, builder);
    }

    public static class Builder {
        final List<Callback> callbacks = new ArrayList<>();
        Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        /** Makes this set of pages the one that getDefault() registers with. */
        public void commit() {
            synchronized (LoadSir.class) {
                loadSir = new LoadSir(this);
            }
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
