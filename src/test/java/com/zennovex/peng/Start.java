package com.zennovex.peng;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the server stand-in, then what Android does: the Application, the
 * permissions allowed, the launcher Activity of the manifest and the services it starts; then it prints
 * what the screen shows. On a first start the guide pages show: it closes them as a user would and prints the screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = Harness.boot();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        runServices(app);
        Harness.settle(3000);
        System.out.println("==== screen ====\n" + Harness.screen(activity));
        View close = activity.findViewById(R.id.btn_close_guide);
        if (close != null && close.isShown()) {
            close.performClick();
            runServices(app);
            Harness.settle(3000);
            System.out.println("==== screen after the guide pages ====\n" + Harness.screen(activity));
        }
    }

    /** Starts the services the app has asked for since the last call, as Android does. */
    public static void runServices(Application app) throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }
}
