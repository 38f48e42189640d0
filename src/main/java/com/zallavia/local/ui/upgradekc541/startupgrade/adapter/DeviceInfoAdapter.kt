/*
 * Binds each InvBean in the list to one row showing its serial number, download progress and
 * upgrade result. onCreateViewHolder gives every row the same ViewHolder, whose onBindView reads
 * the item, turns dnprogress into a whole-number percentage and picks the icons. For status 4 it
 * calls errorResult to turn resCode into a message. All text comes from string resources through
 * getString.
 */
package com.zallavia.local.ui.upgradekc541.startupgrade.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.util.wifi.bean.InvBean

/**
 *    desc   : kc541 升级控制自定义容器
 */
class DeviceInfoAdapter(context: Context) : AppAdapter<InvBean>(context) {

    /**
     * viewType is ignored, so every position uses the same layout and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Declared inner so that onBindView can reach the adapter's getItem, getString and the private
     * errorResult.
     */
    inner class ViewHolder : AppViewHolder(R.layout.layout_kc541_start_upgrade_device_item) {

        /**
         * Each view is looked up on first use and then reused on later rebinds of this holder. The
         * safe calls skip any view whose id is missing from the layout.
         */
        private val tvSn: TextView? by lazy { findViewById(R.id.tvSn) }
        val tvCollectProgress: TextView? by lazy { findViewById(R.id.tvCollectProgress) }
        val ivCollectHead: ImageView? by lazy { findViewById(R.id.ivCollectHead) }
        val pbCollectProgress: ProgressBar? by lazy { findViewById(R.id.pbCollectProgress) }

        // 升级结果
        val tvUpgradeResult: TextView? by lazy { findViewById(R.id.tvUpgradeResult) }
        // 升级结果图标
        val ivUpgradeResult: ImageView? by lazy { findViewById(R.id.ivUpgradeResult) }

        override fun onBindView(position: Int) {
            // A null item returns early, so the views keep whatever the holder last showed.
            val invBean = getItem(position) ?: return
            // A null serial shows as empty text, not "null".
            tvSn?.text = invBean.sn ?: ""


            // Integer division drops the remainder. For example, 999 gives 99 and 1000 gives 100.
            // A value above 1000 gives a percentage above 100.
            val progress = (invBean.dnprogress) / 10
            // The head icon switches to the success drawable only once the computed value reaches
            // 100. Anything lower keeps the download icon.
            if (progress >= 100) {
                ivCollectHead?.setImageResource(R.drawable.icon_bdq_chenggong)
            } else {
                ivCollectHead?.setImageResource(R.drawable.icon_bdq_xiazai_s)
            }

            tvCollectProgress?.text = "${progress}%"
            // The bar gets the same truncated value that the text shows, so the two always agree.
            pbCollectProgress?.progress = progress

            // Status 3 and 4 write the result views. Any other status clears them, so a recycled
            // holder shows no earlier result.
            when (invBean.status) {
                // 升级成功
                3 -> {
                    tvUpgradeResult?.text = getString(R.string.升级_设备升级成功)
                    ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_chenggong)
                }
                // 升级失败
                4 -> {
                    // Failure text depends on the device's resCode rather than a fixed message.
                    tvUpgradeResult?.text = errorResult(invBean.resCode)
                    ivUpgradeResult?.setImageResource(R.drawable.icon_bdq_shibai)
                }
                else -> {
                    tvUpgradeResult?.text = ""
                    ivUpgradeResult?.setImageDrawable(null)
                }
            }
        }
    }

    /**
     * Starts from the generic failure text. Codes 0 to 34 replace it with their own message, and
     * any other code, including negatives, keeps the generic text. Code 0 maps to the success
     * text, so a status-4 row with resCode 0 reads as success next to the failure icon.
     */
    private fun errorResult(resCode: Int): String {
        var result = getString(R.string.升级_设备升级失败)
        when (resCode) {
            // 0：成功
            0 -> result = getString(R.string.升级_设备升级成功)
            // 1：未知异常
            1 -> result = getString(R.string.未知异常)
            // 2：升级包解压失败
            2 -> result = getString(R.string.升级包解压失败)
            // 3：升级剩余空间不足
            3 -> result = getString(R.string.升级剩余空间不足)
            // 4：FTP服务器登录失败
            4 -> result = getString(R.string.FTP服务器登录失败)
            // 5：FTP服务连接失败
            5 -> result = getString(R.string.FTP服务连接失败)
            // 6：升级包不存在或下载失败
            6 -> result = getString(R.string.升级包不存在或下载失败)
            // 7：升级MD5校验失败
            7 -> result = getString(R.string.升级MD5校验失败)
            // 8：应用MD5校验失败
            8 -> result = getString(R.string.应用MD5校验失败)
            // 9：应用启动后异常
            9 -> result = getString(R.string.应用启动后异常)
            // 10：对应设备不存在
            10 -> result = getString(R.string.对应设备不存在)
            // 11：对应设备通信异常
            11 -> result = getString(R.string.对应设备通信异常)
            // 12：任务已过期或超时
            12 -> result = getString(R.string.任务已过期或超时)
            // 13：升级过程超时或超过最大重试次数
            13 -> result = getString(R.string.升级过程超时或超过最大重试次数)
            // 14：升级类型不支持
            14 -> result = getString(R.string.升级类型不支持)
            // 15：串口波特率不支持
            15 -> result = getString(R.string.串口波特率不支持)
            // 16：升级状态查询超时
            16 -> result = getString(R.string.升级状态查询超时)
            // 17：数据补发超时
            17 -> result = getString(R.string.数据补发超时)
            // 18：任务繁忙升级超时
            18 -> result = getString(R.string.任务繁忙升级超时)
            // 19：软件版本号错误
            19 -> result = getString(R.string.软件版本号错误)
            // 20：当前软件版本号已升级版本号一致
            20 -> result = getString(R.string.当前软件版本号已升级版本号一致)
            // 21：系统U-BOOT升级失败
            21 -> result = getString(R.string.系统U_BOOT升级失败)
            // 22：升级脚本运行错误
            22 -> result = getString(R.string.升级脚本运行错误)
            // 23：FTP服务器启动失败
            23 -> result = getString(R.string.FTP服务器启动失败)
            // 24：鉴权失败
            24 -> result = getString(R.string.鉴权失败)
            // 25：参数异常
            25 -> result = getString(R.string.参数异常)
            // 26：部分设备升级失败
            26 -> result = getString(R.string.部分设备升级失败)
            // 27：升级启动失败
            27 -> result = getString(R.string.升级启动失败)
            // 28：子设备检测升级包异常
            28 -> result = getString(R.string.子设备检测升级包异常)
            // 29：系统检测升级包异常
            29 -> result = getString(R.string.系统检测升级包异常)
            // 30：进入升级状态失败或超时
            30 -> result = getString(R.string.进入升级状态失败或超时)
            // 31：发送帧结果获取失败或超时
            31 -> result = getString(R.string.发送帧结果获取失败或超时)
            // 32：升级中升级状态获取失败或超时未更新
            32 -> result = getString(R.string.升级中升级状态获取失败或超时未更新)
            // 33：升级中升级进度获取失败或超时未更新
            33 -> result = getString(R.string.升级中升级进度获取失败或超时未更新)
            // 34：升级结束结果超时未更新
            34 -> result = getString(R.string.升级结束结果超时未更新)
        }
        // Exactly one string is returned for any input, since the default is set before the when.
        return result
    }
}
