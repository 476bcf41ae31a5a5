// Stand-in for ExoPlayer's extension-cronet CronetDataSource (not served by Maven): without Cronet its Factory hands every data source on to the fallback factory, or to ExoPlayer's own DefaultHttpDataSource when none is set.
package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.concurrent.Executor;

public final class CronetDataSource {
    private CronetDataSource() {
    }

    public static final class Factory implements DataSource.Factory {
        private DataSource.Factory fallbackFactory;
        private int connectTimeoutMs = 8000;
        private int readTimeoutMs = 8000;
        private TransferListener transferListener;

        /**
         * Both arguments are ignored here, so even a wrapper that holds a Cronet engine yields
         * fallback or DefaultHttpDataSource sources; in ExoPlayer, a wrapper with an engine gives
         * real CronetDataSource instances.
         */
        public Factory(CronetEngineWrapper cronetEngineWrapper, Executor executor) {
        }

        /** The factory that serves requests when Cronet cannot. */
        public Factory setFallbackFactory(DataSource.Factory fallbackFactory) {
            this.fallbackFactory = fallbackFactory;
            return this;
        }

        public Factory setReadTimeoutMs(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return this;
        }

        public Factory setConnectionTimeoutMs(int connectTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            return this;
        }

        public Factory setTransferListener(TransferListener transferListener) {
            this.transferListener = transferListener;
            return this;
        }

        @Override
        public DataSource createDataSource() {
            if (fallbackFactory == null) {
                return new DefaultHttpDataSource.Factory()
                        .setConnectTimeoutMs(connectTimeoutMs)
                        .setReadTimeoutMs(readTimeoutMs)
                        .setTransferListener(transferListener)
                        .createDataSource();
            }
            DataSource dataSource = fallbackFactory.createDataSource();
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            return dataSource;
        }
    }
}
