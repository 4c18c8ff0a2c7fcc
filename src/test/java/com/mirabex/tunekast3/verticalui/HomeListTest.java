/*
 * Drives MainActivity on its bundled stations.json under Robolectric and checks the home list. It
 * covers the cells the first station shows, the broadcasts each tile sends, station switching with
 * cell reuse, the podcast search pausing list updates and auto-scroll, and the auto-scroll timer
 * itself. Broadcasts go through LocalBroadcastManager, and a receiver registered in start collects
 * them in sent. Tests run the main looper by hand, either with idle or by advancing its clock
 * whole auto-scroll intervals. Cells are found by position; the first station, rock, has seven,
 * with item types 1, 1, 2, 11, 11, 12 and 13.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.ChangeMultistationHelper;
import com.mirabex.tunekast3.MainActivity;
import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    private static final String SLIDER = "com.mirabex.KAAYAM.sliderOrCurrentMasterItemClicked";
    private static final String MENU = "com.mirabex.KAAYAM.menuItemClicked";
    /**
     * An extra name, not an action: the analytics event's name, which is absent when the block's
     * event is unsupported.
     */
    private static final String ANALYTIC = "com.mirabex.KAAYAM.EXTRA_ANALYTIC_EVENT";

    /**
     * Collects each broadcast in arrival order; click clears it before each click.
     */
    private final List<Intent> sent = new ArrayList<>();
    private ActivityController<MainActivity> activityController;
    private MainActivity activity;
    private ScrollView scrollView;
    private LinearLayout list;

    @Before
    public void start() {
        // setup runs create, start and resume, so the auto-scroll timer is already running.
        activityController = Robolectric.buildActivity(MainActivity.class).setup();
        activity = activityController.get();
        // The ScrollView is the content view MainActivity set, and the column is its only child.
        scrollView = (ScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list = (LinearLayout) scrollView.getChildAt(0);
        IntentFilter filter = new IntentFilter(SLIDER);
        filter.addAction(MENU);
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
        // Lets work posted during startup run before each test.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitAutoScrollIntervals(int intervals) {
        // Moves the looper clock forward: two intervals are 10000 ms, enough for the auto-scroll
        // runnable to fire twice if it keeps reposting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(intervals * Controller.AUTO_SCROLL_INTERVAL_MS));
    }

    @SuppressWarnings("unchecked")
    private <T extends VerticalItemView> T cell(int position) {
        // The cast is unchecked, so a wrong expected type fails at the caller's assignment.
        return (T) list.getChildAt(position);
    }

    private Intent click(View cell) {
        sent.clear();
        cell.performClick();
        // sendBroadcast only queues delivery on the main looper, so the receiver sees the intent
        // after idle.
        idle();
        // A click must send exactly one broadcast.
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    /** Checks the action and each named string extra, given as name, value pairs. */
    private static void assertIntent(Intent intent, String action, String... extras) {
        assertEquals(action, intent.getAction());
        // Steps through name and value pairs; a null value asserts that the extra is absent, since
        // getStringExtra returns null for it.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    private void assertMenu(Intent intent, String menu, String event, String url, String title) {
        // Each menu intent must carry this boolean extra as true.
        assertTrue(intent.getBooleanExtra("com.mirabex.KAAYAM.USE_NAME", false));
        assertIntent(intent, MENU, "com.mirabex.KAAYAM.menuItemExtras", menu,
                "com.mirabex.KAAYAM.EXTRA_APP_REF_NAME", event, "nxt_scrn_url", url, "nxt_scrn_title", title);
    }

    @Test
    public void playlistTileShowsTextAndClearsItsData() {
        VerticalViewPlaylistCell cell = cell(0);
        TextView text = cell.findViewById(R.id.vertical_view_playlist_text);
        assertEquals("Rock Hits\nTop 40", text.getText().toString());
        float r = activity.getResources().getDimension(R.dimen.n_vertical_cell_image_radius);
        // Radii run top left, top right, bottom right, bottom left as x and y pairs, so only the
        // bottom two corners of the text background are rounded.
        assertArrayEquals(new float[]{0, 0, 0, 0, r, r, r, r}, ((GradientDrawable) text.getBackground()).getCornerRadii(), 0);
        TextView untitled = cell(1).findViewById(R.id.vertical_view_playlist_text);
        // This tile has no subtitle, so only its title shows, held to exactly two lines.
        assertEquals("Jazz Station", untitled.getText().toString());
        assertEquals(2, untitled.getMinLines());
        assertEquals(2, untitled.getMaxLines());

        // clearText empties the text but not the URL, so the next click still sends the URL.
        cell.clearText();
        assertEquals("", text.getText().toString());
        assertIntent(click(cell), SLIDER, "action_url", "https://example.com/rock/top40");

        Bundle params = new Bundle();
        params.putString("extra", "value");
        cell.setAdditionalIntentParameters(params);
        cell.getImageView().setImageDrawable(new ColorDrawable(0xFFFF0000));
        // clearBlockData empties the given Bundle in place and puts the placeholder back in the
        // image.
        cell.clearBlockData();
        assertTrue(params.isEmpty());
        assertEquals(R.drawable.placeholder, shadowOf(cell.getImageView().getDrawable()).getCreatedFromResId());
        // After clearing, the URL and line1 are empty and the extra is gone.
        assertIntent(click(cell), SLIDER, "action_url", "", "line1", "", "extra", null);
    }

    @Test
    public void playlistClickBroadcastsItsFields() {
        assertIntent(click(cell(0)), SLIDER, "action_type", "playlist", "action_url", "https://example.com/rock/top40",
                "img_url", "https://example.com/rock/top40.png", "img_md5", "a1", "line1", "Top 40",
                "line2", "Rock Hits", ANALYTIC, "playlist_top40");
    }

    @Test
    public void additionalParametersOverrideAndUnsupportedEventIsLeftOut() {
        // This first click switches to the jazz station, as stationTileSwitchesStationReusingCells
        // shows, so the next click hits the jazz station's second tile.
        cell(1).performClick();
        idle();
        // That tile's extras supply action_url in place of its own, and its event is unsupported,
        // so no analytics extra is sent.
        assertIntent(click(cell(1)), SLIDER, "action_url", "https://example.com/jazz/smooth?hd=1",
                "line1", "All day", ANALYTIC, null);
    }

    @Test
    public void stationTileSwitchesStationReusingCells() {
        VerticalViewPlaylistCell first = cell(0);
        Bundle params = new Bundle();
        params.putString("extra", "value");
        first.setAdditionalIntentParameters(params);
        cell(1).performClick();
        idle();
        // Switching stations sends no broadcast.
        assertTrue(sent.isEmpty());
        assertEquals("jazz", activity.getStationProfile().getId());
        // The jazz station has four blocks, so fillList trims the column from seven cells to four.
        assertEquals(4, list.getChildCount());
        // Position 0 keeps its view type, so the same cell object is rebound, and rebinding
        // cleared its extra parameters.
        assertSame(first, cell(0));
        assertTrue(params.isEmpty());
        assertEquals("Rock Station", ((TextView) first.findViewById(R.id.vertical_view_playlist_text)).getText().toString());
    }

    @Test
    public void stationTileNamingNoStationOrInOneStationApp() {
        VerticalViewPlaylistCell cell = cell(1);
        cell.setUrl("nowhere");
        cell.performClick();
        idle();
        assertTrue(sent.isEmpty());
        assertEquals("rock", activity.getStationProfile().getId());
        // ChangeStationTo throws for an unknown id; the cell logs this message and the station
        // stays rock.
        assertEquals("Fail to parse next station id", ShadowLog.getLogsForTag("VerticalViewPlaylistCell").get(0).msg);

        LinearLayout singleList = new LinearLayout(activity);
        // A helper with one station is not multistation, so the same tile broadcasts its URL
        // instead of switching.
        Controller single = new Controller(activity, new ScrollView(activity), singleList,
                new ChangeMultistationHelper(activity, List.of(activity.getStationProfile())));
        // setBlocks notifies this controller's observer, which fills singleList at once without
        // idling.
        single.getBlockFactory().setBlocks(activity.getStationProfile().getBlocks());
        assertIntent(click(singleList.getChildAt(1)), SLIDER, "action_url", "jazz");
    }

    @Test
    public void podcastSearchSuspendsTheListWhileTyping() {
        VerticalViewPodcastSearchCell cell = cell(2);
        EditText edit = cell.findViewById(R.id.podcast_search_edit);
        BlockFactory factory = cell.controller.getBlockFactory();
        int[] notified = {0};
        factory.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0]++;
            }
        });
        // Focusing the search field suspends adapter notifications and auto-scroll.
        edit.requestFocus();
        factory.notifyDataSetChanged();
        int scrollY = scrollView.getScrollY();
        waitAutoScrollIntervals(2);
        // The notification sent while typing reached no observer, and two intervals left the
        // scroll position unchanged.
        assertEquals(0, notified[0]);
        assertEquals(scrollY, scrollView.getScrollY());
        // The cancel button widens to fit its content while the field has focus.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, cell.findViewById(R.id.podcast_search_cancel).getLayoutParams().width);

        edit.setText("jazz");
        assertEquals(View.GONE, cell.findViewById(R.id.podcast_search_icon_layout).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.podcast_search_clear).getVisibility());
        // Searching sends one menu broadcast for the podcasts menu with the block's next screen
        // URL and title, the typed text and no event name. It then empties the field and moves
        // focus to the cell.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(1, sent.size());
        assertMenu(sent.get(0), MenuActions.PODCAST_MENU_NAME, null, "https://example.com/rock/podcasts", "Podcasts");
        assertIntent(sent.get(0), MENU, "com.mirabex.KAAYAM.EXTRA_SEARCH_TEXT", "jazz");
        assertEquals("", edit.getText().toString());
        assertTrue(cell.isFocused());
        // With focus gone from the field, notifications reach observers again.
        factory.notifyDataSetChanged();
        assertEquals(1, notified[0]);
        waitAutoScrollIntervals(1);
        // Auto-scroll runs again: from scroll 0, child 0's top is not below it, so the timer moves
        // to child 1.
        assertEquals(list.getChildAt(1).getTop(), scrollView.getScrollY());
    }

    @Test
    public void podcastSearchEmptyQueryClearAndCancel() {
        VerticalViewPodcastSearchCell cell = cell(2);
        EditText edit = cell.findViewById(R.id.podcast_search_edit);
        edit.requestFocus();
        // An empty query sends nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertTrue(sent.isEmpty());

        edit.requestFocus();
        edit.setText("rock");
        // Clear empties the field but keeps its focus; cancel also drops focus and collapses the
        // cancel button to width 0.
        cell.findViewById(R.id.podcast_search_clear).performClick();
        assertEquals("", edit.getText().toString());
        assertTrue(edit.isFocused());

        edit.setText("rock");
        cell.findViewById(R.id.podcast_search_cancel).performClick();
        assertEquals("", edit.getText().toString());
        assertFalse(edit.isFocused());
        assertEquals(0, cell.findViewById(R.id.podcast_search_cancel).getLayoutParams().width);
    }

    @Test
    public void weatherTileOpensTheStationsWeather() {
        // Position 5 is the item type 12 tile, which opens the station's weather URL with the
        // weather event and title.
        Intent intent = click(cell(5));
        assertMenu(intent, MenuActions.WEATHER_MENU_NAME, MenuActions.EVENT_WEATHER,
                "https://example.com/rock/weather", activity.getString(R.string.weather_title));
        assertIntent(intent, MENU, ANALYTIC, "weather_tile");
    }

    @Test
    public void trafficTileOpensTheStationsTraffic() {
        // Position 6, item type 13, opens the station's traffic URL with the default rss title,
        // and no analytics extra is sent.
        Intent intent = click(cell(6));
        assertMenu(intent, MenuActions.TRAFFIC_NAME, MenuActions.EVENT_TRAFFIC,
                "https://example.com/rock/traffic", activity.getString(R.string.default_title_for_rss_view_cell));
        assertIntent(intent, MENU, ANALYTIC, null);
    }

    @Test
    public void rssItemOpensWebPageOrVideo() {
        // Position 3's content text is held to exactly four lines.
        TextView content = cell(3).findViewById(R.id.vertical_view_rss_content);
        assertEquals("Festival line-up announced", content.getText().toString());
        assertEquals(4, content.getMinLines());
        assertEquals(4, content.getMaxLines());
        // The first rss item opens as a web page, web1, with the default rss title as line2.
        assertIntent(click(cell(3)), SLIDER, "action_type", "web1", "action_url", "https://example.com/news/festival",
                "img_url", "https://example.com/news/festival.png", "img_md5", "b2",
                "line2", activity.getString(R.string.default_title_for_rss_view_cell));
        // The second opens as a video episode carrying its guid, and sends no image URL.
        assertIntent(click(cell(4)), SLIDER, "action_type", "video_episode", "action_url", "https://example.com/watch/42",
                "action_guid", "yt-42", "line2", "Videos", ANALYTIC, "video_live", "img_url", null);
    }

    @Test
    public void youtubeItemWithoutGuidOpensAsWebPage() {
        VerticalViewRssCell video = cell(4);
        // With its guid emptied, the same item opens as a web page instead.
        video.setGuid("");
        assertIntent(click(video), SLIDER, "action_type", "web1");
    }

    @Test
    public void startShowsTheFirstStationAndScrolls() {
        assertEquals("rock", activity.getStationProfile().getId());
        int[] itemTypes = {1, 1, 2, 11, 11, 12, 13};
        assertEquals(itemTypes.length, list.getChildCount());
        for (int position = 0; position < itemTypes.length; position++) {
            // Local ids map back to item types; for example, local id 2 gives 11.
            assertEquals(itemTypes[position], BlockFactory.getItemTypeFromLocalId(cell(position).data.getType()));
        }
        assertTrue(cell(2) instanceof VerticalViewPodcastSearchCell);

        waitAutoScrollIntervals(1);
        int top = list.getChildAt(1).getTop();
        // One interval scrolls from the top to the second cell.
        assertEquals(top, scrollView.getScrollY());
        // pause runs onPause, which cancels the timer, so two more intervals leave the scroll
        // where it was.
        activityController.pause();
        waitAutoScrollIntervals(2);
        assertEquals(top, scrollView.getScrollY());
    }
}
