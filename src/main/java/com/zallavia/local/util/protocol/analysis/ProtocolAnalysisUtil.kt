/*
 * Parses a protocol XML into a ProtocolContentBean on a cached background thread and reports the
 * result through CheckProtocolListener. The entry points differ mainly in where the XML comes
 * from: a saved file, a named asset, or the fixed test asset. The file and asset paths first store
 * control points from ProtocolControlAnalysisUtil in the bean. They then run XmlContentHandler
 * over the XML into that same bean, and finally check for a privilege-password point unless a
 * device check skips it. Any exception becomes a null result, and each onSuccess turns that null
 * into an onFail call with code -1.
 */
package com.zallavia.local.util.protocol.analysis

import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean
import java.io.FileInputStream
import javax.xml.parsers.SAXParserFactory
import timber.log.Timber

object ProtocolAnalysisUtil {

    /**
     * Parses the XML file at localProtocolValue.savePath; the listener may be null, in which case
     * the result is dropped.
     */
    fun analysisProtocol(localProtocolValue: LocalProtocol, checkProtocolListener: CheckProtocolListener?) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<ProtocolContentBean>() {
            override fun doInBackground(): ProtocolContentBean? {
                try {
                    // A null savePath throws here inside the try, so it ends up as the null result
                    // and the configuration-error failure.
                    val path = localProtocolValue.savePath!!
                    //1.得到解析器工厂
                    val factory = SAXParserFactory.newInstance()
                    //2.从解析器工厂获取解析器
                    val parser = factory.newSAXParser()
                    // Both the control-point analysis and the XML handler write into this one
                    // bean, so the control data must be set before parsing.
                    val contentBean = ProtocolContentBean()

                    //2.0 先解析YK.xml
                    val yKControlPoints = ProtocolControlAnalysisUtil.analysisControlAnalyProtocol(localProtocolValue)
                    contentBean.yKControlPoints = yKControlPoints
                    // When no control points are returned, both address lists are left unset on
                    // the bean.
                    if (yKControlPoints != null) {
                        val ykControlPointAddresss = ProtocolControlAnalysisUtil.getControlPoints(yKControlPoints)
                        contentBean.yKControlPointAddresss = ykControlPointAddresss

                        val yKMainControlPointAddresss = ProtocolControlAnalysisUtil.getMainControlPoints(yKControlPoints)
                        contentBean.yKMainControlPointAddresss = yKMainControlPointAddresss

                    }

                    //3.开始解析
                    val handler = XmlContentHandler(contentBean)
                    parser.parse(FileInputStream(path), handler)

                    // The password-point check is skipped if either pure device check matches. A
                    // missing point does not stop parsing; it only sets errorTip, which onSuccess
                    // then turns into a failure.
                    if (!DeviceUtil.isKC541DevicePure()  && !DeviceUtil.isEuropeanStorageDevicePure()) {
                        val varList = ProtocolUtil.getProtocolPointsFromProperty(contentBean, PointUIType.YK_PRIVILEGE_PASSWORD)
                        if (varList == null) {
                            contentBean.errorTip = StringUtils.getString(R.string.本地登录_未配置权限密码点位)
                        }
                    }

                    return contentBean
                } catch (e: Exception) {
                    Timber.tag("Protocol").e(e, "协议解析异常")
                    // A null result falls into the deviceInfo check in onSuccess and is reported
                    // as a configuration error.
                    return null
                }
            }

            override fun onSuccess(product: ProtocolContentBean?) {
                // This covers both a null result (caught exception) and a parsed document that
                // never set deviceInfo; both report code -1.
                if (product?.deviceInfo == null) {
                    checkProtocolListener?.onFail(-1, StringUtils.getString(R.string.协议_协议点位配置错误))
                } else if (!TextUtils.isEmpty(product.errorTip)) {
                    checkProtocolListener?.onFail(-1, product.errorTip)
                } else {
                    checkProtocolListener?.onSuccess(product)
                }
            }

        })

    }

    /**
     * Same flow as analysisProtocol, but control points and content are read from the named asset
     * through the top activity's assets.
     */
    fun analysisProtocolAssets(assetsFileName: String, checkProtocolListener: CheckProtocolListener?) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<ProtocolContentBean>() {
            override fun doInBackground(): ProtocolContentBean? {
                try {
                    //1.得到解析器工厂
                    val factory = SAXParserFactory.newInstance()
                    //2.从解析器工厂获取解析器
                    val parser = factory.newSAXParser()
                    val contentBean = ProtocolContentBean()

                    //2.0 先解析YK.xml
                    val yKControlPoints = ProtocolControlAnalysisUtil.analysisControlAnalyProtocolAssets(assetsFileName)
                    contentBean.yKControlPoints = yKControlPoints
                    if (yKControlPoints != null) {
                        val ykControlPointAddresss = ProtocolControlAnalysisUtil.getControlPoints(yKControlPoints)
                        contentBean.yKControlPointAddresss = ykControlPointAddresss

                        val yKMainControlPointAddresss = ProtocolControlAnalysisUtil.getMainControlPoints(yKControlPoints)
                        contentBean.yKMainControlPointAddresss = yKMainControlPointAddresss

                    }

                    //3.开始解析
                    val handler = XmlContentHandler(contentBean)
                    parser.parse(ActivityUtils.getTopActivity().assets.open(assetsFileName), handler)
                    // Unlike the file path, this check skips only when isKC541Device matches;
                    // there is no European storage device check here.
                    if (!DeviceUtil.isKC541Device()) {
                        val varList = ProtocolUtil.getProtocolPointsFromProperty(contentBean, PointUIType.YK_PRIVILEGE_PASSWORD)
                        if (varList == null) {
                            contentBean.errorTip = StringUtils.getString(R.string.本地登录_未配置权限密码点位)
                        }
                    }


                    return contentBean
                } catch (e: Exception) {
                    Timber.tag("Protocol").e(e, "协议解析异常")
                    return null
                }
            }

            override fun onSuccess(product: ProtocolContentBean?) {
                if (product?.deviceInfo == null) {
                    checkProtocolListener?.onFail(-1, StringUtils.getString(R.string.协议_协议点位配置错误))
                } else if (!TextUtils.isEmpty(product.errorTip)) {
                    checkProtocolListener?.onFail(-1, product.errorTip)
                } else {
                    checkProtocolListener?.onSuccess(product)
                }
            }

        })

    }


    /**
     * Builds the asset path from deviceType and version, for example "A" and "1" give
     * "agreement/A_1/A_1.xml". It returns null if the asset cannot be opened; a null argument is
     * inserted as the text "null".
     */
    fun getAssetPath(deviceType: String?, version: String?): String? {
        try {
            val protocolXMLPath = "agreement/" + deviceType + "_" + version + "/" + deviceType + "_" + version + ".xml"
            // 打开一次以确认资源存在
            ActivityUtils.getTopActivity().getAssets().open(protocolXMLPath)
            return protocolXMLPath
        } catch (e: java.lang.Exception) {
            Timber.tag("Test").e(e, "getAssetPath")
            return null
        }
    }

    /**
     * Parses the fixed test_protocol.xml asset with no control-point step and no password check,
     * so only deviceInfo decides success.
     */
    fun analysisProtocolTest(checkProtocolListener: CheckProtocolListener?) {
        Timber.tag("Protocol").d("协议解析 测试")
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<ProtocolContentBean>() {
            override fun doInBackground(): ProtocolContentBean? {
                try {
                    //1.得到解析器工厂
                    val factory = SAXParserFactory.newInstance()
                    //2.从解析器工厂获取解析器
                    val parser = factory.newSAXParser()
                    val contentBean = ProtocolContentBean()

                    //3.开始解析
                    val handler = XmlContentHandler(contentBean)
                    parser.parse(ActivityUtils.getTopActivity().assets.open("test_protocol.xml"), handler)
                    return contentBean
                } catch (e: Exception) {
                    Timber.tag("Protocol").e(e, "协议解析异常")
                    return null
                }
            }

            override fun onSuccess(product: ProtocolContentBean?) {
                // There is no errorTip branch here, since this path never sets errorTip.
                if (product?.deviceInfo == null) {
                    checkProtocolListener?.onFail(-1, StringUtils.getString(R.string.协议_协议点位配置错误))
                } else {
                    checkProtocolListener?.onSuccess(product)
                }
            }

        })

    }

}
