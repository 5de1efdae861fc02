/*
 * Runs the main Minesweeper screen: it builds the board grid, sends taps and long presses to open
 * or flag cells, runs the game timer, and ends a game as a win or a mine explosion. Game progress
 * is kept in shared fields such as gameStarted, gameOver, restarting, elapsedTime, hintsUsed and
 * the board, and most methods read and change these fields. onCreate sets up views, billing and
 * the board in that order. onStop saves an unfinished game and stops the timer, and onStart clears
 * the saved copy and resumes the timer. Interstitial ads, rating prompts, buyback prompts and a
 * discounted sale panel depend on counters kept here and in AppRatingTracker.
 */
package nordavo.minesweeper.classes.application;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.messaging.FirebaseMessaging;

import ads.AdManager;
import app.billing.BillingManager;
import minesweeper.game.GameChecker;
import minesweeper.game.GameConfig;
import minesweeper.game.GameField;
import minesweeper.game.GameLevel;
import minesweeper.game.GameTimer;
import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.googleplaygameservice.GooglePlayGameServiceActivity;
import nordavo.minesweeper.classes.application.statistics.StatisticsActivity;
import nordavo.minesweeper.classes.application.store.skus.SkusActivity;
import minesweeper.ui.DisplayUtils;
import minesweeper.ui.ResultCallback;
import minesweeper.ui.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class MainActivity extends GooglePlayGameServiceActivity {

    /**
     * Boxed flag that is null until initViews sets it, so any read before onCreate throws on
     * unboxing; it becomes true on the first opened cell or on a restored game.
     */
    public Boolean gameStarted;
    BillingManager billing;
    private GridLayout gridLayout;
    GameChecker gameChecker;
    MyApp app;
    private final String tag = "MainActivity";
    AdManager adManager;
    GameTimer timerTask;
    Timer timer;
    Toolbar toolbar;
    GameToolbarView faceButton;
    GameField board;
    int elapsedTime;
    DialogFactory dialogs;
    /**
     * Boxed like gameStarted; true between a win or explosion and the next reset or buyback, and
     * while it is set, cell taps and long presses do nothing.
     */
    public Boolean gameOver;
    /**
     * Counts explosions for ad pacing; it starts at 2, or at -2 on the very first app start, and
     * explodeMine and maybeShowRating test its value.
     */
    int adCounter;
    /**
     * Set by abandonGame so that the next first tap skips board.onFirstMove and the initial open
     * in openCell.
     */
    public Boolean restarting;
    public Boolean settingsOpened;
    public Boolean levelChanged;
    int hintsUsed;
    /**
     * Consecutive wins; explodeMine sets it back to zero, and onGameWon uses it to show an ad on
     * every fourth win in a row.
     */
    private int winStreak;
    CellAnimator cellAnimator;
    /**
     * Size and mine count of the level in play, copied from settings in initViews and resetGame
     * and passed to statistics calls.
     */
    int width, height, mineCount;
    GameConfig settings;
    private AppRatingTracker appRating;
    private int explosionCount;

    /**
     * Shows the sale panel only when the app is not premium, the start counter is above 8 and
     * even, and the settings' mine count is below 19 and the theme value below 20. For example,
     * start 10 passes and start 9 does not.
     */
    private void showSale60Offer(List<SkuDetails> skus) {
        Log.d(tag, "showSale60View");
        int startCounter = appRating.getStartCounter();
        int mineCount = settings.getMineCount();
        int theme = settings.getTheme();
        if (!MyApp.premiumVersion && startCounter > 8 && startCounter % 2 == 0 && mineCount < 19 && theme < 20) {

            // Sale60 is visible
            View view = findViewById(R.id.sale60);
            view.setVisibility(View.VISIBLE);
            CellAnimator.animateSlide(view, true, null);
            AppCompatImageView ivClose = view.findViewById(R.id.ivClose);
            final View view2 = view;
            ivClose.setOnClickListener(v -> closeSaleView(view2, v));
            Button btBuy = view2.findViewById(R.id.btBuy);
            // Adds the h()-matched entry's c() value to the buy button label; if no entry matches,
            // the label keeps its layout text.
            for (SkuDetails skuDetails : skus) {
                if (skuDetails.h().equals("nordavo.minesweeper.premium.sale60"))
                    btBuy.setText(getString(R.string.buy) + " " + skuDetails.c());
            }
            btBuy.setOnClickListener(v -> buySale60(v));
            TextView textView = findViewById(R.id.description);
            String totalPrice = getString(R.string.totalPrice);
            long total = 0;
            String priceCurrency = "";
            long price = 0;
            // Totals the d() values of the three matched bundle entries, keeps the currency from
            // the hints entry, and keeps the sale entry's d() as price; entries that match nothing
            // are ignored.
            for (SkuDetails skuDetails : skus) {
                if (skuDetails.h().equals("nordavo.minesweeper.premium.version"))
                {
                    total += skuDetails.d();
                    continue;
                }
                if (skuDetails.h().equals("nordavo.minesweeper.100.pack.hints"))
                {
                    total += skuDetails.d();
                    priceCurrency = skuDetails.g();
                    continue;
                }
                if (skuDetails.h().equals("nordavo.minesweeper.100.buybacks"))
                {
                    total += skuDetails.d();
                    continue;
                }
                if (skuDetails.h().equals("nordavo.minesweeper.premium.sale60"))
                    price = skuDetails.d();
            }
            // Long division drops the remainder, so a total of 12,970,000 shows as 12 and
            // 2,500,000 shows as 2.
            total /= 1000000;
            price /= 1000000;
            String line1 = totalPrice + " " + priceCurrency + " " + total + "\n";
            textView.setText(line1 + getString(R.string.with60Off) + " - " + getString(R.string.only) + " " + priceCurrency + " " + price);
        }
    }

    private void startNewGame() {
        // A fresh GameTimer is built on every start because a cancelled TimerTask cannot be
        // scheduled again.
        timerTask = new GameTimer(this, faceButton, settings.getCountdown(), settings.getCountdownTime(), false);
        startTimer();
    }

    /**
     * Restarts the timer from oldSecond with a new GameTimer, for use after onStop, a restored
     * save or a buyback.
     */
    private void resumeGame(int oldSecond) {
        timerTask = new GameTimer(this, faceButton, settings.getCountdown(), oldSecond, true);
        startTimer();
    }

    private void rateApp() {
        String url = "market://details?id=nordavo.minesweeper";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Cancels both the Timer and its task and clears them, so a call when neither is set does
     * nothing; after this, timerTask is null until the next start.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Uses a daemon timer so it cannot keep the process alive; the first tick comes after one
     * second and later ticks come every second. timerTask must already be set.
     */
    private void startTimer() {
        timer = new Timer(true);
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Stops the clock before gameOver is set, so no tick runs on a finished game; the face button
     * then shows the win or sad image.
     */
    private void setGameFinished(boolean win) {
        stopTimer();
        gameOver = true;
        int imageId;
        if (win)
            imageId = R.drawable.smile_win_button_selector;
        else
            imageId = R.drawable.sad_button_selector;
        faceButton.setSmileButtonBackground(imageId);
    }

    /**
     * Hides the sale panel only after the slide-out animation reports back, so it stays visible
     * while it animates.
     */
    private void closeSaleView(View view, View v) {
        CellAnimator.animateSlide(view, false, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                view.setVisibility(View.GONE);
            }
        });
    }

    private void buySale60(View v) {
        purchaseProduct("nordavo.minesweeper.premium.sale60");
    }

    /**
     * Changes the level at once when no game is in progress; otherwise it shows a confirmation
     * dialog that carries the level number.
     */
    private void confirmLevelChange(int level) {
        if (!gameStarted || gameOver)
            changeLevel(level);
        else {
            Dialog dialog = dialogs.createNewGameDialog(this, level);
            dialog.show();
        }
    }

    /**
     * hints is the value of settings.getMineCount(). Before any cell is open, or after the game
     * ends, the method only explains hints or offers more, and it never reveals a cell.
     */
    private void useHint() {
        int hints = settings.getMineCount();
        Dialog dialog;
        if (board.getOpenedCount() == 0 || gameOver) {
            if (hints != 0)
                dialog = dialogs.createTextDialog(this, getString(R.string.thatUseHint));
            else
                dialog = dialogs.createMoreHintsDialog(this);
            dialog.show();
            return;
        }

        if (hints > 0) {
            int message = 0;
            // Per-level caps on hints in one game: 5 on level 1, 20 on level 2 and 50 on level 3.
            // Level 4 has no cap here.
            if (settings.getLevel().getLevel() == 1 && hintsUsed >= 5)
                message = R.string.onEasyLevel;
            else if (settings.getLevel().getLevel() == 2 && hintsUsed >= 20)
                message = R.string.onMediumLevel;
            else if (settings.getLevel().getLevel() == 3 && hintsUsed >= 50)
                message = R.string.onHardLevel;
            else {
                // A hint is charged and counted only when the board reports that a cell was
                // revealed.
                boolean success = board.revealRandomCell();
                if (success ) {
                    app.addHints(-1);
                    hintsUsed++;
                }
            }
            if (message != 0) {
                dialogs.createMessageDialog(this, getString(message)).show();
            }
        } else {
            dialogs.createMoreHintsDialog(this).show();
        }
    }

    /**
     * Does nothing on an untouched board; a game in progress asks first with code -3, and a
     * finished game is abandoned at once.
     */
    private void restartGame() {
        if (board.getOpenedCount() > 0 || gameOver) {
            if (!gameOver) {
                Dialog dialog = dialogs.createNewGameDialog(this, -3);
                dialog.show();
            } else
                abandonGame();
        }
    }

    private void onCellClick(View v) {
        ImageView iv = (ImageView) v;
        // cell view ids are offset by 1000 from the cell index
        int number = v.getId() - 1000;
        // A tap on an already revealed cell runs board.checkAround; without animation the win is
        // checked right here, and with animation no check is made in this branch.
        if (board.isRevealed(number)) {
            board.checkAround(number);
            if (settings.getAnimation() == 0)
                if (gameChecker.isWon())
                    onGameWon();
        }
        // Before the game starts, every tap opens a cell whatever the mode; after that, taps flag
        // cells when mineMode is false and open cells otherwise.
        if (!GameToolbarView.mineMode && gameStarted) {
            markCell(iv, number);
        } else
            openCell(iv, number);
    }


    /**
     * Flagged and revealed cells are ignored. The first open starts the timer and, unless a
     * restart is pending, lets the board place mines around cellIndex before the cell is opened.
     */
    private void openCell(ImageView iv, int cellIndex) {
        if (board.isRevealed(cellIndex) || board.isFlagged((cellIndex)))
            return;
        if (!gameStarted) {
            startNewGame();
            if (!restarting) {
                board.onFirstMove(cellIndex);
                if (settings.getAnimation() == 0)
                    board.openCell(iv, cellIndex);
                else
                    cellAnimator.revealCell(iv, cellIndex);
            }
            gameStarted = true;
        }
        // The mine check runs after the first-move setup, so mines placed by onFirstMove are
        // already taken into account.
        if (gameChecker.isMine(cellIndex))
            explodeMine(iv);
        else
            revealCell(iv, cellIndex);
    }

    /**
     * Shared by the cells, the face button and the hint button, and told apart by view id; a cell
     * tap after the game is over is dropped.
     */
    View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.smileButton)
                onSmileClick();
            else if (v.getId() == R.id.imageButtonHint) {
                useHint();
            } else {
                if (gameOver)
                    return;
                onCellClick(v);
            }
        }
    };

    /**
     * Always returns true, which consumes the long press, so the normal click listener does not
     * also fire.
     */
    View.OnLongClickListener cellLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (!gameOver) {
                int number = v.getId() - 1000;
                ImageView iv = (ImageView) v;
                int flagsLeft;
                if (!board.isRevealed(number)) {
                    // In mine mode a long press toggles a flag: a short vibration when the flag
                    // count changed, a long one when it did not. Otherwise an unflagged cell is
                    // opened with a short vibration, and a flagged cell only gets the long one.
                    if (GameToolbarView.mineMode) {
                        flagsLeft = board.getFlagsLeft();
                        markCell(iv, number);
                        if (flagsLeft != board.getFlagsLeft()) {
                            app.vibrateShort();
                            return true;
                        }
                    } else if (!board.isFlagged(number)) {
                        app.vibrateShort();
                        openCell(iv, number);
                        return true;
                    }
                    app.vibrateLong();
                }
            }
            return true;
        }
    };


    /**
     * The billing result can arrive off the UI thread, so the sale panel is shown through
     * runOnUiThread.
     */
    private void initBilling() {
        billing = new BillingManager(this, new ResultCallback() {
            private void showSkuOffer(List<SkuDetails> skus)
            {
                MainActivity.this.showSale60Offer(skus);
            }
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object result) {
                List<SkuDetails> skus = (ArrayList<SkuDetails>) result;
                MainActivity.this.runOnUiThread(() -> showSkuOffer(skus));
            }
        });
        app.setListener(this.billing);
    }

    private void subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(Locale.getDefault().getLanguage());
    }

    /**
     * Rebuilds the board from a saved game when one exists and restoring it succeeds; otherwise it
     * resets the random level and starts an empty board. The checker and animator are created last
     * because they hold the board just assigned.
     */
    private void loadGame() {
        GameStateStore gameState = new GameStateStore(this);
        if (gameState.hasSavedState()) {
            board = new GameField(this);
            board = gameState.restoreState(board);
            // A null result from restoreState means the saved data could not be used, so the code
            // falls back to a new board.
            if (board != null) {
                hintsUsed = gameState.getHintsUsed();
                elapsedTime = gameState.getElapsedTime();
                faceButton.setCounterValue(elapsedTime, true);
                gameStarted = true;
            } else {
                app.resetRandomLevel();
                board = new GameField(this);
            }
        } else {
            app.resetRandomLevel();
            board = new GameField(this);
        }
        gridLayout = board.buildGrid(cellClickListener, cellLongClickListener, gridLayout);
        faceButton.setCounterValue(board.getFlagsLeft(), false);
        gameChecker = new GameChecker(board);
        cellAnimator = new CellAnimator(board, this);
    }

    private void resizeToolbar(Toolbar toolbar) {
        float toolbarHeight = ScreenMetrics.getToolbarHeight();
        // The toolbar height is written to the layout only when the measured height differs from
        // 40dp.
        if (toolbarHeight != DisplayUtils.dpToPx(40.0F)) {
            RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            toolbarParams.height = (int) toolbarHeight;
            toolbar.setLayoutParams(toolbarParams);
        }
    }

    /**
     * Must run before initBilling and loadGame, because those use app, settings and faceButton.
     * cellClickListener is a field initializer, so it already exists when it is passed here.
     */
    private void initViews() {
        gridLayout = findViewById(R.id.gridLayout);
        app = MyApp.getInstance();
        app.setMainActivity(this);
        settings = app.getSettings();
        gameOver = false;
        gameStarted = false;
        restarting = false;
        settingsOpened = false;
        levelChanged = false;
        toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle("");
        resizeToolbar(toolbar);
        setSupportActionBar(toolbar);
        faceButton = new GameToolbarView(toolbar, cellClickListener);
        elapsedTime = 0;
        dialogs = new DialogFactory();
        adCounter = 2;
        hintsUsed = 0;
        winStreak = 0;
        adManager = new AdManager(this);

        width = settings.getLevel().getWidth();
        height = settings.getLevel().getHeight();
        mineCount = settings.getLevel().getMines();

        appRating = new AppRatingTracker(this, "appRating");
        appRating.incrementStartCounter();
        // On the first ever start, adCounter begins at -2 instead of 2, which delays the first
        // interstitial. Counting up from -2, the value 0 is skipped by the test in explodeMine, so
        // the first ad comes at 3, on the fifth explosion.
        if (appRating.getStartCounter() == 1)
            adCounter = -2;

        if (MyApp.premiumVersion)
            markDisableAdsShown(1);
        else
            markDisableAdsShown(2);
    }

    /**
     * Runs in onStart so that a toolbar position changed in settings is applied when the screen
     * returns.
     */
    private void layoutToolbar() {
        LinearLayout linearLayout = findViewById(R.id.mainLinearLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        RelativeLayout.LayoutParams paramsLayout = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        int toolbarTop = settings.getToolbarTop();
        int top = 0, bottom = 0;
        int parentTop = 1, parentBottom = 0;
        // The toolbar setting decides toolbar placement: 1 puts it at the top with the board
        // below, anything else pins it to the bottom with the board above.
        if (toolbarTop == 1)
            top = toolbar.getId();
        else {
            bottom = toolbar.getId();
            parentTop = 0;
            parentBottom = 1;
        }
        // A value of 0 in addRule clears that rule, so the same calls move the toolbar between top
        // and bottom in either direction.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, parentTop);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, parentBottom);
        paramsLayout.addRule(RelativeLayout.ABOVE, bottom);
        paramsLayout.addRule(RelativeLayout.BELOW, top);
        toolbar.setLayoutParams(params);
        linearLayout.setLayoutParams(paramsLayout);
    }

    /**
     * toggleFlag returns the flags left, and that number goes straight to the toolbar counter.
     */
    private void markCell(ImageView iv, int cellNumber) {
        int flagsLeft = board.toggleFlag(iv, cellNumber);
        faceButton.setCounterValue(flagsLeft, false);
    }

    /**
     * Reloads the level size from settings, so a level chosen in changeLevel takes effect here;
     * statistics for the old game must be recorded before this call.
     */
    private void resetGame() {
        width = settings.getLevel().getWidth();
        height = settings.getLevel().getHeight();
        mineCount = settings.getLevel().getMines();
        gameStarted = false;
        gameOver = false;
        board.resetCells();
        faceButton.refreshDisplay();
        hintsUsed = 0;
    }


    public void maybeShowRating() {
        if (isFinishing()) return;
        // The disable-ads dialog is considered only when adCounter is exactly 6 and the game has
        // ended.
        if (adCounter == 6 && appRating.shouldShowDisableAdsDialog() && gameOver) {
            Dialog dialog = dialogs.createDisableAdsDialog(this);
            dialog.show();
        }
    }

    /**
     * The exploded argument is not read; the offer depends only on the game being over, the
     * buyback dialog setting being 1 and more than two app starts.
     */
    public void maybeShowBuybackOffer(boolean exploded) {
        if (isFinishing()) return;
        if (gameOver && settings.getBuybackDialog() == 1 && appRating.getStartCounter() > 2) {
            Dialog dialog = dialogs.createBuybackDialog(this, settings.getTheme());
            dialog.show();
        }
    }

    void purchaseProduct(String sku) {
        this.billing.launchPurchaseFlow(this, sku, "inapp");
    }

    /**
     * Records a started, unfinished game before resetGame changes the size fields, then loads a
     * board: a saved one if present, else a new one. The argument is not read.
     */
    void endGame(boolean... changeLevel) {
        stopTimer();
        if (gameStarted && !gameOver)
            app.recordGamePlayed(width, height, mineCount);
        resetGame();
        loadGame();
        levelChanged = false;
        restarting = false;
    }

    /**
     * elapsedTime is read from timerTask before setGameFinished, because setGameFinished cancels
     * the timer and sets timerTask to null.
     */
    public void explodeMine(ImageView iv) {
        winStreak = 0;
        explosionCount++;
        iv.setTag("exploded_mine_cell");
        board.revealAllMines();
        elapsedTime = timerTask.getSeconds();
        setGameFinished(false);
        if (!MyApp.premiumVersion) {
            adCounter++;
            // Starting from 2, explosions bring adCounter to 3, 6, 9 and so on, and each of these
            // shows an ad; 22 is added as an extra trigger. When an ad is shown or fails, the
            // method returns before the buyback offer.
            if (adCounter != 0 && (adCounter % 3 == 0 || adCounter == 22)) {
                try {
                    this.adManager.showInterstitial(true);
                    return;
                } catch (Exception e) {
                    Log.d("TAG", "");
                    return;
                }
            }
        }

        maybeShowBuybackOffer(false);

    }

    /**
     * With animation setting 1 the cell goes to the animator and no win check is made here; any
     * other value opens the cell directly and checks for a win at once.
     */
    public void revealCell(ImageView iv, int cellIndex) {
        if (settings.getAnimation() == 1) {
            cellAnimator.revealCell(iv, cellIndex);
        } else {
            board.openCell(iv, cellIndex);
            if (gameChecker.isWon()) {
                onGameWon();
            }
        }
    }

    /**
     * Unlike endGame, this keeps the board object and only resets it, and it sets restarting so
     * that the next first tap skips mine placement in openCell.
     */
    void abandonGame() {
        stopTimer();
        if (gameStarted && !gameOver)
            app.recordGamePlayed(width, height, mineCount);
        resetGame();
        board.reset();
        restarting = true;
    }

    public GameToolbarView getFaceButton() {
        return faceButton;
    }

    /**
     * Uses 1 when called with no argument. The count is subtracted from the theme setting, which
     * is then stored: theme 5 with buyBack() becomes 4. Play then continues from the elapsedTime
     * saved at the explosion.
     */
    public void buyBack(int... amount) {
        int times = amount == null || amount.length <= 0 ? 1 : amount[0];
        int theme = settings.getTheme() - times;
        settings.setTheme(theme);
        board.resetMines();
        resumeGame(elapsedTime);
        gameOver = false;
        faceButton.setSmileButtonBackground(R.drawable.smile_button_selector);
        app.updateSetting("Product", "buyback", theme);
    }

    /**
     * Choice 1 opens the store page first; every choice is then passed to the tracker.
     */
    void onRatingChoice(int choice) {
        if (choice == 1)
            rateApp();
        appRating.handleRatingChoice(choice);
    }

    /**
     * Slides the sale panel away and hides it once the animation finishes.
     */
    void onBuybackReceived() {
        Log.d(tag, "onBuybackReceived");
        View view = findViewById(R.id.sale60);
        CellAnimator.animateSlide(view, false, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The level is saved and levelChanged is set before endGame, so resetGame reads the new size
     * and onSmileClick allows a new game on a fresh board.
     */
    void changeLevel(int level) {
        settings.setLevel(new GameLevel(level));
        app.updateSetting("Setting", "level", level);
        levelChanged = true;
        endGame(true);
    }

    void markDisableAdsShown(int origin) {
        appRating.setDisableAdsDialogShown(origin);
    }

    void recordGamePlayed() {
        app.recordGamePlayed(width, height, mineCount);
    }

    /**
     * Ignored on an untouched board unless the level is 4, the level changed, settings were opened
     * or the game is over. A game in progress asks first with code -1, but not right after
     * settings; any other case ends the game at once.
     */
    void onSmileClick() {
        if (board.getOpenedCount() > 0 || settings.getLevel().getLevel() == 4 || levelChanged || settingsOpened || gameOver) {
            if (gameStarted && !gameOver) {
                if (!settingsOpened) {
                    Dialog dialog = dialogs.createNewGameDialog(this, -1);
                    dialog.show();
                }
            } else if (settingsOpened)
                endGame(true);
            else
                endGame();
        }
    }

    public void loseGame() {
        board.revealAllMines();
        setGameFinished(false);
    }

    /**
     * Both seconds and the old best time are read before setGameFinished and recordGameResult, so
     * the clock value is not lost and the dialog compares against the previous best.
     */
    void onGameWon() {
        winStreak++;
        int bestTime = app.getStatValue("besttime", width, height, mineCount);
        int seconds = timerTask.getSeconds();
        setGameFinished(true);
        int countdown = settings.getCountdown();
        // With this setting on, the timer counts down from the countdown time, so the time
        // actually spent is the countdown time minus the remaining seconds: 300 and 120 left
        // gives 180.
        if (countdown == 1)
            seconds = settings.getCountdownTime() - seconds;
        app.recordGameResult(seconds, bestTime, width, height, mineCount);
        double averageTime = app.getAverageTime(width, height, mineCount);
        Dialog dialog = dialogs.createWinDialog(this, seconds, bestTime, averageTime);
        dialog.show();
        // After the win dialog closes, a rating dialog is shown unless the tracker says to skip
        // it; otherwise an interstitial is shown when winStreak is a multiple of 4, for example on
        // the 4th and 8th wins in a row.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!appRating.shouldSkipRating()) {
                    dialogs.createRatingDialog(MainActivity.this).show();
                    appRating.incrementStartCounter();
                } else if (winStreak % 4 == 0) {
                    try {
                        adManager.showInterstitial(false);
                    } catch (Exception e) {
                        Log.d("MainActivity", e.getMessage());
                    }
                }
            }
        });
        reportGameResult(settings.getLevel().getLevel(), seconds, averageTime);
    }

    /**
     * Back first closes a visible sale panel; only when the panel is hidden does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        View view = findViewById(R.id.sale60);
        if (view.getVisibility() == View.VISIBLE) {
            CellAnimator.animateSlide(view, false, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    view.setVisibility(View.GONE);
                }
            });
        } else
            super.onBackPressed();
    }

    /**
     * The order matters: views and settings first, then billing, which needs app, then the board,
     * which needs faceButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        initBilling();
        loadGame();
        subscribeToTopic();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billing.endConnection();
        if (gameStarted)
            gameOver.booleanValue();
    }

    /**
     * Level items pass codes 1 to 4 to confirmLevelChange, and a special game in progress is
     * confirmed with code -2. Every branch falls through to the superclass result.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        Dialog dialog;
        switch (menuItem.getItemId()) {
            case R.id.achievements:
                showAchievements();
                break;
            case R.id.beginnerMenu:
                confirmLevelChange(1);
                break;
            case R.id.exit:
                finish();
                break;
            case R.id.feedback:
                rateApp();
                break;
            case R.id.leaderboards:
                showLeaderboards();
                break;
            case R.id.nonproMenu:
                confirmLevelChange(2);
                break;
            case R.id.privacy_policy:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://privacy-policy.example/view/policy"));
                startActivity(intent);
                break;
            case R.id.proMenu:
                confirmLevelChange(3);
                break;
            case R.id.randomMenu:
                confirmLevelChange(4);
                break;
            case R.id.removeAds:
                purchaseProduct("nordavo.minesweeper.premium.version");
                break;
            case R.id.restart:
                restartGame();
                break;
            // settingsOpened makes onStart start a new game through onSmileClick when this screen
            // returns.
            case R.id.setting:
                settingsOpened = true;
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.specialMenu:
                if (gameStarted && !gameOver)
                    dialog = dialogs.createNewGameDialog(this, -2);
                else
                    dialog = dialogs.createSpecialGameDialog(this);
                dialog.show();
                break;
            case R.id.statistics:
                intent = new Intent(this, StatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.store:
                if (!DisplayUtils.isNetworkConnected(this)) {
                    dialog = dialogs.createMessageDialog(this, getString(R.string.checkInternetConnection));
                    dialog.show();
                } else {
                    intent = new Intent(this, SkusActivity.class);
                    startActivity(intent);
                }
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (MyApp.premiumVersion)
            menu.findItem(R.id.removeAds).setVisible(false);
        menu.findItem(R.id.leaderboards);
        menu.findItem(R.id.achievements);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Clears the saved game on every start; onCreate has already restored it, so a save lasts only
     * until the next start. A game in progress resumes its clock from elapsedTime.
     */
    @Override
    protected void onStart() {
        super.onStart();
        layoutToolbar();
        GameStateStore gameState = new GameStateStore(this);
        gameState.clearSavedState();
        if (settingsOpened) {
            onSmileClick();
            settingsOpened = false;
        }
        if (gameStarted && !gameOver) {
            resumeGame(elapsedTime);
        }
    }

    /**
     * Saves the seconds before stopping the timer, because stopTimer clears timerTask; a game in
     * progress is then stored with its time and hint count for loadGame.
     */
    @Override
    protected void onStop() {
        super.onStop();
        app.updateSetting("Setting", "click_flag", settings.getClickFlag());
        if (gameStarted && !gameOver) {
            int secondsElapsed = timerTask.getSeconds();
            this.elapsedTime = secondsElapsed;
            stopTimer();
            GameStateStore gameState = new GameStateStore(this);
            gameState.saveState(this.board, secondsElapsed, hintsUsed);
        }
    }
}
