/*
 * Reads and writes one integer balance under the key COINS in the default shared preferences, so
 * every instance sees the same coins. addCoins clamps the result at zero and then tells the one
 * static listener the old and new balance. canAddCoins lets a caller check a spend before making
 * it.
 */
package com.fendedor.abstraininglosebellyfat.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The player's coins, kept in shared preferences. The listener hears every change made through
 * any instance.
 */
public class CoinStore {
    private static ChangeListener changeListener;
    private SharedPreferences preferences;

    public interface ChangeListener {
        void onCoinsChanged(int prevScore, int newScore);
    }

    public CoinStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public int getCoins() {
        return preferences.getInt("COINS", 0);
    }

    // true when adding amount (negative to spend) leaves the balance at 0 or above
    public boolean canAddCoins(int amount) {
        return getCoins() + amount >= 0;
    }

    public void addCoins(int amount) {
        int prev = getCoins();
        // Clamps instead of refusing: with 30 coins, addCoins(-50) stores 0 and reports 30 to 0,
        // as CoinRulesTest checks.
        int now = Math.max(0, prev + amount);
        preferences.edit().putInt("COINS", now).apply();
        if (changeListener != null)
            changeListener.onCoinsChanged(prev, now);
    }
}
