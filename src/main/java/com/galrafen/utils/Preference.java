/*
 * Stores and reads app state in the default SharedPreferences: screen size, the signed-in user's
 * name, email and id, and a JSON map from downloaded file names to download reference ids. The
 * constructor saves the activity in a static field shared by every instance, and most methods read
 * preferences through it, so a Preference must be built before those methods run. The static
 * sharedPreferences and editor fields are reassigned at the start of each method rather than kept
 * between calls. getHashKey also reads the package's signatures to produce a Base64 SHA digest.
 */
package com.galrafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrafen.sign_in.bin.BinResRegisterAuthData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class Preference {

    public static final  int NULL_UserId =0;
    public static final  int NULL_DriverId =0;
    public static final  int NULL_TruckId =0;



    /**
     * Static, so constructing a new Preference replaces the activity for all instances.
     */
    public static Activity activity;

    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;


    public Preference(Activity activity) {
        Preference.activity = activity;
    }


    public void setScreenResolution(Activity con) {

        // Reads the default display's pixel size from the activity passed in, not the static one,
        // so this works before any constructor call.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        con. getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        Log.e("TAG", "tag2: width: "+width+" height: "+height);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(con);
        editor = sharedPreferences.edit();

        // The keys "Screen Height" and "Screen width" differ in capitalisation and must be spelled
        // exactly the same in getScreenResolution.
        editor.putInt("Screen Height", height);
        editor.putInt("Screen width", width);

        editor.apply();


    }

    public ArrayList<Integer> getScreenResolution(Context con) {

        // Returns height at index 0 and width at index 1; either is 0 when setScreenResolution has
        // not stored it.
        ArrayList<Integer> resolution = new ArrayList<>();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(con);

        resolution.add(sharedPreferences.getInt("Screen Height", 0));
        resolution.add(sharedPreferences.getInt("Screen width", 0));

        return resolution;
    }

    public int getUserId()
    {
        sharedPreferences =PreferenceManager.getDefaultSharedPreferences(activity);

        // Returns NULL_UserId, which is 0, when no user details are stored; the name and email
        // getters return null in that case.
        return sharedPreferences.getInt("userId",NULL_UserId);
    }
    public String getUserEmailId()
    {
        sharedPreferences =PreferenceManager.getDefaultSharedPreferences(activity);

        return sharedPreferences.getString("email",null);
    }
    public String getUserName()
    {
        sharedPreferences =PreferenceManager.getDefaultSharedPreferences(activity);

        return sharedPreferences.getString("name",null);
    }


    /**
     * Writes name, email and userId together, the same three keys that setClearUserDetails
     * removes.
     */
    public void setUserDetails(BinResRegisterAuthData userDetails)
    {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        editor = sharedPreferences.edit();
        editor.putString("name",userDetails.getName());
        editor.putString("email",userDetails.getEmail());
        editor.putInt("userId",userDetails.getUserId());

        editor.apply();

    }
    public void setClearUserDetails()
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        editor=sharedPreferences.edit();
        // commit writes the removals synchronously; the apply that follows runs on the same editor
        // with no new changes.
        editor.remove("name").remove("email").remove("userId").commit();
        editor.apply();

    }




    /* Get the hash key of the app's first signing signature.*/
    public String getHashKey() {
        // Stays null when the package is not found, SHA is unavailable or there are no signatures;
        // both exceptions are caught and ignored.
        String hashKey = null;

        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                // "SHA" selects SHA-1, a 20-byte digest; the Base64.DEFAULT encoding ends with a
                // newline character.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                byte[] digest = md.digest();
                Log.d("KeyHash:", Base64.encodeToString(digest, Base64.DEFAULT));

                hashKey =Base64.encodeToString(digest, Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        return hashKey;
    }


    /**
     * The stored download references, read again before each new entry, so entries saved through
     * other instances are kept in the "downloadZip" JSON.
     */
    HashMap<String,Long> mMapDownloadReference;
/*
* pass file name and download reference id*/
    public void setDownloadReference(String fileName,long downloadID)

    {
        Gson gson=new Gson();

        // Starts from the stored map so earlier entries survive; a repeated fileName replaces its
        // old id.
        mMapDownloadReference=getDownloadReferences();
        if(mMapDownloadReference==null)
        {
            mMapDownloadReference=new HashMap<>();
        }


        mMapDownloadReference.put(fileName,downloadID);
        sharedPreferences =PreferenceManager.getDefaultSharedPreferences(activity);
        editor=sharedPreferences.edit();

        editor.putString("downloadZip",gson.toJson(mMapDownloadReference));
        editor.apply();
    }

    public HashMap<String,Long> getDownloadReferences()
    {
        Gson gson = new Gson();
        sharedPreferences =PreferenceManager.getDefaultSharedPreferences(activity);

        // Gson returns null for a null string, so the method returns null, not an empty map, until
        // the first reference is saved.
        String referenceDownload=sharedPreferences.getString("downloadZip",null);

        HashMap<String,Long> map = gson.fromJson(referenceDownload, new TypeToken<HashMap<String, Long>>(){}.getType());

        return map;
    }

}
