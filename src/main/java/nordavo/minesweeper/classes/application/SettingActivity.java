/*
 * Shows and edits the shared game configuration held by MyApp. Each switch handler writes a 0 or 1
 * into the in-memory GameConfig and the same value into the Setting table, so the two stay in
 * step. Level radio buttons map to level constants 1 to 5. Only the special level (5) shows seek
 * bars for width, height and mines, pre-filled from the Special table. onCreate binds the views
 * before attaching listeners, and onStart copies the current configuration back into every control
 * each time the screen becomes visible.
 */
package nordavo.minesweeper.classes.application;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import minesweeper.game.GameConfig;
import minesweeper.game.GameLevel;
import nordavo.minesweeper.R;
import minesweeper.ui.SeekBarListenerFactory;

public class SettingActivity extends AppCompatActivity {

    /**
     * Both are set in bindViews; settings is the same GameConfig object MyApp returns, so changes
     * made here reach the rest of the game without reloading.
     */
    MyApp app;
    GameConfig settings;
    TextView countdownText, widthText, heightText, minesText, vibroText, animationText, buybackText, googleGamesText, toolbarText;
    RadioButton randomButton, beginnerButton, nonproButton, proButton, specialButton;
    SeekBar countdownSeekBar, widthSeekBar, heightSeekBar, minesSeekBar;
    SwitchCompat vibroSwitch, countdownSwitch, animationSwitch, toolbarSwitch, buybackSwitch, googleGamesSwitch;
    LinearLayout seekLayout;

    /**
     * Maps each level button to a constant: random 4, beginner 1, nonpro 2, pro 3. The special
     * button takes its own path and returns early, and any other view changes nothing.
     */
    View.OnClickListener levelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GameLevel level;
            int levelConstant;

            switch (v.getId()) {

                case R.id.random:
                    level = settings.getLevel();
                    levelConstant = 4;
                    break;

                case R.id.beginner:
                    level = settings.getLevel();
                    levelConstant = 1;
                    break;

                case R.id.nonpro:
                    level = settings.getLevel();
                    levelConstant = 2;
                    break;

                case R.id.pro:
                    level = settings.getLevel();
                    levelConstant = 3;
                    break;

                case R.id.special:
                    // Each getSpecialValue call opens and closes the database on its own. The
                    // stored sizes are then copied into the current level object and shown on the
                    // seek bars.
                    int width = app.getSpecialValue("width");
                    int height = app.getSpecialValue("height");
                    int mines = app.getSpecialValue("mines");
                    app.updateSetting("Setting", "level", 5);
                    settings.getLevel().setLevel(5);
                    settings.getLevel().setWidth(width);
                    settings.getLevel().setHeight(height);
                    settings.getLevel().setMines(mines);
                    showSpecialSizes(width, height, mines);
                    return;

                default:
                    return;
            }

