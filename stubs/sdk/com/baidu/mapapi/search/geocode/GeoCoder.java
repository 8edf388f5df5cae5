// Stand-in for the Baidu map search SDK geocoder: without map data, it answers from the location
// stand-in. An address in the located city resolves to the located position; anything else is
// RESULT_NOT_FOUND. The result arrives asynchronously on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        BDLocation here = new BDLocation();
        if (option != null && !TextUtils.isEmpty(option.address) && here.getCity().equals(option.city)) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = new LatLng(here.getLatitude(), here.getLongitude());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
