/*
 * Screen that lists points of interest near a location so the user can pick one, which goes back
 * to the caller as the location extra with RESULT_OK. The starting location and city code come
 * from the intent, with the location manager's stored values filling any gap. On resume it either
 * asks for a fix behind a locating dialog or starts a load-more on the XListView; a fix stores the
 * new point and city code in the manager and starts that load, and loading requests POIs through
 * the manager. Search callbacks refill the adapter from the manager's cached list for the
 * location. A swipeable single row offers the location settings while GPS is off, until its menu
 * item is tapped.
 */
package gz.calrovia.weidong.ui.activity.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.calrovia.common.util.UiUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.location.LocationObserver;
import gz.calrovia.weidong.logic.location.PoiSearchCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.PoiAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPOIActivity extends BaseActivity implements View.OnClickListener, LocationObserver, PoiSearchCallback, XListView.XListViewListener {
    /**
     * Carries no extras, so location and city code come from the location manager.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SelectPOIActivity.class);
    }

    private PoiAdapter poiAdapter;
    private XListView listView;
    private View noDataLayout, listLayout;
    private static int locationRequestCode = 222;
    private SwipeMenuListView swipeMenuListView;
    /**
     * Null until set from the intent, the manager or a location fix; onResume takes null as the
     * cue to ask for a fix, and item clicks are ignored while it is null.
     */
    private LatLonPoint location = null;
    private String cityCode = "";
    /**
     * Set once the swipe menu item is tapped; from then on updateListVisibility keeps the GPS row
     * hidden whatever the GPS state.
     */
    boolean menuItemClicked = false;
    /**
     * Backing list handed to the PoiAdapter; onHasMoreResults clears it and refills it from the
     * manager's cache.
     */
    ArrayList<PoiItem> poiItems;

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.poi_title);
        setHeader_LeftClickListener(this);
        // Background alpha is forced to 255 so the header and title bar are fully opaque on this
        // screen.
        if (layout_header != null && layout_header.getBackground() != null) {
            layout_header.getBackground().setAlpha(255);
        }
        if (mTvTitleBar != null && mTvTitleBar.getBackground() != null) {
            mTvTitleBar.getBackground().setAlpha(255);
        }
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_select_poi);
        initViews();
        initListView();
    }

    @Override
    protected void onDestroy() {
        // Removes the observer added in initListView; picking an item removes it as well, so
        // removal can happen twice.
        LogicServices.getInstance().getLocationManager().removerLocationObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onNetworkErrorReload(View v) {
        // With the network back, a missing location or city code is filled from the manager and
        // onResume runs again to locate or load; without it the error view and toast are shown
        // again.
        if (NetworkUtil.isNetworkAvailable()) {
            dismissNetworkErrorView();
            showList();
            if (location == null) {
                location = LogicServices.getInstance().getLocationManager().getCurrentLocation();
                Log.i(TAG, "onNetworkErrorReload: 1");
            }
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = LogicServices.getInstance().getLocationManager().getCityCode();
                Log.i(TAG, "onNetworkErrorReload: 2");
            }
            onResume();
        } else {
            showNetworkErrorView();
            ToastUtils.showGroupTipsToast(this, getString(R.string.group_load_fail));
        }
        super.onNetworkErrorReload(v);
    }

    private void initListView() {
        // No network shows the error view but setup continues, so the adapter and observer exist
        // for a later reload.
        if (!NetworkUtil.isNetworkAvailable()) {
            showNetworkErrorView();//no network ,show networkErrorView
            ToastUtils.showGroupTipsToast(this, getString(R.string.group_load_fail));
        }
        poiItems = new ArrayList<PoiItem>();
        // Seeds the list with any POIs the manager has cached for the starting location.
        List<PoiItem> list = LogicServices.getInstance().getLocationManager().loadPOIList(location);
        if (list != null && !list.isEmpty()) {
            poiItems.addAll(list);
        }

        poiAdapter = new PoiAdapter(this, poiItems);
        listView.setAdapter(poiAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (location == null) return;
                // Click positions are one ahead of POI indexes, so position 1 picks POI 0;
                // position 0 or any position past the list end does nothing.
                int i = position-1;
                Intent intent = getIntent();
                // Reads the manager's cache for the location, not poiItems, both for the bounds
                // check and for the chosen item.
                List<PoiItem> list = LogicServices.getInstance().getLocationManager().loadPOIList(location);
                if (list != null && !list.isEmpty()) {

                    if(i >= 0 && i < list.size()) {
                        intent.putExtra("location", (Parcelable) LogicServices.getInstance().getLocationManager().loadPOIList(location).get(i));
                        setResult(Activity.RESULT_OK, intent);

                        if (location != null) {
                            // Clears the cached POIs for this location and drops the observer
                            // before the screen finishes.
                            LogicServices.getInstance().getLocationManager().removePOIList(location);
                        }
                        LogicServices.getInstance().getLocationManager().removerLocationObserver(SelectPOIActivity.this);
                        finish();
                    }
                }

            }
        });

        // Fills the swipeable list with the single open-GPS row; with no custom listener set, its
        // click opens the location settings.
        OpenGpsAdapter openGpsAdapter = new OpenGpsAdapter(this);
        swipeMenuListView.setAdapter(openGpsAdapter);

        // Registered here and removed when an item is picked or the screen is destroyed.
        LogicServices.getInstance().getLocationManager().addLocationObserver(this);

    }

    private void initViews() {
        swipeMenuListView = (SwipeMenuListView) findViewById(R.id.swipeMenuListView);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.drawable.shape_menu_btn);
                deleteItem.setWidth(DisplayUtils.dp2px(mContext, 75));
                deleteItem.setTitle(R.string.device_ignore);
                deleteItem.setTitleColor(Color.parseColor("#414141"));
                deleteItem.setTitleSize(13);
                // Margin is 10dp converted to pixels, just as the width converts 75dp.
                deleteItem.margin = UiUtils.dp2px(mContext, 10.0F);
                menu.addMenuItem(deleteItem);
            }
        };
        swipeMenuListView.setMenuCreator(creator);
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener2() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                menuItemClicked = true;
                updateListVisibility();
            }
        });

        noDataLayout = findViewById(R.id.nodata_layout);
        listLayout = findViewById(R.id.list_layout);
        listView = (XListView) this.findViewById(R.id.xListView);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        // Pull-to-refresh is off and onRefresh is empty, so POIs are fetched only through
        // load-more.
        listView.setPullLoadEnable(true);

        // Intent extras come first; the manager's stored location and city code only fill in a
        // null location or an empty city code.
        this.location = getIntent().getParcelableExtra("location");
        this.cityCode = getIntent().getStringExtra("citycode");

        if (location == null){
            location = LogicServices.getInstance().getLocationManager().getCurrentLocation();
        }

        if (TextUtils.isEmpty(cityCode)){
            cityCode = LogicServices.getInstance().getLocationManager().getCityCode();
        }
    }

    private void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }


    private void showList() {
        noDataLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }


    private void updateListVisibility() {
        // Once the menu item is tapped the GPS row stays hidden; before that it shows exactly when
        // GPS is off.
        if (menuItemClicked) {
            swipeMenuListView.setVisibility(View.GONE);
            return;
        }

        if (!DeviceBindUtils.isGpsEnabled(this)) {
            swipeMenuListView.setVisibility(View.VISIBLE);
        } else {
            swipeMenuListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationRequestCode) {
            boolean granted = false;
            // Any single granted result counts, e.g. [denied, granted] hides the GPS row.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    break;
                }
            }

            swipeMenuListView.setVisibility(granted ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateListVisibility();
        showList();
        // Without a location the locating dialog stays up until onLocationSuccess or
        // onLocationFailure dismisses it; with one, a load-more starts on the list.
        if (location == null) {
            DialogHelper.getInstance().showLoadingWithText(this, getString(R.string.group_locating), false);
            LogicServices.getInstance().getLocationManager().requestCurrentLocation();
            Log.i(TAG, "onResume: ");
        } else {
            listView.startLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.open_gps_text:
                DeviceBindUtils.openLocationSettings(this);
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        requestPoiList();
    }

    /**
     * 请求当前位置的POI列表
     */
    private void requestPoiList() {
        // Skipped until both location and city code are non-null; an empty city code still passes
        // this check.
        if (location != null && cityCode != null) {
            LogicServices.getInstance().getLocationManager().requestPOIByLocation(location, cityCode, this);
            Log.i(TAG, "requestPOIList: mLocation" + location + "   mCitycode:" + cityCode);
        }

    }

    /**
     * 获取位置信息
     */
    @Override
    public void onLocationSuccess(final AMapLocation aMapLocation) {
        // Runs on the UI thread because it changes fields and views; the fix is also stored in the
        // manager, where onNetworkErrorReload and initViews read it back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogicServices.getInstance().getLocationManager().setAMapLocation(aMapLocation);
                location = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LogicServices.getInstance().getLocationManager().setCurrentLocation(location);
                cityCode = aMapLocation.getCityCode();
                LogicServices.getInstance().getLocationManager().setCityCode(cityCode);
                DialogHelper.getInstance().dismissCurrentDialog();
                listView.startLoadMore();
            }
        });
    }

    @Override
    public void onLocationFailure(int code, String errorMessage) {
        // A failed fix leaves location null, so the next onResume asks for a fix again.
        DialogHelper.getInstance().dismissCurrentDialog();
        ToastUtils.showAppToast(getString(R.string.group_location_failure3));
        Log.i(TAG, "onGetLocationFailed: ");
        showNoData();
    }

    @Override
    public void onHasMoreResults(final boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String loadText;
                if (hasMore) {
                    loadText = getStringById(R.string.xlistview_footer_hint_normal);
                } else {
                    loadText = getStringById(R.string.xlistview_footer_hint_no_more);

                }
                // Recreates the list if it is null, then replaces its contents with the manager's
                // cached POIs for the location.
                if (poiItems == null) {
                    poiItems = new ArrayList<PoiItem>();
                }
                poiItems.clear();
                poiItems.addAll(LogicServices.getInstance().getLocationManager().loadPOIList(location));

                poiAdapter.setPoiItems(poiItems);
                poiAdapter.notifyDataSetChanged();
                // An empty result shows the no-data layout; otherwise hasMore keeps loading open,
                // and no more shows the no-more footer hint for 1000 ms.
                if (poiAdapter.getCount() == 0) {
                    showNoData();
                    Log.i(TAG, "onRequestPOISuccess: ");
                } else {
                    showList();
                    if (hasMore) {
                        listView.stopLoadMore(true);
                    } else {
                        listView.showFooterHint(loadText, true, 1000L);
                    }
                }

            }
        });
    }

    @Override
    public void onSearchFailed(int code, String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the load as failed; rows already shown stay visible, and the no-data layout
                // appears only when the adapter is empty.
                listView.stopLoadMore(false);
                if (poiAdapter.getCount() == 0) {
                    Log.i(TAG, "onRequestPOIFailed: ");
                    showNoData();
                } else {

                    showList();
                }
            }
        });
    }
}
