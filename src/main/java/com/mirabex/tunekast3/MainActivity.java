/*
 * Builds the home screen from stations.json in the app's assets. Each array entry becomes a
 * StationProfile, and a ScrollView wrapping a vertical LinearLayout becomes the content view. A
 * Controller gets both views plus a ChangeMultistationHelper over all stations. showStation
 * records the current station and hands its blocks to the Controller's BlockFactory, whose
 * data-set notification refills the column. onResume starts the auto-scroll timer and onPause
 * cancels it, so the list does not scroll while paused.
 */
package com.mirabex.tunekast3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mirabex.tunekast3.verticalui.Controller;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The home screen: the vertical list of the current station's blocks, opened on the first station
 * of stations.json.
 */
public class MainActivity extends Activity {

    private Controller controller;
    private StationProfile stationProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<StationProfile> stations = readStations();
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(0xFFDDDDDD);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // The controller must exist before showStation, which reaches the adapter through it.
        controller = new Controller(this, scrollView, list, new ChangeMultistationHelper(this, stations));
        setContentView(scrollView);
        // An empty stations array makes get(0) throw, so at least one station is required.
        showStation(stations.get(0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.startAutoScrollTimer();
    }

    @Override
    protected void onPause() {
        controller.cancelAutoScrollTimer();
        super.onPause();
    }

    public StationProfile getStationProfile() {
        return stationProfile;
    }

    public void showStation(StationProfile station) {
        stationProfile = station;
        controller.getBlockFactory().setBlocks(station.getBlocks());
    }

    private List<StationProfile> readStations() {
        try (Scanner scanner = new Scanner(getAssets().open("stations.json"), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file as one token.
            JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
            List<StationProfile> stations = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                stations.add(new StationProfile(array.getJSONObject(i)));
            }
            return stations;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read stations.json", e);
        }
    }
}
