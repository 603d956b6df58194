package com.galrafen.cities.bin.syncing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Sync data of a city: the SQL to run on the local database and the image URLs to prefetch.
 */
public class BinRespSyncCityData {

    // SQL statements joined by ";#$$%^".
    @SerializedName("query")
    @Expose
    private String query;
    @SerializedName("imagesToDownload")
    @Expose
    private ArrayList<String> imagesToDownload = new ArrayList<>();

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public ArrayList<String> getImagesToDownload() {
        return imagesToDownload;
    }

    public void setImagesToDownload(ArrayList<String> imagesToDownload) {
        this.imagesToDownload = imagesToDownload;
    }
}
