/*
 * Robolectric tests of the ad logic reached through the static members of barnett. Each test
 * launches the app's launcher activity and reads key names from the "sienabacks" preferences. It
 * then drives loads and shows, checking today's show count per key through showCountToday.
 * Day-stamped preference entries, built from a prefix, today's stamp and a key, let a test pre-set
 * today's counts and so steer which config is eligible. The main looper has to be drained after
 * launches, loads and clicks, because the tests only see loads finish and shown-on-arrival ads
 * counted after idling.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity app;
    private SharedPreferences prefs;

    /**
     * Runs every task queued on the main looper, so posted callbacks from launches, ad loads and
     * clicks have run before the next assertion; the other test classes reuse it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so dropping the dashes
     * yields the eight-digit day stamp that the per-day preference names embed.
     */
    static String today() {
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    /**
     * Launches as Android would and drains the looper so start-up work has finished before the
     * preferences holding the key names are opened.
     */
    private void start() throws Exception {
        app = StartApp.launch();
        idle();
        prefs = app.getSharedPreferences("sienabacks", 0);
    }

    /**
     * Returns the string stored under name, or "" when it is absent; the tests pass it on as an ad
     * key.
     */
    private String key(String name) {
        return prefs.getString(name, "");
    }

    /**
     * With the prefix "aggregator" this pre-sets today's show count for key, which the ad code
     * then reads back when it checks limits.
     */
    private void setCount(String prefix, String key, long count) {
        prefs.edit().putLong(prefix + today() + key, count).apply();
    }

    /**
     * Each adapter view handed out counts as one thumbnail toward the gallery's ad threshold; the
     * modulo keeps the position inside the gallery for any count.
     */
    private void handOutThumbnails(int count) {
        Gallery gallery = app.findViewById(R.id.tights);
        for (int i = 0; i < count; i++) {
            gallery.getAdapter().getView(i % gallery.getCount(), null, gallery);
        }
    }

    /**
     * Uses the fixed keys k1, k2 and k3 and drains the looper afterwards, so an ad shown on
     * arrival is already counted when the caller checks.
     */
    private boolean showEligibleAd(String config1, String config2, String config3) {
        boolean result = barnett.showEligibleAd(app, "k1", config1, "k2", config2, "k3", config3);
        idle();
        return result;
    }

    @Before
    public void resetAdLoads() {
        // adMobInterstitial is static, so a load from an earlier test would otherwise still be
        // there and make assertNotNull pass without a load in this test.
        barnett.adMobInterstitial = null;
    }

    @Test
    public void startPreloadsTheFirstEligibleConfig() throws Exception {
        start();
        // nation11 is an AdMob config.
        assertNotNull(barnett.adMobInterstitial);
    }

    @Test
    public void galleryShowsAnAdAfter33ThumbnailsThenAfterEvery26More() throws Exception {
        start();
        String georg = key("georg");
        // The gallery's own layout has handed out some thumbnails already.
        handOutThumbnails(32 - ((pause) app).viewCount);
        assertEquals(0, barnett.showCountToday(app, georg));
        handOutThumbnails(1);
        assertEquals(1, barnett.showCountToday(app, georg));
        // The same show is also counted under the key stored as "levine", just as clicks are
        // further down.
        assertEquals(1, barnett.showCountToday(app, key("levine")));
        // 25 more makes 58, one short of 33 + 26 = 59, so no second ad yet.
        handOutThumbnails(25);
        assertEquals(1, barnett.showCountToday(app, georg));
        // The shown ad is gone: this one is loaded, then shown on arrival.
        handOutThumbnails(1);
        idle();
        assertEquals(2, barnett.showCountToday(app, georg));
    }

    @Test
    public void galleryCountsTheThirdConfigUnderTheDreamyKey() throws Exception {
        start();
        // With the first two configs' keys at 6 shows today, the gallery is expected to fall
        // through to the third config, counted under dreamy, while pentium stays at 6.
        setCount("aggregator", key("georg"), 6);
        setCount("aggregator", key("pentium"), 6);
        handOutThumbnails(33);
        idle();
        assertEquals(1, barnett.showCountToday(app, key("dreamy")));
        assertEquals(6, barnett.showCountToday(app, key("pentium")));
    }

    @Test
    public void promptOkShowsAnAdUnderItsOwnKey() throws Exception {
        start();
        // Opens the prompt directly; with ads available, its durable button should show one under
        // xslt and leave the prompt open.
        rancho prompt = Robolectric.buildActivity(rancho.class).setup().get();
        idle();
        prompt.findViewById(R.id.durable).performClick();
        idle();
        assertEquals(1, barnett.showCountToday(app, key("xslt")));
        assertFalse(prompt.isFinishing());
    }

    @Test
    public void listedLoadErrorExhaustsTheKeyForTodayAndMovesOn() throws Exception {
        // A no-fill error is one of the listed load errors, so the first config's key is expected
        // to be marked used up.
        InterstitialAd.failNextLoad(AdRequest.ERROR_CODE_NO_FILL);
        start();
        // 9999 is the count written for a used-up key, above any daily limit, so every later check
        // skips it until the day stamp changes.
        assertEquals(9999, barnett.showCountToday(app, key("georg")));
        // The Unity ad of nation12 was preloaded in its place.
        handOutThumbnails(33);
        assertEquals(1, barnett.showCountToday(app, key("pentium")));
    }

    @Test
    public void onlyListedLoadErrorsExhaustTheKeyAndMoveOn() throws Exception {
        start();
        String admob = "6,1,2,0,1,100,admob,a1";
        // Code 2 is AdRequest's network error, which is not listed, so k1 keeps 0 shows and
        // nothing moves on.
        InterstitialAd.failNextLoad(2);
        // The final true asks for the loaded ad to be shown on arrival; false only preloads.
        barnett.preloadAd(app, "k1", admob, "k2", "", "k3", "", true);
        idle();
        assertEquals(0, barnett.showCountToday(app, "k1"));
        // Facebook's 1203 is listed, so k1 is marked 9999 and the load moves to k2's AdMob config,
        // which is then shown once.
        com.facebook.ads.InterstitialAd.failNextLoad(1203);
        barnett.preloadAd(app, "k1", "6,1,2,0,1,100,facebook,f1", "k2", admob, "k3", "", true);
        idle();
        assertEquals(9999, barnett.showCountToday(app, "k1"));
        assertEquals(1, barnett.showCountToday(app, "k2"));
        // A Unity no-fill is expected not to mark k3.
        UnityAds.failNextLoad(UnityAds.UnityAdsLoadError.NO_FILL);
        barnett.preloadAd(app, "k3", "6,1,2,0,1,100,unity,g#p", "k2", "", "k1", "", true);
        idle();
        assertEquals(0, barnett.showCountToday(app, "k3"));
    }

    @Test
    public void pedestrianParsesGoodLinesAndZeroesBadOnes() {
        // Fields in order: daily show limit, amol, daily click limit, start day, every-nth, max
        // show, network and unit. Spaces are trimmed, the network is lowercased with its spaces
        // dropped ("Unity Ads" becomes "unityads"), an every-nth of 0 reads as 1, and a ninth
        // field is ignored.
        pedestrian good = new pedestrian(" 6, 1,2,3,0,100,Unity Ads,g#p,extra");
        assertEquals(6, good.dailyShowLimit);
        assertEquals(1, good.amol);
        assertEquals(2, good.dailyClickLimit);
        assertEquals(3, good.startDay);
        assertEquals(1, good.everyNthDay);
        assertEquals(100, good.maxShow);
        assertEquals("unityads", good.network);
        assertEquals("g#p", good.adUnit);
        // Fewer than eight fields, or a numeric field that is blank or not a number, leaves every
        // number at 0 and the unit empty.
        for (String bad : new String[] {"6,1,2,3,1,100,admob", "x,1,2,3,1,100,admob,u", "6,1,2, ,1,100,admob,u",
                "6,1,2,x,1,100,admob,u", "6,1,2,3,1, ,admob,u"}) {
            pedestrian zero = new pedestrian(bad);
            assertEquals(0, zero.dailyShowLimit);
            assertEquals(0, zero.everyNthDay);
            assertEquals("", zero.adUnit);
        }
    }

    @Test
    public void eachNetworkShowsItsPreloadedConfigAndUnityNeedsGameAndPlacement() throws Exception {
        start();
        // A Unity unit is written as game#placement.
        String[] configs = {"6,1,2,0,1,100,admob,a1", "6,1,2,0,1,100,facebook,f1", "6,1,2,0,1,100,unity,game#placement"};
        long shows = 0;
        for (String config : configs) {
            // With false the count must not move until showEligibleAd shows the preloaded ad.
            assertTrue(barnett.preloadAd(app, "k1", config, "k2", "", "k3", "", false));
            idle();
            assertEquals(shows, barnett.showCountToday(app, "k1"));
            showEligibleAd(config, "", "");
            assertEquals(++shows, barnett.showCountToday(app, "k1"));
        }
        // The shown Unity ad is used up: the next showEligibleAd loads a new one and shows it on
        // arrival.
        barnett.showEligibleAd(app, "k1", configs[2], "k2", "", "k3", "");
        assertEquals(shows, barnett.showCountToday(app, "k1"));
        idle();
        assertEquals(shows + 1, barnett.showCountToday(app, "k1"));
        // A Unity ad that was not preloaded is shown on arrival and counted once.
        showEligibleAd("", "", "6,1,2,0,1,100,unity,game#other");
        assertEquals(1, barnett.showCountToday(app, "k3"));
        // Neither a Unity unit without game and placement nor an unknown network blocks later loads.
        for (String config : new String[] {"6,1,2,0,1,100,unity,placement", "6,1,2,0,1,100,other,u"}) {
            long before = barnett.showCountToday(app, "k2");
            barnett.preloadAd(app, "k2", config, "k1", "", "k3", "", true);
            idle();
            assertEquals(before, barnett.showCountToday(app, "k2"));
            showEligibleAd("", configs[0], "");
            assertEquals(before + 1, barnett.showCountToday(app, "k2"));
        }
    }

    @Test
    public void eligibilitySkipsKeysAtTheirShowOrClickLimitOrWithoutUnit() throws Exception {
        start();
        // Daily show limit 2 and click limit 1. k1 already has 2 shows, so k2 is the first
        // eligible key.
        String config = "2,1,1,0,1,100,admob,a1";
        setCount("aggregator", "k1", 2);
        assertTrue(showEligibleAd(config, config, config));
        assertEquals(1, barnett.showCountToday(app, "k2"));
        // A click on the shown ad counts for its key and stops it at its click limit.
        barnett.fullScreenContentCallback.onAdClicked();
        assertEquals(1, prefs.getLong("gutenberg" + today() + "k2", 0));
        assertEquals(1, prefs.getLong("gutenberg" + today() + key("levine"), 0));
        showEligibleAd(config, config, config);
        assertEquals(1, barnett.showCountToday(app, "k2"));
        assertEquals(1, barnett.showCountToday(app, "k3"));
        // An empty unit makes the only config ineligible, so the call returns false.
        assertFalse(showEligibleAd("2,1,1,0,1,100,admob,", "", ""));
        setCount("aggregator", "k3", 2);
        // k1 and k3 are at their show limit and k2 is at its click limit, so nothing is eligible.
        assertFalse(showEligibleAd(config, config, config));
    }

    @Test
    public void isCappedShowsFromStartOnEveryNthCallBelowMax() throws Exception {
        start();
        // Start day 2, every 3rd call, max 100. Over calls 0 to 5 the shows land on calls 2 and 5,
        // which gives the counts below.
        String config = "100,1,100,2,3,100,admob,a1";
        long[] shows = new long[6];
        for (int call = 0; call < 6; call++) {
            showEligibleAd(config, "", "");
            shows[call] = barnett.showCountToday(app, "k1");
        }
        assertEquals("[0, 0, 1, 1, 1, 2]", java.util.Arrays.toString(shows));
        // setup drew this key's per-start limit from 1 to "molecules": a max of 1 caps it.
        long limit = prefs.getLong("pcmcia" + key("georg"), 0);
        assertTrue(limit >= 1 && limit <= Long.parseLong(key("molecules")));
        // Start day 0 and every call leave only the max of 1 able to block this show, so 0 shows
        // proves the cap applied.
        barnett.showEligibleAd(app, key("georg"), "100,1,100,0,1,1,admob,a1", "k2", "", "k3", "");
        idle();
        assertEquals(0, barnett.showCountToday(app, key("georg")));
    }
}
