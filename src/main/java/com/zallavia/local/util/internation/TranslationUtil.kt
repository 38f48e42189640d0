/*
 * Keeps translated strings keyed by code. They are filled from a bundled assets file and from a
 * signed server request, and both sources are written to the database in batches and then loaded
 * into an in-memory map that every lookup reads. Imports and reloads run as background tasks, and
 * the map is replaced only when a reload returns entries, so lookups made earlier fall back to
 * string resources or the code itself. The assets import records the app version code and the
 * file's time. The server request sends that saved time as lastDownloadTime. Lookups try the
 * current language, then resources, then English.
 */
package com.zallavia.local.util.internation

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.util.protocol.ProtocolDownloadUtil
import com.zallavia.main.util.AESUtils
import com.zallavia.main.util.AppDatabase
import com.zallavia.main.util.LanUtils
import com.tencent.mmkv.MMKV
import java.util.Locale
import timber.log.Timber

object TranslationUtil {

    val TAG: String = "TranslationUtil"
    /**
     * Stores the app version code at which the assets file was last imported fully; a missing or
     * lower value makes dealAssetsTranslationInfo import again.
     */
    val KEY_TRANSLATION_CODE: String = "key_translation_code_version_2"

    /**
     * Code-to-bean map read by every lookup; it stays null until the first reload from the
     * database returns at least one row.
     */
    var translationDbDatas: HashMap<String?, TranslationBean?>? = null


    /**
     * 更新翻译信息
     */
    fun updateTranslationInfo(listener: TranslationListener? = null) {
        listener?.updating()
        Timber.tag(TAG).d("开始翻译更新")
        //更新
        val lastDownloadTime: Long = ProtocolDownloadUtil.getLastDownloadTime()
        val paramsMap = java.util.HashMap<String, Any?>()
        // A saved time of zero or less sends no lastDownloadTime at all, rather than sending a
        // zero value.
        if (lastDownloadTime > 0) paramsMap["lastDownloadTime"] = lastDownloadTime
        val headerMap = HashMap<String, String>()
        // The sign is computed over the finished params map, so any parameter added after this
        // line would not be covered by it.
        headerMap["sign"] = AESUtils.encryptSign(paramsMap)
        HttpUtil.post(
            API.translationInfo(), null, paramsMap, headerMap,
            object : SimpleCallback<String?> {
                override fun onSuccess(data: String?) {
                    // A null body is passed on as an empty string, so the listener still receives
                    // exactly one of the outcome calls from dealTranslationInfo.
                    dealTranslationInfo(data ?: "", listener)
                }

                override fun onFail(msg: String?, e: Exception?) {
                    Timber.tag(TAG).v(e, "翻译内容:" + msg)
                    listener?.updateFail()
                }

                override fun onStart() {
                }

                override fun onfinish() {
                }
            })
    }

