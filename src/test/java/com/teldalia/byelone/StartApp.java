/*
 * Launches the app the way a home-screen launcher would, using the package's launch intent, and
 * reports at most two screens: the first one and any screen it starts next. For each screen, it
 * prints the class name and the visible texts, then renders the decor view into
 * target/start-N.png. Native graphics mode is needed so that draw() puts real pixels into the
 * bitmap. Each pass of the loop takes the next started intent off the application's queue, so the
 * following pass launches that intent.
 */
package com.teldalia.byelone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (`mvn test -Dtest=StartApp`): the app against the backend replacement, launched as a launcher
 * would; its screen, and the one it opens next if any, are printed and drawn into target/start-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops after the second screen, or earlier once no further intent was started; n also
        // supplies the file number, giving start-1.png and start-2.png.
        for (int n = 1; intent != null && n <= 2; n++) {
            Activity activity = launch(intent);
            try {
                // waitFor fails with an AssertionError when its timeout passes; catching it turns
                // "no new activity" into a normal result rather than a test failure.
                waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            } catch (AssertionError settled) {
                // nothing more was started
            }
            show(activity, "target/start-" + n + ".png");
            // getNextStartedActivity removes the intent from the queue, and it returns null when
            // the queue is empty, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, String png) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : texts(root)) System.out.println(text);
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if the width
        // or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(drawn into " + png + ")");
    }
}
