/*
 * Builds one point from an XML element's attributes, or from initInfo, and turns raw register
 * readings into display text. The constructor and initInfo both shift the address of bool
 * registers that carry a bit index in regParam, and both tag two fixed addresses as device model
 * and serial number. They also cut the bracketed unit out of the title and replace the title and
 * the userDefined fields with translations. When userDefined1 holds key=value pairs, the
 * constructor also fills listItem and switches showType to a list, and setValue later uses that to
 * map a raw number to its label. setValue scales readings through mulutiRatioValue and keeps the
 * raw input in originalValue, while needUpdate compares against lastValue to report a change once.
 */
package com.zallavia.local.util.protocol.analysis.bean

import android.text.TextUtils
import com.hjq.base.util.NumberUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.util.LanUtils
import org.xml.sax.Attributes
import timber.log.Timber
import java.math.BigDecimal
import java.util.Locale

class YCPointBean constructor(attributes: Attributes?) : PointBean {
    private var funcode: String? = null
    var addr = 0.0
    private var regParam: String? = null
    var property: String? = null
    private var remark: String? = null
    var userDefined1: String? = null
    var userDefined2: String? = null
    var defaultVal: String? = null
    var group: String? = null
    var unit: String? = null
    var extraTitle: String? = null
    private var regType = 0
    private var ratio = 0.0
    var offset = 0.0
    private var value: String? = null
    /**
     * -1 means no sort attribute was given; the constructor turns it into 999999, but initInfo
     * stores whatever sort it receives.
     */
    private var sort = -1
    /**
     * Starts null, so the first non-null value counts as a change in needUpdate.
     */
    private var lastValue: String? = null
    var userType = 0

    //下拉选项内部结构
    var listItem: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
    var showType = PointUIType.UI_TYPE_NORMAL
    var translate = false//是否需要对title从字段表里获取翻译  -> 得到的翻译值
    private var unitValue: String? = ""//单位值
    var selfEnd // 功率因数单独对待“*.***” 当规约值为负数，默认+1, 小数点后的三位均不进业务处理
            = false
    var originalValue: String? = null // 原始值
    override fun getOriginalValue(): Any? = originalValue

    /**
     * 获取寄存器参数的长度
     */
    val regParamLength: Int
        get() {
            // regParam is read as "a,b", and only bool or string registers with exactly two parts
            // yield a, e.g. "3,1" gives 3; anything else gives 0.
            if ((regParam != null && regParam!!.contains(",")) && (regType == RegType.TYPE_BOOL || regType == RegType.TYPE_STRING)) {
                val split = regParam!!.split(",")
                if (split.size == 2) {
                    return NumberUtil.parseInt(split[0])
                }
            }
            return 0
        }

