/*
 * Checks CoinStore and CoinTimer against the Robolectric application's default shared preferences,
 * the store the app itself uses, without starting an activity. Building a CoinTimer is expected to
 * set ADD_COINS_TIME one interval ahead when the key is absent. When the deadline has passed, it
 * is expected to pay intervalCoins once and move the deadline forward.
 */
package com.fendedor.abstraininglosebellyfat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fendedor.abstraininglosebellyfat.content.CoinTimer;
import com.fendedor.abstraininglosebellyfat.data.AppConstants;
import com.fendedor.abstraininglosebellyfat.data.CoinStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void coinsNeverFallBelowZeroAndEveryChangeIsHeard() {
        final List<String> heard = new ArrayList<>();
        // The listener is static, so the last line of the test clears it to keep it from hearing
        // other tests.
        CoinStore.setChangeListener((prev, now) -> heard.add(prev + ">" + now));
        CoinStore store = new CoinStore(context);
        store.addCoins(30);
        assertTrue(store.canAddCoins(-30));
        assertFalse(store.canAddCoins(-31));
        // A second instance still notifies the static listener, and -50 from 30 clamps to 0.
        new CoinStore(context).addCoins(-50);
        assertEquals(0, store.getCoins());
        assertEquals("[0>30, 30>0]", heard.toString());
        CoinStore.setChangeListener(null);
    }

    @Test
    public void timerPlacesAFirstDeadlineWithoutPaying() {
        AppConstants.coinIntervalHours = 2;
        long before = System.currentTimeMillis();
        new CoinTimer(context, new CoinStore(context));
        long deadline = preferences.getLong("ADD_COINS_TIME", -1);
        // 2 hours is 7 200 000 ms; reading the clock before and after construction allows for the
        // time the construction takes.
        assertTrue(deadline >= before + 7200000L && deadline <= System.currentTimeMillis() + 7200000L);
        assertEquals(0, new CoinStore(context).getCoins());
    }

    @Test
    public void timerPaysAPassedDeadlineOnceAndKeepsAFutureOne() {
        AppConstants.coinIntervalHours = 1;
        AppConstants.intervalCoins = 20;
        // Five hours overdue, yet the expected 20 coins mean the missed intervals pay once, not
        // five times.
        preferences.edit().putLong("ADD_COINS_TIME", System.currentTimeMillis() - 5 * 3600000L).apply();
        new CoinTimer(context, new CoinStore(context));
        long deadline = preferences.getLong("ADD_COINS_TIME", -1);
        assertTrue(deadline > System.currentTimeMillis() + 3500000L);
        // The second timer finds a future deadline, so it must leave the deadline and the balance
        // unchanged.
        new CoinTimer(context, new CoinStore(context));
        assertEquals(deadline, preferences.getLong("ADD_COINS_TIME", -1));
        assertEquals(20, new CoinStore(context).getCoins());
    }
}
