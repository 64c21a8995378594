/*
 * A ViewPager that ignores touches until setSwipeable(true) is called. Both touch overrides return
 * false while swipeable is false, so the user cannot swipe between pages, though code can still
 * change the page.
 */
package pt.nll.capitals.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QuestionsViewPager extends ViewPager {
    /**
     * Starts false, so a new pager ignores swipes.
     */
    private boolean swipeable = false;

    public QuestionsViewPager(Context context) {
        super(context);
    }

    public QuestionsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because of short-circuiting, the parent's handler is not even called while swiping is
        // off.
        return swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeable && super.onTouchEvent(event);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
