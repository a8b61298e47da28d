/*
 * Brings the app to its first menu, prints every visible, non-empty TextView text under the decor
 * view as one block, then stops the server.
 */
package com.fendedor.abstraininglosebellyfat;

import android.view.View;
import android.widget.TextView;

import com.fendedor.abstraininglosebellyfat.aaa.opp.A3;

import org.junit.Test;

/**
 * Starts the app as the host does, with stubs/server up, and prints the texts of its first screen.
 * Kept out of the test run by its name: mvn test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        A3 activity = launchToFirstMenu();
        StringBuilder screen = new StringBuilder("\n== first screen ==\n");
        // Hidden and empty TextViews are skipped, so only readable text reaches the printout.
        for (TextView text : texts(activity.getWindow().getDecorView()))
            if (text.isShown() && text.getText().length() > 0)
                screen.append(text.getText()).append('\n');
        System.out.println(screen);
        stopServer();
    }
}
