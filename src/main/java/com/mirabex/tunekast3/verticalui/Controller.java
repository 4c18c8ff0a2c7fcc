package com.mirabex.tunekast3.verticalui;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.mirabex.tunekast3.Calculations;
import com.mirabex.tunekast3.ChangeMultistationHelper;
import com.mirabex.tunekast3.MainActivity;
import com.mirabex.tunekast3.R;

/**
 * What the home list's cells reach: the screen, its list and adapter, and the auto-scroll timer,
 * which moves the list on by one item every AUTO_SCROLL_INTERVAL_MS while enabled and started.
 */
public class Controller {

    public static final long AUTO_SCROLL_INTERVAL_MS = 5000;

    private final MainActivity mainActivity;
    private final ListView listView;
    private final Calculations calculations;
    private final ChangeMultistationHelper changeMultistationHelper;
    private final BlockFactory blockFactory = new BlockFactory(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScrollEnabled = true;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (autoScrollEnabled && listView.getCount() > 0) {
                listView.setSelection((listView.getFirstVisiblePosition() + 1) % listView.getCount());
                handler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
            }
        }
    };

    public Controller(MainActivity mainActivity, ListView listView, ChangeMultistationHelper changeMultistationHelper) {
        this.mainActivity = mainActivity;
        this.listView = listView;
        this.changeMultistationHelper = changeMultistationHelper;
        this.calculations = new Calculations(mainActivity.getResources());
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
