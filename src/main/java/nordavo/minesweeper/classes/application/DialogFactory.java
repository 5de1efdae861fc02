/*
 * Builds the app's AlertDialogs and wires each button to a MainActivity action: purchases,
 * buybacks, game restarts, rating answers and the special board size. Each method returns the
 * dialog for the caller to show; the exception is the new-game dialog, which shows the
 * special-size dialog itself. Most dialogs are non-cancelable, so the user can only leave through
 * a button, while createTextDialog keeps the default. Several methods cast their Activity argument
 * to MainActivity, so any other activity fails as soon as the dialog is created.
 */
package nordavo.minesweeper.classes.application;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import nordavo.minesweeper.R;
import minesweeper.game.GameConfig;
import minesweeper.ui.SeekBarListenerFactory;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;

public class DialogFactory
{
	private int unusedCountA = 0;
	private int unusedCountB = 0;

	/**
	 * Picks one of the five perfect-message strings with equal chance, using a fresh Random on
	 * each call.
	 */
	private int randomWinMessage()
	{
		Random rnd = new Random();

		switch(rnd.nextInt(5))
		{
			case 0:
				return R.string.perfect1;
			case 1:
				return R.string.perfect2;
			case 2:
				return R.string.perfect3;
			case 3:
				return R.string.perfect4;
			case 4:
				return R.string.perfect5;
		}

		return R.string.win;
	}

