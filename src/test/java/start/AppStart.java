/*
 * Launches the app's launcher activity under Robolectric against the in-process API server, then
 * reports what the first screen shows. AppTestSupport.startHost must run first, because it
 * prepares the device identity, the advertising-id service and the server that the activity
 * reaches during setup. The launch intent from the package manager picks the activity class. After
 * the main looper drains, the decor view is walked for visible texts and drawn into a PNG. The
 * server is stopped in finally, so it is shut down even when launching or drawing throws.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.server.ApiStubServer;
import testsupport.AppTestSupport;

/**
 * The README's start command: does the host's part (the API stand-in on this machine), launches
 * the app's launcher activity through the manifest, prints the texts on screen and saves a
 * screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiStubServer server = AppTestSupport.startHost();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Asks the package manager for the launch intent, so the test starts whichever
            // activity the manifest marks as launcher rather than a fixed class.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so its window
            // exists before the views are read.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // The condition is already true, so the wait loop never runs; only the final idle in
            // idleUntil runs, draining tasks posted during setup.
            AppTestSupport.idleUntil(() -> true);
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + launcher.getSimpleName() + " shows:");
            printTexts(root);
            // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the
            // class is what lets draw() render real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which must already contain a target
            // folder for the stream to open.
            try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
                // PNG is lossless, so the quality argument of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: target/app-start.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that skips a view that is not VISIBLE together with its whole subtree. A
     * TextView shows its text, or its hint in brackets when the text is empty; for example, an
     * empty field with hint "Phone" prints "  [Phone]".
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
