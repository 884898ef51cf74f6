package com.example.gameslibrary;

import com.fenrazo.gugulife.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The games library's example (README): mvn -q test -Dtest=GamesExample -Dsurefire.failIfNoSpecifiedTests=false.
 * With the backend replacement up (surefire listener), a plain host activity shows GamesFragment for
 * the user the app's login has signed in (the seeded user's prefs) and this prints what the hall shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GamesExample {
    @Test
    public void hall() throws Exception {
        Games.signIn(true);
        GamesHost host = Games.hall();
        Screens.idleUntil(() -> false, Double.parseDouble(System.getProperty("launch.seconds", "4")));
        System.out.println("[games] " + GamesFragment.class.getName() + " in " + GamesHost.class.getSimpleName());
        for (String text : Screens.texts(host)) System.out.println("    " + text);
    }
}
