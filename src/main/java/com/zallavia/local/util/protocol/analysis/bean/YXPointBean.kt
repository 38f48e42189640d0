/*
 * Models one remote-signal point built from the attributes of a SAX XML element. The init block
 * reads the attributes, builds the dropdown map in listItem from userDefined1, adds a bit index
 * from regParam into addr, and derives unitValue, translate and the translated remark. Incoming
 * readings go through the value setter. It applies offset, then either scales the reading by ratio
 * through mulutiRatioValue or maps it to a listItem label, and it keeps the unscaled reading in
 * originalValue. ratio, regType, offset and showType must be set, as init does, before value is
 * assigned.
 */
package com.zallavia.local.util.protocol.analysis.bean

import android.text.TextUtils
import com.hjq.base.util.NumberUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.util.LanUtils
import java.math.BigDecimal
import org.xml.sax.Attributes
import timber.log.Timber

//遥信点
class YXPointBean(attrs: Attributes?) : PointBean {
    private var funcode: String? = null               //功能码
    var addr: Double = 0.0                      //地址
    private var regParam: String? = null          //寄存器个数
    var property: String? = null           //属性
    private var remark: String? = null            //备注
    var userDefined1: String? = null       //自定义代码1
    var userDefined2: String? = null       //自定义代码2
    var defaultVal: String? = null         //默认值
    var group: String? = null              //分组
    var unit: String? = null               //单位
    /**
     * Key is the trimmed raw code as text. Value is the shown label: the translated text or, when
     * no translation exists outside China, the key itself.
     */
    var listItem: LinkedHashMap<String, String> = linkedMapOf()//自定义代码1为下拉的时候，存储自定义代码1的数据
    var showType: Int = PointUIType.UI_TYPE_NORMAL        //页面显示样式
    /**
     * Text between the first "(" of remark and its last character. It stays empty when remark has
     * no "(" or starts with it.
     */
    @get:JvmName("unitValueOf") var unitValue: String? = ""     //单位值
        private set
    @get:JvmName("regTypeOf") var regType: Int = 0               //数据类型
        private set
    @get:JvmName("ratioOf") var ratio: Double = 0.0          //倍率
        private set
    var offset = 0.0//偏移量
    var userType: Int = 0     //用户权限。 1厂商，2工程， 3用户
    /**
     * True when the title should be shown translated. It is set once in init from the language and
     * from the translation lookups.
     */
    var translate = false

    //设置值的时候，要处理倍率的情况，还有自定义代码里根据值设置标题的情况
    @get:JvmName("valueOf") @set:JvmName("valueOf") var value: String? = null
        set(value) {
            //因为数据有偏移量  所以先数算偏移量；有倍率时由mulutiRatioValue先转倍率后算偏移量
            var newValue = value
            if (offset != 0.0) {
                when (regType) {
                    RegType.TYPE_UNSIGN_8,
                    RegType.TYPE_SIGNED_8,
                    RegType.TYPE_UNSIGN_16,
                    RegType.TYPE_SIGNED_16,
                    RegType.TYPE_UNSIGN_32,
                    RegType.TYPE_SIGNED_32,
                    RegType.TYPE_FLOAT_16,
                    RegType.TYPE_FLOAT_32,
                    RegType.TYPE_FLOAT,
                    -> {
                        Timber.tag("Test").d("${getTitle()}：${getAddress()}:$value:偏移量:${offset}")
                        // When the ratio is not 1.0, mulutiRatioValue gets the raw value and
                        // applies the offset itself, so the offset is added once.
                        newValue = (NumberUtil.parseDouble(newValue) + offset).toString()
                    }
                }
            }
            // originalValue keeps the offset-applied reading before any ratio scaling or label
            // lookup, e.g. offset 5 and value "20" on a signed 16-bit point give "25.0".
            originalValue = newValue
            field = newValue
            //这里是倍率的往field扔，如果没有倍率，再处理是列表形式的组件，然后往field扔
            if (ratio != 1.0) {
                // The unadjusted argument is passed rather than newValue, because mulutiRatioValue
                // adds offset itself after scaling.
                field = mulutiRatioValue(value)
            } else if (showType == PointUIType.UI_TYPE_LIST) {
                listItem.forEach {
                    // Keys and reading are compared as integers, so with listItem {"0" to "Off",
                    // "1" to "On"} a reading of "1" shows "On". If nothing matches, the field
                    // keeps the numeric text.
                    if (NumberUtil.parseInt(it.key) == NumberUtil.parseInt(newValue?.trim())) {
                        field = it.value
                        return
                    }
                }
            };
        }
    var originalValue: String? = null

    // PointBean is a Java interface; these hand it the properties above.
    override fun getUnitValue() = unitValue
    override fun getRegType() = regType
    override fun getRatio() = ratio
    override fun getValue() = value
    override fun setValue(value: String?) { this.value = value }
    override fun getOriginalValue(): Any? = originalValue

