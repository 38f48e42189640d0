/*
 * QR-code scanning screen that hands one text result back to the screen that launched it. initView
 * reads the "textOnly" extra, registers the activity as the ZXingView delegate, sizes the scan box
 * and wires the buttons. The camera is started in onStart, stopped in onStop and released in
 * onDestroy. A result can come from live scanning, from a photo chosen in ImageSelectActivity and
 * decoded by the scan view, or from the manual input dialog. Each path sets RESULT_CODE_FOR_SCAN
 * with a "result" extra and finishes.
 */
package com.zallavia.main.common.ui

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity
import com.hjq.demo.ui.activity.ImageSelectActivity
import com.hjq.demo.ui.dialog.InputDialog
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.util.AppUtils
import com.zallavia.main.util.ClickUtil.applySingleDebouncing

class ScannerActivity : AppActivity(), QRCodeView.Delegate {
    /**
     * Flashlight state as last set by setFlash; it decides whether the next tap turns the light
     * off or on.
     */
    var mFlashLight = false

    /**
     * When true, manual input is limited to ASCII letters and digits by the regex built in
     * showManualInputDialog.
     */
    var onlyNumber = false

    /**
     * Views are looked up on first access, which must happen after the layout is set; the !! makes
     * a missing view throw at that point.
     */
    val vStatue by lazy { findViewById<View>(R.id.v_statue)!! }

    val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }

    val zbScan by lazy { findViewById<ZXingView>(R.id.zb_scan)!! }

    val llInput by lazy { findViewById<LinearLayout>(R.id.llInput) }

    val llPhoto by lazy { findViewById<LinearLayout>(R.id.llPhoto) }

    val llLight by lazy { findViewById<LinearLayout>(R.id.llLight) }

    val ivLight by lazy { findViewById<ImageView>(R.id.ivLight) }

    val tvLight by lazy { findViewById<TextView>(R.id.tvLight) }

    override fun getLayoutId(): Int = R.layout.activity_scanner

    override fun initView() {

        // Defaults to false when the launching intent has no "textOnly" extra.
        onlyNumber = intent.getBooleanExtra("textOnly", false)

        ImmersionBar.setStatusBarView(this, vStatue);

        zbScan.setDelegate(this)

        zbScan.showScanRect()

        //缩小扫描框的宽度
        zbScan.scanBoxView.setRectWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_100))

        // Height is three quarters of the screen width, so a 1080 px wide screen gives an 810 px
        // tall box; the width set above is the screen width minus dp_100.
        zbScan.scanBoxView.setRectHeight(ScreenUtils.getAppScreenWidth() * 3 / 4);

        initListener()
    }

    override fun initData() {

    }

    private fun initListener() {
        ivBack.applySingleDebouncing {
            //关闭当前界面
            finish()
        }

        llInput.applySingleDebouncing {
            showManualInputDialog(onlyNumber)
        }

        llLight.applySingleDebouncing {
            setFlash()
        }

        llPhoto.applySingleDebouncing {
            ImageSelectActivity.start(
                this,
                object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: MutableList<String>) {
                        // Only the first selected path is used; decodeFile returns null if that
                        // file cannot be decoded as an image.
                        val bitmap = BitmapFactory.decodeFile(data.get(0));
                        zbScan.decodeQRCode(bitmap);
                    }
                })

        }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // result.toString() turns a null result into the text "null", so the check below also
        // compares with "null"; either case becomes an empty string.
        var scanResult = AppUtils.getScanResult(result.toString())
        if (scanResult == null || scanResult == "null") {
            scanResult = ""
        }
        // putExtra adds the value to this activity's own launching intent and returns it, so the
        // caller receives that intent with a "result" extra.
        setResult(CommonConfig.RESULT_CODE_FOR_SCAN, intent.putExtra("result", scanResult))
        finish()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        try {
            // When it is dark the tip is appended once; when it is light everything from the tip's
            // first occurrence onward is cut off. For example, "Scan" becomes "Scan"+tip and then
            // "Scan" again. Any exception thrown here is ignored.
            val tipText = zbScan.scanBoxView.tipText
            val ambientBrightnessTip = getString(R.string.drak_open_flash_light)
            if (isDark) {
                if (!tipText.contains(ambientBrightnessTip)) {
                    zbScan.scanBoxView.tipText = (tipText + ambientBrightnessTip)
                }
            } else {
                if (tipText.contains(ambientBrightnessTip)) {
                    val s = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                    zbScan.scanBoxView.tipText = s
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e("TAG-TAG", "打开相机出错")
    }

    override fun onStart() {
        super.onStart()
        // The camera runs only between onStart and onStop, and recognition starts again each time
        // the screen becomes visible.
        zbScan.startCamera()
        zbScan.startSpotAndShowRect()
    }

    override fun onStop() {
        zbScan.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        zbScan.onDestroy()
        super.onDestroy()
    }

    /**
     * 手动输入对话框
     */
    private fun showManualInputDialog(onlyText: Boolean = false) {
        // Recognition is paused while the dialog is open and resumed when it is dismissed.
        zbScan.stopSpot()
        // Because the pattern uses "*", it also matches empty text, so onConfirm checks for empty
        // input separately.
        val regex = if (onlyText) "[a-zA-Z0-9]*" else ""
        InputDialog.Builder(this)
            // 标题可以不用填写
            .setTitle(resources.getString(R.string.扫码_手动输入))
            // 内容可以不用填写
            .setContent("")
            // 提示可以不用填写
            .setHint("")
            // 确定按钮文本
            .setConfirm(getString(R.string.弹窗_确定))
            // 设置 null 表示不显示取消按钮
            .setCancel(getString(R.string.弹窗_取消))
            .setInputRegex(regex)
            // 设置点击按钮后不关闭对话框
            .setAutoDismiss(false)
            .setListener(object : InputDialog.OnListener {

                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // Empty input shows a toast and leaves the dialog open, because auto-dismiss
                    // is turned off.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort(resources.getString(R.string.创建电站_请先输入内容))
                    } else {
                        dialog?.dismiss()
                        setResult(CommonConfig.RESULT_CODE_FOR_SCAN, intent.putExtra("result", content))
                        finish()
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    zbScan.startSpot()
                    dialog?.dismiss()
                }
            })
            .addOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog?) {
                    // Recognition resumes only if the activity is not closing, so it does not
                    // restart after a result has been sent.
                    if (!isFinishing) {
                        zbScan.startSpot()
                    }
                }
            })
            .show()
    }

    /**
     * 开关闪光灯
     */
    private fun setFlash() {
        // The icon and label are switched to the resource pair for the new state, and mFlashLight
        // is flipped last. ivLight and tvLight use safe calls because their lookups have no !!.
        if (mFlashLight) {
            //关灯
            zbScan.closeFlashlight()
            ivLight?.setImageBitmap(BitmapFactory.decodeResource(this.resources, R.mipmap.icon_smq_dengkai))
            tvLight?.text = getString(R.string.扫码_开灯)

            mFlashLight = false
        } else {
            //开灯
            zbScan.openFlashlight()
            ivLight?.setImageBitmap(BitmapFactory.decodeResource(this.resources, R.mipmap.icon_smq_dengguan))
            tvLight?.text = getString(R.string.扫码_关灯)

            mFlashLight = true
        }
    }
}
