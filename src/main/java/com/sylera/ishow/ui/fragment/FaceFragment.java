package com.sylera.ishow.ui.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sylera.ishow.ui.WoleApplication;

import java.util.Iterator;

/**
 * Receives location results for NearbyAnchorFragment and picks the province to list.
 */
public class FaceFragment implements BDLocationListener {
    final NearbyAnchorFragment owner;

    public FaceFragment(NearbyAnchorFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Ignored when location.getAddrStr() is null or empty, or before the owner's city list has loaded.
        if(location.getAddrStr() != null && !location.getAddrStr().equals("") && this.owner.locating) {
            ((WoleApplication)this.owner.activity.getApplication()).setLocation(location);
            Iterator<String> iterator = this.owner.provinces.iterator();

            // The first province contained in location.getAddrStr() wins. With no match, the current city
            // stays.
            while(iterator.hasNext()) {
                String province = iterator.next();
                if(location.getAddrStr().contains(province)) {
                    this.owner.cityName = province;
                    this.owner.cityText.setText(province);
                    this.owner.refreshAnchors();
                    break;
                }
            }

            // Called after any usable result, whether or not a province matched.
            this.owner.locationClient.stop();
        }

    }
}
