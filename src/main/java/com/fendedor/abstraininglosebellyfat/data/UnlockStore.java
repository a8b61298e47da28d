/*
 * Keeps one shared-preferences file per menu id, named UNLOCKED_ plus the id, with a true flag for
 * each bought title. A title never bought reads false, and unlocking it twice only writes true
 * again.
 */
package com.fendedor.abstraininglosebellyfat.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bought entries of one menu, by title, kept in shared preferences.
 */
public class UnlockStore {
    private SharedPreferences preferences;

    public UnlockStore(Context context, int menuId) {
        preferences = context.getSharedPreferences("UNLOCKED_" + menuId, Context.MODE_PRIVATE);
    }

    public boolean isUnlocked(String title) {
        return preferences.getBoolean(title, false);
    }

    public void unlock(String title) {
        preferences.edit().putBoolean(title, true).apply();
    }
}
