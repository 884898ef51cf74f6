/*
 * Pages a caller-built list of views through a ViewPager. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, isViewFromObject matches by
 * identity, and destroyItem takes it off again. The list is kept by reference, not copied.
 */
package com.fenrazo.gugulife.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ProductDetailPagerAdapter extends PagerAdapter {
    private String TAG=ProductDetailPagerAdapter.class.getName();
    private ArrayList<View> views;

    public ProductDetailPagerAdapter(ArrayList<View> views) {

        this.views=views;
    }

    //viewpager中的组件数量
    @Override
    public int getCount() {
        return views.size();
    }
    //滑动切换的时候销毁当前的组件
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.i(TAG,"destroyItem position:"+position);
        ((ViewPager) container).removeView(views.get(position));
    }
    //每次滑动的时候生成的组件
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position));
        Log.i(TAG,"instantiateItem position:"+position);
        // Returning the view itself as the key is what lets isViewFromObject match pages with ==.
        return views.get(position);
    }
    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
