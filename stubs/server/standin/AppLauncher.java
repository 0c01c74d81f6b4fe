/*
 * Starts the app in Robolectric from its launcher and saves each screen it reaches under
 * target/app-start. start gets the splash activity from TheApp.launch, moves on to MainActivity
 * with TheApp.next, and runs the main looper before capturing. write captures a screen in two
 * forms: it draws the window's decor view into a bitmap saved as PNG, and it walks the view tree
 * with the recursive dump to write a text file. The @After method calls TheApp.end once the run is
 * over.
 */
package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.SplashActivity;
import com.bralevo.unified.TheApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app on the stand-in servers from its launcher, as a user would, and writes each
 * screen it reaches under target/app-start/: a PNG screenshot and a text dump of the view tree.
 * Not a test: run it with  mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LobbyApplication.class, qualifiers = "w360dp-h900dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * A relative path, so the output lands under the working directory Maven runs the test from.
     */
    private static final File OUT = new File("target/app-start");

    @After
    public void end() throws Exception {
        TheApp.end();
    }

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        SplashActivity splash = TheApp.launch();
        write("1-launcher", splash);
        MainActivity main = TheApp.next(splash, MainActivity.class);
        // Runs the tasks posted to the main looper, and the delayed ones due within two seconds of
        // simulated time, so the main screen's posted work shows in its capture.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        write("2-main", main);
        System.out.println("Screens written to " + OUT.getAbsolutePath());
    }

    private static void write(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out when write is called.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(OUT, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder tree = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(root, "", tree);
        Files.write(new File(OUT, name + ".txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // A GONE view and its whole subtree are left out, while an INVISIBLE one is still listed.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Only ids defined as resources have an entry name; for any other id the line
                // keeps just the class name.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        // Left and top are relative to the parent, so a line reads like "  TextView #title [16,40
        // 328x48] \"Play\"".
        out.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() == View.INVISIBLE) {
            out.append(" invisible");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
