/*
 * Receives Baidu results, passes the coordinates through BaiduProvider.convert and forwards a
 * LocationInfo to the provider's listener. Unlike AMapListener, it does not stop the provider;
 * that is left to BaiduProvider.stop.
 */
package com.dalmelia.api.location.provider;

import com.baidu.location.BDLocation;
import com.baidu.location.g;
import com.dalmelia.api.location.LocationInfo;

public class BaiduListener implements g {
    final BaiduProvider provider;

    public BaiduListener(BaiduProvider baiduProvider) {
        provider = baiduProvider;
    }

    @Override
    public void a(BDLocation bdLocation) {
        if (bdLocation != null) {
            // The LocationInfo holds the converted coordinates, not the raw ones.
            ConvertedPoint point = provider.convert(bdLocation.e(), bdLocation.d());

            LocationInfo info = new LocationInfo();
            info.setLongitude(point.getLongitude());
            info.setLatitude(point.getLatitude());
            info.setProvince(bdLocation.v());
            info.setDistrict(bdLocation.y());
            info.setCity(bdLocation.w());


            info.setLocation(bdLocation.u());

            this.provider.listener.onLocation(info);

        }
    }

    @Override
    public void b(BDLocation bdLocation) {
    }
}
