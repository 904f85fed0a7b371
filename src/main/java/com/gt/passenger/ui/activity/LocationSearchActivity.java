/*
 * Search screen for a place. Typed text is sent as an HTTP search and the predictions fill the
 * list. Choosing one triggers a details request, whose coordinates complete the result returned to
 * the caller with RESULT_OK. Request tag 0 carries searches and tag 1 carries details; both are
 * handled in httpOnSuccess and both are cancelled in onStop. An empty query shows a single fixed
 * row that opens LocationMapActivity, and that screen posts its choice on the EventBus and closes
 * this one.
 */
package com.gt.passenger.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.library.listener.OnAppListener;
import com.common.library.net.HttpQueue;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
import com.common.library.ui.activity.BaseSearchLocationActivity;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Places;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.app.bean.LoactionSearchResultBean;
import com.gt.passenger.app.bean.Search;
import com.gt.passenger.app.bean.SearchBean;
import com.gt.passenger.app.bean.SearchDetailsBean;
import com.gt.passenger.app.item.SearchItem;
import com.gt.passenger.ui.adapter.LocationSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchActivity extends BaseSearchLocationActivity<SearchItem> implements OnAppListener.OnInteractionListener {
    /**
     * The request code picks the search hint and is passed on to the map screen; the country
     * string builds the place filter.
     */
    public static Intent getIntent(Context context, int requestCode, String country) {
        Intent i = new Intent(context, LocationSearchActivity.class);
        i.putExtra("requestCode", requestCode);
        i.putExtra("country", country);
        return i;
    }

    List<SearchItem>                   datas       = new ArrayList<>();
    protected GeoDataClient            mGeoDataClient;
    AutocompleteFilter                 mPlaceFilter;
    String                             country;
    int                                requestCode;
    /**
     * Filled in two steps: the name when a prediction is chosen, then the location when the
     * details reply arrives.
     */
    LoactionSearchResultBean           resultBean;

    @Override
    protected void init() {
        requestCode = getIntent().getIntExtra("requestCode", -1);
        country = getIntent().getStringExtra("country");
        // 1001 and 1002 each get their own hint. Any other code, including -1 for a missing extra,
        // keeps the layout's hint.
        if (requestCode == BaseMapAcitivyt.request_start_pos) {
            search_EditText.setHint(getString(R.string.main_text6));
        } else if (requestCode == BaseMapAcitivyt.request_end_pos) {
            search_EditText.setHint(getString(R.string.main_text7));
        }
        mGeoDataClient = Places.getGeoDataClient(this);
        mPlaceFilter = new AutocompleteFilter.Builder().setCountry(country).build();
        showDefaultData();
    }

    private void showDefaultData() {
        datas.clear();
        // One row of type 0 with no data, shown whenever the query is empty.
        datas.add(new SearchItem(null, 0));
        refreshDatas(datas);
        // Hides the loading view because no request is made for the default list.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected BaseCompleteRecyclerAdapter buildRecyclerAdapter() {
        return new LocationSearchAdapter(this, this);
    }

    @Override
    protected void requestSearch(String input) {
        // Clearing the text returns to the default row instead of sending an empty search.
        if (input == null || input.length() == 0) {
            showDefaultData();
        } else {
            posHttpSearch(input);
        }
    }

    private void posHttpSearch(String input) {
        // Tag 0 routes the reply to the prediction branch of httpOnSuccess.
        RequestTask.requestMapLocationSearch(0, 0, new MapRequestListener(false), input);
    }

    @Override
    public void onInteraction(int action, Object o) {
        switch (action) {
            case 0:
                // Action 0 opens the map picker with the same request code. On confirm, that
                // screen finishes this one itself.
                startActivity(LocationMapActivity.getIntent(this, requestCode));
                break;
            case 1:
                SearchBean bean = (SearchBean) o;
                resultBean = new LoactionSearchResultBean();
                // The display name is taken now from the prediction, because only the coordinates
                // are used from the details reply.
                resultBean.setName(bean.getStructured_formatting().getMain_text());
                RequestTask.requestMapLocationDetails(1, 1, new MapRequestListener(true), bean.getPlace_id());
                break;
        }
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        super.httpOnSuccess(what, data, message);
        switch (what) {
            case 0: {
                Search      search = JSONTools.fromJson(data, Search.class);
                // A body that does not parse gives an empty list, which clears the rows.
                List<SearchBean> predictions = search == null ? new ArrayList<SearchBean>() : search.getPredictions();
                refreshDatas(getItem(predictions));
            }
            break;
            case 1: {
                SearchDetailsBean searchDetailsBean = JSONTools.fromJson(data, SearchDetailsBean.class);
                // If any level of the reply is missing, the flow ends quietly and this screen
                // stays open with no result set.
                if (searchDetailsBean == null || searchDetailsBean.getResult() == null || searchDetailsBean.getResult().getGeometry() == null || searchDetailsBean.getResult().getGeometry().getLocation() == null) {
                    return;
                }
                resultBean.setLocationBean(searchDetailsBean.getResult().getGeometry().getLocation());
                Intent intent = new Intent();
                intent.putExtra("resultBean", resultBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
        }
    }

    private List<SearchItem> getItem(List<SearchBean> predictions) {
        List<SearchItem> items = new ArrayList<>();
        if (predictions == null || predictions.size() == 0) {
            return items;
        }
        for (SearchBean bean : predictions) {
            items.add(new SearchItem(bean, 2));
        }
        return items;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancels any pending search and details requests by their tags 0 and 1.
        HttpQueue.newHttpQueue().cancelRequest(0);
        HttpQueue.newHttpQueue().cancelRequest(1);
    }
}
