/*
 * Robolectric tests of the wallpaper screen pause: the preview of the selected gallery item,
 * setting it as home, lock or both wallpapers, saving it as a JPEG in Downloads, and sharing it
 * through MediaStore. A wallpaper is recognised by its top-left pixel, compared with the drawable
 * named by the barber entry at the same position. Save and share go through Dexter's permission
 * activity first, and answerPermissions plays that step out. Setting or saving opens the prompt
 * screen rancho and updates counters in the "sienabacks" preferences.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private pause screen;
    private SharedPreferences prefs;

    private void start() throws Exception {
        screen = (pause) StartApp.launch();
        AdManagerTest.idle();
        prefs = screen.getSharedPreferences("sienabacks", 0);
    }

    /**
     * Returns the top-left pixel of the drawable named at this barber position, the colour the
     * tests use to tell wallpapers apart.
     */
    private int wallpaperPixel(int position) {
        Resources res = screen.getResources();
        String name = res.getStringArray(R.array.barber)[position];
        return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", screen.getPackageName())).getPixel(0, 0);
    }

    private int previewPixel(int expected) throws InterruptedException {
        ImageView preview = screen.findViewById(R.id.voyuer);
        int pixel = 0;
        // Polls up to 500 times, 10 ms apart (about 5 s), draining the looper each time, so a
        // preview that arrives later is still seen; on timeout the last pixel is returned and the
        // caller's assertEquals shows the mismatch.
        for (int i = 0; i < 500 && pixel != expected; i++) {
            Thread.sleep(10);
            AdManagerTest.idle();
            if (preview.getDrawable() != null) {
                pixel = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
            }
        }
        return pixel;
    }

    /** Answers the permission request as the system would, through Dexter's own activity. */
    private void answerPermissions(boolean grant) {
        // Dexter starts its activity from the application context, so the request shows up among
        // the application's started activities rather than the screen's.
        Intent request = shadowOf(application).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        shadowOf(dexter).getNextStartedActivity();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting must also be recorded in the shadow application, or later permission checks
            // by the app would still see the permissions as denied.
            shadowOf(application).grantPermissions(asked.requestedPermissions);
        }
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        AdManagerTest.idle();
    }

    private void assertJpegOfWallpaper(int position, InputStream in) throws IOException {
        byte[] jpeg;
        try (InputStream stream = in) {
            jpeg = stream.readAllBytes();
        }
        // FF D8 is the JPEG start-of-image marker.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        int expected = wallpaperPixel(position);
        int pixel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(0, 0);
        // Shifts 0, 8 and 16 compare blue, green and red within 4 each, since JPEG is lossy; alpha
        // is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, pixel >> shift & 0xFF, 4);
        }
    }

    private void assertRanchoOpened() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(rancho.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void selectingAThumbnailShowsItsWallpaperInThePreview() throws Exception {
        start();
        // Item 0 is selected at launch, so its wallpaper is expected in the preview without any
        // selection.
        assertEquals(wallpaperPixel(0), previewPixel(wallpaperPixel(0)));
        Gallery gallery = screen.findViewById(R.id.tights);
        gallery.setSelection(2);
        assertEquals(wallpaperPixel(2), previewPixel(wallpaperPixel(2)));
    }

    private Dialog openSetDialog() {
        screen.findViewById(R.id.dated).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void setHomeSetsTheSelectedWallpaperAndOpensThePrompt() throws Exception {
        start();
        ((Gallery) screen.findViewById(R.id.tights)).setSelection(1);
        // Home sets only the system wallpaper, raises tanning and awhile to 1, and copies the text
        // under come into amalesh.
        openSetDialog().findViewById(R.id.mana).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(screen);
        assertEquals(wallpaperPixel(1), shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(1, prefs.getLong("tanning", 0));
        assertEquals(1, prefs.getLong("awhile", 0));
        assertEquals(prefs.getString("come", ""), prefs.getString("amalesh", ""));
        assertRanchoOpened();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setDialogTargetsLockOrBothAndCancelOnlyCloses() throws Exception {
        start();
        WallpaperManager manager = WallpaperManager.getInstance(screen);
        Dialog dialog = openSetDialog();
        AdManagerTest.idle();
        for (int id : new int[] {R.id.mana, R.id.schneider, R.id.ballot}) {
            assertEquals(1, ((Button) dialog.findViewById(id)).getLineCount());
        }
        // The lasting button only dismisses the dialog: no wallpaper is set and no prompt opens.
        dialog.findViewById(R.id.lasting).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(screen).getNextStartedActivity());

        openSetDialog().findViewById(R.id.schneider).performClick();
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertRanchoOpened();

        openSetDialog().findViewById(R.id.ballot).performClick();
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Lock and both each count once in awhile, so two sets give 2.
        assertEquals(2, prefs.getLong("awhile", 0));
        assertRanchoOpened();
    }

    private File savedFile() {
        // Name: burned with its spaces removed, then obstacles, the first barber entry and
        // vikings, placed in the public Downloads folder.
        String name = prefs.getString("burned", "").replace(" ", "") + prefs.getString("obstacles", "")
                + screen.getResources().getStringArray(R.array.barber)[0] + prefs.getString("vikings", "");
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    @Test
    public void downloadWritesTheWallpaperAsJpegOnceGranted() throws Exception {
        start();
        File file = savedFile();
        // A stale three-byte file at the target path makes the JPEG check below prove that saving
        // overwrites it.
        file.getParentFile().mkdirs();
        try (FileOutputStream old = new FileOutputStream(file)) {
            old.write(new byte[] {1, 2, 3});
        }
        screen.findViewById(R.id.choose).performClick();
        answerPermissions(true);
        assertJpegOfWallpaper(0, new FileInputStream(file));
        // amalesh receives the text under discussion followed by the saved file's name.
        assertEquals(prefs.getString("discussion", "") + file.getName(), prefs.getString("amalesh", ""));
        assertRanchoOpened();
    }

    @Test
    public void downloadDeniedWritesNothing() throws Exception {
        start();
        screen.findViewById(R.id.choose).performClick();
        answerPermissions(false);
        assertFalse(savedFile().exists());
        // A denied request writes no file and opens no prompt.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareInsertsAJpegRowAndOffersItsUri() throws Exception {
        start();
        screen.findViewById(R.id.adopted).performClick();
        answerPermissions(true);
        ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        // Exactly one MediaStore row must be inserted, typed image/jpeg.
        assertEquals(1, resolver.getInsertStatements().size());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent; its stream extra is the inserted row's Uri, and
        // reading that Uri must give the JPEG of wallpaper 0.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri row = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertJpegOfWallpaper(0, screen.getContentResolver().openInputStream(row));
    }
}
