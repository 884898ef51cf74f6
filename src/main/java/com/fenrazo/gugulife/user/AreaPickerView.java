/*
 * Region picker dialog whose three levels share one RecyclerView. showLevel swaps in the province,
 * city or area adapter and redraws the three headers. The index picked at each level is stored in
 * a field, -1 when nothing is picked. cityBeans and areaBeans are refilled in place from the
 * picked parent's children, so the adapters built on them keep seeing the current data. Picking a
 * different parent clears the picks and marks below it.
 */
package com.fenrazo.gugulife.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.AreaAdapter;
import com.fenrazo.gugulife.adapter.CityAdapter;
import com.fenrazo.gugulife.adapter.ProvinceAdapter;
import com.fenrazo.gugulife.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog that picks a province, then one of its cities, then one of the city's areas.
 * The row picked at each level is marked by its bean's status (the adapters draw it green); the
 * level headers above the list show the picks so far and go back to a level when tapped.
 * When the last level is picked the dialog closes and the callback gets the indices in the list
 * given: (province, city, area), or (province, city) for a city without areas.
 */
public class AreaPickerView extends Dialog {

    /**
     * Header text colour for the level being shown; the other two headers get COLOR_OTHER.
     */
    private static final int COLOR_CURRENT = Color.parseColor("#65C15C");
    private static final int COLOR_OTHER = Color.parseColor("#444444");

    private final List<AddressBean> addressBeans;
    /**
     * The picked province's children. The city adapter was built on this list object, so it is
     * only cleared and refilled, never replaced; the same holds for areaBeans and the area
     * adapter.
     */
    private final List<AddressBean.CityBean> cityBeans = new ArrayList<>();
    private final List<AddressBean.CityBean.AreaBean> areaBeans = new ArrayList<>();
    /**
     * -1 means nothing is picked at that level. Otherwise the index points into addressBeans,
     * cityBeans or areaBeans respectively.
     */
    private int provinceSelected = -1;
    private int citySelected = -1;
    private int areaSelected = -1;
    private AreaPickerViewCallback areaPickerViewCallback;

