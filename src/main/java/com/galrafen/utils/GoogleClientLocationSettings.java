/*
 * Location updates start only once isConnected and isUpdatesRequested are both set, whichever of
 * onStart and onResume arrives second. onStop or onPause unregisters them. isReceivingUpdates
 * keeps the listener from being registered twice, so the onActivityResult retry is harmless. The
 * permission dialog and the settings screen are each offered at most once per instance. After
 * that, each failed attempt shows a toast.
 */
package com.galrafen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.galrafen.cities.event_interface.Get_location;

import java.util.ArrayList;
import java.util.List;

/**
 * Device location for the screens that need one, on the platform LocationManager. The owner
 * forwards its lifecycle: onStart/onStop connect and disconnect, onResume asks for location
 * updates (held back until connected), onPause stops them. Every fix goes to Get_location.
 * Without permission it is asked for once; with no location provider on, the location settings
 * screen is opened once and its result, handed to onActivityResult, asks again.
 */
public class GoogleClientLocationSettings implements LocationListener
{
    /**
     * The owner must forward its onActivityResult with this code so that onActivityResult can
     * retry.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1001;
    public static final int REQUEST_LOCATION_PERMISSION = 1002;

    /**
     * Passed as minTime in milliseconds, with a minDistance of 0, so updates are limited by time
     * only.
     */
    private static final long UPDATE_INTERVAL = 10000;

    Activity activity;
    Get_location getLocation;
    LocationManager locationManager;

    boolean isConnected;
    boolean isUpdatesRequested;
    boolean isReceivingUpdates;
    /**
     * Set to true only once and never cleared, so the dialog appears at most once per instance.
     */
    boolean isPermissionAsked;
    /**
     * Like isPermissionAsked, set once and never cleared.
     */
    boolean isSettingsShown;

    public GoogleClientLocationSettings(Activity activity, Get_location getLocation)
    {
        this.activity = activity;
        this.getLocation = getLocation;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void onStart()
    {
        isConnected = true;
        if (isUpdatesRequested)
        {
            startLocationUpdates();
        }
    }

    public void onStop()
    {
        // Unregisters while still connected, then clears the flag, so onStart later starts again
        // only if isUpdatesRequested is still set.
        stopLocationUpdates();
        isConnected = false;
    }

    public void onResume()
    {
        // Set before the check, so an onStart that comes after this still starts updates.
        isUpdatesRequested = true;
        if (isConnected)
        {
            startLocationUpdates();
        }
    }

    public void onPause()
    {
        stopLocationUpdates();
        isUpdatesRequested = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is not read; startLocationUpdates checks the providers again itself.
        if (requestCode == REQUEST_CHECK_SETTINGS && isConnected && isUpdatesRequested)
        {
            startLocationUpdates();
        }
    }

    void startLocationUpdates()
    {
        // Stops a second registration when both onStart and onResume, or a settings result, reach
        // here.
        if (isReceivingUpdates)
        {
            return;
        }
        // Fails only when both fine and coarse are denied; either one is enough to go on.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            if (!isPermissionAsked)
            {
                // The request is made again on the next onResume, after the permission dialog
                isPermissionAsked = true;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
            else
            {
                Utils.showToast(activity, "Location permission is needed to find places nearby.");
            }
            return;
        }

        // Copies the list before changing it. The passive provider is dropped because it only
        // passes on fixes that other requests produce.
        List<String> providers = new ArrayList<>(locationManager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        // Empty when no active provider is on, for example when only the passive one is left.
        if (providers.isEmpty())
        {
            if (!isSettingsShown)
            {
                isSettingsShown = true;
                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
            }
            else
            {
                Utils.showToast(activity, "Turn on location to find places nearby.");
            }
            return;
        }

        Location lastLocation = null;
        for (String provider : providers)
        {
            // Registers the same listener on each provider; the single removeUpdates(this) call in
            // stopLocationUpdates removes them all.
            locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, this);
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest cached fix by time. A GPS fix at time 1000 loses to a network fix
            // at time 2000.
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime()))
            {
                lastLocation = location;
            }
        }
        isReceivingUpdates = true;

        if (lastLocation != null)
        {
            // Delivers the cached fix at once so the caller need not wait for the first update;
            // this fix may be old.
            getLocation.getLatLong(lastLocation);
        }
    }

    void stopLocationUpdates()
    {
        if (isReceivingUpdates)
        {
            locationManager.removeUpdates(this);
            isReceivingUpdates = false;
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Fixes from every registered provider are passed on unfiltered, so GPS and network fixes
        // may alternate.
        getLocation.getLatLong(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }
}
