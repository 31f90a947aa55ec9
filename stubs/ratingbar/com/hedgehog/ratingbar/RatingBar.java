package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the hedgehog rating bar, which no registry here serves: five marks, filled up to
 * the star count; when clickable, a tap on the n-th mark sets n stars and tells the listener.
 * Only the members that the app calls.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(int RatingCount);
    }

    private static final int FILLED = 0xFFFFB300;
    private static final int EMPTY = 0xFFD0D0D0;

    private boolean mClickable = true;
    private OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        // Always five plain marks; star count and images from attrs go unread, unlike the hedgehog
        // bar, which reads them.
        for (int i = 0; i < 5; i++) {
            final int count = i + 1;
            View mark = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(0, 0, size / 4, 0);
            addView(mark, params);
            mark.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mClickable) {
                        setStar(count);
                        if (listener != null) {
                            listener.onRatingChange(count);
                        }
                    }
                }
            });
        }
        setStar(0);
    }

    public void setStar(int count) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i < count ? FILLED : EMPTY);
        }
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
