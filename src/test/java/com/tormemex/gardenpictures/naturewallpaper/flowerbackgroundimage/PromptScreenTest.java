/*
 * Robolectric tests of the prompt screen rancho, opened after a wallpaper is set, and of the
 * more-apps screen salaries that it can open. Each test launches the app, takes texts and key
 * names from the "sienabacks" preferences, and compares what the screens show and which intents
 * they start against those values. The second button moves through review, link and more apps from
 * one prompt opening to the next, and the stored "set_or_save_count" picks which one it is.
 * Day-stamped "aggregator" entries force today's show counts, which decides whether the prompt's
 * ad button has an ad behind it.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromptScreenTest {
    private Activity main;
    private SharedPreferences prefs;

    /**
     * Launches the app so its start-up has filled the preferences that the tests read texts and
     * key names from.
     */
    private void startApp() throws Exception {
        main = StartApp.launch();
        AdManagerTest.idle();
        prefs = main.getSharedPreferences("sienabacks", 0);
    }

    /**
     * setup takes a fresh rancho through create, start and resume; draining the looper then lets
     * its ad preload and layout work finish.
     */
    private ActivityController<rancho> openPrompt() {
        ActivityController<rancho> prompt = Robolectric.buildActivity(rancho.class).setup();
        AdManagerTest.idle();
        return prompt;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks the activity through leaving and coming back, as when the user returns from an opened
     * page; the prompt is expected to react on the resume.
     */
    private static void leaveAndReturn(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
        AdManagerTest.idle();
    }

    /**
     * Each argument is the preference name under which a key is stored; 6 shows today is enough to
     * make that key's config ineligible in these tests.
     */
    private void exhaust(String... keys) {
        for (String key : keys) {
            prefs.edit().putLong("aggregator" + AdManagerTest.today() + prefs.getString(key, ""), 6).apply();
        }
    }

    @Test
    public void promptAfterSetShowsItsTextsAndOkClosesWhenNoAdIsShown() throws Exception {
        startApp();
        main.findViewById(R.id.dated).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mana).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        rancho prompt = Robolectric.buildActivity(rancho.class, opened).setup().get();
        assertEquals(prefs.getString("come", ""), text(prompt, R.id.slogan));
        assertEquals(prefs.getString("treasures", ""), text(prompt, R.id.madanagopala));
        assertEquals(prefs.getString("savage", ""), text(prompt, R.id.durable));
        // With the prompt's three ad keys used up, the OK button has no ad to show and is expected
        // to close the prompt straight away.
        exhaust("xslt", "designated", "occasion");
        prompt.findViewById(R.id.durable).performClick();
        assertTrue(prompt.isFinishing());

        rancho closed = openPrompt().get();
        // The wallace button closes the prompt whether or not an ad exists.
        closed.findViewById(R.id.wallace).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void secondButtonRotatesPerLaunch() throws Exception {
        startApp();
        String review = prefs.getString("tornado", ""), link = prefs.getString("institut", ""),
                more = prefs.getString("harris", "");
        // A fresh prompt per launch shows review, link and more in turn, then review again; from
        // the fourth launch on, the durable button is hidden.
        String[] expected = {review, link, more, review};
        for (int launch = 1; launch <= 4; launch++) {
            rancho prompt = openPrompt().get();
            assertEquals(expected[launch - 1], text(prompt, R.id.veera));
            assertEquals(launch > 3 ? View.GONE : View.VISIBLE, prompt.findViewById(R.id.durable).getVisibility());
        }
        // Four shows today: review is no longer offered.
        prefs.edit().putLong("aggregator" + AdManagerTest.today() + prefs.getString("levine", ""), 4).apply();
        // Review is dropped, but link and more keep their order.
        assertEquals(link, text(openPrompt().get(), R.id.veera));
        assertEquals(more, text(openPrompt().get(), R.id.veera));
        // Ads off for this start, no rating yet: review only.
        barnett.adsEnabled = false;
        rancho forced = openPrompt().get();
        assertEquals(review, text(forced, R.id.veera));
        assertEquals(View.GONE, forced.findViewById(R.id.durable).getVisibility());
    }

    @Test
    public void linkOpensThePrefixedPageAndClosesOnReturn() throws Exception {
        startApp();
        // A set_or_save_count of 1 puts the link button in second place.
        prefs.edit().putLong("set_or_save_count", 1).apply();
        ActivityController<rancho> controller = openPrompt();
        controller.get().findViewById(R.id.tabletop).performClick();
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened page is the prefix under suburbs followed by the value under allied.
        assertEquals(prefs.getString("suburbs", "") + prefs.getString("allied", ""), view.getDataString());
        leaveAndReturn(controller);
        assertTrue(controller.get().isFinishing());

        // An all-digit allied value switches the prefix to the one under harrison, so "12345"
        // gives that prefix followed by "12345".
        prefs.edit().putString("allied", "12345").putLong("set_or_save_count", 1).apply();
        rancho digits = openPrompt().get();
        digits.findViewById(R.id.tabletop).performClick();
        assertEquals(prefs.getString("harrison", "") + "12345", shadowOf(digits).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsListsTheEntriesOpensTheirPagesAndClosesThePromptOnReturn() throws Exception {
        startApp();
        // A set_or_save_count of 2 picks the more-apps button.
        prefs.edit().putLong("set_or_save_count", 2).apply();
        ActivityController<rancho> controller = openPrompt();
        controller.get().findViewById(R.id.tabletop).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        // The started intent is replayed to open salaries, since Robolectric does not start
        // activities by itself.
        ActivityController<salaries> moreController = Robolectric.buildActivity(salaries.class, opened).setup();
        salaries more = moreController.get();
        assertEquals(prefs.getString("converting", ""), text(more, R.id.mehboob));
        assertEquals(prefs.getString("compost", ""), text(more, R.id.pauline));
        assertEquals(prefs.getString("lange", ""), text(more, R.id.revised));
        assertEquals(prefs.getString("killed", ""), text(more, R.id.patience));

        String page = prefs.getString("theater", "");
        more.findViewById(R.id.hints).performClick();
        Intent web = shadowOf(more).getNextStartedActivity();
        assertEquals(prefs.getString("circuits", "") + page, web.getDataString());
        // With nothing able to handle the store link, hints falls back to the web link under
        // circuits and leaves the component unset.
        assertNull(web.getComponent());

        String store = prefs.getString("ruler", "");
        // Registers an activity of the store package for the msrp link; hints is then expected to
        // open that link and target the store's package.
        ResolveInfo storeActivity = new ResolveInfo();
        storeActivity.activityInfo = new ActivityInfo();
        storeActivity.activityInfo.name = "StoreActivity";
        storeActivity.activityInfo.packageName = store;
        storeActivity.activityInfo.applicationInfo = new ApplicationInfo();
        storeActivity.activityInfo.applicationInfo.packageName = store;
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("msrp", "") + page));
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(storeIntent, storeActivity);
        more.findViewById(R.id.hints).performClick();
        Intent inStore = shadowOf(more).getNextStartedActivity();
        assertEquals(storeIntent.getDataString(), inStore.getDataString());
        assertEquals(store, inStore.getComponent().getPackageName());

        // Both exits and yuan close the more-apps screen.
        more.findViewById(R.id.exits).performClick();
        assertTrue(more.isFinishing());
        salaries again = Robolectric.buildActivity(salaries.class).setup().get();
        again.findViewById(R.id.yuan).performClick();
        assertTrue(again.isFinishing());

        // The more-apps screen is torn down before the prompt resumes, as on a real return.
        moreController.pause().stop().destroy();
        leaveAndReturn(controller);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void reviewFallsBackToTheStorePageAndLeavesOneBackButton() throws Exception {
        startApp();
        rancho prompt = openPrompt().get();
        // Review raises pleasing to 1, shows one toast and, in this environment, opens only the
        // store web page for this package.
        prompt.findViewById(R.id.tabletop).performClick();
        AdManagerTest.idle();
        assertEquals(1, prefs.getLong("pleasing", 0));
        assertEquals(1, ShadowToast.shownToastCount());
        Intent page = shadowOf(prompt).getNextStartedActivity();
        assertEquals(prefs.getString("circuits", "") + prompt.getPackageName(), page.getDataString());
        assertNull(shadowOf(prompt).getNextStartedActivity());

        // Afterwards a single BACK button with the broadway background is left, and the other
        // three controls are gone.
        Button back = prompt.findViewById(R.id.durable);
        assertEquals("BACK", back.getText().toString());
        assertEquals(R.drawable.broadway, shadowOf(back.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, prompt.findViewById(R.id.tabletop).getVisibility());
        assertEquals(View.GONE, prompt.findViewById(R.id.soham).getVisibility());
        assertEquals(View.GONE, prompt.findViewById(R.id.veera).getVisibility());
        back.performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void returningFromElsewherePreloadsAgain() throws Exception {
        startApp();
        ActivityController<rancho> controller = openPrompt();
        // Opening the prompt leaves no AdMob interstitial loaded; once xslt is used up, the resume
        // has to load one for the next config.
        assertNull(barnett.adMobInterstitial);
        exhaust("xslt");
        leaveAndReturn(controller);
        assertFalse(controller.get().isFinishing());
        // nation22, the next config, is an AdMob one.
        assertNotNull(barnett.adMobInterstitial);
    }
}
