package com.taobao.downloader.api;

import com.taobao.downloader.inner.ILoaderListener;

/**
 * Stand-in for the Taobao downloader's request (the downloader SDK is not served by any
 * registry): download url into the file cachePath/name and report to listener.
 */
public class Request {
    final String url;
    final String name;
    final String cachePath;
    final ILoaderListener listener;

    Request(Build build) {
        this.url = build.url;
        this.name = build.name;
        this.cachePath = build.cachePath;
        this.listener = build.listener;
    }

    public static class Build {
        private String url;
        private String name;
        private String cachePath;
        private ILoaderListener listener;

        public Build() {
        }

        public Build setUrl(String url) {
            this.url = url;
            return this;
        }

        public Build setName(String name) {
            this.name = name;
            return this;
        }

        public Build setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Build setListener(ILoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
