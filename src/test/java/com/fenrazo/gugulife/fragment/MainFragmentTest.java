/*
 * Exercises the Me tab of the main screen under Robolectric. The helpers sign a user in, grant
 * location, phone and storage permissions, and fix the device location through the Tencent
 * location proxy, all before the main screen is set up and its third tab tapped. Tests tap the
 * header and the two tile lists and read, through the activity's shadow, which screen each tap
 * starts. They also follow the settings and invite screens, check that location updates pause and
 * resume with the screen, and check that without granted permissions the tab asks for them.
 */
package com.fenrazo.gugulife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.MainActivityTest;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.lobby.InviteActivity;
import com.fenrazo.gugulife.lobby.ServiceActivity;
import com.fenrazo.gugulife.login.LoginActivity;
import com.fenrazo.gugulife.main.AdressActivity;
import com.fenrazo.gugulife.main.CardActivity;
import com.fenrazo.gugulife.main.CardBagActivity;
import com.fenrazo.gugulife.main.GuanYuActivity;
import com.fenrazo.gugulife.main.MessageActivity;
import com.fenrazo.gugulife.main.MyOrderActivity;
import com.fenrazo.gugulife.main.PersonalSetActivity;
import com.fenrazo.gugulife.main.SafetyActivity;
import com.fenrazo.gugulife.main.SettingActivity;
import com.fenrazo.gugulife.main.ShopCarActivity;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.tencent.map.geolocation.proxy.TencentLocationManagerProxy;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Me tab: header, tiles, settings and invitation. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /** the Me tab's view, opened from the main screen's third tab */
    private static View me() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the tab is tapped, so the fragment attaches to a shown screen.
        return tab(signedInWithPlace().setup().get());
    }

    /** the main screen, not yet started, of a signed-in user whose device is at 望京SOHO */
    private static ActivityController<MainActivity> signedInWithPlace() {
        // Permissions and location are set on the application before the returned controller is
        // set up, so the screen's first location request already sees them.
        Application app = MainActivityTest.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TencentLocationManagerProxy.setLocation(app, 39.9965, 116.4806, "望京SOHO", "北京市朝阳区望京街10号");
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private static View tab(MainActivity main) throws Exception {
        // linear3 is the third tab button; the fragment switch it causes runs asynchronously,
        // hence the wait for both the fragment and its view.
        main.findViewById(R.id.linear3).performClick();
        Screens.idleUntil(() -> fragment(main) != null && fragment(main).getView() != null, 2);
        return fragment(main).getView();
    }

    private static MainFragment fragment(MainActivity main) {
        // Searches only the activity's top-level fragments, and returns null until the tab's
        // transaction has run.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        return null;
    }

    private static String opened(Activity from, View tap) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees what
        // this tap started; if the tap started nothing it returns null and this line throws.
        tap.performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** a tile of one of the two lists, scrolled into sight */
    private static View tile(View me, int list, int position) throws Exception {
        RecyclerView r = me.findViewById(list);
        // RecyclerView binds only rows near the viewport, so the row is scrolled to and its holder
        // awaited before its view exists.
        r.scrollToPosition(position);
        Screens.idleUntil(() -> r.findViewHolderForAdapterPosition(position) != null, 1);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void headerAndTilesOpenTheirScreens() throws Exception {
        View me = me();
        // The view's context is the hosting activity, whose shadow holds the intents the taps
        // start.
        MainActivity main = (MainActivity) me.getContext();
        TextView place = me.findViewById(R.id.mTextAdress);
        // The place name appears after the location callback runs, so the label is polled with a
        // limit of 5.
        Screens.idleUntil(() -> "望京SOHO".equals(place.getText().toString()), 5);
        assertEquals("望京SOHO", place.getText().toString());
        assertEquals("咕咕", ((TextView) me.findViewById(R.id.mTextMain)).getText().toString());
        assertEquals(PersonalSetActivity.class.getName(), opened(main, me.findViewById(R.id.mImageMain)));
        assertEquals(InviteActivity.class.getName(), opened(main, me.findViewById(R.id.mImageInvite)));
        Class<?>[] grid = {CardActivity.class, CardBagActivity.class, ServiceActivity.class, AdressActivity.class};
        Class<?>[] list = {MessageActivity.class, ShopCarActivity.class, MyOrderActivity.class, SettingActivity.class};
        // Both lists are checked at positions 0 to 3 in one loop. For example, at i = 2 the grid
        // tile must open ServiceActivity and the list row MyOrderActivity, whose intent must carry
        // value 0; the -1 default would show an absent extra.
        for (int i = 0; i < 4; i++) {
            assertEquals(grid[i].getName(), opened(main, tile(me, R.id.mRecyclist, i)));
            tile(me, R.id.mRecycsList, i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(list[i].getName(), next.getComponent().getClassName());
            if (i == 2) assertEquals(0, next.getIntExtra("value", -1));
        }
        assertTrue(Screens.requested("GET https://www.app.example/youshi/api/v1/user/queryIntegral"));
    }

    @Test
    public void leftScreenStopsLocatingAndDropsTheLateProfileAnswer() throws Exception {
        ActivityController<MainActivity> screen = signedInWithPlace().setup();
        TextView place = tab(screen.get()).findViewById(R.id.mTextAdress);
        assertTrue(Screens.idleUntil(() -> "望京SOHO".equals(place.getText().toString()), 5));
        // While paused, a new fix must not reach the label. The 0.2 wait lets any posted update
        // run, so the old name still showing means updates are off.
        screen.pause();
        TencentLocationManagerProxy.setLocation(screen.get(), 39.9087, 116.4605, "国贸", "北京市朝阳区建国门外大街1号");
        Screens.idleUntil(() -> false, 0.2);
        assertEquals("望京SOHO", place.getText().toString());
        // After resume, the new fix must reach the label within the limit of 5.
        screen.resume();
        assertTrue(Screens.idleUntil(() -> "国贸".equals(place.getText().toString()), 5));
        // another main screen: once its home tab has loaded, the Me tab opened and left before its profile query answers
        ActivityController<MainActivity> left = signedInWithPlace().setup();
        // A condition that is always false just runs the looper for the whole 2, letting the home
        // tab's loads finish before the Me tab opens.
        Screens.idleUntil(() -> false, 2);
        left.get().findViewById(R.id.linear3).performClick();
        // Runs the tab switch at once, so the fragment is resumed before the screen is torn down.
        left.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment(left.get()).isResumed());
        // The screen is destroyed while its profile query is outstanding. The final wait lets the
        // answer arrive, and the test passes only if handling it after destroy throws nothing.
        left.pause().stop().destroy();
        Screens.idleUntil(() -> false, 2);
    }

    @Test
    public void withoutPermissionsTheTabAsksForThem() throws Exception {
        // No permissions are granted here, so opening the tab must request exactly coarse location
        // and phone state, in that order.
        Application app = MainActivityTest.signIn();
        MainActivity main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
        tab(main);
        Screens.idleUntil(() -> shadowOf(main).getLastRequestedPermission() != null, 2);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void settingsOpenSafetyAndAboutAndLogOut() throws Exception {
        View me = me();
        MainActivity main = (MainActivity) me.getContext();
        tile(me, R.id.mRecycsList, 3).performClick();
        Activity settings = Screens.follow(main);
        assertEquals(SafetyActivity.class.getName(), opened(settings, settings.findViewById(R.id.rela_safety)));
        assertEquals(GuanYuActivity.class.getName(), opened(settings, settings.findViewById(R.id.rela_about)));
        assertEquals(LoginActivity.class.getName(), opened(settings, settings.findViewById(R.id.btn_logout)));
        // Logout must leave the token stored as an empty string rather than removed, since a
        // removed key would read back as the default x.
        assertEquals("", SharedPreferencesUtils.getParam(settings, "token", "x"));
        // Logging out must finish both the settings screen and the main screen beneath it.
        assertTrue(settings.isFinishing() && main.isFinishing());
    }

    @Test
    public void inviteShowsAndCopiesTheCode() throws Exception {
        View me = me();
        MainActivity main = (MainActivity) me.getContext();
        me.findViewById(R.id.mImageInvite).performClick();
        Activity invite = Screens.follow(main);
        // The code shown and the code put on the clipboard after the copy tap must both be 1001.
        assertEquals("1001", ((TextView) invite.findViewById(R.id.text_code)).getText().toString());
        invite.findViewById(R.id.btn_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
