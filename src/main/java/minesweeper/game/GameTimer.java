package minesweeper.game;

import android.app.Activity;

import nordavo.minesweeper.classes.application.GameToolbarView;
import nordavo.minesweeper.classes.application.MainActivity;

import java.util.TimerTask;

public class GameTimer extends TimerTask
{
	private Activity activity;
	private int seconds;
	private GameToolbarView gameView; // view that shows the counter
	private int mode;

	public GameTimer(Activity activity, GameToolbarView gameView, int mode, int timerValue, boolean resuming)
	{
		this.activity = activity;
		this.gameView = gameView;
		this.mode = mode;
		// Countdown mode and resumed games start from timerValue; otherwise counting starts at zero.
		if(mode == 1 || resuming)
			seconds = timerValue;
		else
			seconds = 0;
	}

	public int getSeconds()
	{return seconds;}

	@Override
	public void run()
	{
		// mode 1 counts down, otherwise the counter goes up
		seconds = mode == 1 ? seconds - 1 : seconds + 1;

		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Reaching zero in countdown mode ends the game as a loss.
				if(seconds == 0 && mode == 1)
					((MainActivity) activity).loseGame();
				// The count-up timer wraps back to 0 at 1000.
				if(seconds == 1000 && mode == 0)
					seconds = 0;
				if(!activity.isFinishing())
					gameView.setCounterValue(seconds, true);
			}
		});
    }
}
