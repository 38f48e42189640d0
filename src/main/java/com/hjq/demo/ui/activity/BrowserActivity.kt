/*
 * Shows a web page passed in through the Intent. start packs the url and an optional title into
 * extras. initView turns on JavaScript and DOM storage and wires page events to the progress bar
 * and the title, and initData loads the url. Back presses walk the page history before leaving the
 * screen. A non-empty title from the caller is kept; otherwise each page title received replaces
 * the current one.
 */
package com.hjq.demo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity

/**
 *    desc   : 浏览器界面：标题栏显示给定的标题（没有时显示网页标题），返回键先在网页里后退
 */
class BrowserActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_URL = "url"
        private const val INTENT_KEY_IN_TITLE = "title"

        /**
         * newTask 为 true 或者 context 不是 Activity 时在新的任务栈里打开
         */
        @JvmStatic
        fun start(context: Context, url: String?, title: String? = null, newTask: Boolean = false) {
            // A null or empty url opens nothing.
            if (url.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
                .putExtra(INTENT_KEY_IN_URL, url)
                .putExtra(INTENT_KEY_IN_TITLE, title)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a
            // non-Activity Context.
            if (newTask || context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Looked up lazily and nullable, so a layout without these ids makes the calls below do
     * nothing instead of throwing.
     */
    private val progressBar: ProgressBar? by lazy { findViewById(R.id.pb_browser_progress) }
    private val browserView: WebView? by lazy { findViewById(R.id.wv_browser_view) }

    override fun getLayoutId(): Int = R.layout.browser_activity

    override fun initView() {
        val fixedTitle = intent.getStringExtra(INTENT_KEY_IN_TITLE)
        if (!fixedTitle.isNullOrEmpty()) {
            title = fixedTitle
        }
        browserView?.settings?.javaScriptEnabled = true
        browserView?.settings?.domStorageEnabled = true
        browserView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // Shown at each page start and hidden at finish; in between, onProgressChanged
                // sets its value from 0 to 100.
                progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                progressBar?.visibility = View.GONE
            }
        }
        browserView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar?.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView, receivedTitle: String?) {
                // Applies only when no non-empty title was passed in; a null page title leaves the
                // current one.
                if (fixedTitle.isNullOrEmpty() && receivedTitle != null) {
                    title = receivedTitle
                }
            }
        }
    }

    override fun initData() {
        intent.getStringExtra(INTENT_KEY_IN_URL)?.let { browserView?.loadUrl(it) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Comparing with true also covers a null view; otherwise the back key behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView?.canGoBack() == true) {
            // 网页能后退就先后退
            browserView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Releases the WebView's resources when the screen is destroyed.
        browserView?.destroy()
        super.onDestroy()
    }
}
