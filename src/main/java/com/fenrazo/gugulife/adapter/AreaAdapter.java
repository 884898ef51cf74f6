/*
 * Renders area entries in a BaseQuickAdapter list, one label text per row, colored by each entry's
 * status flag.
 */
package com.fenrazo.gugulife.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.AddressBean;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AddressBean.CityBean.AreaBean, BaseViewHolder> {

    public AreaAdapter(int layoutResId, @Nullable List<AddressBean.CityBean.AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.CityBean.AreaBean item) {
        helper.setText(R.id.textview,item.getLabel());
        // Green for a flagged area, dark grey otherwise; both branches set a colour, so a recycled
        // row never keeps the previous item's colour.
        helper.setTextColor(R.id.textview, Color.parseColor(item.isStatus()?"#65C15C":"#444444"));
    }
}
