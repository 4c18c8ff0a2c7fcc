/*
 * Parses one stations.json entry: optString turns a missing id or URL into an empty string, and
 * each entry of blocks becomes a BlockData.
 */
package com.mirabex.tunekast3;

import com.mirabex.tunekast3.verticalui.BlockData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One station of stations.json: its id, weather and traffic URLs and its home list's blocks.
 */
public class StationProfile {

    private final String id;
    private final String weatherUrl;
    private final String trafficUrl;
    private final List<BlockData> blocks = new ArrayList<>();

    public StationProfile(JSONObject json) {
        id = json.optString("id");
        weatherUrl = json.optString("weatherUrl");
        trafficUrl = json.optString("trafficUrl");
        JSONArray blockArray = json.optJSONArray("blocks");
        for (int i = 0; i < blockArray.length(); i++) {
            // A block whose itemType BlockFactory does not know makes BlockData throw, which fails
            // the whole station.
            blocks.add(new BlockData(blockArray.optJSONObject(i)));
        }
    }

    public String getId() {
        return id;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public String getTrafficUrl() {
        return trafficUrl;
    }

    /**
     * Returns the field itself, which BlockFactory.setBlocks then keeps as its live list.
     */
    public List<BlockData> getBlocks() {
        return blocks;
    }
}