    init {
        if (attributes != null) {
            funcode = attributes.getValue("funcode")

            //XML包含很多的小数点 在获取值时进行转换
            addr = NumberUtil.parseDouble(
                attributes.getValue("addr")
            )
            regParam = attributes.getValue("regParam")
            property = attributes.getValue("property")
            remark = attributes.getValue("remark")
            userDefined1 = attributes.getValue("userDefined1")
            userDefined2 = attributes.getValue("userDefined2")
            defaultVal = attributes.getValue("defaultVal")
            group = attributes.getValue("group")
            unit = attributes.getValue("unit")


            // 中文分号替换为英文分号
            userDefined1 = userDefined1?.replace("；", ";")
            userDefined2 = userDefined2?.replace("；", ";")
            // 字段类型为空时 用的是int
            regType = NumberUtil.parseInt(
                attributes.getValue("regType")
            )
            ratio = NumberUtil.parseDouble(
                attributes.getValue("ratio")
            )
            offset = NumberUtil.parseDouble(
                attributes.getValue("offset")
            )

            // Parsed only when the attribute is present; otherwise sort stays -1 and becomes
            // 999999 below.
            if (!TextUtils.isEmpty(attributes.getValue("sort"))) {
                sort = NumberUtil.parseInt(
                    attributes.getValue("sort")
                )
            }
            userType = NumberUtil.parseInt(
                attributes.getValue("userType")
            )
            if (sort == -1) {
                sort = 999999
            }
            // Any '=' in userDefined1 marks the point as a drop-down list; setValue relies on this
            // showType to map raw values to labels.
            if (userDefined1 != null && userDefined1!!.contains("=")) {
                showType = PointUIType.UI_TYPE_LIST
            }

            //判断寄存器参数是否存在，是则分离处理，有参数则偏移地址
            if ((regParam != null && regParam!!.contains(",")) && regType == RegType.TYPE_BOOL) {
                val split = regParam!!.split(",")
                if (split.size == 2) {
                    addr += NumberUtil.parseInt(split[0]) / 100.0
                }
            }
            // toInt truncates, so a bit-shifted 4800.05 still matches; these tags overwrite
            // whatever userDefined1 held before the list parsing below reads it.
            if (4800 == addr.toInt() || "设备型号" == remark) {
                userDefined1 = PointUIType.YC_DEVICE_MODEL
            }
            if (4825 == addr.toInt() || "设备串号" == remark) {
                userDefined1 = PointUIType.YC_DEVICE_SN
            }
            val start: Int
            // 标题后面的（）括号中的字段获取出来 用作显示
            if (remark != null && remark!!.contains("(")) {
                start = remark!!.indexOf("(")
                if (start > 0) {
                    unitValue = remark!!.substring(start + 1, remark!!.length - 1)
                }
            }

            // 用户自定义1的当成下拉框处理
            var isInDB = true // 集合中的数据是否来自数据库
            if (userDefined1 != null && userDefined1!!.isNotEmpty()) {
                if (userDefined1!!.contains("=")) {
                    var array = userDefined1
                    // isInDB true means the whole list string has a DB translation, which is then
                    // split instead of the original text.
                    isInDB = TranslationUtil.hasTranslationkeyFromDb(userDefined1!!)
                    if (isInDB) {
                        array = TranslationUtil.getTranslationkey(userDefined1 ?: "")
                    }

                    // Entries are split on ';' and then on '='; pieces without exactly one '=' are
                    // skipped, and keys are trimmed while labels are not.
                    val split = array!!.split(";")
                    var isSuccess = true
                    for (child in split) {
                        val split1 = child.split("=")
                        if (split1.size == 2) {
                            if (isInDB) {
                                listItem.put(split1[0].trim(), split1[1])
                            } else {
                                // 翻译有可能翻译不到 那么就用原文
                                listItem.put(
                                    split1[0].trim(),
                                    TranslationUtil.getTranslationkey(split1[1])
                                )
                                // 翻译成功才算成功
                                if (TranslationUtil.getTranslationkey(split1[1]) == split1[1] && !LanUtils.isChina()) {
                                    // Outside China, a label whose translation equals the original
                                    // counts as untranslated; this entry's label becomes its key,
                                    // and isInDB is cleared so translate ends up false.
                                    isSuccess = false
                                    isInDB = false
                                    // 当有一个不成功 全部用原文
                                    listItem.put(
                                        split1[0].trim(),
                                        split1[0].trim())
                                } else {
                                    listItem.put(
                                        split1[0].trim(),
                                        TranslationUtil.getTranslationkey(split1[1])
                                    )
                                }
                            }
                        }
                    }
                    // isInDB ends true unless some label failed to translate.
                    if (isSuccess) {
                        isInDB = true
                    }
                }
            }

            // --初始化 translate值 --------------------------
            val translation = TranslationUtil.getTranslationkey(
                remark ?: ""
            )

            // In China translate is always true. Elsewhere it is true when the title's translation
            // differs from the raw attribute or the DB holds the title, and any failed list label
            // forces it back to false.
            if (LanUtils.isChina()) {
                translate = true
            } else {

                translate = translation != attributes.getValue("remark")
                if (TranslationUtil.hasTranslationkeyFromDb(remark ?: "")) {
                    translate = true
                }
            }
            if (!isInDB && !LanUtils.isChina()) {
                translate = false
                // 只要下拉列表中有一个翻译不到 那么也当成没有翻译
            }
            // The title is translated only after unitValue was cut from the untranslated text, so
            // the unit keeps its original wording.
            remark = translation
            // --------------------------------------------
            userDefined1 = TranslationUtil.getTranslationkey(userDefined1 ?: "")
            userDefined2 = TranslationUtil.getTranslationkey(userDefined2 ?: "")
        }
    }

