package com.hjq.demo.http.glide

/** Glide's OkHttp stream fetcher (okhttp3-integration) fetches the images. */
typealias OkHttpFetcher = com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher
