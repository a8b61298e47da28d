/*
 * Checks startup, the reward, the coin timer and buying, all through A3 against the stub server.
 * Startup is expected to keep retrying while the server is down or answers with errors, showing
 * err and keeping the panel INVISIBLE, and to fill the panel once real answers arrive. The coin
 * checks move the timer's deadline by writing ADD_COINS_TIME straight into the default shared
 * preferences.
 */
package com.fendedor.abstraininglosebellyfat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendedor.abstraininglosebellyfat.aaa.ExtendedCard;
import com.fendedor.abstraininglosebellyfat.aaa.opp.A3;
import com.fendedor.abstraininglosebellyfat.data.AppConstants;
import com.fendedor.abstraininglosebellyfat.data.CoinStore;
import com.fendedor.abstraininglosebellyfat.data.UnlockStore;
import com.fendedor.abstraininglosebellyfat.eee.SP;
import com.fendedor.abstraininglosebellyfat.utils.SoundPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends AppTest {

    @Test
    public void startupRetriesUntilTheServerAnswersThenShowsThePanel() throws Exception {
        // With the server stopped, the first loads fail; ten rounds of 300 ms fake time plus short
        // real sleeps give the retries time to run.
        stopServer();
        A3 activity = Robolectric.buildActivity(A3.class).setup().get();
        SP panel = activity.findViewById(R.id.sp);
        for (int i = 0; i < 10; i++) {
            idleFor(300);
            Thread.sleep(30);
        }
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.err).getVisibility());

        // error answers are failures too: both loads retry, nothing is shown yet
        startServer("stubs/server/img");
        for (int i = 0; i < 10; i++) {
            idleFor(300);
            Thread.sleep(30);
        }
        assertEquals(View.INVISIBLE, panel.getVisibility());
        stopServer();
        startServer();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rc) instanceof ContentPage);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // These labels differ from AppConstants' initial values, so they show settings read from
        // the server.
        assertEquals("+15", panel.rewardText.getText().toString());
        assertEquals("+7", panel.bonusButton.label.getText().toString());
        assertEquals(View.INVISIBLE, panel.backButton.getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void contentGrantsTheRewardAndShowsTheFirstMenu() throws Exception {
        A3 activity = launchToFirstMenu();
        String message = ShadowToast.getTextOfLatestToast();
        // The reward must equal the whole balance because each test starts with fresh preferences,
        // so coins start at 0.
        assertTrue(message, message.startsWith("You got "));
        int reward = Integer.parseInt(message.substring("You got ".length()));
        assertEquals(reward, new CoinStore(activity).getCoins());
        SP panel = activity.findViewById(R.id.sp);
        assertEquals("" + reward, panel.coinsText.getText().toString());
        withText(activity.findViewById(R.id.rc), "Workouts");
        withText(activity.findViewById(R.id.rc), "Diet");
        ViewGroup row = activity.findViewById(R.id.c123);
        // Child 1 of the row, between the first two buttons, is expected to be exactly that
        // dimension tall.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.second_menu_margin_between_buttons_obf),
                row.getChildAt(1).getLayoutParams().height);
    }

    @Test
    public void coinTimerShowsTheTimeLeftAndGrantsOnceTheDeadlinePassed() throws Exception {
        ActivityController<A3> controller = launch();
        A3 activity = controller.get();
        SP panel = activity.findViewById(R.id.sp);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rc) instanceof ContentPage);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("ADD_COINS_TIME", System.currentTimeMillis() + 3723500).apply();
        idleFor(5000);
        assertTrue(panel.timerText.getText().toString(), panel.timerText.getText().toString().startsWith("01:02:0"));

        int coins = new CoinStore(activity).getCoins();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("ADD_COINS_TIME", System.currentTimeMillis() + 1500).apply();
        waitFor(() -> new CoinStore(activity).getCoins() > coins);
        idleFor(5000);
        assertEquals(coins + AppConstants.intervalCoins, new CoinStore(activity).getCoins());
        assertEquals("00:29:5", panel.timerText.getText().toString().substring(0, 7));

        // a deadline that passed while the app was closed pays out once at the next start
        controller.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("ADD_COINS_TIME", System.currentTimeMillis() - 60000).apply();
        // Idling 6 s while A3 is destroyed must add nothing.
        idleFor(6000);
        assertEquals(coins + AppConstants.intervalCoins, new CoinStore(activity).getCoins());
        A3 restarted = launchToFirstMenu();
        // At restart the passed deadline pays one interval, and the content load adds rewardCoins.
        assertEquals(coins + 2 * AppConstants.intervalCoins + AppConstants.rewardCoins, new CoinStore(restarted).getCoins());
    }

    @Test
    public void buyingAnEntrySpendsItsPriceOnlyWhenThereAreEnoughCoins() throws Exception {
        A3 activity = openWorkouts();
        CoinStore coins = new CoinStore(activity);
        // Sets the balance to exactly 30, whatever it was, which is below the entry's price of 40.
        coins.addCoins(30 - coins.getCoins());
        SoundPlayer.notEnoughMoneySound = 2;
        TextView title = withText(activity.findViewById(R.id.rc), "Crunch video");
        ExtendedCard card = (ExtendedCard) title.getParent().getParent();
        assertEquals(View.VISIBLE, card.priceBadge.getVisibility());
        assertEquals("40", card.priceText.getText().toString());

        // the swing itself can't be watched here: under Robolectric an animator ends on its first frame
        card.performClick();
        // With 30 of 40 coins the click plays the not-enough sound and spends nothing.
        assertTrue(played(2));
        assertEquals(30, coins.getCoins());

        coins.addCoins(20);
        card.performClick();
        // At 50 coins the click spends 40, leaving 10; it also hides the badge and records the
        // title as bought in menu 1's UnlockStore.
        assertEquals(10, coins.getCoins());
        assertEquals(View.INVISIBLE, card.priceBadge.getVisibility());
        assertTrue(new UnlockStore(activity, 1).isUnlocked("Crunch video"));
    }
}
