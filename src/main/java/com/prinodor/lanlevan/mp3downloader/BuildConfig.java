package com.prinodor.lanlevan.mp3downloader;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanlevan.himusic.yt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "himusic";
  public static final int VERSION_CODE = 21042216;
  public static final String VERSION_NAME = "1.3.1.1";
}