    /**
     * Fills the same fields from explicit values and applies the same bit offset, device tags,
     * unit extraction and translation; it does not parse lists, set showType or translate, or
     * default the sort.
     */
    fun initInfo(
        funcode: String?, addr: Double, regType: Int, regParam: String?, ratio: Double, offset: Double,
        property: String?, remark: String?, unit: String?, userDefined1: String?, userDefined2: String?,
        sort: Int, defaultVal: String?, userType: Int, group: String? = null
    ) {
        this.funcode = funcode
        this.addr = addr
        this.regParam = regParam
        this.property = property
        this.remark = remark
        this.userDefined1 = userDefined1
        this.userDefined2 = userDefined2
        this.defaultVal = defaultVal
        this.group = group
        this.unit = unit
        this.regType = regType
        this.ratio = ratio
        this.offset = offset
        this.sort = sort
        this.userType = userType

        //判断寄存器参数是否存在，是则分离处理，有参数则偏移地址
        if ((regParam != null && regParam.contains(",")) && regType == RegType.TYPE_BOOL) {
            val split = regParam.split(",")
            if (split.size == 2) {
                this.addr += NumberUtil.parseInt(split[0]) / 100.0
            }
        }
        if (4800 == addr.toInt() || "设备型号" == remark) {
            this.userDefined1 = PointUIType.YC_DEVICE_MODEL
        }
        if (4825 == addr.toInt() || "设备串号" == remark) {
            this.userDefined1 = PointUIType.YC_DEVICE_SN
        }

        // 标题后面的（）括号中的字段获取出来 用作显示
        if (remark != null && remark.contains("(")) {
            val start = remark.indexOf("(")
            if (start > 0) {
                unitValue = remark.substring(start + 1, remark.length - 1)
            }
        }
        // Translated after the unit was cut out, as in the constructor.
        this.remark = TranslationUtil.getTranslationkey(remark ?: "")
        this.userDefined1 = TranslationUtil.getTranslationkey(userDefined1 ?: "")
        this.userDefined2 = TranslationUtil.getTranslationkey(userDefined2 ?: "")
    }

    fun setTitle(title: String) {
        remark = title
    }

    override fun getTitle(): String? {
        return remark
    }

    override fun getValue(): String? {
        return value
    }


    /**
     * Hex display for ratio-1 points tagged YC_HEX, e.g. "255" becomes "0x00FF"; string registers
     * keep the text as is; everything else is scaled by mulutiRatioValue.
     */
    override fun setValue(value: String?) {
        if (ratio == 1.0 && PointUIType.YC_HEX == userDefined1) {
            this.value = "0x" + hexResult(value?.toLong()?.toString(16))
        } else {
            if (regType == RegType.TYPE_STRING) {
                this.value = value
            } else {
                this.value = mulutiRatioValue(value)
            }

        }
        // Keeps the unscaled input for getOriginalValue.
        originalValue = value
        // For ratio-1 lists the shown value is the label whose key parses to the same int as the
        // input, e.g. " 2" with entry 2=Off shows Off; with no match the raw input replaces the
        // hex or scaled text.
        if (ratio == 1.0 && showType == PointUIType.UI_TYPE_LIST) {
            for (child in listItem) {
                if (NumberUtil.parseInt(child.key) == NumberUtil.parseInt(value?.trim())) {
                    this.value = child.value
                    return
                }
            }
            this.value = value
        }
    }

    override fun getSort(): Int {
        return sort
    }

