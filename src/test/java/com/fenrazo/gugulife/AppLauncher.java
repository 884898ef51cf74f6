package com.fenrazo.gugulife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (README): mvn -q test -Dtest=AppLauncher. The backend replacement is up (surefire
 * listener); this starts the manifest's launcher screen and follows the screens it opens until one
 * waits for input, printing each screen's class and visible texts. With
 * -Drobolectric.graphicsMode=NATIVE (x86_64) it also saves a PNG per screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        boolean pictures = "NATIVE".equalsIgnoreCase(System.getProperty("robolectric.graphicsMode"));
        double seconds = Double.parseDouble(System.getProperty("launch.seconds", "4"));
        for (int n = 1; n <= 10; n++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println("[screen " + n + "] " + name + " (opened by intent; not in the build)");
                return;
            }
            Activity screen = Screens.start(cls, intent);
            Screens.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, seconds);
            System.out.println("[screen " + n + "] " + name);
            for (String text : Screens.texts(screen)) System.out.println("    " + text);
            if (pictures) System.out.println("    picture: " + Screens.save(screen, n + "-" + cls.getSimpleName()));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                System.out.println("[screen " + n + "] waits for input");
                return;
            }
            intent = next;
        }
    }
}
