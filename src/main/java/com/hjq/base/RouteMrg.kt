/*
 * Wraps ARouter navigation to the image select and crop pages, the electricity price config page,
 * the collector batch add page and the time zone select page, each under a path constant declared
 * next to its helper. Each helper builds a route, attaches its extras under fixed keys, and
 * navigates from the given Activity. Variants taking a requestCode pass it to navigation(context,
 * requestCode), so the target is started for a result that returns to that Activity. The other
 * price config variant starts the page without asking for a result.
 */
package com.hjq.base

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

class RouteMrg {
    companion object {
        /** 选择图片页面 */
        const val SELECT_IMAGE = "/image/select"

        /** 裁剪头像*/
        const val SELECT_CROP = "/image/crop"

        /** 选择图片最大数 */
        val INTENT_KEY_IN_MAX_SELECT = "maxSelect"
        /** 需要剪切的图片文件路径  */
        private const val INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath"
        /** 裁剪比例  */
        private const val INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX"
        private const val INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY"
        /** 图片编辑页返回  */
        val INTENT_KEY_OUT_IMAGE_LIST = "imageList"
        const val INTENT_KEY_OUT_FILE_URI = "fileUri"
        const val INTENT_KEY_OUT_FILE_NAME = "fileName"

        /**
         * Puts the limit under "maxSelect", the value of the public INTENT_KEY_IN_MAX_SELECT, so
         * the select page can read it by the same key.
         */
        fun toImageSelect(
            context: Activity,
            maxSelet: Int,
            requestCode: Int
        ) {
            ARouter.getInstance().build(SELECT_IMAGE)
                .withInt(INTENT_KEY_IN_MAX_SELECT, maxSelet)
                .navigation(context, requestCode)
        }

        fun toImageCrop(
            context: Activity,
            file: File?,
            cropRatioX: Int,
            cropRatioY: Int,
            requestCode: Int
        ) {
            // The source path is sent as the file's toString(). The ratio keys are private, so
            // other code can only set them through this method.
            ARouter.getInstance().build(SELECT_CROP)
                .withString(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.toString())
                .withInt(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX)
                .withInt(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY)
                .navigation(context, requestCode)
        }


        /** 电价配置 */
        const val ELECTRICITY_PRICE_CONFIG = "/electricity/priceconfig"
        /**
         * type:1 国标电价
         * type:2 厂商电价
         * type:3 用户自定义电价
         */
        fun toElectricityPriceConfigForStation(context: Activity, type: Int, stationId: String) {
            // Sends "stationId" and "type" as literal keys, which the price config page must read
            // by exactly these names.
            ARouter.getInstance().build(ELECTRICITY_PRICE_CONFIG)
                .withString("stationId", stationId)
                .withInt("type", type)
                .navigation(context)
        }

        /**
         * Same extras as the overload above, but the page is started for a result under
         * requestCode.
         */
        fun toElectricityPriceConfigForStation(context: Activity, type: Int, stationId: String, requestCode: Int) {
            ARouter.getInstance().build(ELECTRICITY_PRICE_CONFIG)
                .withString("stationId", stationId)
                .withInt("type", type)
                .navigation(context, requestCode)
        }


        /** 批量添加采集器 */
        const val BATCH_ADD_COLLECTOR = "/batch/add/collector"
        fun toBatchAddCollector(context: Activity, stationId: String, requestCode: Int) {
            // Passes only the station id; the result comes back to the caller's Activity under
            // requestCode.
            ARouter.getInstance().build(BATCH_ADD_COLLECTOR)
                .withString("stationId", stationId)
                .navigation(context, requestCode)
        }


        /** 选择时区 */
        const val TIME_ZONE_SELECT = "/time/zone/select"
        fun toSelectTimeZone(context: Activity, requestCode: Int) {
            // Sends no extras; the chosen zone can only come back in the result for requestCode.
            ARouter.getInstance().build(TIME_ZONE_SELECT)
                .navigation(context, requestCode)
        }
    }
}