	/**
	 * Inflates the shared title layout with no parent and sets its text; it serves as the custom
	 * title so these dialogs share one header.
	 */
	private View createTitleView(Activity activity, int textRes)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.title_of_dialog, null);
		TextView title;

		title = view.findViewById(R.id.title);

		title.setText(textRes);

		return view;
	}

	AlertDialog createMoreHintsDialog(final MainActivity activity)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setCustomTitle(createTitleView(activity, R.string.moreHints));
		builder.setMessage(R.string.wouldBuy);
		builder.setPositiveButton(R.string.yesPlease, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Starts the purchase flow for the hint pack; the negative button only closes the
				// dialog.
				activity.purchaseProduct("nordavo.minesweeper.100.pack.hints");
			}
		});
		builder.setNegativeButton(R.string.maybeLater, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		builder.setCancelable(false);

		return(builder.create());
	}

	AlertDialog createDisableAdsDialog(final Activity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final MainActivity mainActivity = (MainActivity) activity;

		builder.setTitle(activity.getString(R.string.wantDisableAds));

		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mainActivity.purchaseProduct("nordavo.minesweeper.premium.version");
			}
		});
		builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Declining passes 2 to markDisableAdsShown; the positive button starts the
				// purchase instead and does not call it.
				mainActivity.markDisableAdsShown(2);
			}
		});

		builder.setCancelable(false);

		return(builder.create());
	}

	AlertDialog createBuybackDialog(final Activity activity, final int buybackCount)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final MainActivity mainActivity = (MainActivity) activity;

		builder.setCustomTitle(createTitleView(activity, R.string.losing));

		String msg;

		// With no buybacks left, the dialog offers to buy more; otherwise it offers to spend one
		// and shows the count.
		if(buybackCount == 0)
		{
			msg = activity.getString(R.string.wantBuyBuyback);
		}
		else
		{
			String bb;

			bb = activity.getString(R.string.wantUseBuyback);

			// The phrase is replaced only when the default locale's display language equals this
			// exact string; every other language keeps the resource text.
			if(Locale.getDefault().getDisplayLanguage().equals("Русский"))
			{
				// Russian plural forms of the word "buyback"
				if(buybackCount >= 2 && buybackCount <= 4
					|| buybackCount >= 22 && buybackCount <= 24
					|| buybackCount >= 32 && buybackCount <= 34
					|| buybackCount >= 42 && buybackCount <= 44
					|| buybackCount >= 52 && buybackCount <= 54
					|| buybackCount >= 62 && buybackCount <= 64
					|| buybackCount >= 72 && buybackCount <= 74
					|| buybackCount >= 82 && buybackCount <= 84
					|| buybackCount >= 92 && buybackCount <= 94
					|| buybackCount >= 102 && buybackCount <= 104
					|| buybackCount >= 122 && buybackCount <= 124)
				{
					// For example, counts 3 or 23 take this form, while 5, 11, 12 or 14 match
					// neither list and keep the text from wantUseBuyback.
					bb = "выкупа. Использовать выкуп сейчас?";
				}
				else if(buybackCount == 1
						|| buybackCount == 21
						|| buybackCount == 31
						|| buybackCount == 41
						|| buybackCount == 51
						|| buybackCount == 61
						|| buybackCount == 71
						|| buybackCount == 81
						|| buybackCount == 91
						|| buybackCount == 101
						|| buybackCount == 121
						|| buybackCount == 131)
				{
					bb = "выкуп. Использовать выкуп сейчас?";
				}
			}

			// For example, 3 buybacks gives the youHave string, a space, 3, a space, then the
			// chosen phrase.
			msg = activity.getString(R.string.youHave) + " " + buybackCount + " " + bb;
		}

		builder.setMessage(msg);

		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// With buybacks in stock, yes spends one; with none, it starts the purchase and
				// records the game as played.
				if(buybackCount != 0)
				{
					mainActivity.buyBack();
				}
				else
				{
					mainActivity.purchaseProduct("nordavo.minesweeper.100.buybacks");
					mainActivity.recordGamePlayed();
				}
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(final DialogInterface dialog, int which)
			{
				// Refusing records the finished game as played.
				mainActivity.recordGamePlayed();
			}
		});

		// The don't-show-again button is offered only on the purchase prompt, not when buybacks
		// are available.
		if(buybackCount == 0)
		{
			builder.setNeutralButton(R.string.dontShowAgain, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					MyApp instance = MyApp.getInstance();
					instance.updateSetting("Setting", "buyback_dialog", 0);
					// Besides writing buyback_dialog = 0, this also sets the in-memory setting to 0.
					instance.getSettings().setBuybackDialog(0);
					mainActivity.recordGamePlayed();
				}
			});
		}

		builder.setCancelable(false);

		return(builder.create());
	}

	/**
	 * Shows a plain message whose only button closes it.
	 */
	public AlertDialog createMessageDialog(Context context, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(message);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		builder.setCancelable(false);

		return(builder.create());
	}

	/**
	 * Unlike the other dialogs, this one puts the text in the title and remains cancelable.
	 */
	public AlertDialog createTextDialog(Context context, String text)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(text);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		return(builder.create());
	}

	AlertDialog createNewGameDialog(final MainActivity activity, final int value)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setCustomTitle(createTitleView(activity, R.string.is_new_game));

		builder.setMessage(R.string.if_you_run_new_game);

		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Negative values act as commands: -1 ends the game, -2 opens the special-size
				// dialog and -3 abandons. Any other value goes to changeLevel.
				if (value == -1)
				{
					activity.endGame();
				}
				else if (value == -2)
				{
					// The confirmation closes first; this click then creates and shows the
					// special-size dialog.
					DialogFactory.this.createSpecialGameDialog(activity).show();
				}
				else if (value == -3)
				{
					activity.abandonGame();
				}
				else
				{
					activity.changeLevel(value);
				}
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		builder.setCancelable(false);

		return(builder.create());
	}

	/**
	 * Asks the user to rate the app; choosing a rating counts as agreeing.
	 **/
	AlertDialog createRatingDialog(Activity activity)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final MainActivity mainActivity = (MainActivity) activity;

		View view = null;
		LayoutInflater inflater = activity.getLayoutInflater();

		view = inflater.inflate(R.layout.rating_dialog,null);
		RatingBar rating = view.findViewById(R.id.ratingBar);
		builder.setCustomTitle(createTitleView(activity, R.string.rateThisApp));

		builder.setView(view);

		builder.setPositiveButton(R.string.okSure, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Choice codes passed on: 1 agrees, 2 declines, 3 postpones.
				mainActivity.onRatingChoice(1);
			}
		});
		builder.setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mainActivity.onRatingChoice(2);
			}
		});
		builder.setNeutralButton(R.string.later, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mainActivity.onRatingChoice(3);
			}
		});

		builder.setCancelable(false);

		final AlertDialog dialog = builder.create();

		// The star value and fromUser are ignored, so any rating change reports 1 and dismisses
		// the dialog without a button press.
		rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
			{
				mainActivity.onRatingChoice(1);
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});

		return dialog;
	}

	AlertDialog createSpecialGameDialog(final MainActivity activity)
	{
		final MyApp app = MyApp.getInstance();
		final GameConfig settings = app.getSettings();
		SeekBarListenerFactory seekBarListenerFactory = new SeekBarListenerFactory();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.seek_bar_dialog, null);

		SeekBar widthSeekBar = view.findViewById(R.id.seekBarWidth);
		SeekBar heightSeekBar = view.findViewById(R.id.seekBarHeight);
		SeekBar minesSeekBar = view.findViewById(R.id.seekBarMines);
		TextView widthTextView = view.findViewById(R.id.textWidth);
		TextView heightTextView = view.findViewById(R.id.textHeight);
		TextView minesTextView = view.findViewById(R.id.textMines);

		// Starting values are the saved special size, read through MyApp by key.
		final int width = app.getSpecialValue("width");
		final int height = app.getSpecialValue("height");
		int mines = app.getSpecialValue("mines");

		// Level 5 together with the stored special size is written into the live settings as
		// soon as the dialog opens, before Go is pressed.
		settings.getLevel().setLevel(5);
		settings.getLevel().setWidth(width);
		settings.getLevel().setHeight(height);
		settings.getLevel().setMines(mines);

		// seek bars start at 6x6 with 7 mines
		widthSeekBar.setProgress(width - 6);
		heightSeekBar.setProgress(height - 6);
		// The mine cap grows with the board. For 6x6, 36 / 2.7 is about 13.3 and is cast to 13, so
		// max progress is 6 and mines run from 7 to 13.
		minesSeekBar.setMax((int)(width*height/2.7f)-7);
		minesSeekBar.setProgress(mines - 7);

		// Values are appended to the label text from the layout, separated by three spaces.
		widthTextView.setText(widthTextView.getText() + "   " + width);
		heightTextView.setText(heightTextView.getText() + "   " + height);
		minesTextView.setText(minesTextView.getText() + "   " + mines);

		// One listener from SeekBarListenerFactory serves all three bars and is given both the
		// bars and their labels.
		SeekBar.OnSeekBarChangeListener listener = seekBarListenerFactory.createSeekBarListener(activity, settings, null, widthSeekBar, heightSeekBar, minesSeekBar, null, widthTextView, heightTextView, minesTextView);

		widthSeekBar.setOnSeekBarChangeListener(listener);
		heightSeekBar.setOnSeekBarChangeListener(listener);
		minesSeekBar.setOnSeekBarChangeListener(listener);

		builder.setView(view);

		builder.setCustomTitle(createTitleView(activity, R.string.special));

		builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Go saves level 5 and marks the level as changed before ending the current game;
				// this handler does not save the special size itself.
				app.updateSetting("Setting", "level", 5);
				activity.levelChanged = true;
				activity.endGame();
			}
		});

		// With no negative button and no cancel, Go is the only way out of this dialog.
		builder.setCancelable(false);

		return(builder.create());
	}

	 AlertDialog createWinDialog(MainActivity activity, int currentTime, int bestTime, double averageTime)
	 {
		 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		 View view = activity.getLayoutInflater().inflate(R.layout.win_dialog, null);

		 TextView current, best, average;

		 current = view.findViewById(R.id.current_time);
		 best = view.findViewById(R.id.best_time);
		 average = view.findViewById(R.id.average_time);

		 String time;
		 String bestTimeText;

		 // A current time equal to or above the best keeps the normal labels; a lower one is shown
		 // as a new record, with the previous best as the old record. For example, current 40 and
		 // best 35 show time 40 and best 35, while current 30 shows new record 30 and old record
		 // 35.
		 if(bestTime <= currentTime)
		 {
			 time = activity.getResources().getString(R.string.time) + " " +
				 String.valueOf(currentTime) + " " +
				 activity.getResources().getString(R.string.second);
			 bestTimeText = activity.getResources().getString(R.string.best_time) + " " +
				 String.valueOf(bestTime) + " " +
				 activity.getResources().getString(R.string.second);
		 }
		 else
		 {
			 time = activity.getResources().getString(R.string.new_record) + " " +
				 String.valueOf(currentTime) + " " +
				 activity.getResources().getString(R.string.second);
			 bestTimeText = activity.getResources().getString(R.string.old_record) + " " +
				 String.valueOf(bestTime) + " " +
				 activity.getResources().getString(R.string.second);
		 }

		 current.setText(time);

		 // The values -1 and -2 hide both the best and average lines. Otherwise the average gets
		 // two decimals, so 42.5 prints as 42.50.
		 if(bestTime != -1 && bestTime != -2)
		 {
			 String formattedAverage = new DecimalFormat("#0.00").format(averageTime);
			 String averageTimeText = activity.getResources().getString(R.string.average_time) + " " + formattedAverage + " " + activity.getResources().getString(R.string.second);

			 best.setText(bestTimeText);
			 average.setText(averageTimeText);
		 }
		 else
		 {
			 best.setVisibility(View.GONE);
			 average.setVisibility(View.GONE);
		 }

		 builder.setView(view);

		 // The title is one of the five random win messages.
		 builder.setCustomTitle(createTitleView(activity, randomWinMessage()));

		 builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		 {
			 @Override
			 public void onClick(DialogInterface dialog, int which)
			 {
			 }
		 });

		 builder.setCancelable(false);

		 return builder.create();
	 }
}
