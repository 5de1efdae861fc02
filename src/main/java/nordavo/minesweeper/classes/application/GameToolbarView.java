/*
 * Runs the game toolbar: two three-digit image counters for mines and seconds, a smile button, a
 * hint button with a count label, and a selector that switches between mine mode and flag mode.
 * The constructor finds every view in the given Toolbar, connects the smile and hint buttons to
 * the caller's listener, picks the starting mode from the shared GameConfig and draws the first
 * values through refreshDisplay. setCounterValue splits a number into hundreds, tens and units,
 * and setDigitImage maps each digit to a drawable. The current mode is kept in the static mineMode
 * and mirrored in GameConfig's click flag.
 */
package nordavo.minesweeper.classes.application;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import nordavo.minesweeper.R;
import minesweeper.game.GameConfig;

public class GameToolbarView {
    private ImageView minesHundreds;
    private ImageView minesTens;
    private ImageView minesOnes;
    private ImageView secondsHundreds;
    private ImageView secondsTens;
    private ImageView secondsOnes;
    private ImageButton smileButton;
    private ImageButton hintButton;
    private TextView hintCountView;
    private ImageButton selectorButton;
    private GameConfig settings;
    private int hintCount;
    /**
     * Static, so the mode is shared by every instance and can be read without one. It is true for
     * mine mode and false for flag mode.
     */
    static boolean mineMode;

    /**
     * Flips the mode on each tap and keeps three things in step: mineMode, the selector's
     * drawable, and the settings click flag. The flag is 0 for mine mode and 1 for flag mode, the
     * same encoding the constructor reads.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (GameToolbarView.mineMode) {
                mineMode = false;
                selectorButton.setBackgroundResource(R.drawable.flag_selector);
                settings.setClickFlag(1);
            } else {
                mineMode = true;
                selectorButton.setBackgroundResource(R.drawable.mine_selector);
                settings.setClickFlag(0);
            }
        }
    };

    GameToolbarView(Toolbar toolbar, View.OnClickListener listener) {
        settings = MyApp.getInstance().getSettings();
        minesHundreds = toolbar.findViewById(R.id.imageViewMines1);
        minesTens = toolbar.findViewById(R.id.imageViewMines2);
        minesOnes = toolbar.findViewById(R.id.imageViewMines3);
        secondsHundreds = toolbar.findViewById(R.id.imageViewSeconds1);
        secondsTens = toolbar.findViewById(R.id.imageViewSeconds2);
        secondsOnes = toolbar.findViewById(R.id.imageViewSeconds3);
        smileButton = toolbar.findViewById(R.id.smileButton);
        smileButton.setOnClickListener(listener);
        hintButton = toolbar.findViewById(R.id.imageButtonHint);
        hintButton.setOnClickListener(listener);
        // The hint count starts at the configured getMineCount() and changes only through
        // setHintCount.
        hintCount = settings.getMineCount();
        hintCountView = toolbar.findViewById(R.id.countHintCells);
        hintCountView.setText(String.valueOf(hintCount));
        selectorButton = toolbar.findViewById(R.id.imageButtonSelector);
        // Starting mode is chosen from getClickFlag(): 1 selects flag mode, anything else mine mode.
        if (settings.getClickFlag() == 1) {
            mineMode = false;
            selectorButton.setBackgroundResource(R.drawable.flag_selector);
        } else {
            mineMode = true;
            selectorButton.setBackgroundResource(R.drawable.mine_selector);
        }
        selectorButton.setOnClickListener(toggleListener);
        refreshDisplay();
    }

    private void setMinesDisplay(int units, int tens, int hundreds) {
        setDigitImage(minesOnes, units);
        setDigitImage(minesTens, tens);
        setDigitImage(minesHundreds, hundreds);
    }

    private void setSecondsDisplay(int units, int tens, int hundreds) {
        setDigitImage(secondsOnes, units);
        setDigitImage(secondsTens, tens);
        setDigitImage(secondsHundreds, hundreds);
    }

    private void setSecondsValue(int value) {
        setCounterValue(value, true);
    }

    /**
     * Shows 000 directly instead of going through setCounterValue. refreshDisplay uses it when no
     * countdown is active.
     */
    private void resetSecondsDisplay() {
        secondsHundreds.setImageResource(R.drawable.zero);
        secondsTens.setImageResource(R.drawable.zero);
        secondsOnes.setImageResource(R.drawable.zero);
    }

    /**
     * Digits outside 0 to 9 match no case, and the view keeps its previous image.
     */
    private void setDigitImage(ImageView view, int digit) {
        switch (digit) {
            case 0:
                view.setImageResource(R.drawable.zero);
                break;
            case 1:
                view.setImageResource(R.drawable.one);
                break;
            case 2:
                view.setImageResource(R.drawable.two);
                break;
            case 3:
                view.setImageResource(R.drawable.tree);
                break;
            case 4:
                view.setImageResource(R.drawable.four);
                break;
            case 5:
                view.setImageResource(R.drawable.five);
                break;
            case 6:
                view.setImageResource(R.drawable.six);
                break;
            case 7:
                view.setImageResource(R.drawable.seven);
                break;
            case 8:
                view.setImageResource(R.drawable.eighth);
                break;
            case 9:
                view.setImageResource(R.drawable.nine);
                break;
        }
    }

    void setHintCount(int count) {
        hintCount = count;
        hintCountView.setText(String.valueOf(count));
    }

    void setSmileButtonBackground(int resource) {
        smileButton.setBackgroundResource(resource);
    }

    /**
     * Mine counter shows getMines(); the seconds display shows getCountdownTime() only when
     * getCountdown() returns 1, otherwise all zeros.
     */
    void refreshDisplay() {
        setSmileButtonBackground(R.drawable.smile_button_selector);
        setCounterValue(settings.getLevel().getMines(), false);
        if (settings.getCountdown() == 1) {
            setSecondsValue(settings.getCountdownTime());
        } else {
            resetSecondsDisplay();
        }
    }

    /**
     * Worked example: 257 gives hundreds 2, then value 57, tens 5 and units 7. Values of 1000 or
     * more give a hundreds digit of 10 or more, and negative values give negative tens or units
     * digits. setDigitImage ignores both, so those images stay unchanged.
     */
    public void setCounterValue(int value, boolean isSeconds) {
        int hundreds = value / 100;
        value %= 100;
        int tens = value / 10;
        int units = value % 10;
        if (isSeconds) {
            setSecondsDisplay(units, tens, hundreds);
        } else {
            setMinesDisplay(units, tens, hundreds);
        }
    }
}
