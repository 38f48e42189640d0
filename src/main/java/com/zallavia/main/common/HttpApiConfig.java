/*
 * Holds the address of the server the app talks to, choosing between a built-in default and a
 * custom address saved by the user in SPUtils preferences, and keeps a list of named server
 * entries stored as one JSON array string. refreshUrl copies the stored mode and URL into
 * SERVICE_ROOT, so the getters read a cached field instead of the preferences. It runs in the
 * constructor and again after each mode switch. The list methods read, change and write back the
 * whole JSON string on every call. getCusromUrls seeds two default entries the first time, and
 * addCusutomUrl does nothing until that has happened. A lazily built singleton supplies the
 * instance, and getCert loads a certificate from assets once and caches it.
 */
package com.zallavia.main.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/*
 * 配置数据请求地址
 */
public class HttpApiConfig {

    /**
     * Preference keys for the current mode, the saved custom URL, and the JSON list of named
     * server entries.
     */
    private final String KEY_HTTP_MODEL = "http_model_new";
    private final String KEY_HTTP_MODEL_URL = "http_model_url_new";
    private final String KEY_URLS = "urls_new";

    /**
     * Values stored under KEY_HTTP_MODEL. refreshUrl treats any value other than HTTP_MODEL_SYSTEM
     * as custom.
     */
    private final int HTTP_MODEL_SYSTEM = 0x11;//系统模式
    private final int HTTP_MODEL_CUSTOM = 0x12;//自定义模式

    /**
     * Recomputed by refreshUrl, so it is not final; a mode switch changes it while the instance
     * lives.
     */
    private String SERVICE_ROOT;
    private String LOCAL_ROOT;
    private String LOCAL_ROOT_HTTPS;
    private final String SERVICE_STATUS;

    /**
     * Cached by getCert and null until a load succeeds.
     */
    public X509Certificate mCertificate = null;

    private HttpApiConfig() {
        // Must run before any getter so SERVICE_ROOT is set from the stored mode.
        refreshUrl();
        SERVICE_STATUS = "https://test-server.example/api";
    }

    private void refreshUrl() {
        //获取当前请求模式
        int model = SPUtils.getInstance().getInt(KEY_HTTP_MODEL, HTTP_MODEL_SYSTEM);
        //获取自定义模式的URL更新本地数值
        String url = SPUtils.getInstance().getString(KEY_HTTP_MODEL_URL, "");
        // An empty saved URL forces system mode. For example, a stored mode of 0x12 with an empty
        // URL still gives the default root.
        if (TextUtils.isEmpty(url)) {
            model = HTTP_MODEL_SYSTEM;
        }
        //系统模式使用系统默认的服务器地址
        if (model == HTTP_MODEL_SYSTEM) {
            SERVICE_ROOT = "https://main-server.example/api";
        } else {//自定义模式使用本地保存的服务器地址
            SERVICE_ROOT = url;
        }
        // The device addresses are fixed here; getLocalRoot and getLocalRootHttps let system
        // properties override them.
        LOCAL_ROOT = "http://10.10.10.1";
        LOCAL_ROOT_HTTPS = "https://10.10.10.1";
    }

    public String getServiceRoot() {
        return SERVICE_ROOT;
    }

    /**
     * The device address; the system properties zallavia.local.root and zallavia.local.root.https
     * point it elsewhere (a device stand-in on this machine).
     */
    public String getLocalRoot() {
        return System.getProperty("zallavia.local.root", LOCAL_ROOT);
    }

    public String getLocalRootHttps() {
        return System.getProperty("zallavia.local.root.https", LOCAL_ROOT_HTTPS);
    }

    public String getServiceHead() {
        return SERVICE_ROOT;
    }

    public String getServiceStatusAddress() {
        return SERVICE_STATUS;
    }

    /**
     * 是否是系统默认模式
     */
    public boolean isUseSystemModel() {
        // Reads the stored mode rather than SERVICE_ROOT. A custom mode saved with an empty URL
        // reports false here, while refreshUrl has fallen back to the default root.
        return SPUtils.getInstance().getInt(KEY_HTTP_MODEL, HTTP_MODEL_SYSTEM) == HTTP_MODEL_SYSTEM;
    }

    /**
     * 返回这个自定义模式下，这个地址是什么[调用方要判断一下是是否可用，是否是系统模式]
     */
    public String getCustomModelUrl() {
        String urls = SPUtils.getInstance().getString(KEY_HTTP_MODEL_URL, "");
        // With no saved URL, this falls back to the current root, so callers always get a
        // non-empty address.
        urls = TextUtils.isEmpty(urls) ? getServiceRoot() : urls;
        return urls;
    }

    /**
     * 使用系统模式
     */
    public void useSystomModel() {
        SPUtils.getInstance().put(KEY_HTTP_MODEL, HTTP_MODEL_SYSTEM);
        // Overwrites the saved custom URL with the default address, so getCustomModelUrl returns
        // the default afterwards.
        SPUtils.getInstance().put(KEY_HTTP_MODEL_URL, "https://main-server.example/api");
        refreshUrl();
    }

    /**
     * 使用自定义模式，并设置当前使用的自定义地址
     */
    public void useCusromModel(String url) {
        // An empty URL is ignored, and the stored mode and address stay as they were.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SPUtils.getInstance().put(KEY_HTTP_MODEL, HTTP_MODEL_CUSTOM);
        SPUtils.getInstance().put(KEY_HTTP_MODEL_URL, url);
        refreshUrl();
    }

