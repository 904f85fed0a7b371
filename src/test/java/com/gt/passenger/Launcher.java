package com.gt.passenger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gt.passenger.ui.activity.MainActivity;
import com.gt.passenger.ui.activity.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would, under Robolectric: the manifest's launcher activity with the
 * backend stand-in running, then the map screen it opens. Writes a PNG of each screen under
 * target/screens. Not a test: run it with {@code mvn -q test -Dtest=Launcher}.
 */
@RunWith(Launcher.Runner.class)
public class Launcher extends AppTestBase {

    /** Pictures need the host's native graphics library, which it ships for x86_64 only. */
    static final boolean PICTURES = System.getProperty("os.arch").matches("amd64|x86_64");

    public static class Runner extends RobolectricTestRunner {
        static {
            if (PICTURES) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void run() throws Exception {
        if (!PICTURES) {
            System.out.println("No native graphics library for " + System.getProperty("os.arch") + ": no pictures.");
        }
        // Frames only as the clock goes on, so that endless animations leave the looper idle.
        ShadowChoreographer.setPaused(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        picture(start, "1-splash");
        run(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        long end = System.currentTimeMillis() + 3000;
        run(() -> System.currentTimeMillis() > end);
        picture(main, "2-main");
        System.out.println("Reached " + main.getClass().getSimpleName());
    }

    /** Lets the app run, its clock and frames going on, until the condition holds (20 s at most). */
    static void run(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(16);
        }
    }

    static void picture(Activity activity, String name) throws Exception {
        if (!PICTURES) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        run(() -> decor.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
