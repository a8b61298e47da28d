/*
 * Hosts the main screen. onCreate sets layout l8, loads sounds, creates the CoinStore, finds and
 * hides the panel, queues startSession on RemoteConfigLoader, starts the fetch and places
 * ContentFragment in rc if none is there. startSession shows the panel, fills its bonus, reward
 * and coin labels, and keeps the coin label in step with CoinStore changes. It also shows the back
 * button while the back stack is non-empty and prints CoinTimer ticks as HH:MM:SS. The panel must
 * be found before startSession uses it, and onDestroy stops the timer.
 */
package com.fendedor.abstraininglosebellyfat.aaa.opp;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.content.CoinTimer;
import com.fendedor.abstraininglosebellyfat.content.ContentFragment;
import com.fendedor.abstraininglosebellyfat.data.AppConstants;
import com.fendedor.abstraininglosebellyfat.data.CoinStore;
import com.fendedor.abstraininglosebellyfat.eee.SP;
import com.fendedor.abstraininglosebellyfat.utils.RatingPrompt;
import com.fendedor.abstraininglosebellyfat.utils.RemoteConfigLoader;
import com.fendedor.abstraininglosebellyfat.utils.SoundPlayer;
import com.fendedor.abstraininglosebellyfat.util.navigation.NavigationHooks;

import java.io.IOException;
import java.util.Locale;

public class A3 extends AppCompatActivity {

    /**
     * Runs synchronously in onCreate right after the layout is set. showPanel and the listeners in
     * startSession read panel and depend on it.
     */
    Runnable findPanelTask = new Runnable() {
        @Override
        public void run() {
            panel = findViewById(R.id.sp);
            panel.setVisibility(View.INVISIBLE);

            stage++;
        }
    };

    protected SP panel;
    CoinStore coinStore;
    CoinTimer timer;

    public static int stage = 2;
    public int lastCount = 0;

    public void setupLayout() {
        setContentView(R.layout.l8);

        stage++;
        if (stage == 1)
            stage = 3;
    }

    public void showContentFragment() {
        ContentFragment contentFragment = new ContentFragment();

        // onCreate calls this only when rc is empty, so after recreation the fragment that the
        // FragmentManager restores is kept rather than stacked with a new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rc, contentFragment)
                .commit();
    }

    public void showPanel() {
        panel.setVisibility(View.VISIBLE);
        panel.backButton.setVisibility(View.INVISIBLE);
        updateTotal();
    }

    public void updateTotal() {
        panel.bonusButton.label.setText("+"+ AppConstants.bonusAmount);
    }

    void startSession() {
        stage *= 2;

        showPanel();

        final RatingPrompt prompt = new RatingPrompt(A3.this);

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            int visits = 1;

            @Override
            public void onBackStackChanged() {
                if(visits == 1)
                    stage++;

                int count = getSupportFragmentManager().getBackStackEntryCount();
                // lastCount holds the previous depth, so onScreenOpened fires only when the stack
                // grows. For example, it fires going from 1 to 2 after MenuFragment adds a page,
                // but not from 2 to 1 on back.
                if(count > lastCount)
                    NavigationHooks.onScreenOpened(A3.this);

                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    showButton();
                } else {
                    hideButton();
                }

                lastCount = count;
                // Every back-stack change, forward or back, counts as one click on the rating
                // prompt.
                prompt.recordClick();
            }

            public boolean showButton() {
                panel.backButton.setVisibility(View.VISIBLE);
                visits++;
                return panel != null;
            }

            public void hideButton() {
                panel.backButton.setVisibility(View.INVISIBLE);
            }
        });

        panel.rewardText.setText("+"+ AppConstants.rewardAmount);
        // Seeds the balance once; the listener below rewrites it with the new score on each
        // change.
        panel.coinsText.setText(""+ coinStore.getCoins());

        CoinStore.setChangeListener(new CoinStore.ChangeListener() {
            @Override
            public void onCoinsChanged(int prevScore, int newScore) {
                panel.coinsText.setText(""+ newScore);
            }
        });

        bindBackButton();

        timer = new CoinTimer(this, coinStore);
        timer.setListener(new CoinTimer.TickListener() {
            @Override
            public void onTick(long millis) {
                // Example: 3725000 ms gives 1 h, then 62 min mod 60 = 2 and 3725 s mod 60 = 5,
                // shown as 01:02:05. Hours do not wrap, so 100 hours print as 100.
                panel.timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                        millis / 3600000L,
                        (millis / 60000L) % 60,
                        (millis / 1000L) % 60));
            }
        });

        timer.startTicking();
    }

    @Override
    public void onBackPressed() {
        playClickSound();

        // With an empty back stack, super.onBackPressed finishes the activity, so the exit hook
        // runs first.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0)
            NavigationHooks.onExit(this);

        super.onBackPressed();
    }

    public void playClickSound() {
        SoundPlayer.playSound(SoundPlayer.buttonClickSound);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();

        try {
            SoundPlayer.load(A3.this);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed sound load is rethrown unchecked, so the activity cannot start without its
            // sounds.
            throw new RuntimeException(e.getMessage());
        }

        coinStore = new CoinStore(this);

        findPanelTask.run();

        RemoteConfigLoader.whenLoaded(new Runnable() {
            @Override
            public void run() {
                RemoteConfigLoader.removeTask(this);
                startSession();
            }
        });

        RemoteConfigLoader.fetch(this);

        if(getSupportFragmentManager().findFragmentById(R.id.rc) == null) {
            showContentFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is created only in startSession, which has not run if the config never loaded.
        if (timer != null) timer.stopTicking();
    }

    public void bindBackButton() {
        panel.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel's back button goes through onBackPressed, so it also gets the click
                // sound and the exit hook.
                onBackPressed();
            }
        });
    }

}
