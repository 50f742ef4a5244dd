/*
 * Plays a long typed item through MainActivity and PlayActivity under native graphics. Time is
 * advanced in 16 ms frames, and the window is drawn each frame as a display would. Movement is
 * measured as the change in getScrollY over a stretch of frames, which lets the tests compare
 * speed, pause, page jumps and reset.
 */
package com.bradetro.xprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bradetro.xprompter.Controls.AutoScrollTextView;
import com.bradetro.xprompter.Func.SettingsFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The player, opened by tapping a typed item in the main list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayJobsTest {
    private PlayActivity play;
    private AutoScrollTextView text;

    private void open() {
        // Twenty repeats make the text much taller than the view, so it has room to scroll.
        AppJobsTest.store("Speech", "Good evening and welcome to the show. ".repeat(20), 0);
        MainActivity main = AppJobsTest.start(new Intent());
        AppJobsTest.clickRow(main, 0, R.id.itemContent);
        play = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        text = play.findViewById(R.id.txtPlay);
        // One frame lets the posted resetPos run after layout; scrolling starts at minus half the
        // measured height, so the text begins halfway down the view.
        frames(16);
        assertEquals(-text.getMeasuredHeight() / 2, text.getScrollY());
    }

    /** Lets time pass as a display does: idles the main looper and draws the window each 16 ms. */
    private void frames(int ms) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Time is rounded to whole frames: 300 ms gives 19 frames and 1000 ms gives 63.
        for (int t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            text.getRootView().draw(canvas);
        }
    }

    /** How far the text moves up in the given time. */
    private int moved(int ms) {
        int before = text.getScrollY();
        frames(ms);
        // Positive means the text moved up.
        return text.getScrollY() - before;
    }

    private void click(int id) {
        play.findViewById(id).performClick();
    }

    @Test
    public void playShowsTextWithSettingsAndScrolls() {
        // Saved before open so onCreate reads them: font size option 8, text color 3 for yellow,
        // background 4 for blue, and mirror 1 for off.
        SettingsFunc.saveSettingConfig(R.id.fontsize, "8", RuntimeEnvironment.getApplication());
        SettingsFunc.saveSettingConfig(R.id.fontcolor, "3", RuntimeEnvironment.getApplication());
        SettingsFunc.saveSettingConfig(R.id.backgroundcolor, "4", RuntimeEnvironment.getApplication());
        SettingsFunc.saveSettingConfig(R.id.mirror, "1", RuntimeEnvironment.getApplication());
        open();
        assertTrue(text.getText().toString().startsWith("Good evening"));
        // setTextSize takes sp, so 130 sp becomes pixels through scaledDensity.
        assertEquals(130 * play.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) text.getBackground()).getColor());
        assertFalse(text.getMirrored());

        click(R.id.btnPlay);
        int slow = moved(1000);
        // At the starting speed the text must move more than 20 pixels in a second.
        assertTrue(slow > 20);
        click(R.id.btnPlay);
        // After the pause, 300 ms pass before measuring, so the zero below covers a settled pause.
        frames(300);
        assertEquals(0, moved(500));
        click(R.id.btnPlay);
        frames(300);
        // Five Faster presses must more than double the distance moved per second.
        for (int i = 0; i < 5; i++) click(R.id.btnFaster);
        frames(300);
        assertTrue(moved(1000) > slow * 2);
    }

    @Test
    public void pagesMoveByHalfTheViewAndTopResets() {
        open();
        // A page is half the laid-out view height.
        int half = text.getHeight() / 2;
        // Next page works before play has started and moves exactly half a view.
        click(R.id.btnNextPage);
        assertEquals(half, moved(500));
        click(R.id.btnPlay);
        frames(1000);
        click(R.id.btnPlay);
        frames(300);
        // After playing and then pausing, each page jump still moves exactly half a view, with no
        // drift while paused.
        click(R.id.btnNextPage);
        assertEquals(half, moved(500));
        click(R.id.btnNextPage);
        assertEquals(half, moved(500));
        click(R.id.btnLastPage);
        assertEquals(-half, moved(500));
        click(R.id.btnPlay);
        // Reset stops play and returns to the starting offset, after which nothing moves.
        click(R.id.btnReset);
        assertFalse(text.getPlayState());
        assertEquals(-text.getMeasuredHeight() / 2, text.getScrollY());
        assertEquals(0, moved(500));
    }
}
