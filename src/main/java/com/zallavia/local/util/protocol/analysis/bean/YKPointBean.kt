/*
 * Builds one point description from an XML element's attributes and turns raw register readings
 * into display text for it. The constructor reads the address, register type, ratio, offset, sort
 * and labels, fills listItem from "key=label" options in userDefined1, works out the translate
 * flag, and picks showType once. Later calls to setValue branch on that showType and on regType to
 * format each reading as pass-through, hex, a list label, or a ratio-scaled number. needUpdate and
 * getSelectIndexValue then read the stored value, and the PointBean getters expose the parsed
 * fields.
 */
package com.zallavia.local.util.protocol.analysis.bean

import android.text.TextUtils
import com.hjq.base.util.NumberUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.util.LanUtils
import java.io.Serializable
import java.math.BigDecimal
import java.util.Locale
import org.xml.sax.Attributes
import timber.log.Timber

/**
 * With null attributes nothing is parsed: sort stays -1, showType stays UI_TYPE_NORMAL and
 * listItem stays empty.
 */
class YKPointBean(attributes:Attributes?) :PointBean,Serializable {
    var blockParent = false
    private var funcode: String? = null
    //寄存器地址
    var addr = 0.0
    /**
     * Comma-separated text whose first part is read as an integer, both for the bool address
     * fraction and in getRegParamLength.
     */
    private var regParam: String? = null

    var property:String? = null //读写权限

    private var remark:String?= null //标题
    var userDefined1:String? = null  // 编辑或列表
    var userDefined2:String? = null  //自定义UI 例如开关 IP等
    var defaultVal:String? = null  //默认值
    var group:String? = null //分组
    private var regType: Int = 0

    //数据比例
    private var ratio = 0.0

    //偏移量
    var offset = 0.0
    var userType:Int = 0
    var rangeData:String? = null
    var hidden:Int = 0

    private var sort:Int = -1 //排序
  //  判断是否翻译过来的
    var translate = false

    /**
     * Maps the trimmed raw value text to its display label, in the order the options were written.
     */
    var listItem = LinkedHashMap<String,String>()

    var showType = PointUIType.UI_TYPE_NORMAL

    //值
    private var value:String? = null
    /**
     * Holds the last raw value passed to setValue(String?); the cover path of the two-argument
     * setValue leaves it unchanged.
     */
    var originalValue: String? = null
    override fun getOriginalValue(): Any? = originalValue

    //最后一次值
    private var lastValue:String? = null

    private var unitValue:String? = ""

