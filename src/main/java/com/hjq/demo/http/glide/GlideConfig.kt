/*
 * Configures Glide for the whole app: a 500 MiB disk cache in a "glide" folder under the app cache
 * directory, a memory cache and bitmap pool sized 20 percent above Glide's computed defaults,
 * loading and error drawables for every request, and network image loading through the EasyHttp
 * OkHttp client.
 */
package com.hjq.demo.http.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.hjq.demo.R
import com.hjq.http.EasyConfig
import java.io.File
import java.io.InputStream

/**
 *    desc   : Glide 配置类
 */
@GlideModule
class GlideConfig : AppGlideModule() {

    companion object {

        /** 硬盘缓存大小 */
        private const val IMAGE_DISK_CACHE_MAX_SIZE = 1024 * 1024 * 500

    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val folder = File(context.cacheDir, "glide")
        // A plain file named "glide" would stop mkdirs from creating the directory, so it is
        // deleted first.
        if (folder.exists() && folder.isFile) {
            folder.delete()
        }

        if (!folder.exists()) {
            folder.mkdirs()
        }

        // The lambda creates the cache lazily in the prepared folder, with a limit of 1024 * 1024
        // * 500 = 524,288,000 bytes.
        builder.setDiskCache {
            DiskLruCacheWrapper.create(folder, IMAGE_DISK_CACHE_MAX_SIZE.toLong())
        }

        // 默认内存和图片对象池大小
        val defaultMemoryCacheSize: Int
        val defaultBitmapPoolSize: Int

        // For example, a computed memory cache of 20,000,000 bytes becomes 24,000,000. The bitmap
        // pool is scaled the same way, and each product is truncated to Long.
        val calculator = MemorySizeCalculator.Builder(context).build()
        defaultMemoryCacheSize = calculator.memoryCacheSize
        defaultBitmapPoolSize = calculator.bitmapPoolSize

        builder.setMemoryCache(LruResourceCache((defaultMemoryCacheSize * 1.2).toLong()))
        builder.setBitmapPool(LruBitmapPool((defaultBitmapPoolSize * 1.2).toLong()))
        builder.setDefaultRequestOptions(
            RequestOptions()
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Replacing the GlideUrl-to-InputStream loader sends Glide's network image loads through
        // the OkHttp client held by EasyConfig instead of Glide's default fetcher.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpLoader.Factory(EasyConfig.getInstance().client))
    }

    /**
     * 是否启用 AndroidManifest.xml 集成
     */
    override fun isManifestParsingEnabled(): Boolean {
        // 表示不使用 AndroidManifest.xml 方式集成 Glide
        return false
    }
}
