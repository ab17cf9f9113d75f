// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory(String userAgent), which the served
// exoplayer 2.19.1 no longer has: hands on to the served DefaultHttpDataSource.Factory.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final DefaultHttpDataSource.Factory factory;

    public DefaultHttpDataSourceFactory(String userAgent) {
        factory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
