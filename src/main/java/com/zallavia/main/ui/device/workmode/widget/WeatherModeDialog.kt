/*
 * Bottom-anchored picker for a weather mode. The Builder inflates weather_mode_dialog, and create
 * wires debounced clicks on the three option rows and the cancel text before building the dialog.
 * Choosing a row passes the matching string constant to OnListener.onSelected and then closes the
 * dialog. Cancel closes it without calling the listener. Title, listener and dismiss settings
 * chain off the Builder.
 */
package com.zallavia.main.ui.device.workmode.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.zallavia.main.util.ClickUtil

/**
 * Type codes handed to onSelected; callers compare against these strings rather than the row
 * views.
 */
const val TYPE_STORM_MODE = "1"
const val TYPE_ECONOMY_MODE = "2"
const val TYPE_DISABLE_MODE = "0"

class WeatherModeDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context),
        View.OnLayoutChangeListener,
        Runnable {

        /**
         * Each view is resolved from the content view on first use, then reused.
         */
        val llStorm by lazy { findViewById<LinearLayout>(R.id.ll_storm_mode) }
        val llEconomy by lazy { findViewById<LinearLayout>(R.id.ll_economy_mode) }
        val llDisable by lazy { findViewById<LinearLayout>(R.id.ll_disable_mode) }
        val tvCancle by lazy { findViewById<TextView>(R.id.tv_cancle) }
        val tvStormTitle by lazy { findViewById<TextView>(R.id.tv_storm_mode_title) }
        val tvEconomyTitle by lazy { findViewById<TextView>(R.id.tv_economy_mode_title) }
        val tvDisableTitle by lazy { findViewById<TextView>(R.id.tv_disable_mode_title) }
        private var autoDismiss: Boolean = true
        private var listener: OnListener? = null
        init {
            setContentView(R.layout.weather_mode_dialog)
            setGravity(Gravity.BOTTOM)
            // Set after setGravity, so this value replaces any style chosen there.
            setAnimStyle(-1)
        }

        override fun create(): BaseDialog {
            // Listeners are wired only when a content view exists, and before super.create, so
            // they are in place when the dialog is built.
            getContentView()?.also {
                initView()
                initListener()
            }
            return super.create()
        }
        private fun initView() {

        }

        private fun initListener() {
            ClickUtil.applySingleDebouncing(llStorm) {
                // The listener runs before dismiss; with no listener set, the row just closes the
                // dialog.
                listener?.onSelected(dialog, TYPE_STORM_MODE)
                dismiss()
            }
            ClickUtil.applySingleDebouncing(llEconomy) {
                listener?.onSelected(dialog, TYPE_ECONOMY_MODE)
                dismiss()
            }
            ClickUtil.applySingleDebouncing(llDisable) {
                listener?.onSelected(dialog, TYPE_DISABLE_MODE)
                dismiss()
            }
            // Cancel only dismisses, so onSelected is never called for it.
            ClickUtil.applySingleDebouncing(tvCancle) {
                dismiss()
            }
        }

        fun setStormTitle(title:String): Builder {
            tvStormTitle?.text = title
            return this
        }
        fun setEconomyTitle(title:String): Builder {
            tvEconomyTitle?.text = title
            return this
        }
        fun setDisableTitle(title:String): Builder {
            tvDisableTitle?.text = title
            return this
        }

        /**
         * 设置对话框重力
         */
        override fun setGravity(gravity: Int): Builder {
            // Only CENTER and CENTER_VERTICAL switch to the scale animation; BOTTOM, used in init,
            // leaves the style unchanged.
            when (gravity) {
                Gravity.CENTER, Gravity.CENTER_VERTICAL -> {
                    setAnimStyle(AnimAction.ANIM_SCALE)
                }

                else -> {}
            }
            super.setGravity(gravity)
            return this
        }



        /**
         * 设置点击后是否自动关闭
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        override fun run() {
        }

        @SingleClick
        override fun onClick(view: View) {
            // autoDismiss defaults to true and changes only through setAutoDismiss; the debounced
            // rows in initListener dismiss regardless of it.
            if (autoDismiss) {
                dismiss()
            }
        }


        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Each layout change posts this Builder as a Runnable, so run executes on the message
            // queue.
            post(this)
        }

        /**
         * 获取屏幕的高度
         */
        private fun getScreenHeight(): Int {
            // Height in pixels, from the display metrics of the Builder's resources.
            return getResources().displayMetrics.heightPixels
        }
    }


    /**
     * 选中结果监听
     */
    interface OnListener {

        /**
         * 选中模式
         */
        fun onSelected(dialog: BaseDialog?, type: String)
    }
}
