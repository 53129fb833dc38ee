// Stand-in for Google's Play-services MapFragment. It shows a plain view and hands its map to each getMapAsync
// callback once that view exists.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE0E0E0);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map.view = view;
        List<OnMapReadyCallback> ready = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : ready)
            callback.onMapReady(map);
    }

    /**
     * Has no main-thread check, unlike the Maps SDK, which throws when this is called off the main
     * thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null)
            callback.onMapReady(map);
        else
            pending.add(callback);
    }
}
