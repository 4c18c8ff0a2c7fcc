package com.mirabex.tunekast3.verticalui;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mirabex.tunekast3.Calculations;
import com.mirabex.tunekast3.ChangeMultistationHelper;
import com.mirabex.tunekast3.MainActivity;
import com.mirabex.tunekast3.R;

/**
 * What the home list's cells reach: the screen, its list and adapter, and the auto-scroll timer,
 * which moves the list on by one item every AUTO_SCROLL_INTERVAL_MS while enabled and started.
 * The list is a column in a ScrollView, filled from BlockFactory on each data-set notification:
 * a ListView takes focus from its children at every layout, which would end a search as it begins.
 */
public class Controller {

    public static final long AUTO_SCROLL_INTERVAL_MS = 5000;

    private final MainActivity mainActivity;
    private final ScrollView scrollView;
    private final LinearLayout list;
    private final Calculations calculations;
    private final ChangeMultistationHelper changeMultistationHelper;
    private final BlockFactory blockFactory = new BlockFactory(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScrollEnabled = true;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (autoScrollEnabled && list.getChildCount() > 0) {
                // the item after the one at the top, or back to the first at the end
                int next = 0;
                if (scrollView.canScrollVertically(1)) {
                    while (next < list.getChildCount() - 1 && list.getChildAt(next).getTop() <= scrollView.getScrollY()) {
                        next++;
                    }
                }
                scrollView.scrollTo(0, list.getChildAt(next).getTop());
                handler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
            }
        }
    };

    public Controller(MainActivity mainActivity, ScrollView scrollView, LinearLayout list,
                      ChangeMultistationHelper changeMultistationHelper) {
        this.mainActivity = mainActivity;
        this.scrollView = scrollView;
        this.list = list;
        this.changeMultistationHelper = changeMultistationHelper;
        this.calculations = new Calculations(mainActivity.getResources());
        blockFactory.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fillList();
            }
        });
    }

    /**
     * Shows a cell for each block; a cell already at that position is reused for a block of the
     * same view type.
     */
    private void fillList() {
        int count = blockFactory.getCount();
        for (int position = 0; position < count; position++) {
            VerticalItemView old = (VerticalItemView) list.getChildAt(position);
            boolean reusable = old != null && old.data.getType() == blockFactory.getItemViewType(position);
            View cell = blockFactory.getView(position, reusable ? old : null, list);
            if (cell != old) {
                if (old != null) {
                    list.removeViewAt(position);
                }
                list.addView(cell, position);
            }
        }
        list.removeViews(count, list.getChildCount() - count);
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public Calculations getCalculations() {
        return calculations;
    }

    public ChangeMultistationHelper getChangeMultistationHelper() {
        return changeMultistationHelper;
    }

    public Handler getHandler() {
        return handler;
    }

    public BlockFactory getBlockFactory() {
        return blockFactory;
    }

    /**
     * Puts the placeholder back in an image view.
     */
    public void refreshImageBackground(ImageView imageView) {
        imageView.setImageResource(R.drawable.placeholder);
    }

    public void enableAutoScrollTimer() {
        autoScrollEnabled = true;
    }

    public void disableAutoScrollTimer() {
        autoScrollEnabled = false;
    }

    public void startAutoScrollTimer() {
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL_MS);
    }

    public void cancelAutoScrollTimer() {
        handler.removeCallbacks(autoScroll);
    }
}
