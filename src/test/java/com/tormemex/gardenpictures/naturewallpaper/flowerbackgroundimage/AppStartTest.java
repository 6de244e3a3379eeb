/*
 * Launches from the manifest's launcher intent and checks that the screen is pause. Its gallery
 * must hold one thumbnail per entry of the premier array, the same number as the barber array.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsEveryWallpaperOfTheArrays() throws Exception {
        Activity activity = StartApp.launch();
        assertTrue(activity instanceof pause);

        Resources res = activity.getResources();
        String[] thumbs = res.getStringArray(R.array.premier);
        Gallery gallery = activity.findViewById(R.id.tights);
        assertEquals(res.getStringArray(R.array.barber).length, gallery.getCount());
        assertEquals(thumbs.length, gallery.getCount());
        for (int i = 0; i < thumbs.length; i++) {
            ImageView thumb = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            // Each thumbnail must come from the drawable named by the matching premier entry; the
            // name is resolved at run time, so a renamed or missing drawable fails the comparison.
            int id = res.getIdentifier(thumbs[i], "drawable", activity.getPackageName());
            assertEquals(id, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        }
    }
}
