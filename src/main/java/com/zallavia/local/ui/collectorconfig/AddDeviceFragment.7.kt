package com.zallavia.local.ui.collectorconfig

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.InputWithNoteDialog

class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>() {

    private var mDeviceId: Long = 0
    private lateinit var mCurrentDeviceConfig: EngineerDeviceConfigInfoBean

    private val mMoreInfoLayout = ArrayList<LinearLayout>()
    private val mTitleLayout = ArrayList<TextView>()

    /**
     * 外部参数数值点击：弹出带取值范围提示的输入框
     */
    private fun onExternParamNumClick(
        decimalPlaces: Int,
        numEditBoxBean: ExternParamBean.NumEditBoxBean,
        fragment: AddDeviceFragment,
        layout: ExternNumLayout,
    ) {
        var min = "0"
        var max = "0"
        var currentVal = "0"

        // With no decimals, the bean strings are shown as they are, and any missing value becomes
        // "0".
        if (decimalPlaces == 0) {
            currentVal = numEditBoxBean.getVal() ?: "0"
            min = numEditBoxBean.getMin() ?: "0"
            max = numEditBoxBean.getMax() ?: "0"
        } else {
            // With decimals, all three values are rescaled by decimalPlaces; a missing max falls
            // back to "65535" here, while the integer branch falls back to "0".
            min = NumberUtil.parseDoubleScale((numEditBoxBean.getMin() ?: "0").toString(), decimalPlaces)
            max = NumberUtil.parseDoubleScale((numEditBoxBean.getMax() ?: "65535").toString(), decimalPlaces)
            currentVal = NumberUtil.parseDoubleScale((numEditBoxBean.getVal() ?: "0").toString(), decimalPlaces)
        }

        // The input type and digit set follow decimalPlaces, so a decimal point can be typed only
        // when decimals are allowed.
        val inputType = if (decimalPlaces == 0) {
            EditorInfo.TYPE_CLASS_NUMBER
        } else {
            EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
        }
        val digits: String = if (decimalPlaces == 0) {
            "0123456789"
        } else {
            "0123456789."
        }

        val context: Context = fragment.mContext
        val cancel = fragment.getString(R.string.弹窗_取消)
        val dialog = InputWithNoteDialog.Builder(context)
            .setTitle(numEditBoxBean.getName() ?: "")
            .setContent(currentVal)
            .setHint("")
            .setNoteText(fragment.getString(R.string.设置_值范围) + ":" + min + " - " + max)
            .setMaxLength(20)
            .setConfirm(fragment.getString(R.string.弹窗_确定))
            .setCancel(cancel)
            .setMaxDecimal(decimalPlaces)
            .setInputType(inputType)
            .setDigits(digits)
            .setAutoDismiss(false)
            .setListener(ExternParamNumListener(fragment, decimalPlaces, min, max, layout, numEditBoxBean))
        dialog.show()

    }

    /**
     * 根据额外通道配置更新当前设备配置，并重建额外信息布局
     */
    fun setDeviceExtraInfo(configData: EngineerExtraConfigBean) {

        // Clears the views added earlier before the rebuild, so repeated calls do not stack
        // duplicate sections.
        clearDeviceMoreInfoLayout()

        // Resets every channel parameter first, so any type absent from configData ends up null
        // rather than keeping an old value.
        mCurrentDeviceConfig.setComParam(null)
        mCurrentDeviceConfig.setGooseParam(null)
        mCurrentDeviceConfig.setIEC104Param(null)
        mCurrentDeviceConfig.setTcpIpParam(null)
        mCurrentDeviceConfig.setHttpParam(null)
        mCurrentDeviceConfig.setComParamBak(null)

        if (configData.getExtra_chaninfo_conf() != null) {
            if (configData.getExtra_chaninfo_conf()!!.size > 0) {
                // If several entries carry the same parameter type, the last non-null one wins.
                configData.getExtra_chaninfo_conf()?.forEach { canalsConfig ->

                    if (canalsConfig.getTcpIpParam() != null) {
                        mCurrentDeviceConfig.setTcpIpParam(canalsConfig.getTcpIpParam())
                    }
                    if (canalsConfig.getGooseParam() != null) {
                        mCurrentDeviceConfig.setGooseParam(canalsConfig.getGooseParam())
                    }
                    if (canalsConfig.getIEC104Param() != null) {
                        mCurrentDeviceConfig.setIEC104Param(canalsConfig.getIEC104Param())
                    }
                    if (canalsConfig.getComParam() != null) {
                        mCurrentDeviceConfig.setComParam(canalsConfig.getComParam())
                    }
                    if (canalsConfig.getHttpParam() != null) {
                        mCurrentDeviceConfig.setHttpParam(canalsConfig.getHttpParam())
                    }
                    if (canalsConfig.getComParamBak() != null) {
                        mCurrentDeviceConfig.setComParamBak(canalsConfig.getComParamBak())
                    }
                }

            } else {
                // Hides the container only for an empty list; a null list leaves its visibility as
                // it was.
                getLlMoreContent()?.setVisibility(View.GONE)
            }
        }

        setDeviceMoreInfo(mCurrentDeviceConfig)
    }

