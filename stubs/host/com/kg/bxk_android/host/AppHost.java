/*
 * Stand-in for the device: README's start runs the app in Robolectric, the host here. It does the
 * host's part only: starts the stub API server with the app pointed at it, launches the launcher
 * activity as the manifest declares it, lets the splash pass and prints the screen that opens.
 */
package com.kg.bxk_android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kg.bxk_android.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            ApiServer.get();
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> first =
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(first, launcher).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

            Intent next = shadowOf(app).getNextStartedActivity();
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // lets the screen's first answers from the server land
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Screen: " + screen.getName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text.length() > 0) {
                    System.out.println("  " + text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
