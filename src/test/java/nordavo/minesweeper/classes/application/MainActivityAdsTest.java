/*
 * Checks, through Robolectric, when the main screen shows interstitial ads after losses and wins,
 * and when the buyback and disable-ads dialogs appear. Ads are counted as the entries logged under
 * the "AdManager" tag. Each test seeds the launch counter in the "appRating" preferences before
 * building MainActivity. It then drives whole games with play and reads the buttons of the latest
 * AlertDialog. The static premium flag and the recorded purchases are reset before and after each
 * test, so no test inherits another's state.
 */
package nordavo.minesweeper.classes.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import nordavo.minesweeper.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityAdsTest {

    @Before
    @After // purchases recorded on the stand-in are static: leave none to later test classes
    public void setUp() {
        // Premium must be off, or losses show no ads and no offers at all.
        MyApp.premiumVersion = false;
        BillingClient.clearPurchases();
    }

    /** Starts the main screen as the given launch (1 is the very first). */
    private MainActivity start(int launch) {
        // The counter is stored one below the requested launch, so start(1) writes 0 and the
        // activity is built as the first launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("appRating", 0).edit()
                .putInt("startCounter", launch - 1).commit();
        // setup() runs create, start and resume, so the board and toolbar exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts a new game after a finished one, opens a cell, then finishes it as lost or won. */
    private void play(MainActivity a, boolean win) {
        // Cell views have ids 1000 + index; the first tap on cell 0 starts the game after the
        // smile button resets it.
        a.findViewById(R.id.smileButton).performClick();
        a.findViewById(1000).performClick();
        // For a loss (win false), a cell is clicked when its mine flag is true, so the first
        // unopened mine ends the game. For a win, each unopened safe cell is clicked until
        // gameOver.
        for (int i = 0; i < a.width * a.height && !a.gameOver; i++)
            if (a.board.getMines()[i] != win && !a.board.getRevealed()[i])
                a.findViewById(1000 + i).performClick();
        // Runs whatever the end of the game posted to the main looper, such as the ad log and the
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button button(int which) {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    private void click(int which) {
        button(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int ads() {
        return ShadowLog.getLogsForTag("AdManager").size();
    }

    @Test
    @Config(qualifiers = "fr-w360dp-h640dp-xhdpi")
    public void subscribesToTheDeviceLanguage() {
        // Cleared first so the assertion sees only the topic that this launch subscribed to, taken
        // from the fr qualifier.
        FirebaseMessaging.getInstance().topics.clear();
        start(1);
        assertEquals(Collections.singleton("fr"), FirebaseMessaging.getInstance().topics);
    }

    @Test
    public void lossAdsReplaceTheBuybackOfferAndTheSixthBringsTheDisableAdsOffer() {
        // On the fourth launch the first loss shows an ad and no dialog, the third loss shows the
        // buyback offer ("no"), and the fourth shows a second ad with the disable-ads offer
        // ("later").
        MainActivity a = start(4);
        play(a, false);
        assertEquals(1, ads());
        assertNull(ShadowDialog.getLatestDialog());
        play(a, false);
        play(a, false);
        assertEquals(1, ads());
        assertEquals(a.getString(R.string.no), button(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        play(a, false);
        assertEquals(2, ads());
        assertEquals(a.getString(R.string.later), button(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // A purchase is recorded so that only the choice of button decides whether premium is
        // bought; "later" leaves it off and keeps the offer enabled.
        BillingClient.recordPurchase("nordavo.minesweeper.premium.version");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(MyApp.premiumVersion);
        assertTrue(a.getSharedPreferences("appRating", 0).getBoolean("showDisableAdsDialog", false));
    }

    @Test
    public void yesOnTheDisableAdsOfferBuysPremiumAndEndsLossAds() {
        MainActivity a = start(4);
        // Presetting the counter to 5 makes the next loss the sixth, which brings the disable-ads
        // offer.
        a.adCounter = 5;
        play(a, false);
        BillingClient.recordPurchase("nordavo.minesweeper.premium.version");
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(MyApp.premiumVersion);
        // After premium is bought, a further loss with the counter at 8 adds no ad, so the count
        // stays at 1.
        a.adCounter = 8;
        play(a, false);
        assertEquals(1, ads());
    }

    @Test
    public void firstLaunchDelaysLossAdsAndTheTwentySecondLossShowsOne() {
        // On the first launch four losses show no ad and the fifth shows one; the counter set to
        // 21 makes the next loss the twenty-second, which shows another.
        MainActivity a = start(1);
        for (int i = 0; i < 4; i++)
            play(a, false);
        assertEquals(0, ads());
        play(a, false);
        assertEquals(1, ads());
        a.adCounter = 21;
        play(a, false);
        assertEquals(2, ads());
    }

    @Test
    public void everyFourthWinInARowShowsAnAd() {
        MainActivity a = start(1);
        for (int i = 0; i < 4; i++) {
            assertEquals(0, ads());
            play(a, true);
            // The positive button closes the win dialog before the next game starts; only the
            // fourth win in a row logs an ad.
            click(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(1, ads());
    }
}