    /**
     * 返回本地的自定义模式地址
     *
     * @return 返回为JSONObject字符串的列表数据，第一个数据为系统模式
     */
    public List<String> getCusromUrls() {
        // Builds a display list of JSON strings of name and url. Entry 0 is always the system-mode
        // entry, which is never written to storage, so stored index i shows at position i+1.
        List<String> urls = new ArrayList<>();

        // 系统模式
        {
            JSONObject systemModel = new JSONObject();
            systemModel.put("name", "系统模式");
            systemModel.put("url", "https://main-server.example/api");
            urls.add(systemModel.toJSONString());
        }

        String urlsStr = SPUtils.getInstance().getString(KEY_URLS, "");
        // First call with nothing stored: it writes the two default entries and also returns them,
        // so the result holds three strings.
        if (TextUtils.isEmpty(urlsStr)) {
            JSONArray jsonArray = new JSONArray();
            {
                JSONObject official = new JSONObject();
                official.put("name", "正式服务器");
                official.put("url", "https://main-server.example/api");
                urls.add(official.toJSONString());
                jsonArray.add(official);
            }

            {
                JSONObject official = new JSONObject();
                official.put("name", "测试服务器");
                official.put("url", "https://test-server.example/api");
                urls.add(official.toJSONString());
                jsonArray.add(official);
            }
            SPUtils.getInstance().put(KEY_URLS, jsonArray.toJSONString());
        } else {
            // A stored array that parses to null or is empty gives only the system-mode entry.
            JSONArray jsonArray = JSON.parseArray(urlsStr);
            if (jsonArray != null && !jsonArray.isEmpty()) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    urls.add(jsonArray.getJSONObject(i).toJSONString());
                }
            }
        }
        return urls;
    }

    /**
     * 添加一个自定义地址
     */
    public String addCusutomUrl(String name, String url) {
        String result;

        String urlsStr = SPUtils.getInstance().getString(KEY_URLS, "");
        // Returns null when the list was never seeded by getCusromUrls or when name or url is
        // empty. Duplicate URLs are not checked, so adding the same one twice stores two entries.
        if (TextUtils.isEmpty(urlsStr) || TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            result = null;
        } else {
            JSONArray jsonArray = JSON.parseArray(urlsStr);
            JSONObject official = new JSONObject();
            official.put("name", name);
            official.put("url", url);
            jsonArray.add(official);
            SPUtils.getInstance().put(KEY_URLS, jsonArray.toJSONString());
            result = official.toJSONString();
        }
        return result;
    }

    /**
     * 删除指定的自定义地址
     */
    public void deleteCusutomUrl(String url) {
        String urlsStr = SPUtils.getInstance().getString(KEY_URLS, "");
        if (TextUtils.isEmpty(urlsStr)) {
            return;
        }
        JSONArray jsonArray = JSON.parseArray(urlsStr);
        if (jsonArray == null || jsonArray.isEmpty()) {
            return;
        }
        // Only the first entry whose url matches is removed and saved; with no match, storage is
        // left untouched.
        for (int i = 0; i < jsonArray.size(); i++) {
            if (jsonArray.getJSONObject(i).getString("url").equals(url)) {
                jsonArray.remove(i);
                SPUtils.getInstance().put(KEY_URLS, jsonArray.toJSONString());
                break;
            }
        }
    }

    /**
     * 编辑指定的自定义地址
     */
    public String editCusutomUrl(int position, String serverName, String address) {
        String urlsStr = SPUtils.getInstance().getString(KEY_URLS, "");
        if (TextUtils.isEmpty(urlsStr)) {
            return null;
        }
        JSONArray jsonArray = JSON.parseArray(urlsStr);
        if (jsonArray == null || jsonArray.isEmpty()) {
            return null;
        }
        //列表第一项是系统模式，不在jsonArray中
        JSONObject jsonObject = jsonArray.getJSONObject(position - 1);
        // position comes from the getCusromUrls list, so it must be between 1 and the stored
        // count; position 1 edits stored index 0. The object is changed in place inside jsonArray,
        // so writing the array back saves the edit.
        jsonObject.put("name", serverName);
        jsonObject.put("url", address);
        SPUtils.getInstance().put(KEY_URLS, jsonArray.toJSONString());
        return jsonObject.toJSONString();
    }

    // 请务必写成静态内部类，线程安全
    private static class SingleTonHoler {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static HttpApiConfig INSTANCE = new HttpApiConfig();
    }

    public static HttpApiConfig getInstance() {
        return SingleTonHoler.INSTANCE;
    }

    /**
     * Needs a top activity to reach the assets. It returns null when there is none or loading
     * fails, and then tries again on the next call because the cache stays null.
     */
    public X509Certificate getCert() {
        //首次调用时从assets中加载证书
        if (mCertificate == null) {
            if (ActivityUtils.getTopActivity() != null) {
                try {
                    InputStream inputStream = ActivityUtils.getTopActivity().getAssets().open("domain.crt");
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    mCertificate = (X509Certificate) cf.generateCertificate(inputStream);
                    inputStream.close();
                    return mCertificate;
                } catch (IOException | CertificateException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        return mCertificate;
    }
}
