/*
 * A bare holder of public number fields with no logic; any field the settings leave out keeps
 * Java's zero.
 */
package com.fendedor.abstraininglosebellyfat.data;

/**
 * The remote settings document. RemoteConfigLoader.applyConfig copies b to bonusAmount, c to
 * rewardAmount, d to rewardCoins, e to intervalCoins, f to coinIntervalHours, p to ratingStars,
 * and the rest of g … r to AppConstants.f … q in order.
 */
public class ItemList {
    public int b, c, d, e;
    public float f;
    public int g, h, i, j, k, l, m, n, o, p, q, r;
}
