package minesweeper.ui;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.MyApp;

import minesweeper.game.GameConfig;

public class SeekBarListenerFactory {
	/**
	 * Create listener for seek bar. It will react on change of seek bars and change labels
	 * according to type of seek bar.
	 * To do that, it has to know position and type of every seek bar's label.
	 * */
	public SeekBar.OnSeekBarChangeListener createSeekBarListener(final Context context,
			final GameConfig gameConfig, final SeekBar countDownSeekBar, final SeekBar widthSeekBar,
			final SeekBar heightSeekBar, final SeekBar minesSeekBar, final TextView countDownLabel,
			final TextView widthLabel, final TextView heightLabel, final TextView minesLabel) {
		// The same listener serves all four seek bars and dispatches on the bar id.
		return new SeekBar.OnSeekBarChangeListener() {
			final MyApp app = MyApp.getInstance();

			@Override
			public void onProgressChanged(
					SeekBar seekBar, int progress, boolean fromUser
			) {
				TextView label;
				String labelText = null;
				/* Change label for specific seek bar according to current state of seek bar.
				* 1. Depending on seek bar, we should be able to determine its position and type.
				* 2. Modify corresponding label to show current seek bar state. */
				switch (seekBar.getId()) {
					case R.id.seekBarCountdownTime: {
						// Countdown maps progress 0 to 10, 99 to 999, and otherwise to
						// (progress+1)*10, e.g. progress 4 gives 50.
						if (seekBar.getProgress() == 0) {
							labelText = context.getResources().getString(R.string.countdown_time)+"  "+10;
						}
						else if (seekBar.getProgress() == 99) {
							labelText = context.getResources().getString(R.string.countdown_time)+"  "+999;
						}
						else {
							labelText = context.getResources().getString(R.string.countdown_time)+"  "+
									((seekBar.getProgress()+1)*10);
						}
						label = countDownLabel;
						break;
					}
                    case R.id.seekBarWidth:{
						// Width and height show progress plus 6, so progress 0 means a 6-cell
						// side.
						labelText = context.getResources().getString(R.string.width)+"   "+
								(seekBar.getProgress()+6);
						label = widthLabel;
						break;
					}
					case R.id.seekBarHeight:{
						labelText = context.getResources().getString(R.string.height)+"   "+
								(seekBar.getProgress()+6);
						label = heightLabel;
						break;
					}
					case R.id.seekBarMines:{
						// Mine count shows progress plus 7, so the minimum is 7 mines.
						labelText = context.getResources().getString(R.string.mines)+"   "+
								(seekBar.getProgress()+7);
						label = minesLabel;
						break;
					}
					// Unknown bars are ignored, leaving label unassigned never used.
					default: return;
				}
				label.setText(labelText);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// nothing to handle
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// for count down seek bar we need to update settings in configuration model and also update
				// preferences
				// for width and height seek bars we need to update configuration model, preferences and also
				// update max value for mines seek bar
				// for mines seek bar we update the level and preferences
				switch (seekBar.getId()){
					// The stored countdown must follow the same mapping as the label in
					// onProgressChanged.
					case R.id.seekBarCountdownTime:{
						if (seekBar.getProgress() == 0) {
							gameConfig.setCountdownTime(10);
							app.updateSetting("Setting",
									"countdown_time", 10);
						}
						else if (seekBar.getProgress() == 99) {
							gameConfig.setCountdownTime(999);
							app.updateSetting("Setting",
									"countdown_time", 999);
						}
						else {
							gameConfig.setCountdownTime((seekBar.getProgress()+1)*10);
							app.updateSetting("Setting",
									"countdown_time", (seekBar.getProgress()+1)*10);
						}
						break;
					}
					case R.id.seekBarWidth:{
						// Width is saved, then the mines bar maximum is recomputed from both
						// sides.
						int width = seekBar.getProgress()+6;
						gameConfig.getLevel().setWidth(width);
						app.updateSetting("Special", "width", width);

						int height = heightSeekBar.getProgress()+6;
						// update maximum possible number of mines offered by the seem bar
						minesSeekBar.setMax((int) (width*height/2.7f-7));
						// also update corresponding number of mines for level
						gameConfig.getLevel().setMines(minesSeekBar.getProgress()+7);
						app.updateSetting("Special",
								"mines", minesSeekBar.getProgress()+7);
						break;
					}
					case R.id.seekBarHeight:{
						int height = seekBar.getProgress()+6;
						gameConfig.getLevel().setHeight(height);
						app.updateSetting("Special", "height", height);

						int width = widthSeekBar.getProgress()+6;
						// update maximum possible number of mines offered by the seem bar
						minesSeekBar.setMax((int) (height*width/2.7f-7));
						// also update corresponding number of mines for level
						gameConfig.getLevel().setMines(minesSeekBar.getProgress()+7);
						app.updateSetting("Special",
								"mines", minesSeekBar.getProgress()+7);
						break;
					}
					case R.id.seekBarMines:{
						gameConfig.getLevel().setMines(seekBar.getProgress()+7);
						app.updateSetting("Special",
								"mines", seekBar.getProgress()+7);
						break;
					}
				}
			}
		};
	}
}
