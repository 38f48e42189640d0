/*
 * Turns a map coordinate into a LocationBean by reverse geocoding off the main thread, then
 * publishes it through LiveData. searchLocation runs Geocoder in a background task, and its
 * onSuccess splits the returned Address into ordered region labels and a title before handing the
 * bean to refreshAddress. refreshAddress sets refreshData first and currentLocation second, so
 * observers of the location see the flag already updated.
 */
package com.map.googlemap.addstation.selectlocation.module

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.maps.model.LatLng
import com.map.googlemap.addstation.bean.LocationBean
import com.map.googlemap.base.BaseAction
import com.map.googlemap.base.BaseLiveData
import timber.log.Timber
import java.util.Locale

class SelectLocationGaodeVm : ViewModel() {

    //当前的定位信息 最新的
    val currentLocation = BaseLiveData<LocationBean>()

    //更新当前定位信息
    val refreshData = BaseLiveData<Boolean>()

    //动作
    val action = BaseLiveData<BaseAction>()

    private var geocoder: Geocoder? = null

    fun init(context: Context) {
        geocoder = Geocoder(context, Locale.getDefault())
    }

    /**
     * 搜索地址
     */
    fun searchLocation(context: Context, target: LatLng) {
        Log.d("Test", "开始搜索地址")
        // The blocking geocoder lookup runs in doInBackground on a cached pool thread, and its
        // return value is passed to onSuccess.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Address>() {
            override fun doInBackground(): Address? {
                // Asks for at most one match; a null or empty list both end in a null result
                // below.
                val list = Geocoder(context, Locale.getDefault()).getFromLocation(
                    target.latitude,
                    target.longitude,
                    1
                )
                list?.let { addr ->
                    if (!list.isNullOrEmpty()) {
                        Timber.tag("Test").d("${list[0]}")
                        return list[0]
                    }
                }
                return null
            }

            override fun onSuccess(result: Address?) {
                // A null result publishes nothing, so observers keep whatever location they had
                // before.
                result?.let { address ->
                    val lableList = getLables(address)
                    var title = getAddressTitle(address)
                    val bean = LocationBean()
                    lableList?.apply {
                        // Labels fill the empty bean fields in order, so a missing level shifts
                        // later labels up: with adminArea A, locality C and thoroughfare T,
                        // provinceName is A, cityName is C and adName is T. Each label is also cut
                        // out of the title, so a title "T 12" becomes " 12".
                        for (tag in this) {
                            if (title.contains(tag)) {
                                title = title.replace(tag, "")
                            }
                            when {
                                TextUtils.isEmpty(bean.provinceName) -> {
                                    bean.provinceName = tag
                                }
                                TextUtils.isEmpty(bean.cityName) -> {
                                    bean.cityName = tag
                                }
                                TextUtils.isEmpty(bean.adName) -> {
                                    bean.adName = tag
                                }
                                TextUtils.isEmpty(bean.snippet) -> {
                                    bean.snippet = tag
                                }
                                TextUtils.isEmpty(bean.street) -> {
                                    bean.street = tag
                                }
                            }
                        }
                    }
                    // The title can end up empty when it consisted only of label text.
                    bean.title = title
                    bean.longitude = address.longitude
                    bean.latitude = address.latitude
                    refreshAddress(bean)
                }
            }
        })
    }

    private fun getAddressTitle(address: Address): String {
        if (!TextUtils.isEmpty(address.featureName)) {
            return address.featureName
        }
        try {
            Timber.tag("Test").d("maxAddressLineIndex:${address.maxAddressLineIndex}")
            // A maxAddressLineIndex of 0 or -1 (one line or none) means no line is tried and the
            // result is empty.
            if (address.maxAddressLineIndex > 0) {
                (1..address.maxAddressLineIndex).forEach { i ->
                    val addressLine = address.getAddressLine(i)
                    if (!TextUtils.isEmpty(addressLine)) {
                        return addressLine
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Collects the non-empty administrative levels from broadest to narrowest; this order decides
     * which bean field each label fills in searchLocation.
     */
    private fun getLables(address: Address): MutableList<String> {
        return mutableListOf<String>().apply {
            if (!TextUtils.isEmpty(address.adminArea)) {
                add(address.adminArea)
            }
            if (!TextUtils.isEmpty(address.subAdminArea)) {
                add(address.subAdminArea)
            }
            if (!TextUtils.isEmpty(address.locality)) {
                add(address.locality)
            }
            if (!TextUtils.isEmpty(address.subLocality)) {
                add(address.subLocality)
            }
            if (!TextUtils.isEmpty(address.thoroughfare)) {
                add(address.thoroughfare)
            }
        }
    }

    /**
     * 更新信息
     */
    fun refreshAddress(locationBean: LocationBean, refreshData: Boolean = true) {
        Log.d("Test", "地址: $locationBean，准备更新：$refreshData")
        // searchLocation always uses the default true here.
        this.refreshData.value = refreshData
        this.currentLocation.value = locationBean
    }

    fun onDestroy() {
        this.geocoder = null
    }
}
