/*
 * Adapts an OkHttp Call.Factory into a Glide model loader. The private constructor means the
 * loader is built only through Factory. Each load pairs the GlideUrl, which serves as the cache
 * key, with an OkHttpFetcher that uses the shared call factory.
 */
package com.hjq.demo.http.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import java.io.InputStream

/**
 *    desc   : OkHttp 实现的 Glide 获取网络图片加载器
 */
class OkHttpLoader private constructor(private val factory: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(model, OkHttpFetcher(factory, model))
    }

    /**
     * Accepts every GlideUrl, whatever its scheme or host.
     */
    override fun handles(url: GlideUrl): Boolean {
        return true
    }

    class Factory(private val factory: Call.Factory) : ModelLoaderFactory<GlideUrl, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
            return OkHttpLoader(factory)
        }

        /**
         * Nothing is released here, because the call factory was passed in from outside.
         */
        override fun teardown() {}
    }
}
