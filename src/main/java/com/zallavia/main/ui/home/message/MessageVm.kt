/*
 * Runs the network requests behind the message list, message and announcement details, read
 * marking, and user and station time zone settings. Each request is posted with EasyHttp bound to
 * the caller's LifecycleOwner. Results go back to the screen only by assigning MessageAction
 * values to the shared action field, keyed by string names. The time zone methods emit
 * "startWaiting" before sending, and every success callback ends with "stopWaiting". loadMessage
 * also keeps a page cursor in messageIndex that moves forward before each request and steps back
 * when the request fails.
 */
package com.zallavia.main.ui.home.message

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.GsonUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.bean.MsgNotiItem

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Besides action and messageIndex the view model holds no state, so requests started together are
 * told apart only by the action names they emit.
 */
class MessageVm :BaseVM() {

    /**
     * Single result channel for every method here: the first MessageAction argument names the
     * event, such as "showToast", "stopWaiting" or an action_ key, and the second carries its
     * payload. Message and announcement details share the same names, so an observer cannot tell
     * which of the two replied.
     */
    val action = BaseLiveData<MessageAction>()

    /**
     * One-based page cursor for loadMessage. Non-fresh calls increment it before sending, so the
     * first non-fresh call after construction requests page 2.
     */
    var messageIndex = 1

