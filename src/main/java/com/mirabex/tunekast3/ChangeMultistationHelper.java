package com.mirabex.tunekast3;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * Switches a multistation app between the stations of stations.json.
 */
public class ChangeMultistationHelper {

    private final MainActivity mainActivity;
    private final List<StationProfile> stations;

    public ChangeMultistationHelper(MainActivity mainActivity, List<StationProfile> stations) {
        this.mainActivity = mainActivity;
        this.stations = stations;
    }

    public boolean isMultistation() {
        return stations.size() > 1;
    }

    /**
     * Posts the switch to the station whose id is url on handler; throws when no station has it.
     */
    public void ChangeStationTo(Context context, Handler handler, String url) {
        for (final StationProfile station : stations) {
            if (station.getId().equals(url)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.showStation(station);
                    }
                });
                return;
            }
        }
        throw new IllegalArgumentException("No station " + url);
    }
}
