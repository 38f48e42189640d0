/*
 * Glide passes the target size to transform, which centre-crops to it and paints the crop through
 * a shader onto a pooled bitmap along a path with per-corner radii. The radius and corner flags
 * also form one key used for the disk-cache key, equals and hashCode, so different corner choices
 * are cached apart; changing the flags changes that key.
 */
package com.zallavia.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide transformation: crops the image to the target size and rounds the corners chosen with
 * setNeedCorner (all four until then) by radius pixels.
 */
class CornerTransform(context: Context, private val radius: Float) : BitmapTransformation() {

    private var leftTop = true
    private var rightTop = true
    private var leftBottom = true
    private var rightBottom = true

    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The clamped shader maps the crop one to one onto the result; only pixels inside the path
        // are painted.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        fun r(on: Boolean) = if (on) radius else 0f
        // addRoundRect takes x and y radius pairs in clockwise order top-left, top-right,
        // bottom-right, bottom-left, hence bottom-right comes before bottom-left here.
        val radii = floatArrayOf(
            r(leftTop), r(leftTop), r(rightTop), r(rightTop),
            r(rightBottom), r(rightBottom), r(leftBottom), r(leftBottom)
        )
        val path = Path()
        path.addRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radii, Path.Direction.CW)
        Canvas(result).drawPath(path, paint)
        return result
    }

    /**
     * With radius 12 and only the top corners on, the key ends in :12.0:truetruefalsefalse.
     */
    private fun key() = "com.zallavia.base.widget.CornerTransform:$radius:$leftTop$rightTop$leftBottom$rightBottom"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?) = other is CornerTransform && other.key() == key()

    override fun hashCode() = key().hashCode()
}
