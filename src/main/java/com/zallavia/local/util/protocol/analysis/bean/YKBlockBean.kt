/*
 * Builds one block-type point from the attributes of a single XML element and exposes it through
 * the PointBean methods. The constructor copies the raw fields and puts unsorted points last. It
 * selects a date-time display for system-time entries, then runs the remark and both user-defined
 * strings through TranslationUtil. setValue stores the value that was read, needUpdate reports
 * each change exactly once, and hasRolePermission checks userType against the current role.
 */
package com.zallavia.local.util.protocol.analysis.bean

import android.text.TextUtils
import com.hjq.base.util.NumberUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.role.RoleUtil
import java.io.Serializable
import org.xml.sax.Attributes

class YKBlockBean : PointBean, Serializable {
    var property: String?=null // 属性
    var funcode: String?=null // 功能码
    var addr: Int = 0 // 寄存器地址
    var regCount: Int = 0 // 寄存器数量
    var remark: String?=null // 描述
    var group: String?=null // 组
    var userDefined1: String?=null
    var userDefined2: String?=null
    var userType: Int = 0 // 用户权限
    var hidden: Int = 0 // 是否隐藏
    var failTime: Int = 0
    var pointList: MutableList<YKPointBean>? = ArrayList()
    /**
     * -1 marks "no sort given". The constructor turns it into 999999, but it stays -1 when
     * attributes is null.
     */
    private var sort: Int = -1
    var originalValue: String? = null
    override fun getOriginalValue(): Any? = originalValue
    private var value: String? = null
    private var lastValue: String? = null
    var showType: Int = PointUIType.UI_TYPE_BLOCK

    constructor(attributes: Attributes?) {
        if (attributes != null) {
            property = attributes.getValue("property")
            funcode = attributes.getValue("funcode")
            addr = NumberUtil.parseInt(attributes.getValue("addr"))
            regCount = NumberUtil.parseInt(attributes.getValue("regCount"))
            remark = attributes.getValue("remark")
            group = attributes.getValue("group")
            userDefined1 = attributes.getValue("userDefined1")
            userDefined2 = attributes.getValue("userDefined2")
            // An empty or missing sort attribute is skipped, so it keeps the -1 marker.
            if (!TextUtils.isEmpty(attributes.getValue("sort"))) {
                sort = NumberUtil.parseInt(attributes.getValue("sort"))
            }
            userType = NumberUtil.parseInt(attributes.getValue("userType"))
            hidden = NumberUtil.parseInt(attributes.getValue("hidden"))
            // 未指定排序的点排在最后
            if (sort == -1) {
                // An explicit sort of -1 in the XML is also treated as unspecified and becomes
                // 999999.
                sort = 999999
            }

            // This check runs before translation, so it compares the raw remark text.
            if (PointUIType.YK_SYSTEM_TIME == property || "系统时间" == remark) {
                showType = PointUIType.UI_TYPE_DATE_TIME
            }
        }
        // This runs even when attributes is null. A null remark is passed as an empty string, and
        // the field is overwritten with whatever the lookup returns.
        remark = TranslationUtil.getTranslationkey(remark.orEmpty())
        userDefined1 = TranslationUtil.getTranslationkey(userDefined1.orEmpty())
        userDefined2 = TranslationUtil.getTranslationkey(userDefined2.orEmpty())
    }

    override fun getTitle(): String? {
        return remark
    }

    override fun getValue(): String? {
        return value
    }

    override fun getUnitValue(): String? {
        return null
    }

    override fun getSort(): Int {
        return sort
    }

    override fun setValue(value: String?) {
        // Both fields are set together so that getOriginalValue and getValue return the same
        // string.
        originalValue = value
        this.value = value
    }

    override fun getFunCode(): Int {
        // A null funcode gives 0. Any other text goes through toInt, so it must be a decimal
        // integer.
        return funcode?.toInt() ?: 0
    }

    override fun getAddress(): Int {
        return addr
    }

    override fun getType(): PointType {
        return PointType.YkBlock
    }

    override fun getRatio(): Double {
        return 1.0
    }

    override fun getRegParam(): String? {
        return null
    }

    override fun getRegType(): Int {
        return 0
    }

    override fun getUIType(): Int {
        return showType
    }

    /**
     * Example: after setValue("5"), the first call returns true and records "5", and the next call
     * returns false. Both fields start as null, so a point whose value was never set returns
     * false.
     */
    override fun needUpdate(): Boolean {
        val result = lastValue != value
        if (result) {
            lastValue = value
        }
        return result
    }

    /**
     * A higher userType opens the point to more roles. For example, 2 allows the manufacturer and
     * engineer roles but not the user role, and 0 allows none.
     */
    override fun hasRolePermission(): Boolean {
        return when (RoleUtil.getRole()) {
            Role.MANUFACTURERROLE -> {
                userType >= 1
            }
            Role.ENGINEERROLE -> {
                userType >= 2
            }
            Role.USERROLE -> {
                userType >= 3
            }
        }
    }
}
