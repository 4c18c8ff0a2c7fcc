package com.mirabex.tunekast3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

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
        ListView listView = new ListView(this);
        // lets the podcast search edit take focus
        listView.setItemsCanFocus(true);
        listView.setBackgroundColor(0xFFDDDDDD);
        controller = new Controller(this, listView, new ChangeMultistationHelper(this, stations));
        listView.setAdapter(controller.getBlockFactory());
        setContentView(listView);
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
