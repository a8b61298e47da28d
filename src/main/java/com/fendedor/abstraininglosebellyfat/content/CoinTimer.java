/*
 * Grants a fixed number of coins to a CoinStore each time a deadline passes, and reports the time
 * left to a listener once a second. The deadline is kept in default shared preferences under
 * "ADD_COINS_TIME". The constructor runs init, which sets the interval and then calls
 * reloadDeadline. That method reads the stored deadline, creates one an interval ahead if none
 * exists, and runs grantRunnable to grant coins if the deadline has passed. startTicking posts
 * tickRunnable on a Handler bound to the constructing thread's looper. Each tick reports the time
 * left, reposts itself after 1000 ms, and reloads the deadline on every fifth tick or once it has
 * run out.
 */
package com.fendedor.abstraininglosebellyfat.content;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.fendedor.abstraininglosebellyfat.data.AppConstants;
import com.fendedor.abstraininglosebellyfat.data.CoinStore;

public class CoinTimer {
   private Context context;
   private CoinStore coinStore;
   private Handler handler;
   /**
    * Epoch milliseconds when the next grant is due; -1 right after loading means nothing was
    * stored yet.
    */
   private long deadline;
   private long interval;
   private int coins;
   private TickListener listener;

    public CoinTimer(Context context, CoinStore coinStore) {
        this.context = context;
        this.coinStore = coinStore;
        handler = new Handler();
        init();
    }

    public static int getDefaultCoins() {
        return AppConstants.intervalCoins;
    }

    /**
     * Order matters: read the stored value, create a deadline if it is missing, then grant if it
     * has passed. A first run therefore grants nothing until one interval after construction.
     */
    private void reloadDeadline() {
        deadline = PreferenceManager.getDefaultSharedPreferences(context).getLong("ADD_COINS_TIME", -1);
        scheduleDeadline();
        this.grantRunnable.run();
    }

    public interface TickListener {
        void onTick(long ms);
    }


    interface Task<T> {
        T call();
    }

    Task<Boolean> coinTask = new Task() {
        @Override
        public Boolean call() {
            return grantCoins();
        }

        public Boolean grantCoins() {
            coinStore.addCoins(coins);
            return coinStore != null;
        }


    };

    Runnable grantRunnable = new Runnable() {
        @Override
        public void run() {
            // At most one grant per call, even if several intervals were missed. The field is
            // advanced by one interval, but the stored value becomes now plus one interval, and
            // the next reloadDeadline reads that value back. Example: interval 3,600,000, deadline
            // 1,000, now 10,000: the field becomes 3,601,000 and the stored value 3,610,000.
            if(deadline < System.currentTimeMillis()) {
                if(coinTask.call()) {
                    deadline += interval;
                }
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putLong("ADD_COINS_TIME", System.currentTimeMillis() +
                        interval) .apply();
            }
        }
    };

    public void setListener(TickListener listener) {
        this.listener = listener;
        // Unlike the tick, this first report is not clamped at 0 and can be negative.
        if(listener != null) {
            listener.onTick(deadline-System.currentTimeMillis());
        }
    }

    /**
     * Called by the constructor. interval must be set before reloadDeadline, because
     * scheduleDeadline and the grant both add it. Example: coinIntervalHours 2 gives 2 × 3,600,000
     * = 7,200,000 ms, with the float product truncated to long.
     */
    public void init() {
        // hours to milliseconds
        interval = ((long) (AppConstants.coinIntervalHours * 3.6E06F));
        coins = getDefaultCoins();
        reloadDeadline();
    }

    public void scheduleDeadline() {
        if(deadline == -1) {
            deadline = System.currentTimeMillis() + interval;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ADD_COINS_TIME", deadline).apply();
        }
    }

    /**
     * Removing any pending tick first keeps a single loop running; the first tick comes after 10
     * ms, then one every 1000 ms.
     */
    public void startTicking() {
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 10);
    }

    public void stopTicking() {
        handler.removeCallbacks(tickRunnable);
    }

    private Runnable tickRunnable = new Runnable() {
        // Never reset, so the fifth-tick reload rhythm carries across stop and start.
        private long ticks = 0;
        public Runnable tickTask = new Runnable() {
            Task<Boolean> countTask = new Task() {
                public Boolean tick() {
                    ++ticks;
                    return true;
                }

                @Override
                public Object call() {
                    return tick();
                }
            };

            @Override
            public void run() {
                countTask.call();
                long left = deadline - System.currentTimeMillis();
                if(listener != null) {
                    listener.onTick(left < 0 ? 0 : left);
                }
                // The tick reschedules itself before any reload, so once started it repeats every
                // second until stopTicking; a further startTicking call restarts the one loop.
                handler.postDelayed(tickRunnable,1000);
                // re-read the stored deadline every fifth tick or once it has passed
                if(ticks % 5 == 0 || left <= 0) {
                    reloadDeadline();
                }
            }
        };
        @Override
        public void run() {
            tickTask.run();
        }
    };
}
