/*
 * A tappable cell that shows a title and subtitle over a rounded image, and stores the routing
 * data that its click handler later reads. Setters only store values, except the title and
 * subtitle setters, which also redraw the text through updateText. When tapped, the cell either
 * asks the multistation helper to change station using url, or sends a local broadcast carrying
 * the action, URL, image and text extras. initialize() must run before any text setter,
 * clearBlockData or setMaxTextViewLines, because these use the widget references it looks up.
 * clearBlockData resets the cell so it can be filled again.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.AutoEllipsizedTextView;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;

public class VerticalViewPlaylistCell  extends VerticalItemView {

    private String url = "";
    private String destType = "";
    private String title = "";
    private String subtitle = "";
    private String nextScreenTitle = "";
    private int contentType;
    private String imgUrl = "";
    private String imgMd5 = "";

    private Bundle additionalIntentParameters;

    private AutoEllipsizedTextView textView;
    private RoundedImageView imageView;


    public VerticalViewPlaylistCell(Context context, AttributeSet attrs,
                                    int defStyle) {

        super(context, attrs, defStyle);
    }


    public VerticalViewPlaylistCell(Context context, AttributeSet set) {

        super(context, set);
    }

    public VerticalViewPlaylistCell(Context context) {

        super(context);
    }


    @Override
    public void initialize() {

        super.initialize();

        // The same radius is used for the image corners, the text background corners and,
        // converted to pixels, the text padding.
        float radius = controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);

        // direct references to widgets
        textView = findViewById(R.id.vertical_view_playlist_text);

        // background for text view
        Drawable drawable = ColorChanger.buildRoundedDrawable(getContext(), radius, Color.WHITE, false, false, true, true);

        textView.setBackgroundDrawable(drawable);
        // Only the left side is padded, by a quarter of the radius in pixels; the top, right and
        // bottom padding are zero.
        textView.setPadding(controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4, 0, 0, 0);

        // direct references to widgets
        imageView = findViewById(R.id.vertical_view_playlist_image);

        imageView.setRadius(radius);
        imageView.setCornersEnabled(true, true, false, false);


        setClickable(true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // content type 7: switch to another station of a multistation app
                if (contentType == 7 && controller.getChangeMultistationHelper().isMultistation()) {
                    // Any exception from the station change is only logged, and nothing is
                    // broadcast in its place.
                    try {
                        controller.getChangeMultistationHelper().ChangeStationTo(getContext(), controller.getHandler(), url);
                    } catch (Exception ex) {
                        LogFactory.get().e(VerticalViewPlaylistCell.class, "Fail to parse next station id");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.KAAYAM.sliderOrCurrentMasterItemClicked");

                    intent.putExtra("action_type", destType);
                    intent.putExtra("action_url", url);

                    intent.putExtra("img_url", imgUrl);
                    intent.putExtra("img_md5", imgMd5);
                    intent.putExtra("line1", subtitle);
                    intent.putExtra("line2", nextScreenTitle);
                    if (additionalIntentParameters != null) {
                        // putExtras runs after the fixed extras, so a bundle key that matches one
                        // of them, such as "action_url", replaces it. The analytics extra is added
                        // afterwards and wins over the bundle.
                        intent = intent.putExtras(additionalIntentParameters);
                    }

                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.KAAYAM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        });

    }


    public void setAdditionalIntentParameters(Bundle params) {
        // The bundle reference is stored, not copied. clearBlockData later empties this same
        // bundle.
        additionalIntentParameters = params;
    }

    public void setTitleText(String title) {
        this.title = title;
        updateText();
    }

    public void setSubtitleText(String subtitle) {
        this.subtitle = subtitle;
        updateText();
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    public RoundedImageView getImageView() {
        return imageView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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
        // The text view is cleared directly here because the field resets below do not call
        // updateText.
        controller.refreshImageBackground(imageView);
        textView.setText("");

        url = "";
        destType = "";
        title = "";
        nextScreenTitle = "";
        subtitle = "";

        imgUrl = "";

        if (additionalIntentParameters != null) {
            additionalIntentParameters.clear();
            additionalIntentParameters = null;
        }

        imgMd5 = "";
    }

    private void updateText() {
        // When the title is empty the subtitle is shown alone. For example, title "Jazz" and
        // subtitle "Live" give "Jazz\nLive", while an empty title and subtitle "Live" give "Live".
        String text = TextUtils.isEmpty(title) ? subtitle : title + "\n" + subtitle;
        textView.setText(text);
    }

    /**
     * Unlike clearBlockData, this keeps the url, types, image fields and bundle, so a tap still
     * routes as before.
     */
    public void clearText() {
        title = "";
        nextScreenTitle = "";
        subtitle = "";
        updateText();
    }

    public void setMaxTextViewLines(int maxLines) {
        // Setting the minimum, maximum and exact line counts to the same value gives the text view
        // a fixed height of that many lines, whatever the text length.
        textView.setMaxLines(maxLines);
        textView.setMinLines(maxLines);
        textView.setLines(maxLines);
    }
}
