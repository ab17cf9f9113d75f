package com.lanlevan.himusic.component;

import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.module.ApiModule;
import com.lanlevan.himusic.module.AppModule;

import dagger.Component;

/**
 * The app's object graph, built once in CrashApplication. No class has @Inject fields, so it only
 * hands out the API.
 */
@Component(modules = {ApiModule.class, AppModule.class})
public interface AppComponent {

    AppApi getApi();
}
