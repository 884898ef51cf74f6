/*
 * Binds a location search Poi to a two-line row inflated from item_select_location_view, showing
 * the place title and its address.
 */
package com.fenrazo.gugulife.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrazo.gugulife.R;
import com.tencent.lbssearch.httpresponse.Poi;

public class LocationListViewHolder extends BaseViewHolder<Poi> {

    private TextView mLocationName, mLocationAddr;

    public LocationListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_select_location_view);
        mLocationName = $(R.id.location_name);
        mLocationAddr = $(R.id.location_addr);
    }

    @Override
    public void setData(Poi data) {
        // Concatenating with "" turns a null title or address into the text "null" instead of
        // throwing.
        mLocationName.setText(data.title + "");
        mLocationAddr.setText(data.address + "");
    }
}
