/*
 * A ViewModel for a map screen where a station is placed, created, edited or deleted. It turns a
 * map point into a LocationBean on a background thread and loads lists of area codes, station
 * types and grid types into CurrencyCodeBean lists. It also uploads a thumbnail and sends create,
 * update, delete and clear requests through EasyHttp, each tied to the LifecycleOwner the caller
 * passes in. Results go to the BaseLiveData fields. UI commands go through action as a
 * GoogleMapAction with a command string ("startWaiting", "stopWaiting", "showToast",
 * "ACTION_EDIT_STATION_SUCCESS") and optional text. A Context is passed into each call for string
 * lookups rather than kept in the ViewModel.
 */
package com.map.googlemap.addstation.module

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.maps.model.LatLng
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.map.googlemap.R
import com.map.googlemap.addstation.api.AgentCreateStation
import com.map.googlemap.addstation.api.ClearStationStatisticDataApi
import com.map.googlemap.addstation.api.DeleteStation
import com.map.googlemap.addstation.api.GetStationInfoApi
import com.map.googlemap.addstation.api.ListGridType
import com.map.googlemap.addstation.api.ListNeCompanyAreaCode
import com.map.googlemap.addstation.api.ListStationType
import com.map.googlemap.addstation.api.TokenException
import com.map.googlemap.addstation.api.UpdateStationInfoApi
import com.map.googlemap.addstation.api.UploadAvatarVarOssApi
import com.map.googlemap.addstation.bean.CurrencyCodeBean
import com.map.googlemap.addstation.bean.LocationBean
import com.map.googlemap.addstation.bean.StationInfoBean
import com.map.googlemap.addstation.bean.SubmitStationBean
import com.map.googlemap.base.BaseLiveData
import com.zallavia.base.http.bean.BaseResponse

import java.io.File
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import timber.log.Timber

/**
 * All results leave this class only through its BaseLiveData fields, and each request's callbacks
 * write to them. A screen must observe the matching field before it calls the method that fills
 * it.
 */
class GoogleVm : ViewModel() {

    /**
     * 页面交互
     */
    val action = BaseLiveData<GoogleMapAction>()

    /**
     * 地图当前位置
     */
    val currentLocation = BaseLiveData<LocationBean>()

    /**
     * 当前用户所在地区
     */
    val region = BaseLiveData<String>()

    /**
     * 当前中心点位置
     */
    val realAddress = BaseLiveData<String>()

    /**
     * 搜索条件
     */
    val address = BaseLiveData<String>()

    /**
     * 控件里面的标签成员
     */
    val labels = BaseLiveData<MutableList<String>>()

    /**
     * 电站缩略图
     */
    val stationImage = BaseLiveData<String>()

    /**
     * Filled by dealAreaCode. Each entry's type holds the server's areaCode and its name holds
     * areaName.
     */
    val areas = BaseLiveData<MutableList<CurrencyCodeBean>>()


    /**
     * 电站类型
     */
    val stationType = BaseLiveData<MutableList<CurrencyCodeBean>>()

    /**
     * 电网类型
     */
    val gridType = BaseLiveData<MutableList<CurrencyCodeBean>>()


    /**
     * Set from the "stationId" string in a successful agentCreateStation response. It is not set
     * when that response has no data or cannot be parsed.
     */
    val stationId = BaseLiveData<String>()

    /**
     * Filled by getStationInfo only when the response code is 0. The posted value is
     * response.data, which may itself be null.
     */
    var stationInfoBean = BaseLiveData<StationInfoBean>()

    /**
     * Gets true on a code-0 delete and false on any other code or on a non-token failure. It is
     * not posted for a null response or a TokenException.
     */
    val deleteResult = BaseLiveData<Boolean>()