    /**
     * -1 marks an unset sort; init replaces it with 999999.
     */
    private var sort: Int = -1

    init {
        if (attrs != null) {
            funcode = attrs.getValue("funcode")
            // addr is a Double so that a bit index can be added as a fraction below.
            addr = NumberUtil.parseDouble(attrs.getValue("addr"))
            regParam = attrs.getValue("regParam")
            property = attrs.getValue("property")
            remark = attrs.getValue("remark")
            userDefined1 = attrs.getValue("userDefined1")
            userDefined2 = attrs.getValue("userDefined2")
            defaultVal = attrs.getValue("defaultVal")
            group = attrs.getValue("group")
            unit = attrs.getValue("unit")
            //userDefined1里转换成适配当前语言的信息，进行动态适配
            var needCheckUd1 = true
            if (!TextUtils.isEmpty(userDefined1)) {
                // Entries look like code=label, separated by ";". If the whole string has a
                // database translation, the translated string is split and its labels are stored
                // as given. Otherwise each label is looked up on its own.
                if (!userDefined1.isNullOrEmpty() && userDefined1!!.contains("=")) {
                    var need = true
                    var notChinaKey = userDefined1!!
                    if (TranslationUtil.hasTranslationkeyFromDb(userDefined1!!)) {
                        notChinaKey = TranslationUtil.getTranslationkey(userDefined1!!)
                        need = true
                    } else {
                        need = false
                    }
                    val split = notChinaKey.split(";")

                    var canChange = true
                    split.forEach {
                        val dsplit = it.split("=")
                        if (dsplit.size == 2) {
                            if (need) {
                                listItem.put(dsplit[0].trim(), dsplit[1])
                            } else {
                                val translationkey = TranslationUtil.getTranslationkey(dsplit[1])
                                // A label that comes back unchanged outside China has no
                                // translation. The code itself is then shown as the label, and
                                // needCheckUd1 ends up false, which later forces translate to
                                // false.
                                if (translationkey == dsplit[1] && !LanUtils.isChina()) {
                                    needCheckUd1 = false
                                    canChange = false
                                    listItem.put(dsplit[0].trim(), dsplit[0].trim())
                                } else {
                                    listItem.put(dsplit[0].trim(), translationkey)
                                }
                            }
                        }
                    }
                    if (canChange) {
                        needCheckUd1 = true
                    }
                }
            }
            // Full-width semicolons are normalised only after listItem is built, so they do not
            // split entries in the loop above.
            if (!TextUtils.isEmpty(userDefined1)) {
                userDefined1 = userDefined1?.replace("；", ";");
            }
            if (!TextUtils.isEmpty(userDefined2)) {
                userDefined2 = userDefined2?.replace("；", ";");
            }
            regType = NumberUtil.parseInt(attrs.getValue("regType"))
            ratio = NumberUtil.parseDouble(attrs.getValue("ratio"))
            offset = NumberUtil.parseDouble(attrs.getValue("offset"))
            if (!TextUtils.isEmpty(attrs.getValue("sort"))) {
                sort = NumberUtil.parseInt(attrs.getValue("sort"))
            }
            userType = NumberUtil.parseInt(attrs.getValue("userType"))
            // A missing or empty sort attribute, and also an explicit -1, ends up as 999999.
            if (sort == -1) {
                sort = 999999
            }
            // Any "=" in userDefined1 switches the setter to label lookup whenever ratio is 1.0.
            if (userDefined1?.contains("=") == true) {
                showType = PointUIType.UI_TYPE_LIST
            }
            //处理它有可能是位的情况
            if (regParam != null) {
                // For bool and status points, a regParam like "3,1" adds 3/100 to addr, so addr
                // 100 becomes 100.03. getAddress truncates this back to 100, while the fraction
                // keeps the bit index.
                if (regParam!!.contains(",")) {
                    if (regType == RegType.TYPE_BOOL || regType == RegType.TYPE_STATUS) {
                        val split = regParam!!.split(",")
                        if (split.size == 2) {
                            addr += NumberUtil.parseInt(split[0]) / 100.0
                        }
                    }
                }
            }
            if (remark != null) {
                if (remark!!.contains("(")) {
                    val index = remark!!.indexOf("(")
                    if (index > 0) {
                        // For remark "Voltage(V)" the "(" is at index 7, giving substring(8, 9) =
                        // "V". The last character is taken to be the closing bracket.
                        unitValue = remark!!.substring(index + 1, remark!!.length - 1)
                    }
                }
            }
            // Outside China, translate is true when the lookup changed the remark or the database
            // holds a key for it. An untranslated dropdown label then overrides it to false.
            val translationkey = TranslationUtil.getTranslationkey(remark ?: "")
            //国内一定是要展示，国际分两种，1，没匹配上翻译，需要展示原始数据，2，从数据库里取到了的，需要展示翻译
            if (LanUtils.isChina()) {
                translate = true
            } else {
                translate = !(translationkey == attrs.getValue("remark"))
                if (TranslationUtil.hasTranslationkeyFromDb(remark ?: "")) {
                    translate = true
                }
            }
            if (!needCheckUd1 && !LanUtils.isChina()) {
                translate = false
            }
            // From here on, remark, userDefined1 and userDefined2 hold translated text, while
            // listItem was built from the untranslated userDefined1.
            remark = translationkey
            userDefined1 = TranslationUtil.getTranslationkey(userDefined1 ?: "")
            userDefined2 = TranslationUtil.getTranslationkey(userDefined2 ?: "")
        }
    }


