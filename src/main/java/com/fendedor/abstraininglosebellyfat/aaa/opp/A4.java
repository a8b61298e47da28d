/*
 * Activates YandexMetrica analytics with activity auto-tracking at application start, using an API
 * key from a string resource.
 */
package com.fendedor.abstraininglosebellyfat.aaa.opp;

import android.app.Application;

import com.fendedor.abstraininglosebellyfat.R;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class A4 extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        String apiKey = getResources().getString(R.string.app_metrika_api_key_obf);
        // An empty key resource skips activation, so the app runs without analytics.
        if (apiKey.length() == 0) {
            return;
        }

        YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder(apiKey);

        YandexMetricaConfig config = configBuilder.build();
        YandexMetrica.activate(this.getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
