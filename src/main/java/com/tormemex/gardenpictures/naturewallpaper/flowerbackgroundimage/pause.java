/*
 * This activity shows a gallery of thumbnails, decodes the selected full-size raw image on a
 * background task into a preview, and lets the user share it, save it to Downloads or set it as
 * wallpaper. onCreate must run first: it loads settings from the "sienabacks" preferences (file
 * prefix, resource type, JPEG quality and three values for barnett), fills the parallel rawIds and
 * thumbIds lists and wires the gallery and buttons. Every action uses the gallery's selected
 * position as an index into rawIds. Setting a wallpaper or saving a download then starts rancho.
 * barnett is called from onResume, and from the adapter after a number of created views.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class pause extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {


    /**
     * resumeCount counts onResume calls since onCreate. adCounter counts the adapter's calls to
     * barnett.showEligibleAd, and once it is non-zero the view threshold drops from 32 to 25.
     */
    long resumeCount, adCounter;
    /**
     * Holds this activity, set in onCreate. It is the Context passed to Dexter, resource lookups
     * and barnett.
     */
    AppCompatActivity context;

    /**
     * A gallery position indexes both lists, so they must resolve the same names in the same order
     * to stay aligned.
     */
    private ArrayList<Integer> rawIds;
    private ArrayList<Integer> thumbIds;

    private Gallery gallery;
    private ImageView previewView;

    /**
     * The decode task still running, if any. It is cancelled when a new selection arrives or in
     * onDestroy, and cleared after a successful decode.
     */
    private ImageDecodeTask imageTask;
    /**
     * The bitmap currently shown in the preview; it is recycled when the next decode replaces it.
     */
    private Bitmap currentBitmap;

    /**
     * While true, onItemSelected cancels any running decode but starts no new one.
     */
    boolean suppressLoad;


    /**
     * These three values are passed to barnett in pairs: adParamPrimary with oversee11,
     * adParamSecondary with oversee12, adParamTertiary with oversee13.
     */
    String adParamSecondary;

    String carolValue;
    String adParamTertiary;

    String trainsValue;
    String adParamPrimary;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * These strings are read in onCreate. prefix is rawPrefix with spaces removed, and defType is
     * the resource type passed to getIdentifier.
     */
    String emptyString, rawPrefix, prefix, defType, spokesmanValue, defaultQuality;

    /**
     * viewCount counts getView calls since the last showEligibleAd call or resume. jpegQuality is
     * the compression quality that Bitmap.compress uses when saving and sharing.
     */
    int viewCount;
    int jpegQuality;
    Activity activeActivity;

    /**
     * Shows a titleless, cancelable dialog with home, lock and both buttons. Each button calls
     * applyWallpaper with a matching key and closes the dialog. It is only reached on API 24 and
     * above, where the WallpaperManager target flags exist.
     */
    private void showWallpaperDialog() {
        final Dialog dlg = new Dialog(pause.this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setCancelable(true);
        dlg.setContentView(R.layout.govt);
        dlg.setCanceledOnTouchOutside(true);
        // A transparent window background means only the layout's own drawing shows around the
        // buttons.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlg.show();
        ImageView cancel = dlg.findViewById(R.id.lasting);
        Button home = dlg.findViewById(R.id.mana);
        Button both = dlg.findViewById(R.id.ballot);
        Button lock = dlg.findViewById(R.id.schneider);
        home.setOnClickListener(view -> {
            applyWallpaper("home");
            dlg.dismiss();
        });
        lock.setOnClickListener(view -> {
            applyWallpaper("lock");
            dlg.dismiss();
        });
        cancel.setOnClickListener(view -> {
            dlg.dismiss();
        });
        both.setOnClickListener(view -> {
            applyWallpaper("home_and_lock");
            dlg.dismiss();
        });
    }

    /**
     * The first resume directly follows onCreate, so it is skipped. Each later resume parses the
     * "pulakesh" JSON into defined and calls barnett.preloadAd with the three paired values.
     * Resetting viewCount restarts the adapter's threshold count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeCount = resumeCount + 1;
        viewCount = 0;
        if (resumeCount > 1) {
            SharedPreferences prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
            String json = prefs.getString("vancouver", "");
            String json1 = prefs.getString("pulakesh", "");
            Gson gson = new Gson();
            defined obj = gson.fromJson(json1, defined.class);
            barnett.preloadAd(context, adParamPrimary, obj.oversee11, adParamSecondary, obj.oversee12, adParamTertiary, obj.oversee13, false);
        }
    }

    /**
     * Cancelling an unfinished decode makes AsyncTask skip onPostExecute, so the preview is not
     * touched after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel pending decode tasks.
        if (imageTask != null && imageTask.getStatus() != AsyncTask.Status.FINISHED) {
            imageTask.cancel(true);
            imageTask = null;
        }


    }

    /**
     * Dispatches the three buttons by view id. Each branch reads the gallery's selected position
     * and looks up the full-size resource in rawIds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adopted:   //Share
                // The full image is decoded synchronously on the UI thread before storage
                // permissions are requested. The listener captures the bitmap and shares it only
                // if both permissions are granted.
                final int position6 = gallery.getSelectedItemPosition();
                final int resourceID6 = rawIds.get(position6);
                InputStream in6 = context.getResources().openRawResource(resourceID6);
                Bitmap bitmap6 = BitmapFactory.decodeStream(in6);
                try {
                    in6.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Dexter.withContext(context)
                        .withPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                /* check if all permissions are granted */
                                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                    shareBitmap(bitmap6);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                // Continuing lets the system permission dialog appear without any
                                // custom rationale screen.
                                permissionToken.continuePermissionRequest();
                            }

                        }).check();
                break;
            case R.id.dated:
                // From API 24 the dialog offers home, lock or both. Older versions use
                // Context.setWallpaper, which takes the raw stream and sets the single system
                // wallpaper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    showWallpaperDialog();
                } else {
                    final int position2 = gallery.getSelectedItemPosition();
                    int resourceID2 = rawIds.get(position2);
                    try (InputStream in2 = getResources().openRawResource(resourceID2)) {
                        setWallpaper(in2);
                        setResult(RESULT_OK);
                    } catch (IOException io) {
                        Log.e("faarooq", io.getMessage());
                    }
                    // This runs whether or not setWallpaper threw. It increments the "tanning" and
                    // "awhile" counters and copies "come" into "amalesh" before rancho starts.
                    editor = prefs.edit();
                    editor.putLong("tanning", (prefs.getLong("tanning", 0) + 1));
                    editor.putString("amalesh", prefs.getString("come", emptyString));
                    editor.putLong("awhile", (prefs.getLong("awhile", 0) + 1));
                    editor.apply();
                    // getSharedPreferences returns the same instance for a given name within a
                    // process, so this re-fetch leaves prefs pointing at the same file.
                    prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
                    Intent i2 = new Intent(pause.this, rancho.class);
                    startActivity(i2); // then start this new activity
                }
                break;
            case R.id.choose: //Download
                final int position = gallery.getSelectedItemPosition();
                String number = prefs.getString("obstacles", emptyString);
                final int resourceID = rawIds.get(position);
                String imageLetter = prefs.getString("vikings", emptyString);
                InputStream in = context.getResources().openRawResource(resourceID);
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String[] items = getResources().getStringArray(R.array.barber);
                // The name is built from prefix, the "obstacles" value, the image's entry in
                // R.array.barber and the "vikings" value. For example, "img", "1", "rose" and
                // ".jpg" give "img1rose.jpg".
                final String imageFileName = prefix + number + items[position] + imageLetter;
                Dexter.withContext(context)
                        .withPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            // Because && short-circuits, saveBitmap runs only once all permissions
                            // are granted. A failed write returns false, which skips the "amalesh"
                            // update and navigation. On success, "amalesh" gets the "discussion"
                            // value followed by the file name.
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                /* check if all permissions are granted */
                                if (multiplePermissionsReport.areAllPermissionsGranted() && saveBitmap(bitmap, imageFileName, "")) {
                                    SharedPreferences sharedPreferences = context.getSharedPreferences("sienabacks", MODE_PRIVATE);
                                    String titlePrefix = prefs.getString("discussion", emptyString);
                                    sharedPreferences.edit().putString("amalesh", titlePrefix + imageFileName).apply();
                                    Intent intent = new Intent(context, rancho.class);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }

                        }).check();

                break;
        }
    }

    /**
     * Decodes the selected raw image and sets it for the target named by w; an unrecognised w sets
     * nothing and changes no preferences. After setting, it increments "awhile" and "tanning",
     * copies "come" into "amalesh" and starts rancho. An IOException from close or setBitmap shows
     * its message in a toast and skips the preference updates and navigation.
     */
    private void applyWallpaper(String w) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        final int position = gallery.getSelectedItemPosition();
        int resourceID = rawIds.get(position);
        InputStream in = getResources().openRawResource(resourceID);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            in.close();
            switch (w) {
                case "home":
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();
                    editor.putLong("awhile", (prefs.getLong("awhile", 0) + 1));
                    editor.putString("amalesh", prefs.getString("come", emptyString));
                    editor.putLong("tanning", (prefs.getLong("tanning", 0) + 1));
                    editor.apply();
                    prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
                    Intent i = new Intent(pause.this, rancho.class);
                    startActivity(i); // then start this new activity
                    break;
                case "lock":
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putString("amalesh", prefs.getString("come", emptyString));
                    editor.putLong("awhile", (prefs.getLong("awhile", 0) + 1));
                    editor.putLong("tanning", (prefs.getLong("tanning", 0) + 1));
                    editor.apply();
                    prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
                    Intent i1 = new Intent(pause.this, rancho.class);
                    startActivity(i1); // then start this new activity
                    break;
                case "home_and_lock":
                    // Both targets are set by two separate calls. If the lock call throws, the
                    // home wallpaper has already changed.
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putString("amalesh", prefs.getString("come", emptyString));
                    editor.putLong("awhile", (prefs.getLong("awhile", 0) + 1));
                    editor.putLong("tanning", (prefs.getLong("tanning", 0) + 1));
                    editor.apply();
                    prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
                    Intent i2 = new Intent(pause.this, rancho.class);
                    startActivity(i2); // then start this new activity
                    break;
            }

        } catch (IOException e1) {
            Toast.makeText(this, e1.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or blank folderName writes straight into the public Downloads directory. The only
     * caller passes "". Returns false when the file could not be written.
     */
    private boolean saveBitmap(Bitmap bitmap, String imageFileName, String folderName) {
        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String dir = fileDir.getAbsolutePath();
        if (!(folderName == null || folderName.equals("") || folderName.trim().equals(""))) {
            dir = dir + "/" + folderName;
        }
        File file = new File(dir);
        try {
            // The result of mkdirs is not checked. A directory that still does not exist makes
            // FileOutputStream throw below, and the method then returns false.
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File file2 = new File(file, imageFileName);
            // Any existing file with the same name is deleted first, so saving the same image
            // twice replaces the earlier copy.
            if (file2.exists()) {
                file2.delete();
            }
            FileOutputStream out = new FileOutputStream(file2);

            // Quality comes from the "molecules" preference, parsed in onCreate.
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type defType in packageName
     * and appends the non-zero results. Names that do not resolve are skipped without notice, so a
     * list can end up shorter than its array.
     */
    private void loadResourceIds(Resources activityRes, String packageName,
                                 int images, int thumbs) {
        String[] imageNames = activityRes.getStringArray(images);
        String[] thumbNames = activityRes.getStringArray(thumbs);
        int resId;

        for (String imageName : imageNames) {
            resId = activityRes.getIdentifier(imageName, defType, packageName);
            if (resId != 0) {
                rawIds.add(resId);
            }
        }
        for (String thumbName : thumbNames) {
            resId = activityRes.getIdentifier(thumbName, defType, packageName);
            if (resId != 0) {
                thumbIds.add(resId);
            }
        }
    }

    /**
     * The order of steps matters. barnett is set up first, and the preference values are loaded
     * before anything uses prefix, defType or jpegQuality. Both id lists must be filled before the
     * adapter is attached, because getCount reads thumbIds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;
        adCounter = 0;
        context = this;
        barnett.readSettingsFile(this);
        barnett.setup(this);
        barnett.start(this, false);
        prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
        editor = prefs.edit();
        emptyString = "";
        defaultQuality = prefs.getString("liberties", "");
        viewCount = 0;
        spokesmanValue = prefs.getString("spokesman", emptyString);
        // If "molecules" is absent, the "liberties" value is parsed instead; for example,
        // "liberties" of "90" gives quality 90. If neither holds an integer, parseInt throws and
        // creation fails.
        jpegQuality = Integer.parseInt(prefs.getString("molecules", defaultQuality));
        adParamSecondary = prefs.getString("pentium", emptyString);
        carolValue = prefs.getString("carol", emptyString);
        trainsValue = prefs.getString("trains", emptyString);
        rawPrefix = prefs.getString("burned", emptyString);
        prefix = rawPrefix.replace(" ", "");
        adParamTertiary = prefs.getString("dreamy", emptyString);
        defType = prefs.getString("adding", emptyString);
        adParamPrimary = prefs.getString("georg", emptyString);
        editor = prefs.edit();
        // On every creation this copies "trains" into "vancouver" and increments the "executing"
        // counter.
        editor.putString("vancouver", trainsValue);
        editor.putLong("executing", (prefs.getLong("executing", 0) + 1));
        editor.apply();
        prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
        String supportPackage = getApplication().getPackageName();
        // The initial capacity of 24 only avoids early resizing; the lists grow if the arrays are
        // longer.
        rawIds = new ArrayList<>(24);
        setContentView(R.layout.gloria);
        thumbIds = new ArrayList<>(24);
        Resources activityRes = getResources();
        AdView bannerAdView = findViewById(R.id.patio);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        loadResourceIds(activityRes, supportPackage, R.array.barber,
                R.array.premier);
        gallery = findViewById(R.id.tights);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires once the gallery settles rather than for
        // every item passed during a fling.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.adopted).setOnClickListener(this);
        findViewById(R.id.dated).setOnClickListener(this);
        findViewById(R.id.choose).setOnClickListener(this);
        previewView = findViewById(R.id.voyuer);

    }

    /**
     * Any decode still running is cancelled, both the task and its BitmapFactory decode, before a
     * new one starts for position. This way only the latest selection reaches the preview.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        if (imageTask != null
                && imageTask.getStatus() != AsyncTask.Status.FINISHED) {
            imageTask.cancelDecode();
        }

        // Keep a reference to the task so it can be cancelled if needed.
        if (!suppressLoad) {
            imageTask = new ImageDecodeTask(this);
            imageTask.execute(position);

        }
    }


    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Feeds thumbnails to the gallery. The item count comes from thumbIds, and both the item and
     * its id are simply the position.
     */
    private class ImageAdapter extends BaseAdapter {
        ImageAdapter(pause context) {
            inflater = context.getLayoutInflater();
            owner = context;
        }

        public int getCount() {
            return owner.thumbIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image;
            // This increments the activity's own viewCount, the same field read through owner,
            // because onCreate passes the activity itself as owner.
            viewCount = viewCount + 1;
            // For example, with adCounter at 0, the 33rd getView call makes viewCount 33 > 32, so
            // showEligibleAd runs and viewCount returns to 0. After that, 26 calls are needed each
            // time.
            if ((adCounter == 0 && owner.viewCount > 32) || (adCounter != 0 && owner.viewCount > 25)) {
                SharedPreferences prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
                String json1 = prefs.getString("pulakesh", "");
                Gson gson = new Gson();
                defined obj = gson.fromJson(json1, defined.class);
                adCounter = adCounter + 1;
                viewCount = 0;
                barnett.showEligibleAd(context, adParamPrimary, obj.oversee11, adParamSecondary, obj.oversee12, adParamTertiary, obj.oversee13);
            }

            int thumbRes = owner.thumbIds.get(position);
            // A recycled view is reused when one is given; the layout is inflated only when
            // convertView is null.
            if (convertView == null) {
                image = (ImageView) inflater.inflate(R.layout.surendra, parent, false);
            } else {
                image = (ImageView) convertView;
            }

            image.setImageResource(thumbRes);
            Drawable thumbDrawable = image.getDrawable();
            // A null drawable means the thumbnail resource produced nothing to show. That case is
            // only logged and an empty view is returned.
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("suriname",
                        String.format(
                                "impressive",
                                thumbRes, position));
            }

            return image;
        }

        private LayoutInflater inflater;
        pause owner;
    }

    /**
     * Decodes one full-size image off the UI thread as ARGB_8888 and shows it in the preview. Each
     * task has its own Options object, so cancelDecode can stop this task's decode without
     * affecting a newer one.
     */
    class ImageDecodeTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options = new BitmapFactory.Options();
        pause owner;

        ImageDecodeTask(pause context) {
            owner = context;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks the decode in progress to stop early. cancel(true) also
         * interrupts the worker thread and marks the task cancelled.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {
            Bitmap b;
            // A task cancelled before it starts returns at once without decoding.
            if (isCancelled()) {
                return null;
            }

            try {
                int position = args[0];

                int resId = rawIds.get(position);

                b = BitmapFactory.decodeResource(owner.getResources(), resId, options);

                return b;
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }

            // A decode cancelled through the task or its options can still return a bitmap. Such a
            // bitmap is recycled instead of shown.
            if (!isCancelled() && !options.mCancel) {

                // The previous preview bitmap's pixel memory is freed before the new bitmap takes
                // its place.
                if (currentBitmap != null) {
                    currentBitmap.recycle();
                }
                ImageView view = owner.previewView;
                view.setImageBitmap(b);
                currentBitmap = b;

                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();
                // Clearing the reference tells onItemSelected and onDestroy that there is nothing
                // left to cancel.
                owner.imageTask = null;
            } else {
                b.recycle();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG into a new MediaStore image entry, then sends its content Uri
     * through a share chooser. Any exception while opening or writing the entry is printed, and
     * the chooser is not shown.
     */
    private void shareBitmap(Bitmap bitmap) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.TITLE, "title");

        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }
}
