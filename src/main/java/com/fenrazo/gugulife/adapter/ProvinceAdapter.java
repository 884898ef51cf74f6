/*
 * Shows each address entry as a text row with its label, coloured by its status flag.
 * BaseQuickAdapter inflates the given layout and calls convert once per item.
 */
package com.fenrazo.gugulife.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.AddressBean;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public ProvinceAdapter(int layoutResId, List<AddressBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper,AddressBean item) {
        helper.setText(R.id.textview, item.getLabel());
        // A true status gives the green colour, and false gives the dark grey one.
        helper.setTextColor(R.id.textview, Color.parseColor(item.isStatus()?"#65C15C":"#444444"));
    }
}
