/*
 * Static mutable fields with no locking, read and written directly; CoinRulesTest sets
 * coinIntervalHours and intervalCoins before it builds a CoinTimer.
 */
package com.fendedor.abstraininglosebellyfat.data;

/**
 * Values from the remote settings, written by RemoteConfigLoader.applyConfig. The initial values
 * hold until the settings arrive.
 */
public class AppConstants {
    public static int bonusAmount = 5;
    public static int rewardAmount = 10;
    public static int rewardCoins = 10;
    public static int intervalCoins = 20;
    public static float coinIntervalHours = 1.0F;
    public static int f, g, h, i, j, k, l, m, n, p, q;
    public static int ratingStars;
}
