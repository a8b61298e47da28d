/*
 * Base class for the Robolectric tests: it owns one server process, launches the app and drives
 * the main looper until a condition holds. startServer spawns python3's http.server and polls the
 * port until it accepts, and stopServer kills the process and waits for it to exit. launch,
 * launchToFirstMenu and openWorkouts build on each other, and texts, withText and click find views
 * by the text they show.
 */
package com.fendedor.abstraininglosebellyfat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendedor.abstraininglosebellyfat.aaa.opp.A3;
import com.fendedor.abstraininglosebellyfat.utils.RemoteConfigLoader;
import com.fendedor.abstraininglosebellyfat.utils.SoundPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app as the host does (A4, then A3) against stubs/server, which it starts and stops:
 * Python's http.server on 127.0.0.1:8765, where the app's two links point.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so all test classes in the JVM share one server, and startServer returns at once
     * while it runs.
     */
    private static Process server;

    public static void startServer() throws Exception {
        startServer("stubs/server");
    }

    /** Serves directory instead; one without the JSON files answers 404 to both links. */
    public static void startServer(String directory) throws Exception {
        if (server != null) return;
        server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
                "--directory", directory).redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server.log")).start();
        // Each start after a stop adds another hook; at exit the first hook to run stops the
        // process, and the rest find server null and return.
        Runtime.getRuntime().addShutdownHook(new Thread(AppTest::stopServer));
        // Up to 200 tries 50 ms apart, about 10 s, until a TCP connect succeeds;
        // try-with-resources closes each probe socket at once.
        for (int i = 0; i < 200; i++) {
            try (Socket s = new Socket("127.0.0.1", 8765)) {
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("stubs/server did not start");
    }

    public static void stopServer() {
        if (server == null) return;
        server.destroy();
        try {
            // Waiting lets the old process exit before the next startServer binds the port; an
            // interrupt is swallowed and server is still cleared.
            server.waitFor();
        } catch (InterruptedException ignored) {
        }
        server = null;
    }

    /** Runs the main looper, its clock 50 ms on each round, until done is true (15 s at most). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // 300 rounds of 50 ms give the 15 s limit. The real sleep lets HTTP answers on background
        // threads arrive, and idleFor runs the main-looper work that falls due in the next 50 ms
        // of fake time.
        for (int i = 0; i < 300; i++) {
            if (done.call()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Advances only the fake clock, with no real sleep, so work that waits on other threads may
     * not finish inside it.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts A3 with the server up and waits until the settings have reached the panel. */
    public static ActivityController<A3> launch() throws Exception {
        startServer();
        final ActivityController<A3> controller = Robolectric.buildActivity(A3.class).setup();
        // A visible panel is the sign that the settings were applied; SessionTest relies on it
        // staying INVISIBLE while loads fail.
        waitFor(() -> controller.get().findViewById(R.id.sp).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Launches A3 and waits until the first menu is in R.id.rc. */
    public static A3 launchToFirstMenu() throws Exception {
        final A3 activity = launch().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rc) instanceof ContentPage);
        return activity;
    }

    /** Opens the first menu's "Workouts" and waits until its header image has loaded. */
    public static A3 openWorkouts() throws Exception {
        A3 activity = launchToFirstMenu();
        click(activity.findViewById(R.id.rc), "Workouts");
        // cll does not exist until the menu screen's view is built, so it is null-checked before
        // its visibility is read.
        waitFor(() -> activity.findViewById(R.id.cll) != null && activity.findViewById(R.id.cll).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The views below root that show text, in order. */
    public static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<>();
        // Depth-first, with the parent before its children, so the list follows on-screen tree
        // order.
        if (root instanceof TextView) found.add((TextView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return found;
    }

    public static TextView withText(View root, String text) {
        for (TextView view : texts(root))
            if (text.contentEquals(view.getText())) return view;
        throw new AssertionError("no view shows " + text);
    }

    /** Clicks the view that handles clicks for the text shown. */
    public static void click(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Whether SoundPlayer's pool played the sound with this id. */
    public static boolean played(int soundId) {
        // Reads SoundPlayer's private static effectPool and the shadow's playedSounds list by
        // reflection, so renaming either field breaks this helper.
        Object pool = ReflectionHelpers.getStaticField(SoundPlayer.class, "effectPool");
        List<?> playbacks = ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds");
        for (Object playback : playbacks)
            if (ReflectionHelpers.<Integer>getField(playback, "soundId") == soundId) return true;
        return false;
    }

    @Before
    public void freshProcess() {
        // each test is a new start of the app: the settings are not loaded yet, no image is cached
        RemoteConfigLoader.loaded = false;
        Glide.tearDown();
    }

    @After
    public void settle() {
        // runs what the app posted, such as RemoteConfigLoader's removal of finished tasks
        shadowOf(Looper.getMainLooper()).idle();
    }
}
