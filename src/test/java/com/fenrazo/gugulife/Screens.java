package com.fenrazo.gugulife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.fenrazo.gugulife.standin.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Drives screens as the app joins them: start one, let it load, read what it shows, follow what it opens. */
public final class Screens {
    private Screens() {}

    /** runs a screen through onCreate..onResume with the intent the app would give it */
    public static <A extends Activity> A start(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** starts the screen that {@code from} opened last, as the system would */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds or the seconds (real
     * time, for answers from the backend replacement) are over; returns whether it holds.
     */
    public static boolean idleUntil(BooleanSupplier done, double seconds) throws InterruptedException {
        long deadline = System.nanoTime() + (long) (seconds * TimeUnit.SECONDS.toNanos(1));
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /**
     * Empties androidx FileProvider's cache of roots: it keeps, per authority and for the life of the
     * sandbox's class loader, the directories of the first test that asked, while Robolectric gives
     * every test new ones; a test that sends a content:// URI calls this first.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Map<?, ?> roots = (Map<?, ?>) cache.get(null);
        synchronized (roots) {
            roots.clear();
        }
    }

    /** the texts of the visible TextViews (buttons and fields included), top to bottom */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** the last request line the backend replacement logged ("METHOD scheme://host/path?query") that contains part, or null */
    public static String lastRequest(String part) throws IOException {
        List<String> log = StandInServer.loggedRequests();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains(part)) return log.get(i);
        }
        return null;
    }

    /** whether the backend replacement got this request line ("GET https://host/path?query"), waiting up to 5 s for it */
    public static boolean requested(String line) throws IOException, InterruptedException {
        for (int i = 0; i < 100 && !StandInServer.loggedRequests().contains(line); i++) Thread.sleep(50);
        return StandInServer.loggedRequests().contains(line);
    }

    /** draws the screen into target/screens/NAME.png (needs native graphics) */
    public static File save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