    /**
     * Filter and sort arguments go to GetMessageApi unchanged, with empty strings and "asc" as
     * defaults. pageNumber only sets the page size.
     */
    fun loadMessage(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        pageNumber: Int,
        notificationFlag: String = "",
        notificationTitle: String = "",
        orderBy: String = "",
        readingStatus: String = "",
        sort: String = "asc",
        isFresh: Boolean = false
    ) {
        // A refresh restarts at page 1. Otherwise the cursor advances first, so while the request
        // is in flight it already names the page being fetched.
        if (isFresh) {
            messageIndex = 1
        } else {
            messageIndex++
        }
        // pageNumber is sent as the page size; the page itself is tracked by messageIndex
        EasyHttp.post(lifecycleOwner)
            .api(GetMessageApi().also {
                // Read when the request object is built, right after the adjustment above, so it
                // is the page just chosen.
                it.pageNumber = messageIndex
                it.pageSize = pageNumber
                it.notificationFlag = notificationFlag
                it.notificationTitle = notificationTitle
                it.orderBy = orderBy
                it.readingStatus = readingStatus
                it.sort = sort
            })
            .request(object : OnHttpListener<BaseResponse<MsgNotiItem>> {
                override fun onSucceed(result: BaseResponse<MsgNotiItem>?) {

                    // A null result fails this test and takes the error branch. Inside the branch
                    // the compiler treats result as non-null.
                    if (result?.code == 0) {
                        // The success action carries only the page's result list; a null data or
                        // result on code 0 sends an empty list as the success value.
                        action.value = MessageAction("action_load_message_success", result.data?.result ?: ArrayList<Any>())
                    } else {
                        // Rolls the cursor back so the next non-fresh call asks for the same page
                        // again. For example, at 3 a load moves it to 4, a non-zero code brings it
                        // back to 3, and the retry requests 4. Page 1 is never decremented, so the
                        // cursor stays at or above 1.
                        if (messageIndex != 1) {
                            messageIndex--
                        }
                        // When the server sends a message, only a toast is emitted and no error
                        // action. "action_load_message_error" fires only when the message is null,
                        // including when the whole result is null.
                        result?.message?.let {
                            action.value = MessageAction("showToast", it)
                        } ?: run {
                            action.value =
                                MessageAction(
                                    "action_load_message_error",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }
                    }

                    // Sent after whichever branch ran, so observers see the result action or the
                    // toast before "stopWaiting".
                    action.value = MessageAction("stopWaiting", "")
                }

                override fun onFail(e: java.lang.Exception?) {
                    // Failures roll the cursor back in the same way as a non-zero code. The
                    // exception is not inspected, so a TokenException is handled like any other
                    // failure.
                    if (messageIndex != 1) {
                        messageIndex--
                    }

                    action.value =
                        MessageAction(
                            "action_load_message_error",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )

                    action.value = MessageAction("stopWaiting", "")
                }
            })
    }

    /**
     * 获取系统消息详情
     */
    fun loadMessageDetail(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        notiId: Long
    ) {
        // notiId is sent as notificationId. This method emits no "startWaiting" of its own.
        EasyHttp.post(lifecycleOwner).api(GetMessageDetail().also {
            it.notificationId = notiId
        }).request(object : OnHttpListener<BaseResponse<MsgNotiItem.MsgNotiSubItem>> {
            override fun onSucceed(result: BaseResponse<MsgNotiItem.MsgNotiSubItem>?) {
                if (result?.code == 0) {
                    // On code 0 the data is unwrapped with !!, so this branch relies on the reply
                    // carrying data.
                    action.value = MessageAction("action_load_message_detail_success", result.data!!)
                } else {
                    result?.message?.let {
                        action.value = MessageAction("showToast", it)
                    } ?: run {
                        action.value =
                            MessageAction(
                                "action_load_message_detail_error",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                    }
                }

                action.value = MessageAction("stopWaiting", "")
            }

            // A transport failure always produces the error action with the 网络提示_请稍后重试 text,
            // followed by "stopWaiting", and never a toast.
            override fun onFail(e: java.lang.Exception?) {
                action.value =
                    MessageAction(
                        "action_load_message_detail_error",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                action.value = MessageAction("stopWaiting", "")
            }
        })
    }

    /**
     * 获取公告详情
     */
    fun loadAnnouncementDetail(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        notiId: Long
    ) {
        // Same flow as loadMessageDetail, with notiId sent as announcementId. The same
        // MsgNotiSubItem type and action names are used.
        EasyHttp.post(lifecycleOwner).api(GetAnnouncementDetail().also {
            it.announcementId = notiId
        }).request(object : OnHttpListener<BaseResponse<MsgNotiItem.MsgNotiSubItem>> {
            override fun onSucceed(result: BaseResponse<MsgNotiItem.MsgNotiSubItem>?) {
                if (result?.code == 0) {
                    // Code 0 with null data becomes the detail error action, with no text
                    // argument, rather than a success.
                    result.data?.let {
                        action.value = MessageAction("action_load_message_detail_success", it)
                    }?: run {
                        action.value = MessageAction("action_load_message_detail_error")
                    }
                } else {
                    result?.message?.let {
                        action.value = MessageAction("showToast", it)
                    } ?: run {
                        action.value =
                            MessageAction(
                                "action_load_message_detail_error",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                    }
                }

                action.value = MessageAction("stopWaiting", "")
            }

            override fun onFail(e: java.lang.Exception?) {
                action.value =
                    MessageAction(
                        "action_load_message_detail_error",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                action.value = MessageAction("stopWaiting", "")
            }
        })
    }

    /**
     * 标记消息为已读
     */
    fun updateMessageReadStatue(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        notiId: Long
    ) {
        // The body is a JSON array holding the one id, so notiId 42 is sent as [42]. Both
        // callbacks are empty, so no action is emitted on success or failure and no waiting state
        // is shown.
        EasyHttp.post(lifecycleOwner).api(UpdateMessageStatus())
            .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(arrayOf(notiId))))
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {}

                override fun onFail(e: java.lang.Exception?) {}
            })
    }

    /**
     * 请求获取用户时区
     */
    fun getUserTimezone(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        customerId: String
    ) {

        // Emitted before the request. Every later path, success or failure, ends the wait with
        // "stopWaiting".
        action.value = MessageAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(
                GetUserTimezoneApi()
                    .also { it.customerId = customerId })
            .request(object : OnHttpListener<BaseResponse<UserTimeZoneBean>> {
                override fun onSucceed(result: BaseResponse<UserTimeZoneBean>?) {

                    if (result?.code == 0) {
                        // data is unwrapped with !!, so a code 0 reply is expected to include the
                        // UserTimeZoneBean.
                        action.value =
                            MessageAction(
                                "action_get_user_time_zone_success",
                                result.data!!
                            )
                    } else {
                        // Both branches emit "showToast": the server message when present,
                        // otherwise the 网络提示_请稍后重试 string.
                        if (result?.message != null) {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    result.message
                                        ?: context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        } else {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }

                    }
                    action.value = MessageAction("stopWaiting", "")
                }

                override fun onFail(e: Exception?) {
                    // The order here is "stopWaiting", then the fail action, then the toast. A
                    // TokenException skips only the toast, so the fail action is still sent.
                    action.value = MessageAction("stopWaiting", "")
                    action.value = MessageAction("action_get_user_time_zone_fail")
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        MessageAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * 保存用户时区到云端
     */
    fun saveUserTimezone(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        customerId: String,
        timezone: String
    ) {
        // Shows waiting before sending customerId and timezone. Unlike getUserTimezone, failure
        // emits no dedicated fail action.
        action.value = MessageAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(
                SaveUserTimezoneApi().also {
                    it.customerId = customerId
                    it.timezone = timezone
                }
            )
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result?.code == 0) {
                        // Success carries no payload, so the observer gets only the event name.
                        action.value = MessageAction("action_save_user_time_zone_success")
                    } else {
                        if (result?.message != null) {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    result.message
                                        ?: context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        } else {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }

                    }

                    action.value = MessageAction("stopWaiting", "")
                }

                override fun onFail(e: Exception?) {
                    // Waiting is stopped before the TokenException check, so the indicator is
                    // cleared even when the toast is skipped.
                    action.value = MessageAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        MessageAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * 保存用户时区到站点
     */
    fun saveUserTimezoneToStation(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        customerId: String
    ) {
        action.value = MessageAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(
                SaveUserTimezoneToStationApi().also {
                    // Only customerId is sent. The time zone to store is not supplied by this
                    // call.
                    it.customerId = customerId
                }
            )
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result?.code == 0) {
                        action.value = MessageAction("action_save_user_time_zone_to_station_success")
                    } else {
                        if (result?.message != null) {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    result.message
                                        ?: context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        } else {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }

                    }
                    // Ends the wait after either the success action or the toast.
                    action.value =
                        MessageAction(
                            "stopWaiting",
                            ""
                        )
                }

                override fun onFail(e: Exception?) {
                    // Same failure handling as saveUserTimezone: stop waiting, then toast unless
                    // the exception is a TokenException.
                    action.value = MessageAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        MessageAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * 获取站点时区
     */
    fun getStationTimezone(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        customerId: String
    ) {
        action.value = MessageAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(
                GetStationTimezoneApi()
                    .also { it.customerId = customerId })
            .request(object : OnHttpListener<BaseResponse<StationTimeZoneBean>> {

                override fun onSucceed(result: BaseResponse<StationTimeZoneBean>?) {
                    if (result?.code == 0) {
                        // Code 0 with null data is replaced by a default StationTimeZoneBean, so
                        // this action always carries a bean.
                        result.data?.let {
                            action.value = MessageAction("action_get_station_time_zone", it)
                        } ?: run {
                            action.value =
                                MessageAction(
                                    "action_get_station_time_zone",
                                    StationTimeZoneBean()
                                )
                        }
                    } else {
                        // Non-zero codes never emit "action_get_station_time_zone". They only
                        // toast the server message or the fallback string.
                        if (result?.message != null) {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    result.message
                                        ?: context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        } else {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }

                    }
                    action.value = MessageAction("stopWaiting", "")
                }

                override fun onFail(e: Exception?) {
                    action.value = MessageAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        MessageAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }

            })
    }

    /**
     * 保存站点时区
     */
    fun saveStationTimeZone(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        data: StationTimeZoneBean
    ) {
        action.value = MessageAction("startWaiting")
        // The whole bean is serialized by Gson as the JSON body, instead of being set as fields on
        // the API object.
        EasyHttp.post(lifecycleOwner)
            .api(SaveStationTimezoneApi())
            .body(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(
                        data
                    )
                )
            )
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result?.code == 0) {
                        // Success carries no payload, so the bean in data is not sent back to the
                        // observer.
                        action.value = MessageAction("action_save_station_time_zone_success")
                    } else {
                        if (result?.message != null) {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    result.message
                                        ?: context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        } else {
                            action.value =
                                MessageAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }

                    }
                    action.value = MessageAction("stopWaiting", "")
                }

                override fun onFail(e: Exception?) {
                    // Every failure, including a TokenException, only clears waiting. No toast or
                    // error action is emitted.
                    action.value = MessageAction("stopWaiting", "")
                }
            })
    }
}
