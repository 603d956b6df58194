/*
 * Supplies list rows for PhraseList items, each showing the phrase name as its title and the
 * phrase description as its details. Rows are inflated from custom_row_phrase only when no
 * recycled view is given, and their two text views are cached in a ViewHolder stored as the view's
 * tag, which later calls recover.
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
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.cities.bin.city_place_details.PhraseList;

import java.util.ArrayList;

public class CustomAdapterCityPhraseList extends BaseAdapter {
    LayoutInflater mInflater;
    Activity mActivity;
    int mHeight, mWidth;
    ArrayList<PhraseList> listData = new ArrayList<PhraseList>();
    /**
     * Reassigned on each getView call, so it only ever refers to the row being bound.
     */
    private ViewHolder holder;

    public CustomAdapterCityPhraseList(Activity activity, ArrayList<PhraseList> listData) {

        this.mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mActivity = activity;
        // The caller's list is kept by reference, so the adapter shows whatever that list holds
        // when rows are requested.
        this.listData = listData;
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.place_holder_new);
        mHeight = bmp.getHeight();
        mWidth = bmp.getWidth();
    }

    @Override
    public int getCount() {

        return listData.size();
    }

    @Override
    public PhraseList getItem(int position) {

        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are list positions, so they shift if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflation and view lookups happen only for new rows; recycled rows take their holder
        // from the tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.custom_row_phrase,
                    null);

            holder.mtxtPhraseTitle = (TextView) convertView
                    .findViewById(R.id.txtPhraseTitle);
            holder.mtxtPhraseDetails = (TextView) convertView
                    .findViewById(R.id.txtPhraseDetails);
            // Without this tag the else branch would have no holder to cast back.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every bind, so a recycled row never keeps the previous phrase.
        holder.mtxtPhraseTitle.setText(getItem(position).getPhraseName());
        holder.mtxtPhraseDetails.setText(getItem(position).getPhraseDescription());

        return convertView;
    }

    public class ViewHolder {
        TextView mtxtPhraseTitle, mtxtPhraseDetails;

    }


}