    /**
     * Province, city and area headers in that order, so an array index equals the level given to
     * showLevel.
     */
    private TextView[] levelViews;
    private RecyclerView recyclerView;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        // no region data (e.g. the asset could not be read): an empty province list
        this.addressBeans = addressBeans == null ? new ArrayList<AddressBean>() : addressBeans;
    }

    /**
     * Read only when a pick completes, so it can be set before or after show. If it is null, a
     * pick only closes the dialog.
     */
    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_picker);
        // Docks the dialog at the bottom at full width, with its height wrapping the content.
        // Skipped when there is no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.MyPopupWindow_anim_style);
        }
        findViewById(R.id.dialog_area_picker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        levelViews = new TextView[]{
                findViewById(R.id.dialog_area_picker_province),
                findViewById(R.id.dialog_area_picker_city),
                findViewById(R.id.dialog_area_picker_area)};
        for (int i = 0; i < levelViews.length; i++) {
            // Copied into a final local so that each listener keeps its own level; the loop
            // variable cannot be captured.
            final int level = i;
            levelViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
        }

        recyclerView = findViewById(R.id.dialog_area_picker_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // All three adapters use one row layout and are built once; showLevel swaps them in and
        // out of the single list.
        provinceAdapter = new ProvinceAdapter(R.layout.dialog_area_picker_item, addressBeans);
        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectProvince(position);
            }
        });
        cityAdapter = new CityAdapter(R.layout.dialog_area_picker_item, cityBeans);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectCity(position);
            }
        });
        areaAdapter = new AreaAdapter(R.layout.dialog_area_picker_item, areaBeans);
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectArea(position);
            }
        });
        // Starts on the province list with nothing picked, so only the province header is visible.
        showLevel(0);
    }

    private void selectProvince(int position) {
        // Tapping the province that is already picked keeps the city and area picks and just shows
        // the city level. For example, with province 2 and city 5 picked, tapping 2 again keeps
        // city 5 marked, while tapping 3 clears city 5 and loads province 3's cities.
        if (position != provinceSelected) {
            // Runs before cityBeans is cleared, because clearCity unmarks the old city and area
            // through the old lists and indices.
            clearCity();
            if (provinceSelected != -1) {
                addressBeans.get(provinceSelected).setStatus(false);
            }
            provinceSelected = position;
            AddressBean province = addressBeans.get(position);
            province.setStatus(true);
            cityBeans.clear();
            // A province without children gives an empty city list, and the city level then shows
            // no rows.
            if (province.getChildren() != null) {
                cityBeans.addAll(province.getChildren());
            }
        }
        showLevel(1);
    }

    private void selectCity(int position) {
        // Works like selectProvince, one level down. Afterwards, a city without areas is the final
        // pick: province 1 with city 0 calls picked(1, 0). Otherwise the area list is shown, which
        // also happens when an already picked city is tapped again.
        if (position != citySelected) {
            // Runs before areaBeans is cleared, so the old area index still fits the list it
            // points into.
            clearArea();
            if (citySelected != -1) {
                cityBeans.get(citySelected).setStatus(false);
            }
            citySelected = position;
            AddressBean.CityBean city = cityBeans.get(position);
            city.setStatus(true);
            areaBeans.clear();
            if (city.getChildren() != null) {
                areaBeans.addAll(city.getChildren());
            }
        }
        if (areaBeans.isEmpty()) {
            picked(provinceSelected, citySelected);
        } else {
            showLevel(2);
        }
    }

    private void selectArea(int position) {
        // There is no same-position check: the previous area is unmarked, possibly this same row,
        // and is then marked again. An area tap always ends the dialog.
        clearArea();
        areaSelected = position;
        areaBeans.get(position).setStatus(true);
        picked(provinceSelected, citySelected, areaSelected);
    }

    /** unmarks the picked city and area and empties the area list */
    private void clearCity() {
        // Cleared first, while areaBeans still holds the old city's areas.
        clearArea();
        if (citySelected != -1) {
            cityBeans.get(citySelected).setStatus(false);
            citySelected = -1;
        }
        // Emptied even when no city was picked, so the area level never keeps areas from an
        // earlier city.
        areaBeans.clear();
    }

    private void clearArea() {
        if (areaSelected != -1) {
            areaBeans.get(areaSelected).setStatus(false);
            areaSelected = -1;
        }
    }

    private void picked(int... value) {
        // value.length - 1 is the deepest level picked: 2 for (p, c, a) and 1 for (p, c). Showing
        // that level redraws the headers with the final picks before the dialog closes. The
        // callback runs after dismiss.
        showLevel(value.length - 1);
        dismiss();
        if (areaPickerViewCallback != null) {
            areaPickerViewCallback.callback(value);
        }
    }

    /** shows the list of one level (0 province, 1 city, 2 area) and redraws the level headers */
    private void showLevel(int level) {
        RecyclerView.Adapter adapter;
        int selected;
        if (level == 0) {
            adapter = provinceAdapter;
            selected = provinceSelected;
        } else if (level == 1) {
            adapter = cityAdapter;
            selected = citySelected;
        } else {
            adapter = areaAdapter;
            selected = areaSelected;
        }
        // Setting a different adapter rebinds the rows. If the same adapter is already set, its
        // list may have been refilled in place, so it is told to redraw.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Scrolls to the row picked at this level, or to the top when none is picked.
        recyclerView.scrollToPosition(selected == -1 ? 0 : selected);

        String choose = getContext().getString(R.string.dialog_area_picker_choose);
        // Each header shows its pick's label, or the choose prompt when that level has no pick.
        levelViews[0].setText(provinceSelected == -1 ? choose : addressBeans.get(provinceSelected).getLabel());
        levelViews[1].setText(citySelected == -1 ? choose : cityBeans.get(citySelected).getLabel());
        levelViews[2].setText(areaSelected == -1 ? choose : areaBeans.get(areaSelected).getLabel());
        // The city header appears once a province is picked. The area header appears only for a
        // picked city that has areas, so a city without areas leaves two headers.
        levelViews[1].setVisibility(provinceSelected == -1 ? View.GONE : View.VISIBLE);
        levelViews[2].setVisibility(citySelected == -1 || areaBeans.isEmpty() ? View.GONE : View.VISIBLE);
        // Colours the header of the level shown; tapping any header calls showLevel with its
        // index.
        for (int i = 0; i < levelViews.length; i++) {
            levelViews[i].setTextColor(i == level ? COLOR_CURRENT : COLOR_OTHER);
        }
    }

    /**
     * Called from the item click that completes the pick. The indices refer to the list given to
     * the constructor and, below it, to each parent's children list.
     */
    public interface AreaPickerViewCallback {
        void callback(int... value);
    }
}
