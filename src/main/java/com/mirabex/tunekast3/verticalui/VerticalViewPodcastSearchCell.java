/*
 * A podcast search box cell. While its edit field has focus, the cell pauses the controller's
 * auto-scroll timer and the block factory's data-set notifications, and shows a cancel button.
 * Losing focus resumes both, hides the button, discards the typed text and closes the keyboard.
 * Pressing the keyboard's search action broadcasts a menu-click intent that carries the query
 * together with the stored next-screen URL and title. The search action and the cancel button then
 * move focus onto the cell itself, which is what makes the edit field lose focus and triggers the
 * restore path. The setters must be called before a search for their values to be sent.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;
import com.axhive.utils.StringUtils;

public class VerticalViewPodcastSearchCell extends VerticalItemView {

    private String nextScreenUrl;
    private String nextScreenTitle;

    private EditText searchEdit;
    private View cancelSearchButton;
    private View clearSearchButton;
    private View searchHintTextView;


    public VerticalViewPodcastSearchCell(Context context) {
        super(context);
    }

    public VerticalViewPodcastSearchCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalViewPodcastSearchCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNextScreenUrl(String nextScreenUrl) {
        this.nextScreenUrl = nextScreenUrl;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    /**
     * The cancel button is hidden by shrinking its width to 0, not by changing its visibility. It
     * is shown again with WRAP_CONTENT.
     */
    private void showCancelSearchButton(boolean show) {
        if (show) {
            ViewGroup.LayoutParams layoutParamsForCancelButton = cancelSearchButton.getLayoutParams();
            layoutParamsForCancelButton.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cancelSearchButton.setLayoutParams(layoutParamsForCancelButton);

        } else {
            ViewGroup.LayoutParams layoutParamsForCancelButton = cancelSearchButton.getLayoutParams();
            layoutParamsForCancelButton.width = 0;
            cancelSearchButton.setLayoutParams(layoutParamsForCancelButton);
        }

    }


    @Override
    public void initialize() {
        super.initialize();

        searchEdit = findViewById(R.id.podcast_search_edit);
        cancelSearchButton = findViewById(R.id.podcast_search_cancel);
        clearSearchButton = findViewById(R.id.podcast_search_clear);
        searchHintTextView = findViewById(R.id.podcast_search_icon_layout);

        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == searchEdit) {
                    if (hasFocus) {
                        // Gaining focus switches off notifications and the timer, and losing focus
                        // turns them back on in roughly the reverse order. Every path that ends a
                        // search must therefore remove focus from the edit field, or scrolling
                        // stays paused.
                        controller.getBlockFactory().disableNotifyDataSetChanged();
                        controller.disableAutoScrollTimer();
                        showCancelSearchButton(true);
                        controller.cancelAutoScrollTimer();
                    } else {
                        showCancelSearchButton(false);
                        controller.enableAutoScrollTimer();
                        controller.startAutoScrollTimer();
                        controller.getBlockFactory().enableNotifyDataSetChanged();
                        // Clearing the text here also triggers onTextChanged, which brings back
                        // the hint and hides the clear button.
                        searchEdit.setText("");
                        hideKeyboard();
                    }
                }
            }
        });

        searchEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEdit.requestFocus();
                showCancelSearchButton(true);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint and the clear button swap places: a non-empty text shows the clear
                // button, and an empty text shows the hint.
                if (s.length() > 0) {
                    searchHintTextView.setVisibility(View.GONE);
                    clearSearchButton.setVisibility(VISIBLE);

                } else {
                    searchHintTextView.setVisibility(View.VISIBLE);
                    clearSearchButton.setVisibility(GONE);
                }

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPodcasts(v.getText().toString());
                    // The query is read before it is cleared.
                    searchEdit.setText("");
                    showCancelSearchButton(false);
                    hideKeyboard();
                    // Moving focus to the cell makes the edit field lose focus, so its focus
                    // listener re-enables auto-scroll and notifications.
                    requestFocus();
                    return true;
                }
                return false;
            }
        });

        clearSearchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Focus stays in the edit field, so the user can keep typing after clearing.
                searchEdit.getText().clear();
                searchEdit.requestFocus();

            }
        });
        cancelSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchButton.setVisibility(View.GONE);
                searchEdit.getText().clear();
                // The cancel button ends the search by the same route as the search action: focus
                // moves to the cell, and the focus listener restores the list behaviour.
                requestFocus();
                hideKeyboard();
            }
        });
        setFocusable(true);
        // Every directional next-focus id points at the cell itself, so key navigation that leaves
        // the cell lands back on it instead of jumping elsewhere.
        setNextFocusDownId(getId());
        setNextFocusUpId(getId());
        setNextFocusLeftId(getId());
        setNextFocusRightId(getId());
        setFocusableInTouchMode(true);
        // The cell takes focus at setup, so the edit field does not start focused and auto-scroll
        // is not paused.
        requestFocus();

    }

    private void searchPodcasts(String podcast) {
        // A query that StringUtils.isEmpty reports as empty sends nothing. The caller still clears
        // the field and hides the keyboard.
        if (!StringUtils.isEmpty(podcast)) {
            Intent intent = new Intent();
            intent.setAction("com.mirabex.KAAYAM.menuItemClicked");
            intent.putExtra("com.mirabex.KAAYAM.USE_NAME", true);
            intent.putExtra("nxt_scrn_title", nextScreenTitle);
            intent.putExtra("nxt_scrn_url", nextScreenUrl);
            intent.putExtra("com.mirabex.KAAYAM.menuItemExtras", MenuActions.PODCAST_MENU_NAME);
            intent.putExtra("com.mirabex.KAAYAM.EXTRA_SEARCH_TEXT", podcast);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the edit field's window token, with no flags.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        // Clearing the text also resets the hint and the clear button through the text watcher.
        // The stored next-screen URL and title are kept.
        searchEdit.setText("");
        hideKeyboard();
    }
}
