// Stand-in for the Maps SDK's SupportMapFragment (the map renderer is not rebuilt): a plain solid
// placeholder view and the one GoogleMap that keeps the app's markers and camera.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(getActivity());
        placeholder.setBackgroundColor(0xFFA5D6A7);
        return placeholder;
    }

    /**
     * Never null here; the SDK's getMap can return null before the map is ready.
     */
    public GoogleMap getMap() {
        return map;
    }
}
