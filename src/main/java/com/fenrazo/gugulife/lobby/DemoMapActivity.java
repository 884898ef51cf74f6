/*
 * Runs one location request and one nearby-place search, then hands a choice back to the caller.
 * onCreate sets up the list and starts location updates with this activity as listener;
 * onLocationChanged takes the first good fix, stops updates and calls searchNearby, whose callback
 * fills the adapter that the item click reads from. mLocated is the state that keeps later fixes
 * from starting a second search. onDestroy removes the updates again in case no good fix ever
 * came.
 */
package com.fenrazo.gugulife.lobby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.BaseViewHolder;
import com.fenrazo.gugulife.adapter.LocationListViewHolder;
import com.fenrazo.gugulife.adapter.RecyclerArrayAdapter;
import com.fenrazo.gugulife.user.TToast;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Place picker: finds the current location with the Tencent location SDK, lists the places near it
 * from the Tencent reverse geocoder, and returns the tapped place with result code 1: its address as
 * "results" and its name as "result".
 */
public class DemoMapActivity extends AppCompatActivity implements TencentLocationListener {

    private TextView mTextLocation;
    private RecyclerArrayAdapter<Poi> mAdapter;
    private TencentLocationManager mLocationManager;
    /**
     * Set on the first fix without error; later callbacks return early so only one search runs.
     */
    private boolean mLocated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_map);

        mTextLocation = findViewById(R.id.text_location);
        RecyclerView recyclerView = findViewById(R.id.recycler_location);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Each row is a LocationListViewHolder over a Poi from the geocoder result.
        mAdapter = new RecyclerArrayAdapter<Poi>() {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new LocationListViewHolder(parent);
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter holds exactly the pois of the last search, so the position maps
                // straight to the tapped place.
                Poi poi = mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("results", poi.address);
                intent.putExtra("result", poi.title);
                // Result code is 1, not RESULT_OK (-1), so the caller must test for 1; leaving
                // through back or the back button gives RESULT_CANCELED with no data.
                setResult(1, intent);
                finish();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Nearby places come from the reverse geocoder, which takes GCJ-02 coordinates.
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // A non-zero return means the request was not registered and no fix will arrive; the code
        // is shown as it is.
        int error = mLocationManager.requestLocationUpdates(TencentLocationRequest.create(), this);
        if (error != 0) {
            mTextLocation.setText("定位失败（" + error + "）");
        }
    }

    /**
     * One position is enough: the first good one stops the updates and asks for the places near it.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Guards against fixes that still arrive after the first good one.
        if (mLocated) {
            return;
        }
        // An error fix leaves mLocated false and the updates running, so a later good fix can
        // still start the search.
        if (error != TencentLocation.ERROR_OK) {
            mTextLocation.setText("定位失败：" + reason);
            return;
        }
        // Marked before removeUpdates so any callback that slips in between is ignored.
        mLocated = true;
        mLocationManager.removeUpdates(this);
        mTextLocation.setText("正在获取附近地点…");
        searchNearby(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()));
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    private void searchNearby(LatLng latLng) {
        // getPoi(true) asks the geocoder to include the list of nearby places along with the
        // address.
        Geo2AddressParam param = new Geo2AddressParam(latLng).getPoi(true);
        new TencentSearch(this).geo2address(param, new HttpResponseListener<Geo2AddressResultObject>() {
            @Override
            public void onSuccess(int statusCode, Geo2AddressResultObject object) {
                // The answer comes asynchronously; if the activity is already closing, its views
                // are not touched.
                if (isFinishing()) {
                    return;
                }
                mTextLocation.setText("当前位置：" + object.result.address);
                // Clearing first makes each answer replace the list instead of adding to it.
                mAdapter.clear();
                mAdapter.addAll(object.result.pois);
                // An empty pois list leaves the address shown but nothing to pick, so a toast says
                // so.
                if (mAdapter.getItemCount() == 0) {
                    TToast.show(DemoMapActivity.this, "附近没有可选的地点");
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                TToast.show(DemoMapActivity.this, "获取附近地点失败：" + message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Needed when no good fix arrived, as the updates would otherwise stay registered to a
        // destroyed activity.
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }
}