    /**
     * 根据坐标点获取当前经纬度所在的位置信息
     *
     * @param target
     */
    fun searchLocation(context: Context, target: LatLng) {
        // Steps: the geocoder lookup runs off the main thread, then onSuccess builds a
        // LocationBean and hands it to refreshAddress. When no address is found, currentLocation
        // keeps its previous value.
        Log.d("Test", "开始搜索地址")
        // Geocoder.getFromLocation blocks, so it runs on ThreadUtils' cached pool. SimpleTask then
        // delivers onSuccess on the main thread, where setting LiveData.value is allowed.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Address?>() {
            override fun doInBackground(): Address? {
                // Locale.getDefault() makes the place names come back in the device language.
                // Those names then become labels and are removed from the title text below.
                val geocoder = Geocoder(context, Locale.getDefault())
                // Here 1 represent max location result to returned
                val addresses = geocoder.getFromLocation(target.latitude, target.longitude, 1)
                // A null or empty result list returns null, which makes onSuccess return without
                // touching currentLocation.
                if (addresses != null && !addresses.isEmpty()) {
                    val address = addresses[0]
                    Timber.tag("Test").d("" + address)
                    return address
                }
                return null
            }

            override fun onSuccess(result: Address?) {
                // No address found: the map keeps showing the last location.
                if (result == null) return
                // 地址经纬度信息
                val lables = getLables(result)
                // This local snippet is the title text. It is separate from location.snippet,
                // which only gets the fourth label.
                var snippet = getAddressTitle(result)

                //显示地址
                val location = LocationBean()
                // Each label fills the first still-empty slot in the order province, city, adName,
                // snippet, street. Example: admin area "A", locality "B", thoroughfare "C" with no
                // sub-areas gives provinceName A, cityName B, adName C. So a missing sub-admin
                // area moves the locality into cityName.
                for (label in lables) {
                    // replace removes every occurrence and does not trim. Example: a title "C 12"
                    // with thoroughfare "C" becomes " 12".
                    if (snippet.contains(label)) {
                        snippet = snippet.replace(label, "")
                    }
                    if (TextUtils.isEmpty(location.provinceName)) {
                        location.provinceName = label
                        continue
                    }
                    if (TextUtils.isEmpty(location.cityName)) {
                        location.cityName = label
                        continue
                    }
                    if (TextUtils.isEmpty(location.adName)) {
                        location.adName = label
                        continue
                    }
                    if (TextUtils.isEmpty(location.snippet)) {
                        location.snippet = label
                        continue
                    }
                    if (TextUtils.isEmpty(location.street)) {
                        location.street = label
                        continue
                    }
                }
                // The title is whatever is left of the feature name or address line after all
                // label text has been removed. It may be empty.
                location.title = snippet
                location.latitude = target.latitude
                location.longitude = target.longitude
                // Posting goes through refreshAddress, so a location set from here and one set
                // directly by the screen reach observers the same way.
                refreshAddress(location)
            }
        })
    }

    /**
     * Returns featureName when it is non-empty. Otherwise it returns the first non-empty address
     * line from index 1 to maxAddressLineIndex. It returns "" when there are no such lines (index
     * 0 or -1) or when reading a line throws.
     */
    private fun getAddressTitle(address: Address): String {
        if (!TextUtils.isEmpty(address.featureName)) return address.featureName

        try {
            Timber.tag("Test").d("maxAddressLineIndex:${address.maxAddressLineIndex}")
            if (address.maxAddressLineIndex > 0) {
                // line 0 is skipped, the first non-empty later line is used
                for (i in 1..address.maxAddressLineIndex) {
                    val line = address.getAddressLine(i)
                    if (!TextUtils.isEmpty(line)) {
                        return line
                    } else {
                        // Reaching the last index with only empty lines returns "", the same
                        // result as falling out of the loop.
                        if (i == address.maxAddressLineIndex) {
                            return ""
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * The order of these checks sets the slot order used in searchLocation. Reordering them would
     * shift, for example, localities into provinceName.
     */
    private fun getLables(address: Address): MutableList<String> {
        val addressList = ArrayList<String>()
        // 地址经纬度信息
        if (!TextUtils.isEmpty(address.adminArea))
            addressList.add(address.adminArea)
        if (!TextUtils.isEmpty(address.subAdminArea))
            addressList.add(address.subAdminArea)

        if (!TextUtils.isEmpty(address.locality))
            addressList.add(address.locality)
        if (!TextUtils.isEmpty(address.subLocality))
            addressList.add(address.subLocality)
        if (!TextUtils.isEmpty(address.thoroughfare))
            addressList.add(address.thoroughfare)

        return addressList
    }


    /**
     * 获取电站信息
     *
     * @param stationId
     */
    fun getStationInfo(lifecycleOwner: LifecycleOwner, context: Context, stationId: Long) {
        // Fetches one station for editing. The result arrives in stationInfoBean, and errors
        // arrive as toasts through action.
        val infoApi = GetStationInfoApi()
        infoApi.stationId = stationId
        EasyHttp.post(lifecycleOwner)
                .api(infoApi)
                .request(object : OnHttpListener<BaseResponse<StationInfoBean>> {
                    override fun onSucceed(response: BaseResponse<StationInfoBean>?) {
                        if (response != null) {
                            // Only code 0 counts as success. A non-zero code shows the server
                            // message, or a generic server-error string when there is no message.
                            // A null response posts nothing.
                            if (response.code == 0) {
                                stationInfoBean.value = response.data
                            } else if (response.message != null) {
                                action.value = GoogleMapAction("showToast", response.message!!)
                            } else {
                                action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                            }
                        }
                    }

                    override fun onFail(exception: Exception) {
                        // A TokenException posts nothing at all.
                        if (exception is TokenException) {
                            return
                        }
                        // stopWaiting is posted before the toast so that any waiting dialog the
                        // screen opened is closed first.
                        action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                    }
                })
    }

    /**
     * 刷新当前位置地址
     *
     * @param location
     */
    fun refreshAddress(location: LocationBean) {
        currentLocation.value = location
    }



    /**
     * 上传站点缩略图
     *
     * @param context
     * @param imageFile
     */
    fun uploadImage(lifecycleOwner: LifecycleOwner?, context: Context, imageFile: File) {
        // The waiting indicator starts here and is stopped on every path below except a null-free
        // success that throws while parsing.
        action.value = GoogleMapAction("startWaiting")
        val api = UploadAvatarVarOssApi()
        // The multipart field is named "file" and carries the file's own name. The server response
        // is keyed by that same name below.
        api.file = MultipartBody.Part.createFormData(
            "file", imageFile.name,
            RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
        )
        EasyHttp.post(lifecycleOwner)
                .api(api)
                .request(object : OnHttpListener<BaseResponse<String>> {
                    override fun onSucceed(response: BaseResponse<String>?) {
                        if (response != null && response.code == 0 && !TextUtils.isEmpty(response.data)) {
                            // The data string is a JSON object that maps uploaded file names to
                            // ids. Example: uploading "a.jpg" with data {"a.jpg":"x1"} posts "x1"
                            // to stationImage. A missing key posts null, because fastjson's
                            // getString returns null for absent keys.
                            val jsonObject = JSONObject.parse(response.data) as JSONObject
                            val stringId = jsonObject.getString(imageFile.name)
                            stationImage.value = stringId
                        } else if (response?.message == null) {
                            action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                        } else {
                            action.value = GoogleMapAction("showToast", response.message!!)
                        }
                        // stopWaiting comes after any toast, so it is sent on success and on both
                        // error branches.
                        action.value = GoogleMapAction("stopWaiting")
                    }

                    override fun onFail(exception: Exception) {
                        // Here stopWaiting comes before the token check, so the indicator closes
                        // even when a TokenException ends the call quietly.
                        action.value = GoogleMapAction("stopWaiting")
                        if (exception is TokenException) {
                            return
                        }
                        action.value = GoogleMapAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                })
    }

    /**
     * 电站创建所需要到区域编码获取
     *
     */
    fun listCompanyAreaCode(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        loading: Boolean = false,
        companyId: String?,
    ) {
        // loading pairs this startWaiting with the stopWaiting calls in the callbacks. Without it,
        // no waiting commands are sent.
        if (loading) {
            action.value = GoogleMapAction("startWaiting", context.getString(R.string.加载中))
        }
        val api = ListNeCompanyAreaCode()
        // companyId is only sent when it is non-empty. Otherwise the request keeps
        // ListNeCompanyAreaCode's own default.
        if (!companyId.isNullOrEmpty()) {
            api.companyId = companyId
        }
        EasyHttp.post(lifecycleOwner)
                .api(api)
                .request(object : OnHttpListener<BaseResponse<String>> {
                    override fun onSucceed(response: BaseResponse<String>?) {
                        if (loading) {
                            action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        }
                        if (response != null) {
                            if (response.code == 0) {
                                // Code 0 with empty data leaves areas unchanged, with no toast.
                                if (!TextUtils.isEmpty(response.data)) {
                                    dealAreaCode(response.data!!)
                                }
                            } else if (response.message != null) {
                                action.value = GoogleMapAction("showToast", response.message!!)
                            } else {
                                action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                            }
                        }
                    }

                    override fun onFail(exception: Exception) {
                        // The token check comes before stopWaiting, so a TokenException posts
                        // nothing, even when loading was true.
                        if (exception is TokenException) {
                            return
                        }
                        if (loading) {
                            action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        }
                        action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                    }
                })
    }

    /**
     * Expects a JSON array of objects with "areaCode" and "areaName". Example:
     * [{"areaCode":"01","areaName":"North"}] posts one bean, with type "01" and name "North". "[]"
     * posts an empty list.
     */
    private fun dealAreaCode(data: String) {
        try {
            val list = ArrayList<CurrencyCodeBean>()
            val jsonArray = JSON.parseArray(data)
            for (i in 0 until jsonArray.size) {
                val jsonObject = jsonArray.getJSONObject(i)
                val areaCode = jsonObject.getString("areaCode")
                val areaName = jsonObject.getString("areaName")
                val areaBean = CurrencyCodeBean()
                areaBean.type = areaCode
                areaBean.name = areaName
                list.add(areaBean)
            }
            // The list is posted only after every element has parsed. A failure at any element is
            // caught and leaves areas at its previous value.
            areas.value = list
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 站点类型获取接口
     *
     * @param context
     * @param loading
     */
    fun listStationType(lifecycleOwner: LifecycleOwner, context: Context, loading: Boolean = false) {
        // Same request and error handling as listCompanyAreaCode, but with no request parameters.
        // The result goes to stationType.
        if (loading) {
            action.value = GoogleMapAction("startWaiting", context.getString(R.string.加载中))
        }
        EasyHttp.post(lifecycleOwner)
                .api(ListStationType())
                .request(object : OnHttpListener<BaseResponse<String>> {
                    override fun onSucceed(response: BaseResponse<String>?) {
                        if (loading) {
                            action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        }
                        if (response != null) {
                            if (response.code == 0) {
                                if (!TextUtils.isEmpty(response.data)) {
                                    // The data string is parsed by dealStationType, which uses
                                    // different keys from the area-code list.
                                    dealStationType(response.data!!)
                                }
                            } else if (response.message != null) {
                                action.value = GoogleMapAction("showToast", response.message!!)
                            } else {
                                action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                            }
                        }
                    }

                    override fun onFail(exception: Exception) {
                        if (exception is TokenException) {
                            return
                        }
                        if (loading) {
                            action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        }
                        action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                    }
                })
    }

    /**
     * Each array element must have "val" (stored as type) and "name". The variables are named
     * areaCode only because the parsing mirrors dealAreaCode.
     */
    private fun dealStationType(data: String) {
        try {
            val list = ArrayList<CurrencyCodeBean>()
            val jsonArray = JSON.parseArray(data)
            for (i in 0 until jsonArray.size) {
                val jsonObject = jsonArray.getJSONObject(i)
                val areaCode = jsonObject.getString("val")
                val areaName = jsonObject.getString("name")
                val areaBean = CurrencyCodeBean()
                areaBean.type = areaCode
                areaBean.name = areaName
                list.add(areaBean)
            }
            // As with areas, a parse error anywhere leaves stationType unchanged, because nothing
            // is posted until the loop finishes.
            stationType.value = list
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 获取电网类型
     *
     * @param context
     * @param loading
     */
    fun listGridType(lifecycleOwner: LifecycleOwner, context: Context, loading: Boolean = false) {
        // Same pattern as listStationType, with the result going to gridType.
        if (loading) {
            action.value = GoogleMapAction("startWaiting", context.getString(R.string.加载中))
        }
        EasyHttp.post(lifecycleOwner)
                .api(ListGridType())
                .request(object : OnHttpListener<BaseResponse<String>> {
                    override fun onSucceed(response: BaseResponse<String>?) {
                        if (loading) {
                            action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        }
                        if (response != null) {
                            if (response.code == 0) {
                                if (!TextUtils.isEmpty(response.data)) {
                                    dealGridType(response.data!!)
                                }
                            } else if (response.message != null) {
                                action.value = GoogleMapAction("showToast", response.message!!)
                            } else {
                                action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                            }
                        }
                    }

                    override fun onFail(exception: Exception) {
                        if (exception is TokenException) {
                            return
                        }
                        if (loading) {
                            action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        }
                        action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                    }
                })
    }

    /**
     * Same "val"/"name" layout as the station-type list. Parse errors are caught and leave
     * gridType unchanged.
     */
    private fun dealGridType(data: String) {
        try {
            val list = ArrayList<CurrencyCodeBean>()
            val jsonArray = JSON.parseArray(data)
            for (i in 0 until jsonArray.size) {
                val jsonObject = jsonArray.getJSONObject(i)
                val areaCode = jsonObject.getString("val")
                val areaName = jsonObject.getString("name")
                val areaBean = CurrencyCodeBean()
                areaBean.type = areaCode
                areaBean.name = areaName
                list.add(areaBean)
            }
            gridType.value = list
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun updateStation(lifecycleOwner: LifecycleOwner, context: Context, stationId: Long, stationBean: SubmitStationBean) {
        // Unlike agentCreateStation, every field is copied even when it is null or empty, so the
        // request carries the form exactly as submitted.
        val api = UpdateStationInfoApi().apply {
            this.stationId = stationId
            this.stationName = stationBean.stationName
            this.capacity = stationBean.capacity
            this.gridType = stationBean.gridType
            this.stationType = stationBean.stationType
            this.timeZone = stationBean.timeZone
            this.slope = stationBean.slope
            this.angle = stationBean.angle
            this.imgUrl = stationBean.imgUrl
            this.address = stationBean.address
            this.areaCode = stationBean.areaCode
            this.longitude = stationBean.longitude
            this.latitude = stationBean.latitude

            // Null location parts are sent as "" rather than null.
            this.province = stationBean.province ?: ""
            this.city = stationBean.city ?: ""
            this.district = stationBean.district ?: ""
            this.township = stationBean.township ?: ""
            this.street = stationBean.street ?: ""

            //支持其他项
            this.dcAc = stationBean.dcAc
            this.havePv = stationBean.havePv
            this.haveMeter = stationBean.haveMeter
            this.applicationScenario = stationBean.applicationScenario
            this.esCapacity = stationBean.esCapacity
            // timeZoneChange is always sent as true, whether or not timeZone differs from the
            // stored station.
            this.timeZoneChange = true
        }

        EasyHttp.post(lifecycleOwner)
                .api(api)
                .request(object : OnHttpListener<BaseResponse<Any>> {
                    override fun onSucceed(response: BaseResponse<Any>?) {
                        // Success sends only ACTION_EDIT_STATION_SUCCESS. This method sends no
                        // startWaiting or stopWaiting on that path.
                        if (response != null && response.code == 0) {
                            action.value = GoogleMapAction("ACTION_EDIT_STATION_SUCCESS")
                        } else if (response?.message != null) {
                            action.value = GoogleMapAction("showToast", response.message!!)
                        } else {
                            action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                        }
                    }

                    override fun onFail(exception: Exception) {
                        if (exception is TokenException) {
                            return
                        }
                        // A non-token failure posts a single stopWaiting with the server-error
                        // text as its payload, and no separate showToast.
                        action.value = GoogleMapAction("stopWaiting", context.getString(R.string.服务器错误))
                    }
                })
    }


    fun agentCreateStation(lifecycleOwner: LifecycleOwner, context: Context, stationBean: SubmitStationBean?) {
        // Shown before the request is built. Every callback path below posts stopWaiting,
        // including a TokenException.
        action.value = GoogleMapAction("startWaiting", context.getString(R.string.加载中))
        // A null stationBean sends the request with AgentCreateStation's defaults. Otherwise each
        // field is copied only when present (not null, or not empty for strings), so blanks keep
        // the API's defaults.
        val api = AgentCreateStation().apply {
            if (stationBean != null) {
                if (stationBean.longitude != null) {
                    longitude = stationBean.longitude
                }

                if (stationBean.latitude != null) {
                    latitude = stationBean.latitude
                }

                if (!TextUtils.isEmpty(stationBean.stationName)) {
                    stationName = stationBean.stationName
                }

                if (!TextUtils.isEmpty(stationBean.capacity)) {
                    capacity = stationBean.capacity
                }

                if (!TextUtils.isEmpty(stationBean.address)) {
                    address = stationBean.address
                }
                if (!TextUtils.isEmpty(stationBean.adCode)) {
                    adCode = stationBean.adCode
                }
                if (!TextUtils.isEmpty(stationBean.areaCode)) {
                    areaCode = stationBean.areaCode
                }
                if (!TextUtils.isEmpty(stationBean.timeZone)) {
                    timeZone = stationBean.timeZone
                }
                if (!TextUtils.isEmpty(stationBean.mapType)) {
                    mapType = stationBean.mapType
                }
                if (!TextUtils.isEmpty(stationBean.gridType)) {
                    gridType = stationBean.gridType
                }

                if (!TextUtils.isEmpty(stationBean.stationType)) {
                    stationType = stationBean.stationType
                }
                if (!TextUtils.isEmpty(stationBean.slope)) {
                    slope = stationBean.slope
                }
                if (!TextUtils.isEmpty(stationBean.angle)) {
                    angle = stationBean.angle
                }
                if (!TextUtils.isEmpty(stationBean.user)) {
                    user = stationBean.user
                }

                if (!TextUtils.isEmpty(stationBean.userId)) {
                    userId = stationBean.userId
                }

                if (!TextUtils.isEmpty(stationBean.imgUrl)) {
                    // The form's imgUrl is sent under the name stationImgUrl.
                    stationImgUrl = stationBean.imgUrl
                }

                if (stationBean.havePv != null) {
                    havePv = stationBean.havePv
                }
                if (stationBean.haveMeter != null) {
                    haveMeter = stationBean.haveMeter
                }
                if (stationBean.dcAc != null) {
                    dcAc = stationBean.dcAc
                }
                if (stationBean.applicationScenario != null) {
                    applicationScenario = stationBean.applicationScenario
                }


                // isSelf is copied every time, even when it is unset, unlike the guarded fields
                // around it.
                isSelf = stationBean.isSelf
                if (stationBean.esCapacity != null) {
                    esCapacity = stationBean.esCapacity
                }


            }
        }

        EasyHttp.post(lifecycleOwner)
                .api(api)
                .request(object : OnHttpListener<BaseResponse<String>> {
                    override fun onSucceed(response: BaseResponse<String>?) {
                        // stopWaiting comes first, so the indicator closes before stationId or a
                        // toast is posted.
                        action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        if (response != null) {
                            if (response.code == 0) {
                                if (!TextUtils.isEmpty(response.data)) {
                                    try {
                                        // Success data is a JSON object. Its "stationId" is read
                                        // as a string even when the JSON holds a number. A parse
                                        // error is only printed, so observers get neither
                                        // stationId nor a toast.
                                        val jsonObject = JSON.parseObject(response.data)
                                        stationId.value = jsonObject.getString("stationId")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else if (response.message != null) {
                                action.value = GoogleMapAction("showToast", response.message!!)
                            } else {
                                action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                            }
                        }
                    }

                    override fun onFail(exception: Exception) {
                        action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        // A TokenException still closes the waiting indicator above, but shows no
                        // toast.
                        if (exception is TokenException) {
                            return
                        }
                        action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                    }
                })
    }



    /**
     * 删除电站
     * 删除结果通过 deleteResult 通知
     *
     * @param lifecycleOwner
     * @param context
     * @param stationId
     */
    fun deleteStation(lifecycleOwner: LifecycleOwner, context: Context, stationId: String) {
        // stationIds takes one id string here.
        val api = DeleteStation()
        api.stationIds = stationId

        EasyHttp.post(lifecycleOwner)
                .api(api)
                .request(object : OnHttpListener<BaseResponse<String>> {
                    override fun onSucceed(response: BaseResponse<String>?) {
                        if (response != null) {
                            if (response.code == 0) {
                                // The toast is posted before deleteResult, so an observer that
                                // closes the screen on true runs after the toast was sent.
                                action.value = GoogleMapAction("showToast", context.getString(R.string.创建电站_删除成功))
                                deleteResult.value = true
                            } else {
                                if (response.message != null) {
                                    action.value = GoogleMapAction("showToast", response.message!!)
                                } else {
                                    action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                                }
                                deleteResult.value = false
                            }
                        }
                    }

                    override fun onFail(exception: Exception) {
                        // A TokenException leaves deleteResult unset, so observers get no result
                        // at all.
                        if (exception is TokenException) {
                            return
                        }
                        action.value = GoogleMapAction("stopWaiting", context.getString(R.string.已关闭))
                        action.value = GoogleMapAction("showToast", context.resources.getString(R.string.服务器错误))
                        deleteResult.value = false
                    }
                })
    }


    /**
     * Walks positions 0..26 through getTimezoneCode and skips the null at 26, giving 26 entries in
     * this order: GMT+0..GMT+5, Asia/Kolkata, GMT+6..GMT+12, GMT-0..GMT-11. For 0..25, a list
     * index equals the position passed to getTimezoneCode.
     */
    fun getTimeZoneList(): ArrayList<String> {
        val timeZoneList = ArrayList<String>()
        for(i in 0..26){
            val timeZoneCode = getTimezoneCode(i)
            timeZoneCode?.let {
                timeZoneList.add(it)
            }
        }
        return timeZoneList
    }

    /**
     * Maps a picker position to a zone id. Positions 0..5 give GMT+pos, 6 gives Asia/Kolkata,
     * 7..13 give GMT+(pos-1), and 14..25 give GMT-(pos-14). Examples: 8 gives "GMT+7", 14 gives
     * "GMT-0" and 20 gives "GMT-6". Negative positions and 26 or more give null.
     */
    fun getTimezoneCode(pos: Int): String? {
        if (pos < 0) {
            return null
        }

        return when {
            pos <= 5 -> {
                "GMT+" + pos
            }
            pos == 6 -> {
                "Asia/Kolkata"
            }
            // Subtracting 1 makes up for the Asia/Kolkata slot at 6, so the positive offsets carry
            // on from GMT+6 at position 7.
            pos < 14 -> {
                "GMT+" + (pos - 1)
            }
            pos < 26 -> {
                "GMT-" + (pos - 14)
            }
            else -> null
        }
    }

    /**
     * 获得电站应用场景
     *
     * @param context
     * @return
     */
    fun getStationAppScene(context: Context): ArrayList<CurrencyCodeBean> {
        // Builds a new two-entry list on each call, with type "0" and type "1". The names come
        // from string resources, so they follow the device language while the types stay fixed.
        val list = ArrayList<CurrencyCodeBean>()
        val bean = CurrencyCodeBean()
        bean.name = context.resources.getString(R.string.户用)
        bean.type = "0"
        list.add(bean)

        val bean2 = CurrencyCodeBean()
        bean2.name = context.resources.getString(R.string.工商业)
        bean2.type = "1"
        list.add(bean2)

        return list
    }

    /**
     * 获得系统耦合类型
     *
     * @param context
     * @return
     */
    fun getStationSystemType(context: Context): ArrayList<CurrencyCodeBean> {
        // Same shape as getStationAppScene. Type "0" is the first resource name and type "1" the
        // second, built new on each call.
        val list = ArrayList<CurrencyCodeBean>()
        val bean = CurrencyCodeBean()
        bean.name = context.resources.getString(R.string.直流耦合)
        bean.type = "0"
        list.add(bean)

        val bean2 = CurrencyCodeBean()
        bean2.name = context.resources.getString(R.string.交流耦合)
        bean2.type = "1"
        list.add(bean2)

        return list
    }

    /**
     * Sends the clear request without feedback. The response is typed as Any and both callbacks do
     * nothing, so callers cannot observe success or failure.
     */
    fun clearStationStatisticData(lifecycleOwner: LifecycleOwner, context: Context, stationId: Long) {
        val clearApi = ClearStationStatisticDataApi()
        clearApi.stationId = stationId

        EasyHttp.post(lifecycleOwner)
                .api(clearApi)
                .request(object : OnHttpListener<Any> {
                    override fun onSucceed(response: Any?) {
                        //do nothing
                    }

                    override fun onFail(exception: Exception) {
                        //do nothing
                    }
                })
    }

}