    /**
     * 处理Assets目录下的文件：国际化数据放置在Assets中
     */
    fun dealAssetsTranslationInfo() {
        // Imports only when no version is stored or the stored one is lower than the running
        // app's; for example, stored 41 with app 42 imports again, while stored 42 skips straight
        // to the database reload.
        if (!MMKV.defaultMMKV()
                .containsKey(KEY_TRANSLATION_CODE) || (MMKV.defaultMMKV()
                .getInt(KEY_TRANSLATION_CODE, -1) < AppUtils.getAppVersionCode())
        ) {
            ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean?>() {
                override fun doInBackground(): Boolean {
                    val translationBeans = mutableListOf<TranslationBean>()
                    try {
                        val obj = JSON.parseObject(
                            ResourceUtils.readAssets2String("agreement/InternationCode.txt")
                        )
                        if (obj != null && obj.containsKey("data")) {
                            // A missing or empty data array returns false, so no version is
                            // written and the import is tried again on a later call.
                            val array = obj.getJSONArray("data") ?: return false
                            if (array.isEmpty()) return false
                            val size = array.size
                            Timber.tag(TAG).d("开始翻译更新:Assets:$size")
                            for (i in 0 until size) {
                                try {
                                    val jsonObject = array.getJSONObject(i)
                                    val code = jsonObject.getString("code")
                                    val resJsonObject = jsonObject.getJSONObject("res")
                                    // Entries without a code or a res object are skipped silently
                                    // rather than failing the import.
                                    if (TextUtils.isEmpty(code) || resJsonObject == null) continue
                                    val de = resJsonObject.getString("de")
                                    val en = resJsonObject.getString("en")
                                    val es = resJsonObject.getString("es")
                                    val fr = resJsonObject.getString("fr")
                                    val it = resJsonObject.getString("it")
                                    val pl = resJsonObject.getString("pl")
                                    val pt_BR = resJsonObject.getString("pt_BR")
                                    val ru = resJsonObject.getString("ru")
                                    // The vi value goes to bean.vi, and the tr value goes to
                                    // bean.tr; the local names are crossed, but the fields each
                                    // receive their own language.
                                    val tr_origin = resJsonObject.getString("vi")
                                    var vi = resJsonObject.getString("tr")
                                    if (!TextUtils.isEmpty(vi)) {
                                        try {
                                            val turkish = Locale("tr")
                                            // Formatting with a lone %s returns the same text; if
                                            // the result is empty, the raw tr value is read again.
                                            vi = String.format(turkish, "%s", vi)
                                        } catch (e: Exception) {
                                        }
                                        if (TextUtils.isEmpty(vi)) vi = resJsonObject.getString("tr")
                                    }
                                    val zh_CN = resJsonObject.getString("zh_CN")
                                    val translationBean = TranslationBean()
                                    translationBean.code = code
                                    translationBean.de = de
                                    translationBean.en = en
                                    translationBean.es = es
                                    translationBean.fr = fr
                                    translationBean.it = it
                                    translationBean.pl = pl
                                    translationBean.pt_BR = pt_BR
                                    translationBean.ru = ru
                                    translationBean.vi = tr_origin
                                    translationBean.tr = vi
                                    translationBean.zh_CN = zh_CN
                                    translationBeans.add(translationBean)
                                    // Rows are written in batches of 1000 and the list is cleared,
                                    // so memory holds at most one batch; a batch that reaches 1000
                                    // is flushed at once.
                                    if (translationBeans.size >= 1000) {
                                        AppDatabase.getDatabase(Utils.getApp()).translationDao()
                                            .insertOrUpdate(translationBeans)
                                        translationBeans.clear()
                                    }
                                } catch (e: Exception) {
                                    Timber.tag(TAG).d(e, "加载异常:Assets")
                                    // One bad entry aborts the whole import with false; batches
                                    // already written stay in the database, but the version is not
                                    // saved, so the next call imports the file again.
                                    return false
                                }
                            }
                            if (translationBeans.isNotEmpty()) {
                                AppDatabase.getDatabase(Utils.getApp()).translationDao()
                                    .insertOrUpdate(translationBeans)
                            }
                            //更新版本号，避免重复加载
                            MMKV.defaultMMKV()
                                .putInt(KEY_TRANSLATION_CODE, AppUtils.getAppVersionCode())
                            // The file's own time becomes the last download time, so the next
                            // server request asks relative to the bundled data; zero or negative
                            // times are ignored.
                            if (obj.containsKey("time")) {
                                val aLong = obj.getLong("time")
                                if (aLong > 0) ProtocolDownloadUtil.saveLastDownloadTime(aLong)
                            }
                            Timber.tag(TAG).d("结束翻译更新:Assets")
                            return true
                        }
                    } catch (e: Exception) {
                        Timber.tag(TAG).d(e, "加载异常:Assets")
                    }
                    return false
                }

                override fun onSuccess(result: Boolean?) {
                    // Only a completed import refreshes the map; on false, the map keeps whatever
                    // it held before.
                    if (result == true) {
                        //加载到内存中
                        getAllTranslationFromDB()
                    }
                }
            })
        } else {
            Timber.tag(TAG).d("已经加载过国际化了，则不需要再次加载:Assets")
            // With the assets already imported, the map is filled from rows saved by earlier
            // imports or server updates.
            getAllTranslationFromDB()
        }
    }

    /**
     * 处理翻译信息
     */
    private fun dealTranslationInfo(info: String, listener: TranslationListener?) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Int?>() {
            override fun doInBackground(): Int {
                val translationBeans = mutableListOf<TranslationBean>()
                try {
                    val jsonObject = JSON.parseObject(info)
                    if (jsonObject != null && jsonObject.containsKey("data")) {
                        val jsonArray = jsonObject.getJSONArray("data")
                        // An empty answer still saves the current time, so the next request is
                        // sent with it as lastDownloadTime.
                        if (jsonArray == null || jsonArray.isEmpty()) {
                            ProtocolDownloadUtil.saveLastDownloadTime(System.currentTimeMillis())
                            return TranslationStatus.UPDATE_NO_NEED
                        }
                        Timber.tag(TAG).d("开始翻译更新:Http:" + jsonArray.size)
                        for (i in 0 until jsonArray.size) {
                            try {
                                val object1 = jsonArray.getJSONObject(i)
                                val code = object1.getString("code")
                                val resJsonObject = object1.getJSONObject("res")
                                if (TextUtils.isEmpty(code) || resJsonObject == null) continue
                                val de = resJsonObject.getString("de")
                                val en = resJsonObject.getString("en")
                                val es = resJsonObject.getString("es")
                                val fr = resJsonObject.getString("fr")
                                val it = resJsonObject.getString("it")
                                val pl = resJsonObject.getString("pl")
                                val pt_BR = resJsonObject.getString("pt_BR")
                                val ru = resJsonObject.getString("ru")
                                // Fields are mapped exactly as in the assets import, including the
                                // crossed vi and tr names.
                                val tr_origin = resJsonObject.getString("vi")
                                var vi = resJsonObject.getString("tr")
                                if (!TextUtils.isEmpty(vi)) {
                                    try {
                                        val turkish = Locale("tr")
                                        vi = String.format(turkish, "%s", vi)
                                    } catch (e: Exception) {
                                    }
                                    if (TextUtils.isEmpty(vi)) vi = resJsonObject.getString("tr")
                                }
                                val zh_CN = resJsonObject.getString("zh_CN")
                                val translationBean = TranslationBean()
                                translationBean.code = code
                                translationBean.de = de
                                translationBean.en = en
                                translationBean.es = es
                                translationBean.fr = fr
                                translationBean.it = it
                                translationBean.pl = pl
                                translationBean.pt_BR = pt_BR
                                translationBean.ru = ru
                                translationBean.vi = tr_origin
                                translationBean.tr = vi
                                translationBean.zh_CN = zh_CN
                                translationBeans.add(translationBean)
                                if (translationBeans.size >= 1000) {
                                    AppDatabase.getDatabase(Utils.getApp()).translationDao()
                                        .insertOrUpdate(translationBeans)
                                    translationBeans.clear()
                                }
                            } catch (e: Exception) {
                                Timber.tag(TAG).d(e, "操作数据库异常")
                                // Any per-entry failure ends the update without saving a time, so
                                // the next request resends the previous lastDownloadTime; earlier
                                // batches stay written.
                                return TranslationStatus.UPDATE_FAIL_DB_EXCEPTION
                            }
                        }
                        if (translationBeans.isNotEmpty()) {
                            AppDatabase.getDatabase(Utils.getApp()).translationDao()
                                .insertOrUpdate(translationBeans)
                        }
                        // The time saved is the device clock at the end of the import, not a time
                        // taken from the server response.
                        ProtocolDownloadUtil.saveLastDownloadTime(System.currentTimeMillis())
                        return TranslationStatus.UPDATE_SUCCESS
                    }
                } catch (e: Exception) {
                    Timber.tag(TAG).d(e, "操作数据库异常")
                    return TranslationStatus.UPDATE_FAIL_DB_EXCEPTION
                }
                // A response without a data key is treated like an empty one: the time is saved
                // and no update is reported.
                ProtocolDownloadUtil.saveLastDownloadTime(System.currentTimeMillis())
                return TranslationStatus.UPDATE_NO_NEED
            }

            override fun onSuccess(result: Int?) {
                Timber.tag(TAG).d("结束翻译更新：Http:" + result)
                // Only UPDATE_SUCCESS reloads the map; a null or unknown status notifies no
                // listener.
                when (result) {
                    TranslationStatus.UPDATE_SUCCESS -> {
                        listener?.updateSuccess()
                        //加载到内存中
                        getAllTranslationFromDB()
                    }

                    TranslationStatus.UPDATE_NO_NEED -> {
                        listener?.noNeedUpdate()
                    }

                    TranslationStatus.UPDATE_FAIL_DB_EXCEPTION -> {
                        listener?.updateFail()
                    }
                }
            }
        })
    }

    fun getAllTranslationFromDB() {
        Timber.tag(TAG).d("开始解析国际化：")
        ThreadUtils.executeByCached<HashMap<String?, TranslationBean?>>(object :
            ThreadUtils.SimpleTask<HashMap<String?, TranslationBean?>>() {

            override fun doInBackground(): HashMap<String?, TranslationBean?> {
                // Rows are keyed by code; if two rows share a code, the one returned later
                // replaces the earlier one.
                val hashMap = HashMap<String?, TranslationBean?>()
                val all =
                    AppDatabase.getDatabase(Utils.getApp()).translationDao().getAll()
                for (translationBean in all) {
                    hashMap[translationBean?.code] = translationBean
                }
                return hashMap
            }

            override fun onSuccess(result: HashMap<String?, TranslationBean?>) {
                Timber.tag(TAG).d("解析国际化成功：" + result.size)
                // An empty table leaves the previous map in place instead of clearing it.
                if (result.isNotEmpty()) {
                    translationDbDatas = result
                }
            }

        });
    }

    /**
     * 根据code获取对应key的字段翻译
     */
    fun getTranslationkey(code: String): String {
        // An empty code is returned unchanged without any lookup.
        if (code.isEmpty())
            return code
        // The fallback order is the current language in the database, then an Android string
        // resource named by the code, then English from the database, and finally the code itself.
        // For example, with language 3 and an empty pl value but a resource named after the code,
        // the resource text is returned.
        var key = getTranslationkeyFromDb(code)
        if (key.isNullOrEmpty()) Timber.tag(TAG).d("数据库没有翻译：$code")
        if (key.isNullOrEmpty()) key = getTranslationkeyFromLocal(code)
        // English is skipped as a fallback when the current language id is 1, which maps to zh_CN.
        if (key.isNullOrEmpty() && LanUtils.getLanguageKeyId() != 1) key =
            getTranslationkeyFromDb(code, 2)
        return if (key.isNullOrEmpty()) code else key
    }

    /**
     * 获取本地翻译
     */
    private fun getTranslationkeyFromLocal(code: String): String? {
        try {
            val id = ResourceUtils.getStringIdByName(code)
            // ResourceUtils reports a missing resource as an id of zero or less, and that is
            // treated as no local translation.
            if (id <= 0) return null
            val string = StringUtils.getString(id)
            // A resource whose text is exactly "0" counts as missing.
            return if ("0" == string) null else string
        } catch (e: Exception) {
            Timber.tag(TAG).d("本地没有翻译：$code")
        }
        return null
    }

    /**
     * 获取翻译
     *
     * @param code 翻译的key
     * @return 根据当前语言获取翻译的结果
     */
    private fun getTranslationkeyFromDb(
        code: String, languageId: Int = LanUtils.getLanguageKeyId()
    ): String? {
        // A null map makes the comparison null != false, which is true, so both a null and an
        // empty map return null.
        if (translationDbDatas?.isEmpty() != false) return null
        var key: String? = null
        val translationBean = getTranslationBean(code)
        if (translationBean != null) {
            // Ids 1 to 11 each pick one language field; any other id leaves the key null, so the
            // caller falls back.
            when (languageId) {
                1 -> key = translationBean.zh_CN
                2 -> key = translationBean.en
                3 -> key = translationBean.pl
                4 -> key = translationBean.vi
                5 -> key = translationBean.pt_BR
                6 -> key = translationBean.fr
                7 -> key = translationBean.de
                8 -> key = translationBean.it
                9 -> key = translationBean.es
                10 -> key = translationBean.ru
                11 -> key = translationBean.tr
            }
        }
        return key
    }

    /**
     * @param code：key或者中文翻译
     * 判断数据库里是否含有key或者中文翻译
     */
    fun hasTranslationkeyFromDb(code: String): Boolean {
        // The return true inside the inline let leaves the whole function at once; otherwise a
        // scan that finds nothing yields null, and the result is false.
        val translationBean = translationDbDatas?.get(code) ?: translationDbDatas?.let {
            for ((key, value) in it) {
                if (code == key || code == value?.code || value?.zh_CN == code) {
                    return true;
                }
            }
            return@let null
        }
        return translationBean != null
    }

    fun getTranslationBean(code: String): TranslationBean? {
        // A direct hit on the map key is tried first; otherwise every entry is scanned for a
        // matching code or zh_CN text, so Chinese source text can also be looked up, at linear
        // cost.
        return translationDbDatas?.get(code) ?: translationDbDatas?.let {
            for ((key, value) in it) {
                if (code == key || code == value?.code || code == value?.zh_CN) {
                    return value;
                }
            }
            return@let null
        }
    }
}
