package com.galrafen.cities.bin.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "daily" block of a forecast.io reply: an icon for the whole period and one entry a day.
 */
public class Daily {

    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("data")
    @Expose
    private ArrayList<Datum_> data = new ArrayList<>();

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<Datum_> getData() {
        return data;
    }

    public void setData(ArrayList<Datum_> data) {
        this.data = data;
    }
}
