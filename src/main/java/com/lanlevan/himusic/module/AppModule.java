package com.lanlevan.himusic.module;

import com.lanlevan.himusic.crash.CrashApplication;

/**
 * The application-level module. It holds the application; nothing in the graph asks for it yet.
 */
@dagger.Module
public class AppModule {
    private final CrashApplication application;

    public AppModule(CrashApplication application) {
        this.application = application;
    }
}
