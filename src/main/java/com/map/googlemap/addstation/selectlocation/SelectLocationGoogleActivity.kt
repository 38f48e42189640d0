/*
 * Lets the user pick a place on a Google map and hands it back to the caller as a LocationBean
 * extra named "address" with RESULT_OK. Three sources pick a point: a tap on the map, a Places
 * autocomplete choice, or an incoming "address" extra. Each one moves the single marker and calls
 * viewModel.searchLocation. The view model's currentLocation LiveData then fills the address
 * panel, and it does so only while refreshData is true. With no incoming address, the device
 * position is requested through a GPS check, the location permissions and LocationUtils. That
 * position only recentres the camera.
 */
package com.map.googlemap.addstation.selectlocation

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.hjq.base.BaseDialog
import com.hjq.base.util.LocationUtils
import com.hjq.base.util.OnLocationChangeListener
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.map.googlemap.R
import com.map.googlemap.addstation.bean.LocationBean
import com.map.googlemap.addstation.selectlocation.module.SelectLocationGaodeVm
import com.map.googlemap.base.AppActivity
import com.map.googlemap.base.DataObserver
import com.hjq.demo.other.PermissionCallback
import com.map.googlemap.dialog.MessageDialog

class SelectLocationGoogleActivity : AppActivity() {
    /**
     * Views are found lazily on first read, so they must not be touched before the content view
     * exists.
     */
    val llHead by lazy {
        findViewById<LinearLayout>(R.id.llHead)
    }
    val rlAddress by lazy {
        findViewById<RelativeLayout>(R.id.rlAddress)
    }
    val tvSure by lazy {
        findViewById<TextView>(R.id.tvSure)
    }
    val tvAddress by lazy {
        findViewById<TextView>(R.id.tvAddress)
    }
    val tvDetail by lazy {
        findViewById<TextView>(R.id.tvDetail)
    }
    val ivBack by lazy {
        findViewById<ImageView>(R.id.ivBack)
    }

    /**
     * Built by a plain constructor rather than a provider, so its lifetime is this activity's;
     * onDestroy forwards to its own cleanup.
     */
    val viewModel by lazy {
        SelectLocationGaodeVm()
    }

    var map: SupportMapFragment? = null
    /**
     * Stays null until getMapAsync delivers the map; every use goes through ?., so earlier calls
     * do nothing.
     */
    var googleMap: GoogleMap? = null
    /**
     * Only one marker is kept; addLocationMarker removes the old one before adding the next.
     */
    private var locationMarker: com.google.android.gms.maps.model.Marker? = null

    /**
     * Built once on first need and reused on every later showGpsDialog call.
     */
    var gpsDialog: BaseDialog? = null
    /**
     * Set when the user confirms going to GPS settings, so that onStart retries locating on
     * return.
     */
    var startRequestGps = false
    val REQUEST_GPS_CODE = 16

    override fun getLayoutId(): Int {
        return R.layout.activity_select_location_google
    }

