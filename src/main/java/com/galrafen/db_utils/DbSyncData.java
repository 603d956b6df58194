/*
 * Reads and writes the local SQLite store of cities, places, place categories, phrases and photos.
 * The constructor opens the database through DatabaseHelper and keeps one handle that every method
 * uses; callers call closeDb when finished. Each query method walks a cursor into result beans or
 * lists and closes the cursor before returning. performQueryFromApi applies statements received
 * from a sync, and getLastSyncDateFromCityTable reads the date stored per city.
 */
package com.galrafen.db_utils;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.galrafen.cities.bin.city.BinRespGetCityByIdData;
import com.galrafen.cities.bin.city.BinRespGetCityData;
import com.galrafen.cities.bin.city_place_category.BinRespGetCityPlaceCategoriesData;
import com.galrafen.cities.bin.city_place_details.BinRespGetPlaceDetailsData;
import com.galrafen.cities.bin.city_place_details.PhraseList;
import com.galrafen.cities.bin.cityplaces.BinRespGetCityPlacesByCityIdData;
import com.galrafen.utils.Constant;

import java.util.ArrayList;

public class DbSyncData {

    public static final String base_url_db_images_city_list = "http://media.example:55115/App_Media/CityImages/";
    public static final String base_url_db_images_city_place_list = "http://media.example:55115/App_Media/CityPlaceImages/";

    private Activity mActivity;
    public static final String TABLE_cityphotos = "cityphotos";
    public static final String TABLE_cityculturephotos = "cityculturephotos";
    public static final String TABLE_cityfestivalphotos = "cityfestivalphotos";
    public static final String TABLE_cityhistoryphotos = "cityhistoryphotos";
    public static final String TABLE_citymusicphotos = "citymusicphotos";
    /**
     * The order of this array is the order in which performQueryForCityDetailData queries the
     * photo tables.
     */
    String[] photosCityDetailsData = new String[]{TABLE_cityphotos, TABLE_cityculturephotos, TABLE_cityfestivalphotos, TABLE_cityhistoryphotos, TABLE_citymusicphotos};
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase sqLiteDatabase;


    /**
     * The database is opened here, so each instance holds an open handle until closeDb is called.
     */
    public DbSyncData(Activity mActivity) {
        this.mActivity = mActivity;
        databaseHelper = new DatabaseHelper(mActivity);
        sqLiteDatabase = databaseHelper.openDatabase();
    }

    public void closeDb() {
        databaseHelper.closeDb();
    }


    /**
     * Returns null when the city has no row; if several rows match, the loop keeps overwriting and
     * the last one wins.
     */
    public String getLastSyncDateFromCityTable(int cityId) {
        String lastSyncDate = null;
        String TABLE = "Cities";
        String[] columns = {"lastSyncDate"};
        String selection = "cityId=?";
        String[] selectionArgs = {String.valueOf(cityId)};

        Cursor cursor = sqLiteDatabase.query(TABLE, columns, selection, selectionArgs, null, null, null, null);
        // The count check keeps moveToFirst and the do-while from reading an empty cursor.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                lastSyncDate = cursor.getString(0);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return lastSyncDate;
    }

    /**
     * Runs one statement of the sync reply. Only statements that write rows (insert, update,
     * replace, delete) are run; anything else, such as attach, pragma or drop, is skipped.
     */
    public void performQueryFromApi(String query) {
        // getSqlStatementType classifies by the leading keyword, so a select returns
        // STATEMENT_SELECT and is ignored without any error; a malformed write still throws from
        // execSQL to the caller.
        if (DatabaseUtils.getSqlStatementType(query) == DatabaseUtils.STATEMENT_UPDATE) {
            sqLiteDatabase.execSQL(query);
        }
    }