    init {
        attributes?.let {


            // Kept as text; getFunCode converts it with toInt when it is asked for.
            funcode = it.getValue("funcode")
            addr = NumberUtil.parseDouble(it.getValue("addr"))
            regParam = it.getValue("regParam")
            property = it.getValue("property")
            remark = it.getValue("remark")
            userDefined1 = it.getValue("userDefined1")
            userDefined2 = it.getValue("userDefined2")
            defaultVal = it.getValue("defaultVal")
            group = it.getValue("group")
            // Replaces full-width semicolons with ASCII ones so that the split(";") below also
            // separates options written with them; this overwrites the assignment made a few lines
            // above.
            userDefined1 = it.getValue("userDefined1")?.replace("；", ";")
            userDefined2 = it.getValue("userDefined2")
            // Stays true when userDefined1 has no "=" options, so only list points can clear it.
            var hasTranslation = true
            userDefined1?.let { udinfo1->
                if (udinfo1.isNotEmpty() && udinfo1.contains("=")){
                var userDefined1Temply = udinfo1

                // If the whole option string has a stored translation, that translated string is
                // parsed and its labels are used without further lookups.
                if (TranslationUtil.hasTranslationkeyFromDb(udinfo1)){//判断是否翻译过
                    hasTranslation = true
                    userDefined1Temply = TranslationUtil.getTranslationkey(udinfo1)
                }else{
                    hasTranslation = false
                }

                // Example: "0=Off;1=On" gives listItem {"0"→"Off", "1"→"On"}. Parts without
                // exactly one "=" are skipped, and only keys are trimmed. If every label can be
                // looked up, the flag is set back to true after the loop.
                var allItemsTranslated = true
                userDefined1Temply.split(";").forEachIndexed { index, s ->
                    var ss = s.split("=")
                    if (ss.size == 2) {
                        if (hasTranslation){
                            listItem[ss[0].trim()] = ss[1]
                        }else{
                            //判断下是否能翻译出来
                            val translationkey = TranslationUtil.getTranslationkey(ss[1])
                            // A label counts as untranslated when the lookup returns the same text
                            // and the language is not Chinese; the key itself is then shown as the
                            // label.
                            if (translationkey == ss[1] && !LanUtils.isChina()){
                                hasTranslation = false
                                allItemsTranslated = false
                                listItem[ss[0].trim()] = ss[0].trim()
                            }else{
                                listItem[ss[0].trim()] = translationkey
                            }
                        }
                    }
                }
                //每一项都能翻译出来，视为已翻译
                if (allItemsTranslated){
                    hasTranslation = true
                }
                }
            }

            regType = NumberUtil.parseInt(it.getValue("regType"))
            ratio = NumberUtil.parseDouble(it.getValue("ratio"))
            offset = NumberUtil.parseDouble(it.getValue("offset"))

            // sort is only overwritten when the attribute is present, so an explicit "-1" in the
            // XML is also moved to 999999 below.
            if (!TextUtils.isEmpty(it.getValue("sort"))) {
                sort = NumberUtil.parseInt(it.getValue("sort"))
            }

            userType = NumberUtil.parseInt(it.getValue("userType"))
            rangeData = it.getValue("rangeData")
            hidden = NumberUtil.parseInt(it.getValue("hidden"))

            if (sort == -1) {
                //排序为-1说明xml没有返回sort，这时候sort设置为大值
                sort = 999999
            }



            // The first matching branch wins: the userDefined2 markers come before list detection,
            // and list detection comes before the numeric edit types. The write-only marker is
            // compared case-insensitively. Register types not named here, such as bool, keep
            // UI_TYPE_NORMAL. These checks see the untranslated userDefined1/2, because
            // translation happens at the end of init.
            if (PointUIType.YK_SWITCH_KEY == userDefined2) {
                showType = PointUIType.UI_TYPE_SWITCH
            } else if (PointUIType.YK_BYTE_SWITCH == userDefined2) {
                showType = PointUIType.UI_TYPE_BYTE_MORE
            } else if (PointUIType.YK_IP_VALUE == userDefined2 || PointUIType.YK_IP_VALUE == userDefined1) {
                showType = PointUIType.UI_TYPE_IP
            } else if (PointUIType.YK_NO_VALUE == userDefined2) {
                showType = PointUIType.UI_TYPE_NO_VALUE
            } else if (PointUIType.YK_WRITE_ONLY.lowercase(Locale.ROOT) == userDefined2?.lowercase(Locale.ROOT)) {
                showType = PointUIType.UI_TYPE_NO_VALUE_WRITE
            } else if (userDefined1?.contains("=") == true) {
                showType = PointUIType.UI_TYPE_LIST
            }else if (RegType.TYPE_UNSIGN_8 == regType ||
                    RegType.TYPE_SIGNED_8 == regType ||
                    RegType.TYPE_UNSIGN_16 == regType ||
                    RegType.TYPE_SIGNED_16 == regType ||
                    RegType.TYPE_UNSIGN_32 == regType ||
                    RegType.TYPE_SIGNED_32 == regType ||
                    RegType.TYPE_FLOAT_16 == regType ||
                    RegType.TYPE_FLOAT_32 == regType ||
                    RegType.TYPE_STRING == regType ||
                    RegType.TYPE_FLOAT == regType) {
                showType = PointUIType.UI_TYPE_EDIT
            }
            // Example: a bool point with addr 40 and regParam "3,1" gets addr 40.03.
            if (regParam?.contains(",") == true && regType == RegType.TYPE_BOOL) {
                val split = (regParam as String).split(",")
                if (split.size == 2){
                    addr += NumberUtil.parseInt(split[0])/100.0//直接加小数点
                }
            }
            // Takes the text between the first "(" and the final character. "Volt(V)" has its "("
            // at index 4, so substring(5, 6) gives "V". A "(" at index 0 gives no unit. The unit
            // comes from the untranslated remark.
            if (remark != null && remark?.contains("(")==true){
                val startIndex = remark?.indexOf("(") ?:0
                if (startIndex > 0){
                    unitValue = remark?.substring(startIndex + 1,(remark?.length ?:0) - 1)
                }
            }

            var clearRemark = TranslationUtil.getTranslationkey(remark?:"")
            //1.是中文，那么运维页面全部都是翻译过的  2.不是中文，但是remark和数组的不一样，判定为是翻译过了   3.不是中文，但是外围到有翻译过的，判定为是翻译过了
            translate = if (LanUtils.isChina()){//是中文
                true
            }else{//非中文
                // A translated remark that differs from the raw attribute is taken as proof that a
                // translation exists.
                if (clearRemark != it.getValue("remark")){
                    true
                }else{
                    if (TranslationUtil.hasTranslationkeyFromDb(remark?:"")){//如果外围有翻译过的
                        true
                    }else{
                        false
                    }
                }
            }

            // In a non-Chinese language, a list option left untranslated overrides the result
            // above.
            if (!hasTranslation && !LanUtils.isChina()){//是否有翻译，如果没有翻译过那么这个是有问题的，不能支持翻译
                translate = false
            }
            // From here on, remark and userDefined1/2 hold translated text, so the YC_HEX check in
            // setValue compares against the translated userDefined1.
            remark = clearRemark
            userDefined1 = TranslationUtil.getTranslationkey(userDefined1?:"")
            userDefined2 = TranslationUtil.getTranslationkey(userDefined2?:"")

        }
    }