    //标题
    override fun getTitle(): String? {
        return remark;
    }

    //排序字段
    override fun getSort(): Int {
        return sort
    }

    override fun getFunCode(): Int {
        // A null funcode gives 0.
        return funcode?.toInt() ?: 0
    }

    override fun getAddress(): Int {
        return addr.toInt()
    }

    override fun getType(): PointType {
        return PointType.YX
    }

    override fun getUIType(): Int {
        // Returns UI_TYPE_NORMAL whatever showType holds.
        return PointUIType.UI_TYPE_NORMAL
    }

    override fun getRegParam(): String? {
        return regParam
    }

    //值与上次记录的不同时返回true，并记下当前值
    private var lastValue: String? = null
    override fun needUpdate(): Boolean {
        // The first call while value is still null returns false, since lastValue also starts as
        // null.
        val needUpdate = lastValue != this@YXPointBean.value
        if (needUpdate) {
            lastValue = this@YXPointBean.value
        }
        return needUpdate;
    }

    override fun hasRolePermission(): Boolean {
        // A higher userType opens the point to more roles. Value 3 is seen by all three roles, 2
        // by manufacturer and engineering, 1 by manufacturer only, and 0 or less by none.
        return when (RoleUtil.getRole()) {
            Role.MANUFACTURERROLE -> userType >= 1
            Role.ENGINEERROLE -> userType >= 2
            Role.USERROLE -> userType >= 3
        }
    }

    //这里是处理倍率的
    private fun mulutiRatioValue(value2: String?): String? {
        value2 ?: return value2
        try {
            if (value2.isNullOrEmpty()) {
                return value2
            }
            // ratio picks how many decimal places are kept. Any ratio not listed, such as 0.5,
            // keeps 2. The when compares Doubles exactly.
            val digital: Int = when (ratio) {
                1.0 -> 0
                0.1 -> 1
                0.01 -> 2
                0.001 -> 3
                0.0001 -> 4
                0.00001 -> 5
                0.000001 -> 6

                else -> 2;
            }
            var needOffset = 0.0
            // Only the numeric register types listed receive the offset, the same list as in the
            // setter.
            if (offset != 0.0) {
                when (regType) {
                    RegType.TYPE_UNSIGN_8,
                    RegType.TYPE_SIGNED_8,
                    RegType.TYPE_UNSIGN_16,
                    RegType.TYPE_SIGNED_16,
                    RegType.TYPE_UNSIGN_32,
                    RegType.TYPE_SIGNED_32,
                    RegType.TYPE_FLOAT_16,
                    RegType.TYPE_FLOAT_32,
                    RegType.TYPE_FLOAT,
                    -> {
                        Timber.tag("Test").d("${getTitle()}：${getAddress()}:$value2:偏移量:${offset}")
                        needOffset = offset
                    }
                }
            }
            var offsetValue: String? = value2
            // FLOAT readings get the offset and are passed to NumberUtil.parseDoubleScale with
            // digital places, but they are not multiplied by ratio.
            val decimal = if (RegType.TYPE_FLOAT == regType) {
                if (needOffset != 0.0) {
                    offsetValue = (NumberUtil.parseDouble(value2) + needOffset).toString()
                }
                NumberUtil.parseDoubleScale(offsetValue, digital)
            } else {
                // Integer readings: for ratio 0.1 and value "1234", digital is 1, and 1234 × 0.1
                // rounded half up to one place gives "123.4". Any offset is added after scaling. A
                // non-integer string makes toLong throw, and the catch returns the input
                // unchanged.
                val bigDecimal: BigDecimal = BigDecimal(value2.toLong()).multiply(BigDecimal(ratio));
                offsetValue = bigDecimal.setScale(digital, BigDecimal.ROUND_HALF_UP).toPlainString()
                if (needOffset != 0.0) {
                    NumberUtil.parseDoubleScale(
                        (NumberUtil.parseDouble(offsetValue) + needOffset).toString(),
                        digital
                    )
                } else {
                    offsetValue
                }
            };
            return decimal
        } catch (e: Exception) {
        }
        return value2
    }

    override fun toString(): String {
        // Prints addr with its fraction, e.g. 100.03 for a bit point.
        return "地址：$addr;标题： ${getTitle()};值：$value"
    }
}
