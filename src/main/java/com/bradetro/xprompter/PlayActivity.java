/*
 * Shows the typed item named by the "tcId" extra in an AutoScrollTextView and routes six buttons
 * to its play controls. Display settings are read once, in onCreate. Each stored value is an
 * option position. For colors and fonts that position indexes a fixed array here; for size and
 * line spacing the text of that option is parsed as a number. Scrolling begins on the first Play
 * press, and later presses pause or resume.
 */
package com.bradetro.xprompter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bradetro.xprompter.Controls.AutoScrollTextView;
import com.bradetro.xprompter.Func.SettingsFunc;
import com.bradetro.xprompter.Func.TcFunc;
import com.bradetro.xprompter.Model.TcItem;

/**
 * Plays the typed item chosen by the "tcId" extra: scrolls its content with the stored display
 * settings.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Indexed by the stored position of the text and background color settings: position 3 gives
     * YELLOW and 4 gives BLUE, as PlayJobsTest expects.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.YELLOW, Color.BLUE};
    /**
     * Indexed by the stored position of the font name setting, so only positions 0 to 3 map to a
     * typeface.
     */
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
    private AutoScrollTextView txtPlay;
    /**
     * False until the first Play press, so that press calls Start instead of resumePlay.
     */
    private boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        TcItem tcItem = TcFunc.getItemById(getIntent().getStringExtra("tcId"), this);
        setTitle(tcItem.getTc_title());
        txtPlay = findViewById(R.id.txtPlay);
        txtPlay.setText(tcItem.getTc_content());
        initSettings();
        for (int id : new int[]{R.id.btnPlay, R.id.btnFaster, R.id.btnSlower, R.id.btnLastPage, R.id.btnNextPage, R.id.btnReset}) {
            findViewById(id).setOnClickListener(this);
        }
        // resetPos needs the measured height, so it runs after the first layout.
        txtPlay.post(new Runnable() {
            @Override
            public void run() {
                txtPlay.resetPos();
            }
        });
    }

    //设置里保存的是选项的位置
    private int getOption(int s_id) {
        // With nothing saved, the settings layer returns a default position, for example "6" for
        // font size in FuncRulesTest.
        return Integer.parseInt(SettingsFunc.getSettingConfig(s_id, this));
    }

    private float getNumber(int s_id) {
        // Maps a position to the option's own text and parses it: font size at position 8 reads
        // "130", giving 130 sp, which PlayJobsTest checks via scaledDensity.
        return Float.parseFloat(SettingsFunc.getSettingItemById(s_id, this).getS_options().get(getOption(s_id)));
    }

    private void initSettings() {
        txtPlay.setTextSize(getNumber(R.id.fontsize));
        txtPlay.setTypeface(FONTS[getOption(R.id.fontname)]);
        // The parsed option is extra spacing added in pixels, with the multiplier left at 1.
        txtPlay.setLineSpacing(getNumber(R.id.linespace), 1);
        txtPlay.setTextColor(COLORS[getOption(R.id.fontcolor)]);
        txtPlay.setBackgroundColor(COLORS[getOption(R.id.backgroundcolor)]);
        // For loop and mirror, position 0 means on; mirror is 0 by default, and saving 1 makes
        // getMirrored return false.
        txtPlay.setLoop(getOption(R.id.loop) == 0);
        txtPlay.setMirrored(getOption(R.id.mirror) == 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPlay) {
            if (!started) {
                started = true;
                txtPlay.Start();
            } else if (txtPlay.getPlayState()) {
                txtPlay.pausePlay();
            } else {
                txtPlay.resumePlay();
            }
        } else if (id == R.id.btnFaster) {
            txtPlay.fasterPlay();
        } else if (id == R.id.btnSlower) {
            txtPlay.slowerPlay();
        } else if (id == R.id.btnLastPage) {
            txtPlay.lastPage();
        } else if (id == R.id.btnNextPage) {
            txtPlay.nextPage();
        } else if (id == R.id.btnReset) {
            txtPlay.resetPos();
        }
    }
}
