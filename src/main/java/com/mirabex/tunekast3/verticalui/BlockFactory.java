/*
 * Adapts the current station's BlockData list for the home column. Each stations.json item type
 * has a local id, which is its index in ITEM_TYPES. That id serves as the view type and picks the
 * layout from LAYOUTS. setBlocks swaps the list and notifies observers, and Controller's observer
 * rebuilds the column through getView. getView inflates a new cell or rebinds a reused one, then
 * copies the block's fields according to the cell's class. Notification can be switched off, for
 * example while a search is typed; notifications sent while it is off are dropped, not delayed.
 */
package com.mirabex.tunekast3.verticalui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirabex.tunekast3.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The home list's adapter: makes a cell for each block of the current station and binds the
 * block's fields to it.
 */
public class BlockFactory extends BaseAdapter {

    // Item types by local id; 12 is weather and 13 traffic.
    private static final int[] ITEM_TYPES = {1, 2, 11, 12, 13};
    /**
     * Indexed by local id like ITEM_TYPES; the three types 11, 12 and 13 share the rss layout.
     */
    private static final int[] LAYOUTS = {R.layout.vertical_view_playlist_cell,
            R.layout.vertical_view_podcast_search_cell, R.layout.vertical_view_rss_cell,
            R.layout.vertical_view_rss_cell, R.layout.vertical_view_rss_cell};

    private final Controller controller;
    private List<BlockData> blocks = new ArrayList<>();
    private boolean notifyDataSetChangedEnabled = true;

    public BlockFactory(Controller controller) {
        this.controller = controller;
    }

    /**
     * No range check: a local id outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static int getItemTypeFromLocalId(int localId) {
        return ITEM_TYPES[localId];
    }

    /**
     * Linear search of ITEM_TYPES: item type 11 gives local id 2, and an unlisted type throws, so
     * no BlockData can be built for it.
     */
    public static int getLocalIdFromItemType(int itemType) {
        for (int localId = 0; localId < ITEM_TYPES.length; localId++) {
            if (ITEM_TYPES[localId] == itemType) {
                return localId;
            }
        }
        throw new IllegalArgumentException("Unknown item type " + itemType);
    }

    public void setBlocks(List<BlockData> blocks) {
        this.blocks = blocks;
        notifyDataSetChanged();
    }

    /**
     * While disabled, each notifyDataSetChanged is ignored, including the one in setBlocks, and
     * re-enabling does not replay it.
     */
    public void disableNotifyDataSetChanged() {
        notifyDataSetChangedEnabled = false;
    }

    public void enableNotifyDataSetChanged() {
        notifyDataSetChangedEnabled = true;
    }

    @Override
    public void notifyDataSetChanged() {
        if (notifyDataSetChangedEnabled) {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public BlockData getItem(int position) {
        return blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The local id, 0 to 4, which getView also uses to choose the cell's layout.
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlockData data = getItem(position);
        // A non-null convertView must be a cell of this position's view type; Controller passes
        // one only when the types match.
        VerticalItemView cell = (VerticalItemView) convertView;
        if (cell == null) {
            cell = (VerticalItemView) LayoutInflater.from(parent.getContext())
                    .inflate(LAYOUTS[data.getType()], parent, false);
            // Set before initialize, which reads dimensions through the controller.
            cell.controller = controller;
            cell.initialize();
        } else {
            // Drops the previous block's data and event before the new block is bound.
            cell.clearBlockData();
        }
        cell.data = data;
        // A block without an event string yields an AnalyticsEvent that reports itself
        // unsupported.
        cell.analyticsEvent = new AnalyticsEvent(data.getString("event"));
        if (cell instanceof VerticalViewPlaylistCell) {
            VerticalViewPlaylistCell playlist = (VerticalViewPlaylistCell) cell;
            playlist.setTitleText(data.getString("title"));
            playlist.setSubtitleText(data.getString("subtitle"));
            playlist.setNextScreenTitle(data.getString("nextScreenTitle"));
            playlist.setUrl(data.getString("url"));
            playlist.setDestType(data.getString("destType"));
            playlist.setContentType(data.getInt("contentType"));
            playlist.setImgUrl(data.getString("imgUrl"));
            playlist.setImgMd5(data.getString("imgMd5"));
            // optInt gives 0 for a missing key, so the line count is applied only when the block
            // sets a positive one; otherwise the cell keeps its own.
            if (data.getInt("lines") > 0) {
                playlist.setMaxTextViewLines(data.getInt("lines"));
            }
            // Each extras value is stored as a string through optString, so a number 1 becomes
            // "1".
            JSONObject extras = data.getObject("extras");
            if (extras != null) {
                Bundle params = new Bundle();
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.putString(key, extras.optString(key));
                }
                playlist.setAdditionalIntentParameters(params);
            }
        } else if (cell instanceof VerticalViewPodcastSearchCell) {
            VerticalViewPodcastSearchCell search = (VerticalViewPodcastSearchCell) cell;
            search.setNextScreenUrl(data.getString("nextScreenUrl"));
            search.setNextScreenTitle(data.getString("nextScreenTitle"));
        } else {
            // Local ids 2 to 4 all inflate the rss layout, and this cast expects that layout to be
            // a VerticalViewRssCell.
            VerticalViewRssCell rss = (VerticalViewRssCell) cell;
            rss.setUrl(data.getString("url"));
            rss.setSource(data.getString("source"));
            rss.setGuid(data.getString("guid"));
            rss.setContentText(data.getString("text"));
            rss.setImgUrl(data.getString("imgUrl"));
            rss.setImgMd5(data.getString("imgMd5"));
            rss.setNextScreenTitle(data.getString("nextScreenTitle"));
        }
        return cell;
    }
}