    public ArrayList<BinRespGetCityData> performQueryForCityList() {

        ArrayList<BinRespGetCityData> list = new ArrayList<>();
        // Inner joins drop any city whose region or country has no matching row; backgroundImg is
        // the first photo found by the subquery, or null when the city has none.
        Cursor cursor = sqLiteDatabase.rawQuery("select r.regiontext as region,c.cityid,c.name,c.overview, cr.name as country , " +
                        "(select filename from cityphotos where cityid = c.cityid limit 1) as backgroundImg , 'true' as isPurchased from cities " +
                        "as c inner join  regionmaster as r on c.regionid = r.regionid inner join countries as cr on c.countryid = cr.countryid order by c.name ASC"
                , null);
        if (cursor.moveToFirst()) {
            do {
                BinRespGetCityData binRespGetCityData = new BinRespGetCityData();
                binRespGetCityData.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                binRespGetCityData.setCityId(cursor.getInt(cursor.getColumnIndex("cityId")));
                binRespGetCityData.setName(cursor.getString(cursor.getColumnIndex("name")));
                binRespGetCityData.setDescription(cursor.getString(cursor.getColumnIndex("overview")));
                binRespGetCityData.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                binRespGetCityData.setBackgroundImg(cursor.getString(cursor.getColumnIndex("backgroundImg")));
                // isPurchased is the literal 'true' in the query, so every city here comes back
                // marked purchased.
                binRespGetCityData.setIsPurchased((cursor.getString(cursor.getColumnIndex("isPurchased")).equalsIgnoreCase("true")) ? true : false);
                list.add(binRespGetCityData);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return list;
    }

    public BinRespGetCityByIdData performQueryForCityDetailTextData(int cityId) {

        BinRespGetCityByIdData binRespGetCityByIdData = new BinRespGetCityByIdData();
        // When no city matches, the bean is returned with its default values; when several match,
        // the last row's values remain.
        Cursor cursor = sqLiteDatabase.rawQuery("select r.regiontext as region,c.*, cr.name as country, 'true' as isPurchased from cities as c inner join " +
                        " regionmaster as r on c.regionid = r.regionid inner join countries as cr on c.countryid = cr.countryid where cityid=" + cityId
                , null);
        if (cursor.moveToFirst()) {
            do {

                binRespGetCityByIdData.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                binRespGetCityByIdData.setCityId(cursor.getInt(cursor.getColumnIndex("cityId")));
                binRespGetCityByIdData.setName(cursor.getString(cursor.getColumnIndex("name")));
                binRespGetCityByIdData.setOverview(cursor.getString(cursor.getColumnIndex("overview")));
                binRespGetCityByIdData.setMustsee(cursor.getString(cursor.getColumnIndex("mustSee")));
                binRespGetCityByIdData.setFoodandddrink(cursor.getString(cursor.getColumnIndex("foodAndDrink")));
                binRespGetCityByIdData.setFestivalText(cursor.getString(cursor.getColumnIndex("festivalText")));
                binRespGetCityByIdData.setMapZipFilename(cursor.getString(cursor.getColumnIndex("filename")));
                binRespGetCityByIdData.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                binRespGetCityByIdData.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                binRespGetCityByIdData.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                binRespGetCityByIdData.setIsPurchased((cursor.getString(cursor.getColumnIndex("isPurchased")).equalsIgnoreCase("true")) ? true : false);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return binRespGetCityByIdData;
    }

    public BinRespGetCityByIdData performQueryForCityDetailData(int cityId) {
        // The text fields are filled first, and the same bean then receives one photo list per
        // table.
        BinRespGetCityByIdData binRespGetCityByIdData = performQueryForCityDetailTextData(cityId);

        // Each photo table fills its own photo list of the city
        for (int i = 0; i < photosCityDetailsData.length; i++) {
            ArrayList<String> listPhotos = new ArrayList<>();
            Cursor cursor = sqLiteDatabase.rawQuery("select filename from " + photosCityDetailsData[i] + " where cityid =" + cityId
                    , null);
            if (cursor.moveToFirst()) {
                do {
                    listPhotos.add(cursor.getString(0));
                } while (cursor.moveToNext());

            }
            cursor.close();

            // The table name picks the setter; a table with no photos still sets an empty list,
            // never null.
            if (DbSyncData.TABLE_cityphotos.equalsIgnoreCase(photosCityDetailsData[i])) {
                binRespGetCityByIdData.setCityPhotos(listPhotos);
            } else if (DbSyncData.TABLE_cityfestivalphotos.equalsIgnoreCase(photosCityDetailsData[i])) {
                binRespGetCityByIdData.setCityFestivalPhotos(listPhotos);
            } else if (DbSyncData.TABLE_citymusicphotos.equalsIgnoreCase(photosCityDetailsData[i])) {
                binRespGetCityByIdData.setFoodAndDrinkPhotos(listPhotos);
            } else if (DbSyncData.TABLE_cityhistoryphotos.equalsIgnoreCase(photosCityDetailsData[i])) {
                binRespGetCityByIdData.setOverviewPhotos(listPhotos);
            } else if (DbSyncData.TABLE_cityculturephotos.equalsIgnoreCase(photosCityDetailsData[i])) {
                binRespGetCityByIdData.setMustseePhotos(listPhotos);
            }
        }
        return binRespGetCityByIdData;
    }

    public ArrayList<BinRespGetCityPlaceCategoriesData> performQueryForCityPlacesCategories() {
        ArrayList<BinRespGetCityPlaceCategoriesData> listCategories = new ArrayList<>();

        Cursor cursor = sqLiteDatabase.rawQuery("select placeCategoryid as placeCategoryId , name as placeCategoryName from placecategories", null);
        if (cursor.moveToFirst()) {
            do {
                BinRespGetCityPlaceCategoriesData bin = new BinRespGetCityPlaceCategoriesData();
                // Columns are read by position, which matches the order of the select list.
                bin.setPlaceCategoryId(cursor.getInt(0));
                bin.setPlaceCategoryName(cursor.getString(1));
                listCategories.add(bin);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return listCategories;
    }

    public ArrayList<BinRespGetCityPlacesByCityIdData> performQueryForCityPlacesList(int cityId, String searchKeyword, int placeCategoryId, String sortingVia) {

        ArrayList<BinRespGetCityPlacesByCityIdData> listCityPlaces = new ArrayList<>();
        String category = "";
        // A category id of 0 means no category filter, so places of all categories are returned.
        if (placeCategoryId == 0) {
            category = "";
        } else {
            category = " and pc.placecategoryid = " + placeCategoryId;
        }

        String sortVia = "";
        // Any sortingVia other than the two constants adds no order clause, leaving the row order
        // to SQLite.
        if (Constant.sort_A_Z.equalsIgnoreCase(sortingVia)) {
            sortVia = " order by cp.name asc";
        } else if (Constant.sort_Z_A.equalsIgnoreCase(sortingVia)) {
            sortVia = " order by cp.name desc";
        }

        // The keyword is bound as a LIKE pattern: "mus" becomes %mus% and matches "Museum" (LIKE
        // ignores ASCII case), an empty keyword matches every name, and a null keyword becomes the
        // text %null%.
        Cursor cursor = sqLiteDatabase.rawQuery("select cityplaceid as placeid,cp.name as placeName,introduction,cp.latitude , cp.longitude, pc.name as placeType, " +
                "(select filename from cityplacephotos where cityplaceid = cp.cityplaceid limit 1) as image from cityplaces  as cp inner join placecategories as pc " +
                "on cp.placecategoryid = pc.placecategoryid where cp.cityid =" + cityId + " and cp.name like ? " + category + sortVia
                , new String[]{"%" + searchKeyword + "%"});

        if (cursor.moveToFirst()) {
            do {
                BinRespGetCityPlacesByCityIdData bin = new BinRespGetCityPlacesByCityIdData();
                bin.setPlaceId(cursor.getInt(cursor.getColumnIndex("placeid")));
                bin.setPlaceName(cursor.getString(cursor.getColumnIndex("placeName")));
                bin.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
                // Coordinates are read as text: an empty string becomes 0.0, otherwise the text is
                // parsed, e.g. "48.85" gives 48.85.
                bin.setLatitude((cursor.getString(cursor.getColumnIndex("latitude")).equalsIgnoreCase("")) ? 0.0 : Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))));
                bin.setLongitude((cursor.getString(cursor.getColumnIndex("longitude")).equalsIgnoreCase("")) ? 0.0 : Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitude"))));
                bin.setPlaceType(cursor.getString(cursor.getColumnIndex("placeType")));
                bin.setImage(cursor.getString(cursor.getColumnIndex("image")));
                listCityPlaces.add(bin);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listCityPlaces;
    }

    public BinRespGetPlaceDetailsData performQueryForCityPlaceDetailData(int cityPlaceId) {
        BinRespGetPlaceDetailsData binRespGetPlaceDetailsData = new BinRespGetPlaceDetailsData();

        // Phrases and images are loaded first by their own queries, so if the place row is missing
        // the bean still carries those lists.
        binRespGetPlaceDetailsData.setPhraseList(performQueryForCityPhrasesList(cityPlaceId));
        binRespGetPlaceDetailsData.setImages(performQueryForCityPlaceDetailDataImages(cityPlaceId));

        Cursor cursor = sqLiteDatabase.rawQuery("select cp.cityplaceid as placeid, cp.name as placename, cp.address,c.name,cp.latitude,cp.longitude,cp.days,cp.time, " +
                "cp.pricerange,cp.adultTicketPrice,cp.childrenTicketprice,cp.seniorTicketPrice,cp.introduction,cp.contactInfo, pc.name as placeType, cp.website from cityplaces as cp " +
                "inner join cities as c on cp.cityid = c.cityid inner join placecategories as pc on cp.placecategoryid = pc.placecategoryid where cp.cityplaceid = " + cityPlaceId
                , null);
        if (cursor.moveToFirst()) {
            do {

                binRespGetPlaceDetailsData.setPlaceId(cursor.getInt(cursor.getColumnIndex("placeid")));
                binRespGetPlaceDetailsData.setPlaceName(cursor.getString(cursor.getColumnIndex("placename")));
                binRespGetPlaceDetailsData.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                binRespGetPlaceDetailsData.setCity(cursor.getString(cursor.getColumnIndex("name")));
                binRespGetPlaceDetailsData.setLatitude((cursor.getString(cursor.getColumnIndex("latitude"))).equalsIgnoreCase("") ? 0.0 : Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))));
                binRespGetPlaceDetailsData.setLongitude((cursor.getString(cursor.getColumnIndex("longitude"))).equalsIgnoreCase("") ? 0.0 : Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitude"))));
                binRespGetPlaceDetailsData.setDays(cursor.getString(cursor.getColumnIndex("days")));
                binRespGetPlaceDetailsData.setTime(cursor.getString(cursor.getColumnIndex("time")));
                binRespGetPlaceDetailsData.setPriceRange(cursor.getString(cursor.getColumnIndex("priceRange")));
                binRespGetPlaceDetailsData.setAdultTicketPrice(cursor.getString(cursor.getColumnIndex("adultTicketPrice")));
                binRespGetPlaceDetailsData.setChildrenTicketprice(cursor.getString(cursor.getColumnIndex("childrenTicketprice")));
                binRespGetPlaceDetailsData.setSeniorTicketPrice(cursor.getString(cursor.getColumnIndex("seniorTicketPrice")));
                binRespGetPlaceDetailsData.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
                binRespGetPlaceDetailsData.setContactInfo(cursor.getString(cursor.getColumnIndex("contactInfo")));
                binRespGetPlaceDetailsData.setPlaceType(cursor.getString(cursor.getColumnIndex("placeType")));
                binRespGetPlaceDetailsData.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                // The query selects no rating column, so it may be absent
                int ratedIndex = cursor.getColumnIndex("isRatedByCurrentUser");
                // A missing column gives index -1, and the flag is then false.
                binRespGetPlaceDetailsData.setIsRatedByCurrentUser(ratedIndex >= 0 && "true".equalsIgnoreCase(cursor.getString(ratedIndex)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return binRespGetPlaceDetailsData;
    }

    public ArrayList<String> performQueryForCityPlaceDetailDataImages(int cityPlaceId) {
        ArrayList<String> listImages = new ArrayList<>();
        // File names come back in whatever order SQLite returns them, since there is no order
        // clause.
        Cursor cursor = sqLiteDatabase.rawQuery("select filename from cityplacephotos where cityplaceid = " + cityPlaceId
                , null);
        if (cursor.moveToFirst()) {
            do {
                listImages.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listImages;
    }

    public ArrayList<PhraseList> performQueryForCityPhrasesList(int cityPlaceId) {
        ArrayList<PhraseList> listPhrases = new ArrayList<>();
        // The aliases give the column names that getColumnIndex looks up below.
        Cursor cursor = sqLiteDatabase.rawQuery("select name as phraseName ,description as phraseDescription from cityplacephrases where cityplaceid ="
                + cityPlaceId, null);
        if (cursor.moveToFirst()) {
            do {
                PhraseList bin = new PhraseList();
                bin.setPhraseName(cursor.getString(cursor.getColumnIndex("phraseName")));
                bin.setPhraseDescription(cursor.getString(cursor.getColumnIndex("phraseDescription")));
                listPhrases.add(bin);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listPhrases;
    }
}
