/*
 * Lists the configured run cities with a side letter bar for jumping through the list, headed by
 * an extra row that shows the city of the device's current location. On init it fills the adapter
 * from ConfigManage, then asks GoogleApiClientManage for a location. The first fix is
 * reverse-geocoded off the main thread, and its locality replaces the name of that first row.
 * Choosing a city returns it to the caller as the result and finishes the screen. The listener is
 * removed in onDestroy so the shared manager stops calling into a finished activity.
 */
package com.gt.passenger.ui.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;
import com.common.library.tools.JSONTools;
import com.common.library.tools.Logger;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseTitleBarActivity;
import com.google.android.gms.common.ConnectionResult;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.app.manage.ConfigManage;
import com.gt.passenger.app.manage.GoogleApiClientManage;
import com.gt.passenger.ui.adapter.CityListAdapter;
import com.gt.passenger.ui.view.SideLetterBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 开通城市
 */

public class CityListActivity extends BaseTitleBarActivity implements OnAppListener.OnInteractionListener, SideLetterBar.OnLetterChangedListener, GoogleApiClientManage.OnListener {
    ListView mCityListView;
    TextView mShowTextView;
    SideLetterBar mSideLetterBar;

    CityListAdapter mCityListAdapter;

    Geocoder mGeocoder;
    GoogleApiClientManage mGoogleApiClientManage;
    Location mMyLocation;
    /**
     * Set by the first non-null fix; after that onLocation ignores further fixes, so the header
     * row is geocoded at most once per screen.
     */
    boolean isLocation;//是否成功定位


    @Override
    protected int buildContentViewID() {
        return R.layout.activity_citylist;
    }

    @Override
    protected void init() {
        mTitle.setText(getText(R.string.citylist_text3));

        initViews();
        initListener();
        initData();

        // Created before the location request so it is ready when a fix leads to refreshCityPos.
        mGeocoder = new Geocoder(this, Locale.getDefault());
        mGoogleApiClientManage = GoogleApiClientManage.getInstance();
        mGoogleApiClientManage.addListener(this);
        mGoogleApiClientManage.getMyLocation();
    }

    private void initViews() {
        mCityListView = getViewById(R.id.listview_all_city);
        mShowTextView = getViewById(R.id.tv_letter_overlay);
        mSideLetterBar = getViewById(R.id.side_letter_bar);

        mCityListView.setAdapter(mCityListAdapter = new CityListAdapter(this, this));
    }


    private void initListener() {
        mSideLetterBar.setOnLetterChangedListener(this);
    }

    private void initData() {
        mSideLetterBar.setOverlay(mShowTextView);
        ArrayList<ConfigBean.RunCitysBean> mCitys = new ArrayList<>();
        mCitys.addAll(ConfigManage.getInstance().getConfigBean().getRun_citys());
        // Header row at index 0 with id -1, showing citylist_text2 until a geocoded locality
        // replaces its name; refreshCityPos relies on it staying first.
        mCitys.add(0, new ConfigBean.RunCitysBean("-1", "1", getResources().getString(R.string.citylist_text2), 1));
        mCityListAdapter.setData(mCitys);
    }

    @Override
    public void onInteraction(int action, Object o) {
        // Action 0 picks a city and returns it, action 1 only shows its name, and action 2 asks
        // for a new location; o is cast before the switch, so it must be a RunCitysBean or null
        // even for action 2.
        ConfigBean.RunCitysBean bean = (ConfigBean.RunCitysBean) o;
        switch (action) {
            case 0:
                setBack(bean);
                ToastUtils.show(bean.getName());
                break;
            case 1:
                ToastUtils.show(bean.getName());
                break;
            case 2://refresh
                // Lets onLocation take the next fix again.
                isLocation = false;
                mGoogleApiClientManage.getMyLocation();
                break;
        }
    }

    public void setBack(ConfigBean.RunCitysBean bean) {
        Intent i = new Intent();
        i.putExtra("data", bean);
        // The chosen bean travels under the extra key data.
        setResult(RESULT_OK, i);
        finish();
    }

    // 实现OnLetterChangedListener接口
    @Override
    public void onLetterChanged(String letter) {
        // Scrolls the list to the first row for the touched letter, as resolved by the adapter.
        int position = mCityListAdapter.getLetterPosition(letter);
        mCityListView.setSelection(position);
    }

    @Override
    public void onLocation(Location location) {
        if (location != null && !isLocation) {
            isLocation = true;
            mMyLocation = location;
            refreshCityPos(mMyLocation);
        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void refreshCityPos(final Location location) {

        // Geocoding blocks, so it runs on the io scheduler and the result is delivered on the main
        // thread, where the adapter can be touched; an IOException or IllegalArgumentException
        // becomes a null list, which the subscriber skips.
        Observable.just(location)
                .map(new Func1<Location, List<Address>>() {
                    @Override
                    public List<Address> call(Location locationBean) {
                        List<Address> addresses;
                        try {
                            addresses = mGeocoder.getFromLocation(locationBean.getLatitude(), locationBean.getLongitude(), 1); //根据经纬度反查地址，最多返回1条
                            Logger.i(JSONTools.toJSON(addresses));
                        } catch (IOException | IllegalArgumentException e) {
                            addresses = null;
                        }
                        return addresses;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Address>>() {
                    @Override
                    public void call(List<Address> addresses) {
                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            // Index 0 is the header row added in initData; getLocality can return
                            // null, which would clear that row's name.
                            mCityListAdapter.getDatas().get(0).setName(address.getLocality());
                            mCityListAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the shared manager no longer holds or calls this
        // activity.
        mGoogleApiClientManage.removeListener(this);
        super.onDestroy();
    }

}