            // level always refers to the existing settings.getLevel() object, so its constant is
            // changed in place rather than being replaced.
            level.setLevel(levelConstant);
            app.updateSetting("Setting", "level", levelConstant);
            // Fixed levels have no editable sizes, so the seek bars for the special level are
            // hidden.
            seekLayout.setVisibility(View.GONE);

        }

    };

    private void bindViews() {

        // Assigns app and settings in a single expression; this must run before setListeners and
        // onStart, which dereference both.
        settings = (app = MyApp.getInstance()).getSettings();
        beginnerButton = findViewById(R.id.beginner);
        nonproButton = findViewById(R.id.nonpro);
        proButton = findViewById(R.id.pro);
        randomButton = findViewById(R.id.random);
        specialButton = findViewById(R.id.special);
        widthSeekBar = findViewById(R.id.seekBarWidth);
        heightSeekBar = findViewById(R.id.seekBarHeight);
        minesSeekBar = findViewById(R.id.seekBarMines);
        countdownSeekBar = findViewById(R.id.seekBarCountdownTime);
        widthText = findViewById(R.id.textWidth);
        heightText = findViewById(R.id.textHeight);
        minesText = findViewById(R.id.textMines);
        countdownText = findViewById(R.id.textCountdownTime);
        vibroText = findViewById(R.id.textTumbler);
        animationText = findViewById(R.id.textAnimationTumbler);
        toolbarText = findViewById(R.id.textToolbarTumbler);
        buybackText = findViewById(R.id.textBuybackTumbler);
        googleGamesText = findViewById(R.id.textGoogleGamesTumbler);
        vibroSwitch = findViewById(R.id.switchVibro);
        animationSwitch = findViewById(R.id.switchAnimation);
        countdownSwitch = findViewById(R.id.switchCountdown);
        toolbarSwitch = findViewById(R.id.switchToolbar);
        buybackSwitch = findViewById(R.id.switchBuyback);
        googleGamesSwitch = findViewById(R.id.switchGoogleGames);
        seekLayout = findViewById(R.id.seekLinearLayout);

    }

    private void setListeners() {

        // One listener instance is shared by all four seek bars; the factory is given the bars and
        // their labels together with the shared config.
        SeekBar.OnSeekBarChangeListener listener = new SeekBarListenerFactory().createSeekBarListener(this, settings, countdownSeekBar,
                widthSeekBar, heightSeekBar, minesSeekBar, countdownText, widthText, heightText, minesText);

        beginnerButton.setOnClickListener(levelClickListener);
        nonproButton.setOnClickListener(levelClickListener);
        proButton.setOnClickListener(levelClickListener);
        randomButton.setOnClickListener(levelClickListener);
        specialButton.setOnClickListener(levelClickListener);
        widthSeekBar.setOnSeekBarChangeListener(listener);
        heightSeekBar.setOnSeekBarChangeListener(listener);
        minesSeekBar.setOnSeekBarChangeListener(listener);
        countdownSeekBar.setOnSeekBarChangeListener(listener);

    }

    private void setLevelButtonText(RadioButton button, int id, int num) {

        // The sizes come from a level built by settings.createLevel, not from the current level,
        // so each button describes its own level.
        GameLevel gameLevel = settings.createLevel(num);

        String width, height, mines;
        width = String.valueOf(gameLevel.getWidth());
        height = String.valueOf(gameLevel.getHeight());
        mines = String.valueOf(gameLevel.getMines());

        // The string resource takes two format arguments. For example, a 9 by 9 level with 10
        // mines passes "9x9" and "10".
        String buf = getString(id, width + "x" + height, mines);
        button.setText(buf);
    }

    private void setLevelButtonTexts() {
        setLevelButtonText(beginnerButton, R.string.beginner, 1);
        setLevelButtonText(nonproButton, R.string.nonpro, 2);
        setLevelButtonText(proButton, R.string.pro, 3);
    }

    public void onToolbarClick(View view) {
        int value;
        // 1 means the toolbar sits at the top and 0 means the bottom, matching the check in
        // onStart.
        if (toolbarSwitch.isChecked()) {
            toolbarText.setText(R.string.top);
            value = 1;
        } else {
            toolbarText.setText(R.string.bottom);
            value = 0;
        }
        settings.setToolbarTop(value);
        app.updateSetting("Setting", "toolbar_top", value);
    }

    public void onSwitchCountdownClick(View view) {
        int value;
        if (countdownSwitch.isChecked()) {
            // When the countdown is turned on, the slider and its label are shown again with the
            // stored time.
            countdownSeekBar.setVisibility(View.VISIBLE);
            // The slider shows the countdown time in steps of 10 units, so 350 is shown as 35.
            countdownSeekBar.setProgress(settings.getCountdownTime()/10);
            String buf = getResources().getString(R.string.countdown_time) + "  " + settings.getCountdownTime();
            countdownText.setText(buf);
            value = 1;
        } else {
            countdownSeekBar.setVisibility(View.GONE);
            countdownText.setText(R.string.turnOff2);
            value = 0;
        }

        // Persisted under the same column that loadSettings reads at startup.
        settings.setCountdown(value);
        app.updateSetting("Setting", "countdown", value);
    }

    public void onAnimationClick(View view) {
        int value;
        if (animationSwitch.isChecked()) {
            animationText.setText(R.string.turnOn);
            value = 1;
        } else {
            animationText.setText(R.string.turnOff);
            value = 0;
        }
        settings.setAnimation(value);
        app.updateSetting("Setting", "animation", value);
    }

    public void onBuybackClick(View view) {
        int value;
        if (buybackSwitch.isChecked()) {
            buybackText.setText(R.string.show);
            value = 1;
        } else {
            buybackText.setText(R.string.doNotShow);
            value = 0;
        }
        settings.setBuybackDialog(value);
        app.updateSetting("Setting", "buyback_dialog", value);
    }

    public void onGoogleGamesClick(View view) {
        int value;
        if (googleGamesSwitch.isChecked()) {
            googleGamesText.setText(R.string.turnOn3);
            value = 1;
        } else {
            googleGamesText.setText(R.string.turnOff3);
            value = 0;
        }
        settings.setGoogleGames(value);
        app.updateSetting("Setting", "google_games", value);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Full-screen mode hides the status bar while this screen is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Toolbar toolbar = findViewById(R.id.main_toolbar);
		// Removes any child views from the toolbar before it becomes the action bar, so only the
		// title and the up arrow remain.
		toolbar.removeAllViews();
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.setting);

        bindViews();
        setLevelButtonTexts();
        setListeners();

	}

	public void onVibroClick(View view) {
        int value;
        if (vibroSwitch.isChecked()) {
            vibroText.setText(R.string.turnOn);
            value = 1;
        } else {
            vibroText.setText(R.string.turnOff);
            value = 0;
        }
        settings.setVibro(value);
        app.updateSetting("Setting", "vibro", value);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Every menu item, including the up arrow enabled in onCreate, closes the screen.
		finish();
		return true;
	}

    private void showSpecialSizes(int width, int height, int mines) {
        seekLayout.setVisibility(View.VISIBLE);
        // Progress is stored with an offset of 6, so progress 0 means a size of 6.
        widthSeekBar.setProgress(width - 6);
        heightSeekBar.setProgress(height - 6);
        // The maximum is set before the progress so the value isn't clamped to the old maximum.
        // For example, a 16 by 16 field gives 256/2.7 = 94.8, truncated to 94, minus 7, so the
        // maximum progress is 87 for 94 mines.
        minesSeekBar.setMax((int) ((width*height)/2.7f) - 7);
        // Mines use an offset of 7, so progress 0 means 7 mines.
        minesSeekBar.setProgress(mines - 7);
        widthText.setText(getResources().getString(R.string.width) + "   " + width);
        heightText.setText(getResources().getString(R.string.height) + "   " + height);
        minesText.setText(getResources().getString(R.string.mines) + "   " + mines);
    }

	@Override
	protected void onStart() {

		super.onStart();

        // Runs on every start, so the controls reflect the current configuration even after it was
        // changed elsewhere.
        if (settings.getVibro() == 1) {
            vibroSwitch.setChecked(true);
            vibroText.setText(R.string.turnOn);
        } else {
            vibroSwitch.setChecked(false);
            vibroText.setText(R.string.turnOff);
        }

		if (settings.getAnimation() == 1) {
			animationSwitch.setChecked(true);
			animationText.setText(R.string.turnOn);
		} else {
			animationSwitch.setChecked(false);
			animationText.setText(R.string.turnOff);
		}

        if (settings.getToolbarTop() == 1) {
            toolbarSwitch.setChecked(true);
            toolbarText.setText(R.string.top);
        } else {
            toolbarSwitch.setChecked(false);
            toolbarText.setText(R.string.bottom);
        }

        if (settings.getBuybackDialog() == 1) {
            buybackSwitch.setChecked(true);
            buybackText.setText(R.string.show);
        } else {
            buybackSwitch.setChecked(false);
            buybackText.setText(R.string.doNotShow);
        }

        if (settings.getGoogleGames() == 1) {
            googleGamesSwitch.setChecked(true);
            googleGamesText.setText(R.string.turnOn3);
        } else {
            googleGamesSwitch.setChecked(false);
            googleGamesText.setText(R.string.turnOff3);
        }

		if (settings.getCountdown() == 1)
		{
			countdownSwitch.setChecked(true);
			countdownSeekBar.setVisibility(View.VISIBLE);
            // A countdown time of 999 would give 99 when divided by 10; it is set explicitly here.
            if (settings.getCountdownTime() == 999)
                countdownSeekBar.setProgress(99);
            else
                countdownSeekBar.setProgress(settings.getCountdownTime()/10);
			String buf = getResources().getString(R.string.countdown_time) + " " + settings.getCountdownTime();
			countdownText.setText(buf);
		}
		else
		{
			countdownSwitch.setChecked(false);
			countdownSeekBar.setVisibility(View.GONE);
			countdownText.setText(R.string.turnOff2);
		}

		// For any level other than 1 to 5, no button is checked and the seek layout keeps its
		// current visibility.
		switch (settings.getLevel().getLevel()) {

			case 1:
				beginnerButton.setChecked(true); seekLayout.setVisibility(View.GONE); break;
			case 2:
				nonproButton.setChecked(true); seekLayout.setVisibility(View.GONE); break;
			case 3:
				proButton.setChecked(true); seekLayout.setVisibility(View.GONE); break;
			case 4:
				randomButton.setChecked(true); seekLayout.setVisibility(View.GONE); break;
			// Only the special level shows the seek bars, which are filled from the dimensions
			// already held in the current level.
			case 5:
				specialButton.setChecked(true);
                showSpecialSizes(settings.getLevel().getWidth(), settings.getLevel().getHeight(), settings.getLevel().getMines());
                break;

		}

	}

}
