// Stand-in for the Places SDK (com.google.android.libraries.places): a chosen place, holding only
// the fields that were asked for (stubs/, not the real library).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Getters return null for fields that were not asked for; ADDRESS_COMPONENTS is accepted, but
 * nothing is stored for it.
 */
public final class Place {
    public enum Field {ID, NAME, ADDRESS, ADDRESS_COMPONENTS, LAT_LNG}

    private final String mId;
    private final String mName;
    private final String mAddress;
    private final LatLng mLatLng;

    /** A place with the given values, less those whose field is not in {@code fields}. */
    public Place(List<Field> fields, String id, String name, String address, LatLng latLng) {
        mId = fields.contains(Field.ID) ? id : null;
        mName = fields.contains(Field.NAME) ? name : null;
        mAddress = fields.contains(Field.ADDRESS) ? address : null;
        mLatLng = fields.contains(Field.LAT_LNG) ? latLng : null;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
