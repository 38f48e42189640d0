/*
 * Lets the user pick a point on a Google map and return it to the calling activity. The map loads
 * asynchronously. Once it is ready, the fine-location permission is checked or requested, the
 * location layer is switched on or off, and the device's last known location, or fixed fallback
 * coordinates, centers the camera. The confirm title-bar item reverse-geocodes the camera's center
 * and returns longitude, latitude and address under result code 333. If geocoding yields nothing,
 * a dialog lets the user retry or return zeros. mLocationPermissionGranted is the shared flag that
 * gates the location UI and every location request.
 */
package calremex.zallavia.com.energy_google.business.map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.energy_google.R;

@Route(path = "/energy_google/business/google_map")
public class GoogleMapActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {

    XTitleBar mTitleBar;
    /**
     * Null until onMapReady runs, which is why updateLocationUI returns early and
     * onSaveInstanceState writes nothing while it is null.
     */
    private GoogleMap mMap;


    /**
     * Last fix from the fused provider; it is saved across recreation and cleared whenever
     * permission is found missing.
     */
    private Location mLastKnownLocation;
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    /**
     * Set true only by getLocationPermission, when permission is already held, and by
     * onRequestPermissionsResult. Every location call checks it first because the permission
     * request answers asynchronously.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private CameraPosition mCameraPosition;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Fixed coordinates the camera falls back to when no last location is available.
     */
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    /**
     * Zoom level used for both the device location and the fallback point.
     */
    private static final int DEFAULT_ZOOM = 15;
    /**
     * Shown only while location permission is granted.
     */
    private ImageView mLocationIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        mTitleBar = findViewById(R.id.title_bar);
        mLocationIV = findViewById(R.id.iv_location);

        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int position, String text) {
                // 2: close the page, 3: confirm the picked location
                if (position == 2) {
                    finish();
                } else if (position == 3) {
                    confirmLocation();
                }
            }
        });
        // On recreation, restores the values written by onSaveInstanceState under the two keys.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, once the map is ready; until then mMap stays null.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before the map exists, so a recreation at that point starts with no
        // restored location.
        if (mMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        // Registered before any location work so the my-location button triggers a fresh lookup
        // through onMyLocationButtonClick.
        this.mMap.setOnMyLocationButtonClickListener(this);
        // If permission is already granted, the flag is set synchronously here. Otherwise a
        // request is shown and the flow resumes in onRequestPermissionsResult, so the two calls
        // below still see the flag as false.
        getLocationPermission();
        updateLocationUI();
        if (mLocationPermissionGranted) {
            getDeviceLocation();
        }
    }

    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                // getLastLocation answers asynchronously and can complete with a null result, for
                // example when no fix has been recorded yet.
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                // Passing the activity scopes the listener to it, so the callback is not delivered
                // after the activity stops.
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // Only a successful task with a non-null location moves to the real
                        // position; any other outcome falls through to the fallback branch.
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastKnownLocation = task.getResult();
                            LatLng latLng = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));

                            Geocoder geocoder = new Geocoder(GoogleMapActivity.this, Locale.getDefault());
                            try {
                                // Asks for at most one address. The result is only logged here;
                                // the address returned to the caller comes from confirmLocation.
                                List<Address> list = geocoder.getFromLocation(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude(), 1);
                                if (list != null && list.size() > 0) {
                                    Address address = list.get(0);
                                    Log.d("mapdbg", address.getLocality() + address.getFeatureName());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Log.d("mapdbg", "Current location is null. Using defaults.");
                            Log.e("mapdbg", "Exception: %s", task.getException());
                            // Same zoom as the success branch, centered on mDefaultLocation.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));

                            Geocoder geocoder = new Geocoder(GoogleMapActivity.this, Locale.getDefault());
                            try {
                                List<Address> list = geocoder.getFromLocation(mDefaultLocation.latitude, mDefaultLocation.longitude, 1);
                                if (list != null && list.size() > 0) {
                                    Address address = list.get(0);
                                    Log.d("mapdbg", address.getLocality() + address.getFeatureName());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // Reached if getLastLocation rejects the call for lack of permission even though the
            // flag was set.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        if (mLocationPermissionGranted) {
            getDeviceLocation();
        }
        // Returning false lets the map still run its default centering on the user's location,
        // after the lookup has been started.
        return false;
    }


    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Reset first, so a request code other than the fine-location one, or an empty or denied
        // result, leaves location disabled.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
        // The UI update and the location fetch run again here because onMapReady ran them while
        // the answer was still pending.
        updateLocationUI();
        if (mLocationPermissionGranted) {
            getDeviceLocation();
        }
    }


    private void updateLocationUI() {
        if (mMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                mLocationIV.setVisibility(View.VISIBLE);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                // Dropping the stored fix keeps a location obtained before permission was
                // withdrawn out of onSaveInstanceState.
                mLastKnownLocation = null;
                mLocationIV.setVisibility(View.INVISIBLE);
            }
        } catch (SecurityException e) {
            // setMyLocationEnabled throws SecurityException when the permission is not held; the
            // exception is caught and logged here.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void confirmLocation() {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // The camera's center, where the user panned to, is geocoded, not the device location.
            CameraPosition cameraPosition = mMap.getCameraPosition();
            LatLng latitude = cameraPosition.target;
            List<Address> list = geocoder.getFromLocation(latitude.latitude, latitude.longitude, 1);
            // A null or empty result shows the failure dialog and leaves the page open.
            if (list == null || list.size() <= 0) {
                defaultLocalTip();
                return;
            }
            // Locality and feature name are joined with no separator; for example, a locality of A
            // and a feature name of 12 give A12.
            String address = list.get(0).getLocality() + list.get(0).getFeatureName();
            Log.d("mapdbg_target", address);
            // Longitude comes first in next's parameters, and the area code is always the fixed
            // six zeros on this path.
            next(latitude.longitude, latitude.latitude, address, "000000");
        } catch (Exception e) {
            // Any exception, such as a geocoder I/O failure, ends in the same dialog as an empty
            // result.
            e.printStackTrace();
            defaultLocalTip();
        }
    }

    /**
     * Packs the picked point into result extras under the keys longitude, latitude, address and
     * adCode, sets result code 333 and closes the page. The cityName argument is stored under the
     * address key.
     */
    public void next(double longitude, double latitude, String cityName, String adCode) {
        Intent intent = new Intent();
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("address", cityName);
        intent.putExtra("adCode", adCode);
        setResult(333, intent);
        finish();
    }

    /**
     * Dialog shown when the chosen point cannot be turned into an address.
     */
    public void defaultLocalTip() {
        NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.定位失败提示语))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(1)
                .btnNum(2)
                .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        // Back press and outside taps cannot close it, so the user must choose one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Listeners follow the btnText order. The first button only dismisses, so the user can pan
        // and confirm again; the second returns a result.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Returns 0, 0 with an empty address and the fixed area code, so the caller still
                // gets result code 333 without a geocoded place.
                GoogleMapActivity.this.next(0, 0, "", "000000");
            }
        });
        dialog.show();
    }
}
