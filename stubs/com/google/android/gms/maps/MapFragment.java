// Stand-in for Google Maps (map renderer), written for this project: only the members the app calls.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map: its view lists one pin per marker (a TextView tagged with its Marker, inside the
 * layout tagged "map_pins"); tapping a pin shows the adapter's info window in the layout tagged
 * "map_info_window", and tapping that forwards to the OnInfoWindowClickListener.
 * getMapAsync answers on the main thread once the view exists.
 */
public class MapFragment extends Fragment
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    public static MapFragment newInstance()
    {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        LinearLayout pinLayer = new LinearLayout(context);
        pinLayer.setOrientation(LinearLayout.VERTICAL);
        pinLayer.setTag("map_pins");
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(pinLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout infoWindowLayer = new FrameLayout(context);
        infoWindowLayer.setTag("map_info_window");
        infoWindowLayer.setVisibility(View.GONE);
        root.addView(infoWindowLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        map = new GoogleMap(pinLayer, infoWindowLayer);
        for (OnMapReadyCallback callback : pendingCallbacks)
        {
            deliver(callback);
        }
        pendingCallbacks.clear();
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback)
    {
        if (map == null)
        {
            pendingCallbacks.add(callback);
        }
        else
        {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback)
    {
        final GoogleMap readyMap = map;
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onMapReady(readyMap);
            }
        });
    }
}
