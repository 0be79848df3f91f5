package com.prilero.fitselected;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start: `mvn test -Dtest=StartExample -Dstart=true` (the launcher, then home) or -Dstart=yoga
 * (YogaActivity by name). Plays the host: starts the screens, runs the main looper and the clock, and prints
 * what each screen shows. Needs the content server stand-in on 127.0.0.1:8765.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcher() throws Exception {
        if (!"true".equals(System.getProperty("start"))) return;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity activity = start(name, main);
        while (activity != null) {
            Intent next = run(activity, 40);
            activity = next == null ? null : start(next.getComponent().getClassName(), next);
        }
    }

    @Test
    public void yoga() throws Exception {
        if ("yoga".equals(System.getProperty("start"))) {
            run(start("com.lanbezo.yogadaren.YogaActivity", new Intent()), 20);
        }
    }

    private static Activity start(String name, Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the looper and the clock (100 ms a step, as in real time) until the screen starts another one, then prints it. */
    private Intent run(Activity activity, int steps) throws Exception {
        Intent next = null;
        for (int i = 0; i < steps && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        return next;
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