    override fun initView() {
        BarUtils.transparentStatusBar(this)
        // Places must be initialized with the manifest API key before the autocomplete fragment
        // can query.
        Places.initialize(this, MetaDataUtils.getMetaDataInApp("com.google.android.geo.API_KEY"))

        // Pushes the header below the status bar, which was made transparent just above.
        llHead?.let {
           BarUtils.addMarginTopEqualStatusBarHeight(it)
        }

        ClickUtils.applySingleDebouncing(ivBack){
            finish()
        }
        rlAddress?.let {
            // Returns whatever currentLocation holds; if it is still null, the tap does nothing
            // and the screen stays open.
            it.setOnClickListener {
                val data = viewModel.currentLocation.value
                data?.let {
                    val intent = Intent()
                    // The same "address" key is read back in initMapSetting, so a caller can pass
                    // a previous result in to reopen on it.
                    intent.putExtra("address", it)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun initData() {
        initMapSetting()

        viewModel.currentLocation.observe(this, DataObserver<LocationBean?> {
            // A null refreshData counts as false; while false, every update is skipped and the
            // panel keeps its previous content.
            val refreshData = viewModel.refreshData.value ?: false
            if (!refreshData) {
                return@DataObserver
            }
            // The panel is hidden when the lookup yields null, which also blocks returning a
            // result from it.
            rlAddress?.let { view -> view.visibility = if (it == null) View.GONE else View.VISIBLE }

            it?.also {
                var address = ""
                val title = it.title ?: ""
                // Non-empty parts are joined with no separator. For example, province "A", city
                // "B", an empty adName, snippet "C" and title "D" give the detail "ABCD" and the
                // headline "D".
                val builder = StringBuilder()
                if (!TextUtils.isEmpty(it.provinceName)) {
                    builder.append(it.provinceName)
                }
                if (!TextUtils.isEmpty(it.cityName)) {
                    builder.append(it.cityName)
                }
                if (!TextUtils.isEmpty(it.adName)) {
                    builder.append(it.adName)
                }
                if (!TextUtils.isEmpty(it.snippet)) {
                    builder.append(it.snippet)
                }
                if (!TextUtils.isEmpty(it.title)) {
                    builder.append(it.title)
                }
                address = title
                tvAddress?.let { it.text = address }
                tvDetail?.let { it.text = builder }
            }
        })
        // Called after the observer is attached, so values the view model posts during init are
        // not missed.
        viewModel.init(this)
    }

    override fun onStart() {
        super.onStart()
        // Re-entry after the GPS settings screen retries without the dialog; because
        // startRequestGps is never cleared, each later onStart repeats this.
        if (startRequestGps && !intent.hasExtra("address")) {
            dealCurrentLocation(false)
        }
    }

    private fun initMapSetting() {
        //地图初始化
        map = supportFragmentManager?.findFragmentById(R.id.map) as? SupportMapFragment
        map?.getMapAsync(OnMapReadyCallback {
            googleMap = it
            googleMap?.uiSettings?.isZoomControlsEnabled = false
            // A tap replaces the marker and looks up the tapped point, but it leaves the camera
            // where it is.
            googleMap?.setOnMapClickListener {
                addLocationMarker(it)
                viewModel.searchLocation(this@SelectLocationGoogleActivity, it)
            }

            if (intent.hasExtra("address")) {
                val address = intent.getParcelableExtra<LocationBean>("address")
                // Shows the passed bean first through refreshAddress, then centres on it at zoom
                // 15 and starts a fresh lookup of the same point.
                address?.let { bean ->
                    viewModel.refreshAddress(bean, false)
                    val latlng = LatLng(bean.latitude, bean.longitude)
                    val googleMapCameraPosition = CameraPosition.builder()
                        .target(latlng)
                        .zoom(15f)
                        .build()
                    googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(googleMapCameraPosition))
                    addLocationMarker(latlng)
                    viewModel.searchLocation(this@SelectLocationGoogleActivity, latlng)
                }
            } else {
                // Without an incoming address, locating starts with the GPS dialog allowed.
                dealCurrentLocation()
            }
        })

        // Initialize the AutocompleteSupportFragment.
        val autocompleteFragment = supportFragmentManager?.findFragmentById(R.id.autocomplete_fragment) as? AutocompleteSupportFragment

        // Specify the types of place data to return.
        autocompleteFragment?.setPlaceFields(listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG))

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment?.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                // LAT_LNG is among the requested fields, but a place that comes back without
                // coordinates is ignored.
                place.latLng?.also {
                    addLocationMarker(it)
                    viewModel.searchLocation(this@SelectLocationGoogleActivity, it)
                    val googleMapCameraPosition = CameraPosition.builder()
                        .target(it)
                        .zoom(15f)
                        .build()
                    googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(googleMapCameraPosition))
                }
            }

            override fun onError(status: Status) {
                // TODO: Handle the error.

            }
        })
    }

    private fun addLocationMarker( latlng: LatLng) {
        // If googleMap is still null, addMarker is skipped and locationMarker ends up null.
        locationMarker?.remove()
        locationMarker = googleMap?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_ditu_zuobiao)).position(latlng))
    }

    private fun dealCurrentLocation(showDialog: Boolean = true) {
        // When GPS is off and showDialog is false, as in the onStart retry, nothing happens at
        // all.
        if (LocationUtils.isGpsEnabled(this)) {
            XXPermissions.with(this)
                // 申请定位权限
                .permission(Permission.ACCESS_FINE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .request(object : PermissionCallback() {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // Locating starts only if both fine and coarse permissions were granted.
                        if (all) {
                            startLocation()
                        }
                    }
                })
        } else {
            if (showDialog) {
                    showGpsDialog()
            }
        }
    }

    private fun showGpsDialog() {
        if (gpsDialog == null) {
            gpsDialog = MessageDialog.Builder(this)
                .setMessage(R.string.请打开GPS开关)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48)) // 弹窗间距
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                            startRequestGps = true
                            // The settings screen is opened from the top activity, with
                            // REQUEST_GPS_CODE as its request code.
                            LocationUtils.openGpsSettings(ActivityUtils.getTopActivity(), REQUEST_GPS_CODE)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                }).create()
        }
        gpsDialog?.show()
    }

    private fun startLocation() {
        // The loading dialog stays up until the first location callback hides it.
        showDialog(getString(R.string.定位中))
        LocationUtils.register(1000L, 1, object : OnLocationChangeListener {
            // A fix only moves the camera; it places no marker and updates no view-model location,
            // so nothing can be returned until the user taps or searches.
            override fun getLastKnownLocation(location: android.location.Location?) {
                try {
                    hideDialog()
                    if (location != null) {
                        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 15f))
                    }
                    // Unregistering is delayed 500 ms on the UI thread, so it happens after this
                    // callback returns; a fix arriving in that window repeats the camera move.
                    ThreadUtils.runOnUiThreadDelayed({
                        LocationUtils.unregister()
                    }, 500)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun onLocationChanged(location: android.location.Location?) {
                try {
                    hideDialog()
                    if (location != null) {
                        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 15f))
                    }
                    ThreadUtils.runOnUiThreadDelayed({
                        LocationUtils.unregister()
                    }, 500)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

            }
        })
    }

    override fun onDestroy() {
        // The dialog is dismissed and the view model released before super, so neither outlives
        // the window.
        gpsDialog?.dismiss()
        viewModel.onDestroy()
        super.onDestroy()
    }


}
