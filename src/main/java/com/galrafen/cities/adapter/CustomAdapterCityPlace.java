/*
 * Supplies rows for a city's places, each showing the place name, the place type prefixed with
 * "Type: ", the introduction and an image. Rows are inflated once and then reused, with their
 * views cached in a ViewHolder kept as the view's tag. A non-empty image name is loaded with
 * Picasso from the place image base URL unless it already contains "http". Otherwise the
 * placeholder is set directly. Every image view is sized to the placeholder drawable, whose size
 * is read once in the constructor.
 */
package com.galrafen.cities.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.cities.bin.cityplaces.BinRespGetCityPlacesByCityIdData;
import com.galrafen.db_utils.DbSyncData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapterCityPlace extends BaseAdapter {
    LayoutInflater mInflater;
    Activity mActivity;
    /**
     * Pixel size of the placeholder, applied to each row's image so that rows with and without a
     * loaded image take the same space.
     */
    int mHeight, mWidth;
    ArrayList<BinRespGetCityPlacesByCityIdData> listData = new ArrayList<BinRespGetCityPlacesByCityIdData>();
    /**
     * Shared across calls and reassigned on each bind, so it refers only to the current row.
     */
    private ViewHolder holder;

    public CustomAdapterCityPlace(Activity activity, ArrayList<BinRespGetCityPlacesByCityIdData> listData) {

        this.mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mActivity = activity;
        this.listData = listData;
        // Decoded only for its dimensions.
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.place_holder_new);
        mHeight = bmp.getHeight();
        mWidth = bmp.getWidth();
    }

    @Override
    public int getCount() {

        return listData.size();
    }

    @Override
    public BinRespGetCityPlacesByCityIdData getItem(int position) {

        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // New rows are inflated and looked up once, and recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.custom_row_city_place,
                    null);

            holder.mtxtCityName = (TextView) convertView
                    .findViewById(R.id.txtCityName);
            holder.mtxtCityArea = (TextView) convertView
                    .findViewById(R.id.txtCityArea);
            holder.mtxtCityDetailsShort = (TextView) convertView
                    .findViewById(R.id.txtCityDetailsShort);
            holder.mImgCity = (ImageView) convertView
                    .findViewById(R.id.imgCity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mtxtCityName.setText(getItem(position).getPlaceName());
        // A place type "Museum" shows as "Type: Museum", and a null type shows as "Type: null"
        // because string concatenation turns null into that text.
        holder.mtxtCityArea.setText("Type: "+ getItem(position).getPlaceType());
        holder.mtxtCityDetailsShort.setText(getItem(position).getIntroduction());

        // Layout params are overwritten on each bind, so every row's image takes the placeholder's
        // width and height.
        holder.mImgCity.getLayoutParams().height = mHeight;
        holder.mImgCity.getLayoutParams().width = mWidth;
        String image = getItem(position).getImage();

        // A null or empty name never reaches Picasso, and the placeholder is shown at once, after
        // any load still pending from this view's earlier row is stopped.
        if(!TextUtils.isEmpty(image)) {
            try {
                Picasso.with(mActivity).cancelRequest(holder.mImgCity);
                // For example, "p.png" loads from base_url_db_images_city_place_list followed by
                // "p.png", and a name containing "http" is passed through as is; the error
                // drawable covers failed downloads.
                Picasso.with(mActivity).load(image.contains("http") ? image : DbSyncData.base_url_db_images_city_place_list + image).error
                        (R.drawable.place_holder_new).into(holder.mImgCity);
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to the placeholder if building or starting the request throws.
                holder.mImgCity.setImageResource(R.drawable.place_holder_new);
            }
        }else {
            Picasso.with(mActivity).cancelRequest(holder.mImgCity);
            holder.mImgCity.setImageResource(R.drawable.place_holder_new);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView mtxtCityName, mtxtCityArea, mtxtCityDetailsShort;

        ImageView mImgCity;
    }


}