    fun clearDeviceMoreInfoLayout() {
        mTitleLayout.forEach { title ->
            getLlMoreContent()?.removeView(title)
        }
        mMoreInfoLayout.forEach { layout ->
            getLlMoreContent()?.removeView(layout)
        }
    }

    /**
     * 添加额外信息布局
     */
    fun createMoreInfoLayout(title: String): LinearLayout {
        getLlMoreContent()?.setVisibility(View.VISIBLE)
        val layoutTextView = TextView(mContext)
        val layoutView = LinearLayout(mContext)

        layoutTextView.setText(title)
        layoutTextView.setTextColor(mContext.resources.getColor(R.color.kh_neutral_color_black_141e32))
        layoutTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContext.resources.getDimensionPixelSize(R.dimen.sp_18).toFloat()
        )
        layoutTextView.setPadding(0, mContext.resources.getDimensionPixelSize(R.dimen.dp_14), 0, mContext.resources.getDimensionPixelSize(R.dimen.dp_14))
        layoutTextView.paint.isFakeBoldText = true

        layoutView.orientation = LinearLayout.VERTICAL
        layoutView.setBackgroundResource(R.drawable.shape_white_corner_8)

        // The body layout holds its own title view in its tag, so the two can be found together.
        layoutView.tag = layoutTextView

        getLlMoreContent()?.addView(layoutTextView)
        getLlMoreContent()?.addView(layoutView)

        // Both views are tracked so that clearDeviceMoreInfoLayout can remove them later.
        mTitleLayout.add(layoutTextView)
        mMoreInfoLayout.add(layoutView)

        return layoutView
    }


    fun save() {
        // A null bean aborts the save with nothing sent.
        val deviceInfoBean = getSaveBean() ?: return
        mCurrentVM.saveDeviceConfig(
            getLifecycleOwner(),
            mContext,
            deviceInfoBean,
            mDeviceId == -1L
        )

    }

    /**
     * 外部参数数值
     */
    inner class ExternParamNumListener(
        private val fragment: AddDeviceFragment,
        private val decimalPlaces: Int,
        private val minValue: String,
        private val maxValue: String,
        private val layout: ExternNumLayout,
        private val numEditBoxBean: ExternParamBean.NumEditBoxBean,
    ) : InputWithNoteDialog.OnListener {
        /**
         * Keeps the dialog open on out-of-range input because it is built with
         * setAutoDismiss(false); only empty input, an accepted value or cancel closes it.
         */
        override fun onConfirm(dialog: BaseDialog?, content: String?) {
            // Empty or null input closes the dialog and leaves both the bean and the layout
            // unchanged.
            if (content.isNullOrEmpty()) {
                dialog?.dismiss()
                return
            }

            val value = NumberUtil.parseDouble(content)
            // Bounds are inclusive, and the comparison is numeric on the strings shown in the
            // note, so with min "0.00" and max "655.35" an entry of "655.35" passes and "655.36"
            // is rejected.
            if (value < NumberUtil.parseDouble(minValue) || value > NumberUtil.parseDouble(maxValue)) {
                fragment.shortToast(
                    "$minValue - $maxValue " + getString(R.string.toast_protocol_dataBits)
                )
                return
            }
            // Stores the raw entered text, not a rescaled number, in both the bean and the
            // on-screen layout.
            numEditBoxBean.setVal(content)
            layout.setValue(content)
            dialog?.dismiss()
        }

        override fun onCancel(dialog: BaseDialog?) {
            dialog?.dismiss()
        }
    }

}
