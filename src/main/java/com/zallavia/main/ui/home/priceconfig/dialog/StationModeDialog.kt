/*
 * A bottom-anchored dialog offers agent, user and power-station choices plus cancel. It reports
 * the picked choice to an OnListener as an integer code. The chained setters only store state:
 * showUser, listener and autoDismiss. So they must be called before create(), which reads showUser
 * into view visibility and attaches the click handlers. Each choice reports its code and then
 * closes the dialog.
 */
package com.zallavia.main.ui.home.priceconfig.dialog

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

class StationModeDialog {


    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {

         /**
          * The lookup runs on first access, which happens in create(), after init has set the
          * content view.
          */
         val llAgent: LinearLayout? by lazy{
            findViewById<LinearLayout>(R.id.llAgent)
        }
         val llUser: LinearLayout? by lazy{
            findViewById<LinearLayout>(R.id.llUser)
        }
         val vUser: View? by lazy{
            findViewById<View>(R.id.vUser)
        }
         val llPowerStation: LinearLayout? by lazy{
            findViewById(R.id.llPowerStation)
        }
         val tvCancle: TextView? by lazy{
            findViewById<TextView>(R.id.tvCancle)
        }

        val tvAgentNote: TextView? by lazy{
            findViewById<TextView>(R.id.tv_agent_note)
        }

        /**
         * 是否自动关闭弹窗
         */
        private var autoDismiss = true

        /**
         * 是否显示用户选项
         */
        private var showUser = true

        private var listener: OnListener? = null

        /**
         * Passing BOTTOM to the overridden setGravity does not trigger the scale animation, so the
         * anim style set on the next line is the one that stays.
         */
        init {
            setContentView(R.layout.agent_station_mode_dialog)
            setGravity(Gravity.BOTTOM)
            setAnimStyle(-1)
        }

        /**
         * Views are set up and handlers attached only when a content view exists, and before the
         * dialog is built by super.create().
         */
        override fun create(): BaseDialog {
            if(contentView!=null){
                initView()
                initListener()
            }
            return super.create()
        }

        private fun initListener() {
            // The codes are 3 for agent, 1 for user and 2 for power station, matching OnListener.
            // If no listener is set, the click only dismisses.
            ClickUtil.applySingleDebouncing(llAgent) {
                listener?.onSelected(dialog,3)
                dismiss()
            }
            ClickUtil.applySingleDebouncing(llUser) {
                listener?.onSelected(dialog,1)
                dismiss()
            }
            ClickUtil.applySingleDebouncing(llPowerStation) {
                listener?.onSelected(dialog,2)
                dismiss()
            }
            ClickUtil.applySingleDebouncing(tvCancle) {
                dismiss()
            }
        }

        private fun initView(){
            // With showUser false, both the user row and vUser are hidden, so neither takes space.
            llUser?.visibility = if(showUser) View.VISIBLE else View.GONE
            vUser?.visibility = if(showUser) View.VISIBLE else View.GONE
            tvAgentNote?.text = getString(R.string.电价配置_跟随代理商电价)
        }

        /**
         * Only CENTER or CENTER_VERTICAL switches to the scale animation; other gravities leave
         * the current anim style unchanged.
         */
        override fun setGravity(gravity: Int): Builder {
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                // 居中显示时使用缩放动画
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        /**
         * 显示用户模式
         */
        fun showUserMode(showUser:Boolean) : Builder{
            // This has an effect only if set before create(), because initView reads it there.
            this.showUser = showUser
            return this
        }

        /**
         * 设置是否自动关闭弹窗，默认自动关闭
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        /**
         * 设置弹窗监听器
         */
        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // autoDismiss is read only here. The choice and cancel handlers in initListener
            // dismiss regardless of it.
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
            post(this)
        }

        /**
         * [Runnable]
         */
        override fun run() {

        }

        /**
         * 获取屏幕高度
         */
        private val screenHeight: Int
            private get() = resources.displayMetrics.heightPixels

    }


    /**
     * Callers receive the dialog and one of the codes 1, 2 or 3 sent by initListener.
     */
    interface OnListener {

        /**
         * 点击回调
         *
         * @param dialog        对话框对象
         * @param type           对应type 1、用户，2、电站， 3、代理商
         */
        fun onSelected(dialog: BaseDialog?, type : Int)
    }
}
