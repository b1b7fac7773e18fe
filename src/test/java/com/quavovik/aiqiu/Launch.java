package com.quavovik.aiqiu;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the stub API server, then the app from its launcher to the main screen, printing what the screen shows.
 * Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        AppRun app = new AppRun();
        // The server's address is printed for looking at the API by hand.
        System.out.println("stub API server at " + app.server.url());
        MainActivity main = app.start();
        View content = main.findViewById(android.R.id.content);
        // The content is measured and laid out at 1080×1920, so the lists create their rows before
        // they are printed.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        System.out.println("tab bar: " + AppRun.texts(main.tabView));
        System.out.println("home categories: " + AppRun.texts(main.findViewById(R.id.home_tab)));
        System.out.println("home rooms: " + AppRun.texts(main.findViewById(R.id.home_vp)));
        // The server is stopped so its port is freed after the run.
        app.server.stop();
    }
}
