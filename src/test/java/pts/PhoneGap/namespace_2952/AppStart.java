/*
 * main runs the Run test through JUnitCore, prints each failure's trace, and exits with 0 on
 * success or 1 otherwise. Run starts MainActivity and drives the main looper until the center
 * frame shows more than three non-empty texts. It then waits a further 1.5 s and idles the looper
 * once more, draws the whole window into a bitmap and writes it as a PNG. texts walks the view
 * tree depth-first and collects the visible text.
 */
package pts.PhoneGap.namespace_2952;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the web API stand-in on this machine and MainActivity under Robolectric; waits
 * until the home page has its data, saves the window to target/start.png and prints the texts on the
 * screen.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void texts(View view, List<String> out) {
        // isShown is false for a hidden view and for everything under it, so the whole subtree is
        // skipped.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            MainActivity act = AppTestSupport.startMain();
            final View center = act.findViewById(R.id.center_frame);
            AppTestSupport.waitUntil(() -> {
                List<String> shown = new ArrayList<String>();
                texts(center, shown);
                // More than three texts means the home page's data has arrived, not just its fixed
                // labels.
                return shown.size() > 3;
            });
            // Lets work on other threads finish; the waitUntil that always holds then idles the
            // main looper once, so the results they posted are applied before drawing.
            Thread.sleep(1500);
            AppTestSupport.waitUntil(() -> true);
            View decor = act.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window saved to " + png.getAbsolutePath() + "; texts on the screen:");
            List<String> shown = new ArrayList<String>();
            texts(decor, shown);
            for (String text : shown)
                System.out.println("  " + text);
        }
    }
}
