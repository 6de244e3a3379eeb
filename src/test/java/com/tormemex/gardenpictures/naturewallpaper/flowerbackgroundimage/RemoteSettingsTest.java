/*
 * Robolectric tests of syncing settings with a Firebase Realtime Database node whose path joins
 * two preference strings. The app caches settings as Gson JSON under "pulakesh" and a counter
 * under "cigarette". The node holds a numbered object: assembler is its counter and fileplanet
 * carries the settings. On start, the tests expect the cache to be uploaded when the node is empty
 * and replaced when the remote counter is higher. It should stay as it is when the counter is
 * equal or when there is no network. Each test starts and ends with the node removed, so no test
 * sees another's data.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    private DatabaseReference node;
    private SharedPreferences prefs;

    @Before
    public void emptyTheSettingsNode() {
        Activity bare = Robolectric.buildActivity(Activity.class).create().get();
        // readSettingsFile on a bare activity fills the preferences, so the node path is known
        // before the app has launched.
        barnett.readSettingsFile(bare);
        prefs = bare.getSharedPreferences("sienabacks", 0);
        node = FirebaseDatabase.getInstance().getReference(prefs.getString("seizure", "") + prefs.getString("position", ""));
        node.setValue(null);
    }

    @After
    public void leaveNoNodeForOtherTests() {
        node.setValue(null);
    }

    /**
     * The one-element array carries the value out of the anonymous listener, and idling runs the
     * listener before the return; null means the node is empty or the read was cancelled.
     */
    private numbered readNode() {
        numbered[] value = new numbered[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(numbered.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AdManagerTest.idle();
        return value[0];
    }

    private defined cached() {
        return new Gson().fromJson(prefs.getString("pulakesh", ""), defined.class);
    }

    /**
     * Copies the cache with departing set to 0 and a recognisable oversee11 config, so the tests
     * can tell when a download has been applied.
     */
    private void writeRemote(long counter) {
        numbered remote = new numbered();
        remote.assembler = counter;
        remote.fileplanet = cached();
        remote.fileplanet.departing = 0;
        remote.fileplanet.oversee11 = "1,1,1,0,1,100,admob,remote-11";
        node.setValue(remote);
    }

    private static void start() throws Exception {
        StartApp.launch();
        AdManagerTest.idle();
    }

    @Test
    public void firstStartUploadsTheCachedSettings() throws Exception {
        start();
        numbered uploaded = readNode();
        assertEquals(Long.parseLong(prefs.getString("molecules", "")), uploaded.assembler);
        assertEquals(prefs.getString("nation11", ""), uploaded.fileplanet.oversee11);
        assertEquals(Long.parseLong(prefs.getString("lolitas", "")), uploaded.fileplanet.departing);
    }

    @Test
    public void higherRemoteCounterIsDownloadedAndApplied() throws Exception {
        start();
        assertTrue(barnett.adsEnabled);
        long counter = prefs.getLong("cigarette", 0);
        writeRemote(counter + 1);
        start();
        assertEquals(counter + 1, prefs.getLong("cigarette", 0));
        assertEquals("1,1,1,0,1,100,admob,remote-11", cached().oversee11);
        // Ads are expected to be off after applying the download, whose settings differ from the
        // cached ones in departing and oversee11.
        assertFalse(barnett.adsEnabled);
    }

    @Test
    public void equalRemoteCounterKeepsTheCache() throws Exception {
        start();
        String before = prefs.getString("pulakesh", "");
        writeRemote(prefs.getLong("cigarette", 0));
        start();
        assertEquals(before, prefs.getString("pulakesh", ""));
        assertTrue(barnett.adsEnabled);
    }

    @Test
    public void offlineStartSkipsTheDatabase() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app should leave the node alone: nothing is uploaded, and a
        // higher counter written later is not downloaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertNull(readNode());
        String before = prefs.getString("pulakesh", "");
        writeRemote(prefs.getLong("cigarette", 0) + 1);
        start();
        assertEquals(before, prefs.getString("pulakesh", ""));
    }
}
