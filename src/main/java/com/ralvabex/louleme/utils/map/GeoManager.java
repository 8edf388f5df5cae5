/*
 * Turns a city and address into latitude and longitude through the map SDK's GeoCoder, returning
 * the answer through a callback. The constructor creates one GeoCoder and registers the shared
 * anonymous listener with it. geoCode stores the caller's GeoListener in the single mListener
 * field and starts the search. When the SDK calls back, the listener either forwards the
 * coordinates to onResult or shows a toast and calls onFailure. Because there is only one listener
 * field, a second geoCode call made before the first result arrives sends both results to the
 * newer listener.
 */
package com.ralvabex.louleme.utils.map;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cyvario.library.helper.ToastHelper;

public class GeoManager {

    private GeoCoder mSearch;
    private GeoListener mListener;

    public GeoManager() {
        mSearch = GeoCoder.newInstance();
        // Field initializers run before this constructor body, so listener is already assigned
        // here even though it is declared further down.
        mSearch.setOnGetGeoCodeResultListener(listener);
    }

    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A null result and any error code are handled the same way. The toast is shown even
            // when no GeoListener is set.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址没有检索到
                ToastHelper.showToast("没有检索到结果");
                if (mListener != null)
                    mListener.onFailure();
                return;
            }

            if (mListener != null) {
                double latitude = result.getLocation().latitude;
                double longitude = result.getLocation().longitude;
                mListener.onResult(latitude, longitude);
            }
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //没有检索到结果
                ToastHelper.showToast("没有找到检索结果");
                if (mListener != null)
                    mListener.onFailure();
                return;
            }

            if (mListener != null) {
                double latitude = result.getLocation().latitude;
                double longitude = result.getLocation().longitude;
                mListener.onResult(latitude, longitude);
            }
        }
    };

    public void geoCode(String city, String address, GeoListener l) {
        // Replaces any earlier listener. Whichever listener is stored when the SDK answers gets
        // the result.
        mListener = l;
        mSearch.geocode(new GeoCodeOption().city(city).address(address));
    }

    public void destroy() {
        if (mSearch != null)
            mSearch.destroy();
    }

    public interface GeoListener {
        void onResult(double lat, double lng);
        void onFailure();
    }
}
