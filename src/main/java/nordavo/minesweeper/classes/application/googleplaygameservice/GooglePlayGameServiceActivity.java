/*
 * Connects the activity to Google Play Games through a GoogleApiClient, posts finished-game times
 * to leaderboards, updates achievements and grants in-app packages when incremental achievements
 * reach their last step. onCreate builds the client if the games setting is 1, onStart connects it
 * and onStop disconnects it. showLeaderboards and showAchievements set a pending flag, so
 * onConnected can open the requested screen once sign-in finishes. Failed connections go to
 * ConnectionResolver under two guard flags, and onActivityResult handles the sign-in result.
 * Subclasses call reportGameResult after each game, and rewards are paid from asynchronous
 * progress loads.
 */
package nordavo.minesweeper.classes.application.googleplaygameservice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;

import minesweeper.game.GameConfig;

import gameutils.ConnectionResolver;

import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.MyApp;

/**
 * Base activity for subclasses, registered as both the connection listener and the failure
 * listener of the client it builds.
 */
public class GooglePlayGameServiceActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code handed to ConnectionResolver and matched in onActivityResult to pick out the
     * sign-in result.
     */
    private static int signInRequestCode = 9001;
    /**
     * Null until buildApiClient runs, and set back to null in onConnected when the games setting
     * reads 0, so the entry points test it before use.
     */
    protected GoogleApiClient apiClient;

    private MyApp app;
    private GameConfig settings;
    /**
     * isResolvingError blocks new resolutions while one is running; shouldResolveConnection allows
     * one resolution per connectApiClient call, which re-arms it, and it is cleared in
     * onConnectionFailed and onActivityResult.
     */
    private boolean isResolvingError = false, shouldResolveConnection = true;
    /**
     * The two pending flags record which screen onConnected should open; callers always set them
     * as an exclusive pair, and onConnected clears the one it uses.
     */
    private boolean pendingLeaderboardsSignIn = false;
    private boolean pendingAchievementsSignIn = false;
    /**
     * Lets reportGameResult start at most one automatic connect per activity instance; after that,
     * results reported while disconnected are dropped.
     */
    private boolean autoSignInAttempt = true;
    /**
     * Each step flag is set when its achievement is seen one step short of its target and cleared
     * when the target is seen and the reward paid. These are plain instance fields, so a new
     * activity instance starts with every flag false, and both steps must be seen by the same
     * instance.
     */
    private boolean specialistEasyStepReached = false;
    private boolean professionalEasyStepReached = false;
    private boolean masterEasyStepReached = false;
    private boolean legendEasyStepReached = false;
    private boolean specialistMediumStepReached = false;
    private boolean professionalMediumStepReached = false;
    private boolean masterMediumStepReached = false;
    private boolean legendMediumStepReached = false;
    private boolean specialistHardStepReached = false;
    private boolean professionalHardStepReached = false;
    private boolean masterHardStepReached = false;
    private boolean legendHardStepReached = false;
    private boolean specialistRandomStepReached = false;
    private boolean professionalRandomStepReached = false;
    private boolean masterRandomStepReached = false;
    private boolean legendRandomStepReached = false;

    /**
     * Does nothing unless the games setting is 1. While connected it posts scores and updates
     * achievements. Otherwise, with a network and no earlier automatic attempt, it only starts a
     * connection, and the result that triggered the connect is not submitted.
     */
    protected void reportGameResult(final int difficultyLevel, final int bestTime, final double averageTime) {
        if (settings.getGoogleGames() == 1) {
            if (apiClient != null && apiClient.isConnected()) {
                submitTimeScores(difficultyLevel, bestTime, averageTime);
                checkAchievements(difficultyLevel, bestTime);
            } else if (isNetworkConnected(this) && autoSignInAttempt) {
                // With both pending flags cleared, onConnected just connects and opens no screen.
                pendingAchievementsSignIn = pendingLeaderboardsSignIn = false;
                autoSignInAttempt = false;
                connectApiClient();
            }
        }
    }

    /**
     * Scales seconds to milliseconds and truncates toward zero, e.g. averageTime 12.3456 gives
     * 12345 and bestTime 9 gives 9000. Levels 1, 2 and 3 use the easy, medium and hard leaderboard
     * pairs; any other level, 4 included, posts nothing.
     */
    private void submitTimeScores(final int difficultyLevel, final int bestTime, final double averageTime) {
        final long milliAverage = (long) (averageTime * 1000);
        final long milliBest = (long) (bestTime * 1000);
        switch (difficultyLevel) {
            case 1:
                submitLeaderboardScore(R.string.leaderboard_easy_level_average_time, milliAverage);
                submitLeaderboardScore(R.string.leaderboard_easy_level_best_time, milliBest);
                break;
            case 2:
                submitLeaderboardScore(R.string.leaderboard_medium_level_average_time, milliAverage);
                submitLeaderboardScore(R.string.leaderboard_medium_level_best_time, milliBest);
                break;
            case 3:
                submitLeaderboardScore(R.string.leaderboard_hard_level_average_time, milliAverage);
                submitLeaderboardScore(R.string.leaderboard_hard_level_best_time, milliBest);
                break;
            default:
                break;
        }
    }

    private void submitLeaderboardScore(final int leaderboardId, final long milliseconds) {
        // The string resource value is the leaderboard ID sent to the Games API.
        String title = getString(leaderboardId);
        Games.Leaderboards.submitScore(apiClient,
                title,
                milliseconds);
    }

    /**
     * For levels 1 to 4, each result unlocks the beginner achievement and adds one step to four
     * incremental achievements. The time thresholds are tested separately with strict less-than: a
     * best time of 4 on level 1 unlocks the 12s, 7s and 5s achievements but not 3s. Level 4 has no
     * time achievements, and other levels only trigger the two progress loads.
     */
    private void checkAchievements(final int difficultyLevel, final int bestTime) {
        checkAchievementProgress();
        switch (difficultyLevel) {
            case 1:
                unlockAchievement(R.string.achievement_beginner__easy_level);
                incrementAchievement(R.string.achievement_specialist__easy_level);
                incrementAchievement(R.string.achievement_professional__easy_level);
                incrementAchievement(R.string.achievement_master__easy_level);
                incrementAchievement(R.string.achievement_legend__easy_level);
                if (bestTime < 12)
                    unlockAchievement(R.string.achievement_faster_than_12s__easy_level);
                if (bestTime < 7)
                    unlockAchievement(R.string.achievement_faster_than_7s__easy_level);
                if (bestTime < 5)
                    unlockAchievement(R.string.achievement_faster_than_5s__easy_level);
                if (bestTime < 3)
                    unlockAchievement(R.string.achievement_faster_than_3s__easy_level);
                break;
            case 2:
                unlockAchievement(R.string.achievement_beginner__medium_level);
                incrementAchievement(R.string.achievement_specialist__medium_level);
                incrementAchievement(R.string.achievement_professional__medium_level);
                incrementAchievement(R.string.achievement_master__medium_level);
                incrementAchievement(R.string.achievement_legend__medium_level);
                if (bestTime < 60)
                    unlockAchievement(R.string.achievement_faster_than_60s__medium_level);
                if (bestTime < 50)
                    unlockAchievement(R.string.achievement_faster_than_50s__medium_level);
                if (bestTime < 40)
                    unlockAchievement(R.string.achievement_faster_than_40s__medium_level);
                if (bestTime < 30)
                    unlockAchievement(R.string.achievement_faster_than_30s__medium_level);
                break;
            case 3:
                unlockAchievement(R.string.achievement_beginner__hard_level);
                incrementAchievement(R.string.achievement_specialist__hard_level);
                incrementAchievement(R.string.achievement_professional__hard_level);
                incrementAchievement(R.string.achievement_master__hard_level);
                incrementAchievement(R.string.achievement_legend__hard_level);
                if (bestTime < 240)
                    unlockAchievement(R.string.achievement_faster_than_240s__hard_level);
                if (bestTime < 200)
                    unlockAchievement(R.string.achievement_faster_than_200s__hard_level);
                if (bestTime < 160)
                    unlockAchievement(R.string.achievement_faster_than_160s__hard_level);
                if (bestTime < 120)
                    unlockAchievement(R.string.achievement_faster_than_120s__hard_level);
                break;
            case 4:
                unlockAchievement(R.string.achievement_beginner__random_level);
                incrementAchievement(R.string.achievement_specialist__random_level);
                incrementAchievement(R.string.achievement_professional__random_level);
                incrementAchievement(R.string.achievement_master__random_level);
                incrementAchievement(R.string.achievement_legend__random_level);
                break;
            default:
                break;
        }
        // This second load, together with the loads started before each increment, gives the
        // callback more chances to see a step count after the increments land. The loads are
        // asynchronous, so this code does not fix the order in which their results arrive.
        checkAchievementProgress();
    }

    /**
     * Runs on every qualifying result, not only the first, because nothing here records earlier
     * unlocks.
     */
    private void unlockAchievement(final int achievement) {
        String title = getString(achievement);
        Games.Achievements.unlock(apiClient, title);
    }

    /**
     * The progress load is queued before the step is added, so it may still see the value before
     * this increment, which is the one-short step that arms a reward flag.
     */
    private void incrementAchievement(final int achievement) {
        String title = getString(achievement);
        checkAchievementProgress();
        Games.Achievements.increment(apiClient, title, 1);
    }

    // Rewards are granted once an incremental achievement goes from its last-but-one step to its final step
    private void checkAchievementProgress() {
        // forceReload is true, so the load fetches fresh step counts instead of cached ones, and
        // the callback runs later when the result arrives.
        Games.Achievements.load(apiClient, true).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
            @Override
            public void onResult(Achievements.LoadAchievementsResult achievementLoadResult) {
                // Each loaded achievement is compared with sixteen incremental IDs, four per
                // level. For each one, a flag is armed at target minus one and a reward is paid
                // when the same instance later sees the target. Targets 20, 100, 200 and 500 pay
                // packs of 10, 50, 100 and 250.
                for (final Achievement a : achievementLoadResult.getAchievements()) {
                    if (a.getAchievementId().equals(getString(R.string.achievement_specialist__easy_level))) {
                        final int step = a.getCurrentSteps();
                        Log.d("TESTER","achievement step - " + step);
                        if (step == 19) {
                            specialistEasyStepReached = true;
                        }
                        // Example: one load sees 19 and sets the flag, then a later load sees 20,
                        // clears the flag and grants 10 through awardBonusPackage. Seeing 20
                        // without an earlier 19 grants nothing, and clearing the flag stops later
                        // loads that still read 20 from paying again.
                        if (specialistEasyStepReached && step == 20) {
                            specialistEasyStepReached = false;
                            awardBonusPackage(10);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_professional__easy_level))) {
                        if (a.getCurrentSteps() == 99) {
                            professionalEasyStepReached = true;
                        }
                        if (professionalEasyStepReached && a.getCurrentSteps() == 100) {
                            professionalEasyStepReached = false;
                            awardBonusPackage(50);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_master__easy_level))) {
                        if (a.getCurrentSteps() == 199) {
                            masterEasyStepReached = true;
                        }
                        if (masterEasyStepReached && a.getCurrentSteps() == 200) {
                            masterEasyStepReached = false;
                            awardBonusPackage(100);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_legend__easy_level))) {
                        if (a.getCurrentSteps() == 499) {
                            legendEasyStepReached = true;
                        }
                        if (legendEasyStepReached && a.getCurrentSteps() == 500) {
                            legendEasyStepReached = false;
                            awardBonusPackage(250);
                        }
                    }
                    // Medium-level rewards go through awardPackage instead of awardBonusPackage,
                    // with the same pack sizes as easy.
                    if (a.getAchievementId().equals(getString(R.string.achievement_specialist__medium_level))) {
                        if (a.getCurrentSteps() == 19) {
                            specialistMediumStepReached = true;
                        }
                        if (specialistMediumStepReached && a.getCurrentSteps() == 20) {
                            specialistMediumStepReached = false;
                            awardPackage(10);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_professional__medium_level))) {
                        if (a.getCurrentSteps() == 99) {
                            professionalMediumStepReached = true;
                        }
                        if (professionalMediumStepReached && a.getCurrentSteps() == 100) {
                            professionalMediumStepReached = false;
                            awardPackage(50);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_master__medium_level))) {
                        if (a.getCurrentSteps() == 199) {
                            masterMediumStepReached = true;
                        }
                        if (masterMediumStepReached && a.getCurrentSteps() == 200) {
                            masterMediumStepReached = false;
                            awardPackage(100);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_legend__medium_level))) {
                        if (a.getCurrentSteps() == 499) {
                            legendMediumStepReached = true;
                        }
                        if (legendMediumStepReached && a.getCurrentSteps() == 500) {
                            legendMediumStepReached = false;
                            awardPackage(250);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_specialist__hard_level))) {
                        if (a.getCurrentSteps() == 19) {
                            specialistHardStepReached = true;
                        }
                        if (specialistHardStepReached && a.getCurrentSteps() == 20) {
                            specialistHardStepReached = false;
                            // Hard-level rewards pay through both methods, so reaching 20 grants
                            // 10 via awardPackage and 10 via awardBonusPackage.
                            awardPackage(10);
                            awardBonusPackage(10);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_professional__hard_level))) {
                        if (a.getCurrentSteps() == 99) {
                            professionalHardStepReached = true;
                        }
                        if (professionalHardStepReached && a.getCurrentSteps() == 100) {
                            professionalHardStepReached = false;
                            awardPackage(50);
                            awardBonusPackage(50);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_master__hard_level))) {
                        if (a.getCurrentSteps() == 199) {
                            masterHardStepReached = true;
                        }
                        if (masterHardStepReached && a.getCurrentSteps() == 200) {
                            masterHardStepReached = false;
                            awardPackage(100);
                            awardBonusPackage(100);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_legend__hard_level))) {
                        if (a.getCurrentSteps() == 499) {
                            legendHardStepReached = true;
                        }
                        if (legendHardStepReached && a.getCurrentSteps() == 500) {
                            legendHardStepReached = false;
                            awardPackage(250);
                            awardBonusPackage(250);
                        }
                    }
                    // Random-level rewards follow the easy pattern and pay through
                    // awardBonusPackage only.
                    if (a.getAchievementId().equals(getString(R.string.achievement_specialist__random_level))) {
                        if (a.getCurrentSteps() == 19) {
                            specialistRandomStepReached = true;
                        }
                        if (specialistRandomStepReached && a.getCurrentSteps() == 20) {
                            specialistRandomStepReached = false;
                            awardBonusPackage(10);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_professional__random_level))) {
                        if (a.getCurrentSteps() == 99) {
                            professionalRandomStepReached = true;
                        }
                        if (professionalRandomStepReached && a.getCurrentSteps() == 100) {
                            professionalRandomStepReached = false;
                            awardBonusPackage(50);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_master__random_level))) {
                        if (a.getCurrentSteps() == 199) {
                            masterRandomStepReached = true;
                        }
                        if (masterRandomStepReached && a.getCurrentSteps() == 200) {
                            masterRandomStepReached = false;
                            awardBonusPackage(100);
                        }
                    }
                    if (a.getAchievementId().equals(getString(R.string.achievement_legend__random_level))) {
                        if (a.getCurrentSteps() == 499) {
                            legendRandomStepReached = true;
                        }
                        if (legendRandomStepReached && a.getCurrentSteps() == 500) {
                            legendRandomStepReached = false;
                            awardBonusPackage(250);
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes the pack size to the app's purchaseBuybacks together with the string resource for the
     * reward message.
     */
    private void awardPackage(int pack) {
        app.purchaseBuybacks(pack, R.string.forAchievementYouReceivedPackageOf);
    }

    /**
     * Same as awardPackage, but the pack goes to the app's purchaseHints.
     */
    private void awardBonusPackage(int pack) {
        app.purchaseHints(pack, R.string.forAchievementYouReceivedPackageOf);
    }

    /**
     * Opens the leaderboard screen at once when connected; otherwise it records the request and
     * connects, and onConnected opens the screen. With no client it also sets the games setting to
     * 1 in memory and through updateSetting, so onStart and reportGameResult then treat the
     * feature as on.
     */
    protected void showLeaderboards() {
        if (apiClient != null) {
            if (apiClient.isConnected())
                startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), 1777);
            else {
                pendingLeaderboardsSignIn = true;
                pendingAchievementsSignIn = false;
                connectApiClient();
            }
        } else {
            // The client must be built before connectApiClient, which calls connect on it
            // directly.
            buildApiClient();
            pendingLeaderboardsSignIn = true;
            pendingAchievementsSignIn = false;
            connectApiClient();
            app.getSettings().setGoogleGames(1);
            app.updateSetting("Setting", "google_games", 1);
        }
    }

    /**
     * Works like showLeaderboards, but queues and opens the achievements screen.
     */
    protected void showAchievements() {
        if (apiClient != null) {
            if (apiClient.isConnected())
                startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 1778);
            else {
                pendingLeaderboardsSignIn = false;
                pendingAchievementsSignIn = true;
                connectApiClient();
            }
        } else {
            buildApiClient();
            pendingLeaderboardsSignIn = false;
            pendingAchievementsSignIn = true;
            connectApiClient();
            app.getSettings().setGoogleGames(1);
            app.updateSetting("Setting", "google_games", 1);
        }
    }

    /**
     * Re-arms shouldResolveConnection so that a failure from this attempt can be resolved once.
     */
    private void connectApiClient() {
        shouldResolveConnection = true;
        apiClient.connect();
    }

    /**
     * Registers this activity for connection and failure callbacks and asks for the Games API and
     * scope. It does not connect; callers do that.
     */
    private void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Opens at most one pending screen and clears its flag after starting it, so later
        // reconnects do not reopen it.
        if (pendingLeaderboardsSignIn) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), 1777);
            pendingLeaderboardsSignIn = false;
        } else if (pendingAchievementsSignIn) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 1778);
            pendingAchievementsSignIn = false;
        }
        // When the setting reads 0, the connection is used only for any pending screen. The
        // default account is then cleared, the client disconnected and the field set to null, so a
        // client left over while the setting is 0 signs out instead of staying connected.
        if (app.getSettings().getGoogleGames() == 0) {
            apiClient.clearDefaultAccountAndReconnect();
            apiClient.disconnect();
            apiClient = null;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects straight away after a suspension, whatever the cause.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failure that arrives while a resolution is running is ignored.
        if (isResolvingError)
            return;
        // Resolves only while shouldResolveConnection is set. It starts true and connectApiClient
        // re-arms it, so a failure from the connect in onStart is resolved only if no earlier
        // failure has cleared the flag.
        if (shouldResolveConnection) {
            shouldResolveConnection = false;
            isResolvingError = true;
            // When resolve returns false, isResolvingError is reset right away so that later
            // failures are not ignored.
            if (!ConnectionResolver.resolve(this, apiClient, result, signInRequestCode, R.string.sign_in_other_error))
                isResolvingError = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only sign-in results are handled here. Both guard flags are cleared; RESULT_OK retries
        // the connection, and any other code shows the sign-in error message.
        if (requestCode == signInRequestCode) {
            shouldResolveConnection = false;
            isResolvingError = false;
            if (resultCode == RESULT_OK) {
                apiClient.connect();
            } else
                ConnectionResolver.showError(this, requestCode, resultCode, R.string.sign_in_failed);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the client early when the feature is on, but the connection waits until onStart.
        app = MyApp.getInstance();
        settings = app.getSettings();
        if (settings != null && settings.getGoogleGames() == 1)
            buildApiClient();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Settings are read again on each start so a change made elsewhere takes effect. When the
        // setting is 1, the client is created if needed and connected unless already connected.
        // When it is not 1, an existing client still connects, and onConnected then clears the
        // account and drops the client.
        settings = app.getSettings();
        if (settings.getGoogleGames() == 1) {
            if (apiClient == null)
                buildApiClient();
            if (!isApiConnected())
                apiClient.connect();
        } else {
            if (apiClient != null)
                apiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects on stop, and onStart connects again; the pending and step flags keep their
        // values across the two calls.
        if (isApiConnected())
            apiClient.disconnect();
    }

    /**
     * Returns true only when there is an active network that reports it is connected; with no
     * active network the result is false.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Used by onStart and onStop so a null client counts as not connected.
     */
    private boolean isApiConnected() {
        return apiClient != null && apiClient.isConnected();
    }
}