    //寄存器长度
    fun getRegParamLength():Int{
        // Because && binds tighter than ||, this reads as (bool with a comma) or any string
        // register; a string register without a comma still returns 0, since its split does not
        // give two parts.
        if (regParam?.contains(",") == true && regType == RegType.TYPE_BOOL||regType == RegType.TYPE_STRING) {
           var split = regParam?.split(",")
            if (split?.size == 2){
                return NumberUtil.parseInt(split[0])
            }
        }
        return 0
    }

    override fun getTitle(): String? {
        return remark
    }

    override fun getValue(): String? {
        return value
    }

     /**
      * With cover set, the text is stored as-is: it skips every conversion and does not update
      * originalValue.
      */
     fun setValue(value:String? ,cover:Boolean =false){
         if (cover){
             this.value = value
         }else{
             setValue(value)
         }
     }

    override fun setValue(value: String?) {
        this.originalValue = value
       // The branch order decides the format: switch or string pass through, then hex for YC_HEX
       // with a ratio of 1, then zero-padded hex, then list labels, and finally ratio scaling for
       // everything else.
       if (PointUIType.UI_TYPE_SWITCH == showType || RegType.TYPE_STRING == regType) {
            this.value = value
        } else if (1.0 == ratio && PointUIType.YC_HEX == userDefined1) {
            // Example: "255" becomes "ff" in base 16, then "00FF" after hexResult, and "0x00FF"
            // here.
            this.value = "0x" + hexResult(value?.toLong()?.toString(16))
        } else if (PointUIType.UI_TYPE_BYTE_MORE == showType) {
            // Pads to 4 hex digits for 16-bit types and to 8 for 32-bit types. Example: "10" gives
            // "000A"; a 32-bit type appends four zeros, so the result is "0x0000000A".
            this.value = hexResult(value?.toLong()?.toString(16))
           var getbuffer = StringBuffer("0x")
           if (RegType.TYPE_UNSIGN_16 == regType || RegType.TYPE_SIGNED_16 == regType){
               if (this.value!!.length < 4){
                   var num = 4 -this.value!!.length -1
                   if (num >=0){
                       for (i in 0 .. num){
                           getbuffer.append("0")
                       }
                   }
               }
           }else if (RegType.TYPE_UNSIGN_32 == regType || RegType.TYPE_SIGNED_32 == regType){
               if (this.value!!.length < 8){
                   var num = 8 -this.value!!.length -1
                   if (num >=0){
                       for (i in 0 .. num){
                           getbuffer.append("0")
                       }
                   }
               }
           }

           getbuffer.append(this.value)
            this.value = getbuffer.toString()

       } else if (PointUIType.UI_TYPE_LIST == showType) {
            // Keys are compared as integers, so " 01" matches key "1". The return exits setValue
            // itself, because forEach is inline; when no key matches, the raw value is kept.
            listItem.forEach() {
                if (NumberUtil.parseInt(it.key) == NumberUtil.parseInt(value?.trim())) {
                    this.value = it.value
                    return
                }
            }
            this.value = value
        } else {
           this.value =  mulutiRatioValue(value)
       }
    }

