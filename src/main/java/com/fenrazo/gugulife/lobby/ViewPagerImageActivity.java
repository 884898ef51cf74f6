/*
 * Shows a swipeable gallery of images whose addresses, captions and starting index arrive as
 * extras of the launching Intent. onCreate reads the extras and builds a PagerAdapter that creates
 * one ImageView per page and loads it through Glide. Each view is kept in mImageViews so that
 * destroyItem can remove the same view later. A page-change listener keeps the counter text and
 * caption in step with the selected page, and setDefaultItem then moves the pager to the requested
 * start index. Tapping the text view or any image closes the activity.
 */
package com.fenrazo.gugulife.lobby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ViewPagerImageActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private ArrayList<String> listPhotos;
    private ArrayList<String> listValues;
    /**
     * Zero-based index of the page on screen, set from the Intent and then by the page listener;
     * the counter shows it plus one.
     */
    private int selectPosition;
    private static final String TAG = "ViewPagerImageActivity";
    /**
     * One slot per photo, indexed by page position; instantiateItem fills a slot and destroyItem
     * reads it back.
     */
    ImageView[] mImageViews;
    private TextView text;
    private TextView textCount,textValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_image);
        viewPager = findViewById(R.id.viewpager);
        text = findViewById(R.id.text);
        textCount = findViewById(R.id.text2);
        textValue = findViewById(R.id.text3);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*获取上个Activity传进来的数据 从而得到要显示的图片和要显示图片的位置*/
        Intent intent = getIntent();
        if (intent != null) {
            // The "list" and "values" extras must both be present, and values needs at least as
            // many entries as list, because both are indexed by the same position.
            listPhotos = intent.getStringArrayListExtra("list");
            listValues = intent.getStringArrayListExtra("values");
            selectPosition = intent.getIntExtra("position", 0);
            for (int i = 0; i < listPhotos.size(); i++) {
            }
            mImageViews = new ImageView[listPhotos.size()];

            // For example, position 2 with five photos shows "3/5".
            textCount.setText((selectPosition+1)+"/"+listPhotos.size());
            textValue.setText(listValues.get(selectPosition));

            //对ViewPager页面的事件监听
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectPosition = position;
                    textCount.setText((selectPosition+1)+"/"+listPhotos.size());
                    textValue.setText(listValues.get(selectPosition));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            adapter = new PagerAdapter() {
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView mImageView = new ImageView(ViewPagerImageActivity.this);
                    // Storing the view by position lets destroyItem remove exactly this view when
                    // the page leaves the pager's window.
                    mImageViews[position] = mImageView;
                    try {
                        // Strings starting with "http" load as given, and any other string is
                        // appended to the fixed base address. A string shorter than four
                        // characters makes substring throw, the empty catch swallows it, and the
                        // page shows an empty ImageView.
                        if(listPhotos.get(position).substring(0,4).equals("http")){
                            Glide.with(ViewPagerImageActivity.this)
                                    .load(listPhotos.get(position))
                                    .into(mImageView);
                        }else{
                            Glide.with(ViewPagerImageActivity.this)
                                    .load("http://www.images.example/sys/common/static/"+listPhotos.get(position))
                                    .into(mImageView);
                        }
                    } catch (Exception e) {
                    }
                    container.addView(mImageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    return mImageView;
                }

                @Override
                public int getCount() {
                    return listPhotos.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the view stored for this position rather than the object argument;
                    // both are the same view because instantiateItem returns it.
                    container.removeView(mImageViews[position]);
                }

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    // instantiateItem returns the view itself as the page key, so an identity
                    // comparison is enough.
                    return arg0 == arg1;
                }

            };
            viewPager.setAdapter(adapter);
            //设置默认显示哪一页
            setDefaultItem(selectPosition);
        }
    }

    /**
     * 设置默认图片（即你传递的默认图片位置）
     */
    private void setDefaultItem(int currItem) {
        // Writes the pager's private mCurItem field through reflection on the class loaded by that
        // name. Any exception, including a missing class or field, is printed and execution
        // continues.
        try {
            Class<?> clazz = Class.forName("android.support.v4.view.ViewPager");
            Field mCurItem = clazz.getDeclaredField("mCurItem");
            mCurItem.setAccessible(true);
            mCurItem.setInt(viewPager, currItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whether or not the reflection succeeded, setCurrentItem then moves the pager to
        // currItem.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currItem);
    }
}
