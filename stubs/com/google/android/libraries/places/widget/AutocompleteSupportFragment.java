// Stand-in for the Places SDK (com.google.android.libraries.places): a plain stand-in with no
// network. The search box takes coordinates ("latitude, longitude") and hands them on as a
// place; any other text ends in a network error, as there is no place search here (stubs/, not
// the real library).
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * onCreateView returns a single-line text box whose search action calls search, which reports to
 * the listener set through setOnPlaceSelectedListener; with no listener, a search does nothing.
 * For example, "48.5, 2.25" gives a place whose id, name and address are that trimmed text, with
 * the fields not asked for left null.
 */
public class AutocompleteSupportFragment extends Fragment {
    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    private List<Place.Field> mFields = new ArrayList<>();
    private PlaceSelectionListener mListener;

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
        mFields = new ArrayList<>(fields);
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setHint(android.R.string.search_go);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(view.getText().toString());
                return true;
            }
            return false;
        });
        return input;
    }

    /** Coordinates become a place; anything else fails, as no search service is reachable. */
    private void search(String text) {
        if (mListener == null) return;
        Matcher m = LAT_LNG.matcher(text);
        if (!Places.isInitialized()) {
            mListener.onError(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized first."));
        } else if (m.matches() && Math.abs(Double.parseDouble(m.group(1))) <= 90 && Math.abs(Double.parseDouble(m.group(2))) <= 180) {
            LatLng latLng = new LatLng(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
            mListener.onPlaceSelected(new Place(mFields, text.trim(), text.trim(), text.trim(), latLng));
        } else {
            mListener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, "No place search without a network: " + text));
        }
    }
}
