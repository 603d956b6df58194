// Stand-in for Google Maps (map renderer), written for this project: only the members the app calls.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;

/**
 * Keeps the markers and shows each as a pin in the map view (see MapFragment).
 */
public final class GoogleMap
{
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter
    {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener
    {
        void onInfoWindowClick(Marker marker);
    }

    private final ViewGroup pinLayer;
    private final FrameLayout infoWindowLayer;
    private final UiSettings uiSettings = new UiSettings();
    private final LinkedHashMap<Marker, View> pins = new LinkedHashMap<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private Marker infoWindowMarker;

    GoogleMap(ViewGroup pinLayer, FrameLayout infoWindowLayer)
    {
        this.pinLayer = pinLayer;
        this.infoWindowLayer = infoWindowLayer;
        infoWindowLayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (infoWindowMarker != null && onInfoWindowClickListener != null)
                {
                    onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
                }
            }
        });
    }

    /**
     * Only stores the type, and nothing reads it, unlike Google Maps, which redraws the map in the
     * chosen style.
     */
    public void setMapType(int mapType)
    {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings()
    {
        return uiSettings;
    }

    /**
     * Only stores the flag, with no location layer and no permission check, unlike Google Maps,
     * which throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled)
    {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options)
    {
        final Marker marker = new Marker(options.getPosition())
        {
            @Override
            public void remove()
            {
                removeMarker(this);
            }
        };
        LatLng position = options.getPosition();
        TextView pin = new TextView(pinLayer.getContext());
        pin.setTag(marker);
        pin.setText(position.latitude + ", " + position.longitude);
        BitmapDescriptor icon = options.getIcon();
        if (icon != null)
        {
            pin.setCompoundDrawablesWithIntrinsicBounds(0, icon.getResourceId(), 0, 0);
        }
        pin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showInfoWindow(marker);
            }
        });
        pinLayer.addView(pin);
        pins.put(marker, pin);
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter)
    {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
    {
        onInfoWindowClickListener = listener;
    }

    private void removeMarker(Marker marker)
    {
        View pin = pins.remove(marker);
        if (pin != null)
        {
            pinLayer.removeView(pin);
        }
        if (marker == infoWindowMarker)
        {
            hideInfoWindow();
        }
    }

    /**
     * A missing adapter, or one that returns null for both views, hides the window here, whereas
     * Google Maps shows its default info window; getInfoContents views are also shown bare, not
     * inside the default frame.
     */
    private void showInfoWindow(Marker marker)
    {
        View window = null;
        if (infoWindowAdapter != null)
        {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null)
            {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null)
        {
            hideInfoWindow();
            return;
        }
        if (window.getParent() != null)
        {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        infoWindowLayer.removeAllViews();
        infoWindowLayer.addView(window);
        infoWindowLayer.setVisibility(View.VISIBLE);
        infoWindowMarker = marker;
    }

    private void hideInfoWindow()
    {
        infoWindowLayer.removeAllViews();
        infoWindowLayer.setVisibility(View.GONE);
        infoWindowMarker = null;
    }
}
