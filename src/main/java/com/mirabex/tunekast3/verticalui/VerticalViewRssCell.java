/*
 * A tappable cell that shows RSS-style content text over a rounded image. When tapped, it picks
 * one of three broadcasts according to the item type decoded from data. Types 12 and 13 send a
 * menu-click intent whose URL comes from the station profile at click time. Any other type sends
 * an item-click intent that opens either a video episode or a web page, using the stored url,
 * source, guid and image fields. setNextScreenTitle fills in a default title when given an empty
 * one, and that default depends on data, so data must be set before this setter is called.
 * initialize() must run first, because every text method uses contentView.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.ui.MenuActions;
import com.mirabex.tunekast3.views.EllipsizingTextView;
import com.mirabex.tunekast3.views.RoundedImageView;

public class VerticalViewRssCell extends VerticalItemView {

    private String url = "";
    private String source = "";
    private String guid = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String nextScreenTitle = "";

    private EllipsizingTextView contentView;
    private RoundedImageView imageView;

    public VerticalViewRssCell(Context context, AttributeSet attrs,
                               int defStyle) {

        super(context, attrs, defStyle);
    }

    public VerticalViewRssCell(Context context, AttributeSet set) {

        super(context, set);
    }

    public VerticalViewRssCell(Context context) {

        super(context);
    }


    @Override
    public void initialize() {

        super.initialize();

        float radius = controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);

        // direct references to widgets
        imageView = findViewById(R.id.vertical_view_rss_image);

        imageView.setRadius(radius);
        imageView.setCornersEnabled(true, true, false, false);

        contentView = findViewById(R.id.vertical_view_rss_content);

        // and background for text views
        Drawable drawable = ColorChanger.buildRoundedDrawable(getContext(), radius, Color.WHITE, false, false, true, true);

        contentView.setBackgroundDrawable(drawable);
        contentView.setPadding(controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4, 0, 0, 0);


        // The lookups above must come before this point, because setText and setMaxLines both act
        // on contentView.
        contentView.setText("");

        setMaxLines(4); // default lines count

        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // item type 12: weather
                if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 12) {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.KAAYAM.menuItemClicked");

                    intent.putExtra("com.mirabex.KAAYAM.USE_NAME", true);
                    intent.putExtra("com.mirabex.KAAYAM.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
                    intent.putExtra("com.mirabex.KAAYAM.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);
                    // The weather and traffic branches ignore the cell's own url and image fields,
                    // and send only the profile URL and the next-screen title.
                    intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getWeatherUrl());
                    intent.putExtra("nxt_scrn_title", nextScreenTitle);

                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.KAAYAM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                // item type 13: traffic
                }else  if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 13) {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.KAAYAM.menuItemClicked");

                    intent.putExtra("com.mirabex.KAAYAM.USE_NAME", true);
                    intent.putExtra("com.mirabex.KAAYAM.menuItemExtras", MenuActions.TRAFFIC_NAME);
                    intent.putExtra("com.mirabex.KAAYAM.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);
                    intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getTrafficUrl());
                    intent.putExtra("nxt_scrn_title", nextScreenTitle);

                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.KAAYAM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.KAAYAM.sliderOrCurrentMasterItemClicked");


                    // The source is compared without regard to case. For example, source "YouTube"
                    // with guid "abc" sends "video_episode" with that guid, while the same source
                    // with an empty guid falls to "web1". The video branch sends no image extras.
                    if (!TextUtils.isEmpty(source) && "youtube".equalsIgnoreCase(source) && !TextUtils.isEmpty(guid)) {
                        intent.putExtra("action_type", "video_episode");
                        intent.putExtra("line2", nextScreenTitle);
                        intent.putExtra("action_url", url);
                        intent.putExtra("action_guid", guid);
                    } else {
                        intent.putExtra("action_type", "web1");
                        intent.putExtra("action_url", url);
                        intent.putExtra("line2", nextScreenTitle);
                        intent.putExtra("img_url", imgUrl);
                        intent.putExtra("img_md5", imgMd5);
                    }

                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.KAAYAM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }


                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        });
    }


    public void setNextScreenTitle(String nextScreenTitle) {
        // Given an empty title with weather data (type 12), the cell uses the weather title
        // string. Given an empty title with any other type, or with null data, it uses the default
        // RSS title. A non-empty title is kept exactly as passed in.
        if(TextUtils.isEmpty(nextScreenTitle)) {
            if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 12) {
                this.nextScreenTitle = getResources().getString(R.string.weather_title);
            } else {
                this.nextScreenTitle = getContext().getString(R.string.default_title_for_rss_view_cell);
            }
        } else {
        this.nextScreenTitle = nextScreenTitle;
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setContentText(String text) {
        // The text goes straight to the view and is not stored, so clearText and clearBlockData
        // are the only ways to blank it.
        contentView.setText(text);
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        contentView.setText("");
        controller.refreshImageBackground(imageView);

        url = "";
        source = "";
        guid = "";
        // Setting the title to "" directly here skips the default substitution. A tap made before
        // setNextScreenTitle is called again sends an empty title.
        nextScreenTitle = "";
        imgUrl = "";
        imgMd5 = "";
    }

    public void clearText() {
        // Only the shown text is cleared. The url, source, guid and image fields remain, so a tap
        // still routes as before.
        contentView.setText("");
    }

    public void setMaxLines(int maxLines) {
        // Equal minimum, maximum and exact line counts fix the content height at maxLines lines.
        // initialize sets this to 4.
        contentView.setMinLines(maxLines);
        contentView.setMaxLines(maxLines);
        contentView.setLines(maxLines);
    }
}
