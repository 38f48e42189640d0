/*
 * Backs the agent home screen by posting one request per method through EasyHttp, bound to the
 * given lifecycle owner, and publishing each successful payload into its own BaseLiveData field.
 * Every failure path reports through the shared action field as a "showToast" HomeAgentAction,
 * using the server message when one is present and the localized retry string otherwise. A
 * TokenException is always dropped without any toast. getHomeInfo also turns the four station
 * status counts into percentage strings before publishing. checkVersion reports update results
 * through action, and showUpdateDialog builds the update prompt from an UpdateVersion.
 */
package com.zallavia.main.ui.homeagent.main.module

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.VersionManager
import com.zallavia.main.common.bean.Company
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.ui.home.mine.GetCompanyApi
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.main.api.FindShowOnHomepageAnnouncement
import com.zallavia.main.ui.homeagent.main.api.GetAlarmStatistics
import com.zallavia.main.ui.homeagent.main.api.GetCollectorStatistics
import com.zallavia.main.ui.homeagent.main.api.GetCustomerStatistics
import com.zallavia.main.ui.homeagent.main.api.GetDeviceStatisticsApi
import com.zallavia.main.ui.homeagent.main.api.GetHomeInfo
import com.zallavia.main.ui.homeagent.main.bean.AlarmInfo
import com.zallavia.main.ui.homeagent.main.bean.AnnouncementInfo
import com.zallavia.main.ui.homeagent.main.bean.CollectorInfo
import com.zallavia.main.ui.homeagent.main.bean.CustomInfo
import com.zallavia.main.ui.homeagent.main.bean.HomeInfoBean
import com.zallavia.main.ui.homeagent.main.bean.InverterInfo
import com.zallavia.main.ui.login.bean.CheckUpdateApi
import com.zallavia.main.util.AppMarketUtils

class HomeAgentVm : BaseVM() {
    /**
     * One shared event channel for every method. The first argument of HomeAgentAction names the
     * event: "showToast", "action_check_update_success" or "action_check_update_no_new_version".
     * An observer must branch on that name, because toasts from unrelated requests arrive on the
     * same field.
     */
    val action = BaseLiveData<HomeAgentAction>()

    /**
     * The only field here that getHomeInfo sets to null on a non-zero code, a null response or a
     * non-token failure, so an observer must handle null as "no data". loadCompanyInfo clears
     * companyInfo in the same way. The other four statistics fields keep their previous value when
     * a request fails.
     */
    val stationInfo = BaseLiveData<HomeInfoBean>()
    val inverterInfo = BaseLiveData<InverterInfo>()
    val collectorInfo = BaseLiveData<CollectorInfo>()
    val alarmInfo = BaseLiveData<AlarmInfo>()
    val customInfo = BaseLiveData<CustomInfo>()
    val announcementInfo = BaseLiveData<AnnouncementInfo>()
    val companyInfo = BaseLiveData<Company>()

