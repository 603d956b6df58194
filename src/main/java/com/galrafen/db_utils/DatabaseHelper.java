/*
 * Defines the schema of the local city database and gives out one writable handle that closeDb
 * later releases. SQLiteOpenHelper runs onCreate the first time openDatabase is called on a device
 * with no database file. The tables are created empty; their rows come from the sync SQL. closeDb
 * closes both the handle kept here and the helper.
 */
package com.galrafen.db_utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local copy of the server's city data, filled by the sync call's SQL (see DbSyncData) and
 * read when offline.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "galrafen_travel.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * this is higher.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Five photo tables that share one schema and are created by the loop in onCreate.
     */
    private static final String[] CITY_PHOTO_TABLES = {
            DbSyncData.TABLE_cityphotos, DbSyncData.TABLE_cityculturephotos, DbSyncData.TABLE_cityfestivalphotos,
            DbSyncData.TABLE_cityhistoryphotos, DbSyncData.TABLE_citymusicphotos};

    /**
     * Keeps the last handle from openDatabase so that closeDb can close it.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE regionmaster (regionId INTEGER PRIMARY KEY, regionText TEXT)");
        db.execSQL("CREATE TABLE countries (countryId INTEGER PRIMARY KEY, name TEXT)");
        // filename is the offline map zip of the city; latitude and longitude are its centre
        db.execSQL("CREATE TABLE cities (cityId INTEGER PRIMARY KEY, regionId INTEGER, countryId INTEGER, name TEXT, "
                + "overview TEXT, mustSee TEXT, foodAndDrink TEXT, festivalText TEXT, filename TEXT, lastSyncDate TEXT, "
                + "latitude REAL, longitude REAL)");
        for (String table : CITY_PHOTO_TABLES)
        {
            // For example, each photo table becomes (photoId INTEGER PRIMARY KEY, cityId INTEGER,
            // filename TEXT).
            db.execSQL("CREATE TABLE " + table + " (photoId INTEGER PRIMARY KEY, cityId INTEGER, filename TEXT)");
        }
        db.execSQL("CREATE TABLE placecategories (placeCategoryId INTEGER PRIMARY KEY, name TEXT)");
        // latitude and longitude are read as text, '' meaning none
        db.execSQL("CREATE TABLE cityplaces (cityPlaceId INTEGER PRIMARY KEY, cityId INTEGER, placeCategoryId INTEGER, "
                + "name TEXT, address TEXT, latitude TEXT DEFAULT '', longitude TEXT DEFAULT '', days TEXT, time TEXT, "
                + "priceRange TEXT, adultTicketPrice TEXT, childrenTicketprice TEXT, seniorTicketPrice TEXT, "
                + "introduction TEXT, contactInfo TEXT, website TEXT)");
        // Photos of places hang off cityPlaceId, unlike the city photo tables, which hang off
        // cityId.
        db.execSQL("CREATE TABLE cityplacephotos (photoId INTEGER PRIMARY KEY, cityPlaceId INTEGER, filename TEXT)");
        db.execSQL("CREATE TABLE cityplacephrases (phraseId INTEGER PRIMARY KEY, cityPlaceId INTEGER, name TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public SQLiteDatabase openDatabase()
    {
        // On first use this creates the file and runs onCreate before it returns.
        sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase;
    }

    public void closeDb()
    {
        // The null check lets closeDb run safely even when openDatabase was never called.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
        {
            sqLiteDatabase.close();
        }
        close();
    }
}
