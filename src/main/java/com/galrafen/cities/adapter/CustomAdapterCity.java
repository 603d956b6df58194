/*
 * Supplies the rows of a city list. Each row is inflated once and its child views are cached in a
 * ViewHolder kept as the view's tag, so recycled rows skip the lookups. For each position, getView
 * fills the row from the BinRespGetCityData at that index. Clicks on the download icon and on the
 * city image go to the clicks_events_city listener along with the position and item, and a click
 * on the short description is routed through the image's click. The city image is loaded with
 * Picasso, and its size is fixed to the placeholder drawable's dimensions, which are read once in
 * the constructor.
 */
package com.galrafen.cities.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.cities.bin.city.BinRespGetCityData;
import com.galrafen.cities.event_interface.clicks_events_city;
import com.galrafen.db_utils.DbSyncData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapterCity extends BaseAdapter {
    LayoutInflater mInflater;
    Activity mActivity;
    /**
     * Pixel height and width of the placeholder drawable, applied to every row's image view so
     * rows keep one size whether or not an image has loaded.
     */
    int mHeight, mWidth;
    /**
     * The empty list is replaced by the constructor argument, which is kept by reference rather
     * than copied, so getCount and getItem read the caller's list as it stands at each call.
     */
    ArrayList<BinRespGetCityData> listData = new ArrayList<BinRespGetCityData>();
    /**
     * Reassigned on every getView call, so after binding it points at the last row bound, not at
     * any particular row.
     */
    private ViewHolder holder;
    /**
     * Receives the download and image clicks that every row forwards.
     */
    clicks_events_city clicks_events_city;
    /**
     * Holds only the image name of the row currently being bound.
     */
    String image;

    public CustomAdapterCity(Activity activity, ArrayList<BinRespGetCityData> listData, clicks_events_city clicks_events_city) {

        this.mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mActivity = activity;
        this.clicks_events_city = clicks_events_city;
        this.listData = listData;
        // The placeholder is decoded only to read its size; the bitmap is not kept.
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.place_holder_new);
        mHeight = bmp.getHeight();
        mWidth = bmp.getWidth();
    }

    @Override
    public int getCount() {

        return listData.size();
    }

    @Override
    public BinRespGetCityData getItem(int position) {

        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views are looked up once.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.custom_row_city,
                    null);

            holder.mtxtCityName = (TextView) convertView
                    .findViewById(R.id.txtCityName);
            holder.mtxtCityArea = (TextView) convertView
                    .findViewById(R.id.txtCityArea);
            holder.mtxtCityCountry = (TextView) convertView
                    .findViewById(R.id.txtCityCountry);
            holder.mtxtCityDetailsShort = (TextView) convertView
                    .findViewById(R.id.txtCityDetailsShort);
            holder.mImgCity = (ImageView) convertView
                    .findViewById(R.id.imgCity);
            holder.mimgDownload = (ImageView) convertView
                    .findViewById(R.id.imgDownload);
            // Storing the holder as the tag is what lets the else branch recover the same views
            // when this row is recycled.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // holder of this row, so the click below reaches this row's image
        final ViewHolder rowHolder = holder;

        // Listeners are set again on every bind, replacing those of the row this view showed
        // before, so the captured position always matches the current row.
        holder.mimgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks_events_city.onClickOfDownloadView(v, position, getItem(position));
            }
        });
        holder.mImgCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks_events_city.onClickOfImageView(v, position, getItem(position));
            }
        });
        // performClick runs the image listener set just above, so tapping the description reports
        // onClickOfImageView with this row's position and item.
        holder.mtxtCityDetailsShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowHolder.mImgCity.performClick();
            }
        });

        // Purchased cities show the upload icon, and all others show the download icon.
        if (getItem(position).isPurchased()){
            holder.mimgDownload.setImageResource(R.drawable.uploadcity_icon);
        }else {
            holder.mimgDownload.setImageResource(R.drawable.downloadcity_icon);
        }

        holder.mtxtCityName.setText(getItem(position).getName());
        holder.mtxtCityArea.setText(getItem(position).getRegion());
        holder.mtxtCityCountry.setText(getItem(position).getCountry());
        holder.mtxtCityDetailsShort.setText(getItem(position).getDescription());

        holder.mImgCity.getLayoutParams().height = mHeight;
        holder.mImgCity.getLayoutParams().width = mWidth;
        image = getItem(position).getBackgroundImg();

        try {
            // Cancels any load still pending for this recycled view, so an earlier row's image
            // cannot arrive after this row's request.
            Picasso.with(mActivity).cancelRequest(holder.mImgCity);
            // A name such as "a.jpg" is loaded from base_url_db_images_city_list followed by
            // "a.jpg", while a name containing "http" anywhere is used unchanged; a null name
            // throws at contains and ends in the catch below.
            Picasso.with(mActivity).load(image.contains("http") ? image : DbSyncData.base_url_db_images_city_list + image).error
                    (R.drawable.place_holder_new).into(holder.mImgCity);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here leaves the row showing the placeholder instead of a stale image.
            holder.mImgCity.setImageResource(R.drawable.place_holder_new);
        }


        return convertView;
    }

    public class ViewHolder {
        TextView mtxtCityName, mtxtCityArea, mtxtCityCountry, mtxtCityDetailsShort;

        ImageView mImgCity, mimgDownload;
    }
}