    /**
     * Null or empty input is returned unchanged, and so is any input that throws while parsing,
     * because the exception is caught and ignored.
     */
    fun mulutiRatioValue(value: String?): String? {
        //防止value == null 时报错
        if (value != null && value.isNotEmpty()) {
            try {
                //保留小数的位数
                var scale = 2
                if (ratio == 1.0) {
                    scale = 0
                } else if (ratio == 0.1) {
                    scale = 1
                } else if (ratio == 0.01) {
                    scale = 2
                } else if (ratio == 0.001) {
                    scale = 3
                } else if (ratio == 0.0001) {
                    scale = 4
                } else if (ratio == 0.00001) {
                    scale = 5
                } else if (ratio == 0.000001) {
                    scale = 6
                }
                var offsetValue = 0.0
                // The offset is applied only for the listed numeric register types; all other
                // types ignore it.
                if (offset != 0.0 && (regType == RegType.TYPE_UNSIGN_8 || regType == RegType.TYPE_SIGNED_8 || regType == RegType.TYPE_UNSIGN_16 ||
                            regType == RegType.TYPE_SIGNED_16 || regType == RegType.TYPE_UNSIGN_32 || regType == RegType.TYPE_SIGNED_32 ||
                            regType == RegType.TYPE_FLOAT_16 || regType == RegType.TYPE_FLOAT_32 ||
                            regType == RegType.TYPE_FLOAT)
                ) {
                    Timber.tag("Test")
                        .d(getTitle() + "：" + getAddress() + ":" + value + ":偏移量:" + offset)
                    offsetValue = offset
                    //默认 +offset

                }
                //浮点型直接变
                if (RegType.TYPE_FLOAT == this.getRegType()) {
                    return if (offsetValue != 0.0) {
                        NumberUtil.parseDoubleScale(
                            (NumberUtil.parseDouble(value) + offsetValue).toString(),
                            scale
                        )
                    } else {
                        NumberUtil.parseDoubleScale(value, scale)
                    }
                } else {
                    //长整型变
                    val r1: BigDecimal = BigDecimal(value.toLong())
                    val r2: BigDecimal = BigDecimal(ratio)
                    val multiply: BigDecimal = r1.multiply(r2)
                    val value1 =
                        multiply.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
                    return if (offsetValue != 0.0) {
                        NumberUtil.parseDoubleScale(
                            (NumberUtil.parseDouble(value1) + offsetValue).toString(),
                            scale
                        )
                    } else {
                        value1
                    }
                }
            } catch (e: Exception) {
            }
        }
        return value
    }

    /**
     * Uppercases the text and left-pads it to four digits; longer strings pass through unchanged,
     * e.g. "1a2b3" becomes "1A2B3".
     */
    private fun hexResult(value: String?): String? {
        var value = value
        value = value?.uppercase(Locale.ROOT)
        val length = value?.length
        if (length == 1) {
            value = "000$value"
        } else if (length == 2) {
            value = "00$value"
        } else if (length == 3) {
            value = "0$value"
        }
        return value
    }

    override fun getFunCode(): Int {
        // A null funcode gives 0.
        return funcode?.toInt() ?: 0
    }

    override fun getAddress(): Int {
        return addr.toInt()
    }

    override fun getRegType(): Int {
        return regType
    }

    override fun getType(): PointType {
        return PointType.YC
    }

    override fun getRegParam(): String? {
        return regParam
    }

    override fun getUIType(): Int {
        // Always reports UI_TYPE_NORMAL, whatever showType holds.
        return PointUIType.UI_TYPE_NORMAL
    }

    /**
     * Records the value it reports, so a second call without an intervening setValue returns
     * false.
     */
    override fun needUpdate(): Boolean {
        val update = lastValue != value
        if (update) {
            lastValue = value
        }
        return update
    }

    override fun getUnitValue(): String? {
        return unitValue
    }

    override fun getRatio(): Double {
        return ratio
    }

    /**
     * A higher userType opens the point to more roles: 1 allows only the manufacturer role, 2 adds
     * the engineer role, 3 adds the user role, and 0 denies all three.
     */
    override fun hasRolePermission(): Boolean {
        when (RoleUtil.role) {
            Role.MANUFACTURERROLE -> {
                return userType >= 1
            }

            Role.ENGINEERROLE -> {
                return userType >= 2
            }

            Role.USERROLE -> {
                return userType >= 3
            }
        }
    }

    override fun toString(): String {
        return "地址：$addr;标题： ${getTitle()};值：${getValue()}"
    }

}