    /**
     * The context is used only to read the fallback retry string when a toast must be shown.
     */
    fun getHomeInfo(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetHomeInfo())
            .request(object : OnHttpListener<BaseResponse<HomeInfoBean>> {
                override fun onSucceed(result: BaseResponse<HomeInfoBean>?) {
                    if (result != null) {
                        if (result.code == 0) {
                            val homeInfoBean = result.data
                            // Both run blocks execute only when data and data.status are non-null.
                            // Otherwise data is published unchanged, with its description fields
                            // left as the server sent them.
                            homeInfoBean?.run {
                                homeInfoBean.status?.run {
                                    // Null counts become 0, so the array always has exactly four
                                    // entries in the fixed order normal, abnormal, offline,
                                    // noDevice. The result indexes 0 to 3 below depend on this
                                    // order, so reordering here would swap the descriptions. For
                                    // example, counts 6, 2, null, 2 become 6, 2, 0, 2.
                                    val list: IntArray = intArrayOf(
                                        normal ?: 0,
                                        abnormal ?: 0,
                                        offline ?: 0,
                                        noDevice ?: 0
                                    )
                                    // This local result shadows the response parameter inside this
                                    // block only. It holds one percentage per entry, in the same
                                    // order as list. The line that publishes stationInfo is
                                    // outside this block, so result there still refers to the
                                    // response.
                                    var result = NumberUtil.getPercentValue(list)
                                    // 计算每一项的百分比描述
                                    homeInfoBean.status?.normalDesc = NumberUtil.parseDoubleScale(
                                        result[0].toString(),
                                        1,
                                        false
                                    )
                                    // Each percentage is converted to text and passed to
                                    // NumberUtil.parseDoubleScale with 1 as its scale argument.
                                    // The formatted string is written back onto the same status
                                    // object that is published below.
                                    homeInfoBean.status?.abnormalDesc =
                                        NumberUtil.parseDoubleScale(
                                            result[1].toString(),
                                            1,
                                            false
                                        )
                                    homeInfoBean.status?.offlineDesc = NumberUtil.parseDoubleScale(
                                        result[2].toString(),
                                        1,
                                        false
                                    )
                                    homeInfoBean.status?.noDeviceDesc = NumberUtil.parseDoubleScale(
                                        result[3].toString(),
                                        1,
                                        false
                                    )
                                }
                            }
                            // This publishes the same object that was mutated above, so observers
                            // receive the computed normalDesc, abnormalDesc, offlineDesc and
                            // noDeviceDesc values.
                            stationInfo.value = result.data
                        } else {
                            // A non-zero code shows the server's message when it has one, and
                            // falls back to the localized retry string otherwise.
                            if (result.message != null) {
                                action.value = HomeAgentAction("showToast", result.message!!)

                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            stationInfo.value = null
                        }
                    } else {
                        // A null response shows no toast and only clears the screen data.
                        stationInfo.value = null
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    // On a TokenException the method returns before any toast or clearing, so
                    // stationInfo keeps whatever value it last held.
                    if (e is TokenException) return
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    stationInfo.value = null
                }
            })
    }

    /**
     * The response is published to inverterInfo. A null response is ignored entirely, with no
     * toast and no change, and error codes only toast and never clear the previous value.
     */
    fun getDeviceStatisticsApi(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetDeviceStatisticsApi())
            .request(object : OnHttpListener<BaseResponse<InverterInfo>> {
                override fun onSucceed(result: BaseResponse<InverterInfo>?) {
                    if(result!=null){
                        if (result.code == 0) {
                            inverterInfo.value = result.data
                        } else {
                            if (result.message != null) {
                                action.value = HomeAgentAction("showToast", result.message!!)

                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                }

                // Apart from token errors, every exception, including network errors, maps to the
                // same generic retry toast, and inverterInfo is left untouched.
                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }

            })
    }

    /**
     * Same flow as getDeviceStatisticsApi, but the target field is collectorInfo: publish on code
     * 0, toast on an error code, ignore a null response.
     */
    fun getCollectorStatistics(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetCollectorStatistics())
            .request(object : OnHttpListener<BaseResponse<CollectorInfo>> {
                override fun onSucceed(result: BaseResponse<CollectorInfo>?) {
                    if (result != null) {
                        if (result.code == 0) {
                            collectorInfo.value = result.data
                        } else {
                            if (result.message != null) {
                                action.value = HomeAgentAction("showToast", result.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }

            })
    }

    /**
     * Same flow, but alarm statistics are written to alarmInfo. Earlier alarm data stays visible
     * after a failed refresh.
     */
    fun getAlarmStatistics(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetAlarmStatistics())
            .request(object : OnHttpListener<BaseResponse<AlarmInfo>> {
                override fun onSucceed(result: BaseResponse<AlarmInfo>?) {
                    if (result != null) {
                        if (result.code == 0) {
                            alarmInfo.value = result.data
                        } else {
                            if (result.message != null) {
                                action.value = HomeAgentAction("showToast", result.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }

            })
    }

    /**
     * Same flow, but customer statistics are written to customInfo. No field is cleared on any
     * failure path.
     */
    fun getCustomerStatistics(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetCustomerStatistics())
            .request(object : OnHttpListener<BaseResponse<CustomInfo>> {
                override fun onSucceed(result: BaseResponse<CustomInfo>?) {
                    if (result != null) {
                        if (result.code == 0) {
                            customInfo.value = result.data
                        } else {
                            if (result.message != null) {
                                action.value = HomeAgentAction("showToast", result.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }

            })
    }

    /**
     * 首页公告
     */
    fun findShowOnHomepageAnnouncement(lifecycleOwner: LifecycleOwner, context: Context) {
        // Writes announcementInfo on code 0. On error it toasts through action but keeps the last
        // announcement, unlike getHomeInfo, which clears its data.
        EasyHttp.post(lifecycleOwner)
            .api(FindShowOnHomepageAnnouncement())
            .request(object : OnHttpListener<BaseResponse<AnnouncementInfo>> {
                override fun onSucceed(result: BaseResponse<AnnouncementInfo>?) {
                    if (result != null) {
                        if (result.code == 0) {
                            announcementInfo.value = result.data
                        } else {
                            if (result.message != null) {
                                action.value = HomeAgentAction("showToast", result.message!!)
                            } else {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }

            })
    }



    /**
     * 获取公司信息
     */
    fun loadCompanyInfo(lifecycleOwner: LifecycleOwner,context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetCompanyApi())
            .request(object : OnHttpListener<BaseResponse<Company>> {
                override fun onSucceed(result: BaseResponse<Company>?) {
                    // A null response makes result?.code null, which is not equal to 0, so it
                    // takes the else branch. That branch toasts and clears companyInfo, just as a
                    // non-zero code does.
                    if (result?.code == 0) {
                        companyInfo.value = result.data
                    } else {
                        if (result?.message != null) {
                            action.value = HomeAgentAction("showToast", result.message ?: "")
                        } else {
                            action.value = HomeAgentAction("showToast", result?.message ?: "")
                        }
                        companyInfo.value = null
                    }

                }

                // A non-token failure toasts the retry string and clears companyInfo. A token
                // failure leaves both untouched.
                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    companyInfo.value = null
                }
            })
    }

    /**
     * 检查升级
     */
    fun checkVersion(lifecycleOwner: LifecycleOwner,context: Context) {
        val api = CheckUpdateApi().apply {
            platform = "2"
        }
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<UpdateVersion>> {
                override fun onSucceed(result: BaseResponse<UpdateVersion>?) {
                    // Code 0 with non-null data is treated as an available update. That data is
                    // passed through AppMarketUtils.dealUpdateInfo and its result becomes the
                    // action payload. Code 0 with null data is reported as already up to date,
                    // using the localized "latest version" text.
                    if (result?.code == 0) {
                        if (result.data != null) {
                            action.value = HomeAgentAction(
                                "action_check_update_success",
                                AppMarketUtils.dealUpdateInfo(result.data!!)!!
                            )
                        } else {
                            action.value = HomeAgentAction(
                                "action_check_update_no_new_version",
                                context.resources.getString(R.string.已是最新版本)
                            )
                        }
                    } else {
                        // This branch covers both a non-zero code and a null response, since
                        // result?.code is null in the latter case. Either way a toast is emitted.
                        if (result?.message != null) {
                            action.value = HomeAgentAction("showToast", result.message!!)
                        } else {
                            action.value = HomeAgentAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                // A failed version check never emits either check_update action, so an observer
                // waiting on one sees only the toast.
                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }

            })
    }

    /**
     * 展示提示更新弹框，并处理跳转逻辑
     */
    fun showUpdateDialog(context: Context, updateInfo: UpdateVersion?) {
        // Nothing is shown unless both the update info and its detail text are present. A missing
        // detail therefore silently suppresses the dialog, even for a forced update.
        if (updateInfo != null && updateInfo.updateDetail != null) {
            // The dialog width is 85% of the screen width, truncated to an int. For example, a
            // 1080 px screen gives 1080 × 0.85 = 918 px.
            val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(context)
                .setContentView(R.layout.dialog_update_app)
                .setAnimStyle(AnimAction.ANIM_SCALE)
                .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())
            // The views are looked up after setContentView has inflated the layout. They are
            // nullable, so each later use goes through ?. and a missing id skips that step instead
            // of failing.
            val tv_update =
                builder.findViewById<AppCompatTextView>(R.id.tv_update)
            val tv_content =
                builder.findViewById<AppCompatTextView>(R.id.tv_update_content)
            val tv_cancel =
                builder.findViewById<AppCompatTextView>(R.id.tv_update_cancel)
            // For a forced update, cancel is hidden, and with setCancelable(false) the back key
            // cannot close the dialog either. The update button is then the only control left.
            if (updateInfo.isForceUpdate) {
                //强制更新时取消不可点击，点击外部不消失
                builder.setCanceledOnTouchOutside(false)
                builder.setCancelable(false)
                tv_cancel?.visibility = View.GONE
            } else {
                // For an optional update, the dialog can be closed by the cancel button, by
                // touching outside it, or by the back key.
                tv_cancel?.visibility = View.VISIBLE
                builder.setCanceledOnTouchOutside(true)
                builder.setCancelable(true)
                builder.addOnDismissListener { dialog: BaseDialog? ->
                    dialog?.dismiss()
                }
                // The cancel button closes the dialog through the builder, which has no effect on
                // the app store navigation.
                tv_cancel?.setOnClickListener {
                    builder.dismiss()
                }
            }
            // The server-provided detail text is shown as-is in the content view.
            tv_content?.text = updateInfo.updateDetail
            // Tapping update opens the store through VersionManager but does not dismiss the
            // dialog. In forced mode the prompt therefore stays up when the user returns.
            tv_update?.setOnClickListener {
                VersionManager.toAppStoreN(context)
            }
            // The dialog appears only after every listener and visibility setting above has been
            // applied. Moving show earlier would display it before the forced or optional behavior
            // is configured.
            builder.show()
        }
    }
}
