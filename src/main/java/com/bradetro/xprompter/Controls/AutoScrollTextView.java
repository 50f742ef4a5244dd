/*
 * Teleprompter-style text view that scrolls its text upward on a repeating timer, moves by half a
 * view height on request, and can draw the text flipped left to right. Start or resumePlay posts
 * the view itself as a Runnable, and each run, while the play flag is set, starts a short smooth
 * scroll of wordSpeed pixels on one Scroller and reposts itself 50 ms later. computeScroll applies
 * that Scroller and a second one used for page moves to the view's scroll position, and wraps back
 * below the text when looping is on. pausePlay and resetPos end the timer only by clearing the
 * flag, so the next run does not repost.
 */
package com.bradetro.xprompter.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义的一个TextView，它可以实现字幕的上下滚动功能。
 */
public class AutoScrollTextView extends AppCompatTextView implements Runnable {
    public static final String TAG = "AutoScrollTextView";
    GestureDetector gestureDetector;
    private boolean isAutoScroll = false;
    /**
     * Last scrollY seen by computeScroll; a negative value places the first line below the view's
     * top edge.
     */
    private float mCoordinateY;
    private float mTextHeight = 0;
    /**
     * Distance in pixels of each smooth scroll started by run; Start sets it to 3, and fasterPlay
     * and slowerPlay then keep it between 3 and 18.
     */
    private int wordSpeed;
    private boolean isMirrored;
    private boolean isLoop;
    private Scroller mScroller;
    /**
     * Page moves get their own Scroller, so starting one does not replace an auto-scroll still in
     * progress on mScroller.
     */
    private Scroller mScrollerPager;

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mScrollerPager = new Scroller(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
            // Text height is recomputed on every frame, so it follows changes in text, font size
            // or line spacing. scrollToPos recomputes it too, so page moves work before auto-scroll.
            mTextHeight = getLineHeight() * getLineCount();
            mCoordinateY = getScrollY();
            // 如果字幕结束，返回原点，从头再来。
            if (mCoordinateY > mTextHeight) {
                if (!isLoop) {
                    return;
                }
                mCoordinateY = -getMeasuredHeight();
                scrollTo(0, (int) mCoordinateY);
            }
        }
        // Runs after the auto-scroll step, so when both Scrollers are active the page position is
        // the one left in place for this frame.
        if (mScrollerPager.computeScrollOffset()) {
            scrollTo(0, mScrollerPager.getCurrY());
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scaling x by -1 about the centre flips the canvas before super.onDraw, so the text is
        // drawn mirrored; the else branch's scale of 1 leaves the canvas unchanged.
        if (isMirrored == true) {
            canvas.scale(-1, 1, getWidth() / 2, getHeight() / 2);
        } else
            canvas.scale(1, 1, getWidth() / 2, getHeight() / 2);

        super.onDraw(canvas);
    }

    public boolean getMirrored() {
        return isMirrored;
    }

    @Override
    public void run() {
        // The loop lives only as long as the flag: once pausePlay or resetPos clears it, the next
        // call does not repost and the timer ends.
        if (isAutoScroll == true) {
            mScroller.startScroll(0, getScrollY(), 0, wordSpeed);
            invalidate();
            postDelayed(this, 50);
        }
    }

    public void scrollToPos(int dx, int dy) {
        // A page move happens only if the target scrollY stays inside [0, mTextHeight]. Otherwise
        // the view stays put. dx is not used.
        mTextHeight = getLineHeight() * getLineCount();
        if (getScrollY() + dy <= mTextHeight && (getScrollY() + dy) >= 0) {
            mScrollerPager.startScroll(0, getScrollY(), 0, dy);
        }
        invalidate();
    }

    public void lastPage() {
        // Half a view height upward, e.g. -500 for a 1000 px view, which scrollToPos allows only
        // while scrollY is at least 500.
        scrollToPos(0, -getHeight() / 2);
    }

    public void nextPage() {
        scrollToPos(0, +getHeight() / 2);
    }

    public void Start() {
        // Every Start restarts at the slowest speed, whatever fasterPlay had set before.
        wordSpeed = 3;
        mCoordinateY = 0;
        isAutoScroll = true;
        post(this);
    }

    public boolean getPlayState() {
        return isAutoScroll;
    }

    public void resumePlay() {
        isAutoScroll = true;
        post(this);
    }

    public void pausePlay() {
        isAutoScroll = false;
    }

    public void resetPos() {
        isAutoScroll = false;
        mScroller.forceFinished(true);
        // Cancels any auto-scroll still running, then scrolls to half of minus the measured
        // height, e.g. -400 for 800 px, so the text starts halfway down the view.
        mCoordinateY = -getMeasuredHeight();
        scrollTo(0, (int) mCoordinateY / 2);
    }

    public void setMirrored(boolean isMirrored) {
        this.isMirrored = isMirrored;
        invalidate();
    }

    public void setLoop(boolean lp) {
        isLoop = lp;
    }

    public void fasterPlay() {
        // 18 is the upper bound; slowerPlay keeps the lower bound of 3.
        if (wordSpeed < 18) wordSpeed++;
    }

    public void slowerPlay() {
        if (wordSpeed > 3) wordSpeed--;
    }
}
