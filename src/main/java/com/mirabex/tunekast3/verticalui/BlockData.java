package com.mirabex.tunekast3.verticalui;

import org.json.JSONObject;

/**
 * One block of a station's home list, as stations.json gives it.
 */
public class BlockData {

    private final JSONObject json;
    private final int type;

    public BlockData(JSONObject json) {
        this.json = json;
        this.type = BlockFactory.getLocalIdFromItemType(json.optInt("itemType"));
    }

    /**
     * The local id: the list's view type for this block's item type.
     */
    public int getType() {
        return type;
    }

    public String getString(String name) {
        return json.optString(name);
    }

    public int getInt(String name) {
        return json.optInt(name);
    }

    public JSONObject getObject(String name) {
        return json.optJSONObject(name);
    }
}