    override fun getSort(): Int {
        return sort
    }
    private fun mulutiRatioValue(value: String?): String? {
        try {
            if (value?.isNotEmpty() == true) {
                //如果小于1  比例小数点后面是几位

                val scale = if (1.0 == ratio) {
                    0
                } else if (0.1 == ratio) {
                    1
                }else if (0.01 ==ratio){
                    2
                }else if (0.001 ==ratio){
                    3
                }else if (0.0001 ==ratio){
                    4
                }else if (0.00001 ==ratio){
                    5
                }else if (0.000001 ==ratio){
                    6
                }
                else {
                    2
                }
                // The offset is applied only to numeric register types; every other type uses 0.
                val offsetValue = if (offset != 0.0 && (RegType.TYPE_UNSIGN_8 == regType ||
                                RegType.TYPE_SIGNED_8 == regType ||
                                RegType.TYPE_UNSIGN_16 == regType ||
                                RegType.TYPE_SIGNED_16 == regType ||
                                RegType.TYPE_UNSIGN_32 == regType ||
                                RegType.TYPE_SIGNED_32 == regType ||
                                RegType.TYPE_FLOAT_16 == regType ||
                                RegType.TYPE_FLOAT_32 == regType ||
                                RegType.TYPE_FLOAT == regType)) {
                    Timber.tag("Test").d(title +"："+ address +":"+value+":偏移量:"+offset)
                    offset!!
                } else {
                    0.0
                }
                // For float registers the ratio is not applied: the value is parsed, the offset is
                // added, and the result is rounded to scale.
                if (RegType.TYPE_FLOAT == regType) {
                    if (offsetValue != 0.0) {
                        return NumberUtil.parseDoubleScale((NumberUtil.parseDouble(value) + offsetValue).toString(), scale)
                    } else {
                        return NumberUtil.parseDoubleScale(value, scale)
                    }
                } else {
                    // Example: "1234" with ratio 0.1 gives a product near 123.4, which rounds
                    // half-up to "123.4". When there is an offset, the sum is a Double turned into
                    // text with toString and is not rounded to scale again.
                    val bigDecimal: BigDecimal = BigDecimal(value.toLong()).multiply(BigDecimal(ratio))
                    val result: String = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
                    return if (offsetValue != 0.0) {
                        return (NumberUtil.parseDouble(result) + offsetValue).toString()
                    } else {
                        result
                    }
                }
            }
        } catch (ignored: Exception) {}
        // An empty value, or any parse failure (for example "12.5" in the toLong branch), returns
        // the input unchanged.
        return value
    }
    /**
     * Upper-cases the text and left-pads it with zeros to 4 characters; longer text is unchanged,
     * and null stays null.
     */
    private fun hexResult(value: String?): String? {
           var valueBuilder = value?.uppercase(Locale.ROOT)
        if (valueBuilder?.length == 1){
            valueBuilder="000$valueBuilder"
        }else if (valueBuilder?.length == 2){
            valueBuilder="00$valueBuilder"
        }else if (valueBuilder?.length == 3){
            valueBuilder="0$valueBuilder"
        }

        return valueBuilder
    }

    override fun getFunCode(): Int {
        return if (funcode != null) funcode!!.toInt() else 0
    }

    override fun getAddress(): Int {
        // Drops any bit fraction: 40.03 gives 40.
        return addr.toInt()
    }

    override fun getRegType(): Int {
        return regType
    }

    override fun getType(): PointType {
        return PointType.YK
    }

    override fun getRegParam(): String? {
        return regParam
    }

    override fun getUIType(): Int {
        return showType
    }

    /**
     * Returns true once per change, then false until the value differs again, so a second caller
     * in the same cycle sees false. While both values are still null it returns false.
     */
    override fun needUpdate(): Boolean {
        var update = lastValue != value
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
     * Reverses the list mapping: it returns the key whose key or label equals the current value,
     * and otherwise the value itself.
     */
    fun getSelectIndexValue():String?{
        if (listItem.isNotEmpty()){
            listItem.forEach{
                if (it.key == value || it.value == value){
                    return it.key
                }
            }
        }else{
            return value
        }
        return value
    }

    override fun hasRolePermission(): Boolean {
        // Each role needs a minimum userType: manufacturer 1, engineer 2, user 3. The when has no
        // else branch, so as an expression it must cover every Role.
        return when (RoleUtil.getRole()) {
            Role.MANUFACTURERROLE -> if (userType >= 1) {
                true
            } else false
            Role.ENGINEERROLE -> if (userType >= 2) {
                true
            } else false
            Role.USERROLE -> if (userType >= 3) {
                true
            } else false
        }
    }

    override fun toString(): String {
        return "地址："+ addr+";标题： "+ title+";值："+value
    }
}
