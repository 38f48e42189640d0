/*
 * Turns each comment record of an order into a row showing the user name, a readable description
 * and a formatted time. The description is built by `getContent`, which switches on the record's
 * type. Most types parse a JSON payload held in the record's message text and read `userName`,
 * `message`, `cause` or `advice` from it. Two fields shape the output. `type` chooses how RESOLVE
 * records read, and `createUserName` is written by CREATE rows and read by later RESOLVE rows. The
 * text shown can therefore depend on which rows were bound first.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.service.adapter

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean

/**
 *   公共历史
 */
class OrderHistoryAdapter :
    BaseQuickAdapter<OrderDetailBean.Comment, BaseViewHolder>(R.layout.layout_order_detail_comment) {
    /**
     * Holds the creator name from the most recently bound CREATE record, or stays empty if none
     * has been bound.
     */
    var createUserName: String = ""
    /**
     * "0" shows a RESOLVE record's cause and advice; any other value, set through `setType1`,
     * shows an awaiting-confirmation line instead.
     */
    var type = "0"
    fun setType1(type: String) {
        this.type = type
    }

    /**
     * A null date is shown as the current time, so such a row's time changes each time it is
     * rebound.
     */
    override fun convert(holder: BaseViewHolder, item: OrderDetailBean.Comment) {
        val content = getContent(item)
        holder
            .setText(R.id.tvTitle, item.message?.userName ?: "")
            .setText(R.id.tvContent, content)
            .setText(
                R.id.tvTime, TimeUtils.millis2String(
                    item.date ?: System.currentTimeMillis()
                )
            )
    }

    /**
     * Returns an empty string when the record has no message or type, when the type is not
     * matched, or when the payload needed for that type is empty.
     */
    private fun getContent(commDetail: OrderDetailBean.Comment): String {
        var content = ""
        if (null == commDetail.message || null == commDetail.message.type) {
            return content
        }
        when (commDetail.message.type) {
            "CREATE" -> {
                content = context.getString(R.string.工单详情_创建工单)
                // 记录创建人，供后续"RESOLVE"记录使用
                if (null != commDetail.message && !TextUtils.isEmpty(commDetail.message.userName)) {
                    createUserName = commDetail.message.userName
                }
            }
            "ASSIGNEE" ->                 // 指派
                if (TextUtils.isEmpty(commDetail.message.message)) {
                    return content
                } else {
                    // Example: payload {"userName":"A","message":"B"} gives "<assigned to>:A" then
                    // a new line with "<note>:B". With no userName, the note still follows an
                    // empty first line.
                    val json = JSON.parseObject(commDetail.message.message)
                    val userName = json.getString("userName")
                    val message = json.getString("message")
                    if (!TextUtils.isEmpty(userName)) {
                        content = context.getString(R.string.工单_指派给) + ":" + userName
                    }
                    if (!TextUtils.isEmpty(message)) {
                        content = """$content
${context.getString(R.string.工单_备注)}:$message"""
                    }
                }
            "UN_RESOLVE" ->
                if (TextUtils.isEmpty(commDetail.message.message)) {
                    return content
                } else {
                    val json = JSON.parseObject(commDetail.message.message)
                    val userName = json.getString("userName")
                    val message = json.getString("message")
                    if (!TextUtils.isEmpty(userName)) {
                        content = context.getString(R.string.工单详情_问题未解决退回到) + userName
                        // The reply line is added only when userName is present, and it is also
                        // added when the message is an empty string.
                        if (null != message) {
                            content = """$content
${context.getString(R.string.工单详情_回复)}: $message"""
                        }
                    }
                }
            "CONF_CHANGE" ->
                if (TextUtils.isEmpty(commDetail.message.message)) {
                    return content
                } else {
                    val json = JSON.parseObject(commDetail.message.message)
                    val userName = json.getString("userName")
                    if (!TextUtils.isEmpty(userName)) {
                        // `trimIndent` drops the blank first and last lines and the indentation,
                        // so the label and name end up on one line.
                        content = """
                            ${context.getString(R.string.工单详情_工单处理对象变更为)}$userName
                            """.trimIndent()
                    }
                }
            "REPORT" ->                 // 工单上报
                if (TextUtils.isEmpty(commDetail.message.message)) {
                    return content
                } else {
                    val json = JSON.parseObject(commDetail.message.message)
                    val userName = json.getString("userName")
                    if (!TextUtils.isEmpty(userName)) {
                        content = context.getString(R.string.工单详情_工单上报成功指派给) + ": $userName"
                    }
                }
            "AUTO_CONFIRM" -> {
                // Takes nothing from the payload. `trimIndent` keeps the whitespace-only line as
                // an empty line, so the timeout notice appears on its own line below the
                // system-info label.
                content += context.getString(R.string.工单详情_系统信息)
                content += """
                    
                    ${context.getString(R.string.工单详情_工单超时已自动关闭)}
                    """.trimIndent()
            }
            "CONFIRM" -> {
                if (TextUtils.isEmpty(commDetail.message.message)) {
                    return content
                }
                val json1 = JSON.parseObject(commDetail.message.message)
                val userName1 = json1.getString("userName")
                if (!TextUtils.isEmpty(userName1)) {
                    // Only the JSON userName is used here; the record's own userName is ignored.
                    content =
                        context.getString(R.string.工单详情_问题已解决由) + " " + userName1
                }
            }
            "RESOLVE" -> {
                if (TextUtils.isEmpty(commDetail.message.message)) {
                    // With no payload, the record's own userName fills the awaiting-confirmation
                    // text; without one, the result is empty.
                    if (!TextUtils.isEmpty(commDetail.message.userName)) {
                        content =
                            context.getString(R.string.工单详情_问题已回复待) + " " + commDetail.message.userName + " " + context.getString(
                                R.string.公共_确认
                            )
                    }
                    return content
                } else {
                    val json = JSON.parseObject(commDetail.message.message)
                    val cause = json.getString("cause")
                    val advice = json.getString("advice")
                    val userName = json.getString("userName")
                    // With type "0", this gives "<cause label>:cause" and then, on a new line,
                    // "<advice label>:advice".
                    if ("0" == type) {
                        content = context.getString(R.string.选择方案_原因) + ":" + cause
                        content += """
                            
                            ${context.getString(R.string.工单详情_处理建议)}:$advice
                            """.trimIndent()
                    } else {
                        // Chooses the name for the "[xx1]" placeholder in this order: the stored
                        // creator name, then the payload userName, then the record's userName. If
                        // all are empty, the content stays empty.
                        if (!TextUtils.isEmpty(createUserName)) {
                            var str =
                                context.getString(R.string.工单详情_问题已回复待确认)
                            str = str.replace("[xx1]", createUserName)
                            content += str
                        } else if (!TextUtils.isEmpty(userName)) {
                            var str =
                                context.getString(R.string.工单详情_问题已回复待确认)
                            str = str.replace("[xx1]", userName)
                            content += str
                        } else if (null != commDetail.message && !TextUtils.isEmpty(commDetail.message.userName)) {
                            var str =
                                context.getString(R.string.工单详情_问题已回复待确认)
                            str = str.replace("[xx1]", commDetail.message.userName.toString())
                            content += str
                        }
                    }
                }
            }
        }
        return content
    }


}
