/*
 * Shows a prompt screen whose second button, on each launch, either opens a link, starts the
 * salaries screen or asks for an in-app review, with every text and link read from the
 * "sienabacks" preferences. onCreate raises a stored launch counter and picks one of the three
 * modes from that counter, from barnett.showCountToday and barnett.adsEnabled, and from the stored
 * review count; then it wires the buttons. The "vancouver" preference acts as a shared marker.
 * This screen writes spokesman on creation and destruction, the second button writes dayashankar,
 * and salaries writes homeowners. onResume compares the marker with the known values to decide
 * whether to close or call barnett.preloadAd again.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;

public class rancho extends AppCompatActivity {

    /**
     * Stored under set_or_save_count and raised once per onCreate, so the first creation sees 1;
     * its remainder modulo 3 or 2 picks the button mode.
     */
    long launchCount;
    Activity activity;
    /**
     * Counts onResume calls on this instance; the first one follows onCreate directly, so only
     * values above 1 mean the user has come back to the screen.
     */
    long resumePoint;

    /**
     * Read once in onCreate. spokesman, dayashankar, homeowners and carol are written to or
     * compared with the vancouver marker; xslt, designated and occasion go to barnett.preloadAd
     * and showEligibleAd, and levine goes to showCountToday.
     */
    String xslt, designated, dayashankar, carol, homeowners, spokesman, occasion, levine;
    /**
     * Read from the pleasing preference and raised by one each time the review branch runs; a
     * nonzero value keeps the counter from picking review mode and stops adsEnabled from forcing
     * it.
     */
    long pleasingCount;

    SharedPreferences prefs;

    /**
     * The selection in onCreate sets one of these, and the second button and its description
     * follow whichever is set.
     */
    boolean openSalaries, reviewMode, linkEnabled;

    /**
     * Set once the review branch has run; after that the OK button, relabelled BACK, only closes
     * the screen instead of trying an ad.
     */
    boolean finished = false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = this;
        resumePoint = 0;

        prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
        spokesman = prefs.getString("spokesman", "");
        carol = prefs.getString("carol", "");
        homeowners = prefs.getString("homeowners", "");
        xslt = prefs.getString("xslt", "");
        designated = prefs.getString("designated", "");
        dayashankar = prefs.getString("dayashankar","");
        launchCount = prefs.getLong("set_or_save_count", 0);
        occasion = prefs.getString("occasion", "");
        pleasingCount = prefs.getLong("pleasing", 0);
        levine = prefs.getString("levine", "");

        // Stored at once so the next creation continues from this value; for example, a stored 4
        // becomes 5 here, which is 2 modulo 3.
        launchCount++;
        final SharedPreferences.Editor e = prefs.edit();
        e.putLong("set_or_save_count", launchCount);
        e.apply();

        // Resets the marker to spokesman, so a later onResume refreshes instead of closing unless
        // a destination has written one of the known values in between.
        final SharedPreferences.Editor e2 =
                getSharedPreferences("sienabacks", Context.MODE_PRIVATE).edit();
        e2.putString("vancouver", spokesman);

        e2.apply();

        setContentView(R.layout.neptune);

        final Button buttonOK = findViewById(R.id.durable);
        final RatingBar ratings = findViewById(R.id.soham);
        // The rating bar starts hidden and is shown only when review mode is chosen below.
        ratings.setVisibility(View.GONE);

        TextView textViewDescription = findViewById(R.id.madanagopala);
        textViewDescription.setText(prefs.getString("treasures", ""));

        TextView textViewTitle = findViewById(R.id.slogan);
        textViewTitle.setText(prefs.getString("amalesh", ""));

        reviewMode = false;
        linkEnabled = false;
        openSalaries = false;

        // Pick which action the second button performs on this launch
        if ((barnett.showCountToday(this, levine) < 4) && (pleasingCount == 0)) {
            // With fewer than 4 shown today and no review recorded, counts 1, 4, 7 give review, 2,
            // 5, 8 give the link and 3, 6, 9 give salaries; otherwise odd counts give the link and
            // even counts give salaries.
            if (launchCount % 3 == 1) {
                reviewMode = true;
            }
            if (launchCount % 3 == 2) {
                linkEnabled = true;
            }
            if (launchCount % 3 == 0) {
                openSalaries = true;
            }
        } else {
            if (launchCount % 2 == 1)
                linkEnabled = true;
            else
                openSalaries = true;
        }

        // When adsEnabled is false and no review has been recorded, review replaces whatever the
        // counter chose and the OK button is hidden from the start.
        if (!barnett.adsEnabled && (pleasingCount == 0)) {
            reviewMode = true;
            openSalaries = false;
            linkEnabled = false;
            buttonOK.setVisibility(View.GONE);
        }

        if (reviewMode) {
            ratings.setVisibility(View.VISIBLE);
            // From the fourth launch on, review mode also hides OK, leaving only the close button
            // and the second button.
            if (launchCount > 3) {
                buttonOK.setVisibility(View.GONE);
            }
        }

        final TextView textView2nd = findViewById(R.id.veera);

        // The second button's description comes from institut, harris or tornado, matching the
        // chosen mode.
        if (linkEnabled) {
            textView2nd.setText(prefs.getString("institut", ""));
        }

        if (openSalaries) {
            textView2nd.setText(prefs.getString("harris", ""));

        }
        if (reviewMode) {
            textView2nd.setText(prefs.getString("tornado", ""));
        }

        // pulakesh holds the JSON for a defined object; its oversee21 to oversee23 fields go to
        // preloadAd along with the cached values.
        String json = prefs.getString("pulakesh","");
        Gson gson = new Gson();
        defined settings = gson.fromJson(json, defined.class);
        barnett.preloadAd(activity, xslt, settings.oversee21, designated, settings.oversee22, occasion, settings.oversee23, false);

        Button closeButton = findViewById(R.id.wallace);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();

            }
        });

        buttonOK.setText(prefs.getString("savage", ""));
        // Each click parses pulakesh again, so OK uses the settings stored at click time rather
        // than the ones parsed in onCreate.
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished)
                    activity.finish();
                else {
                    final SharedPreferences prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
                    String json = prefs.getString("pulakesh","");
                    Gson gson = new Gson();
                    defined settings = gson.fromJson(json, defined.class);
                    // The screen closes when showEligibleAd returns false and stays open otherwise.
                    if (!barnett.showEligibleAd(activity, xslt, settings.oversee21, designated, settings.oversee22, occasion, settings.oversee23))
                        activity.finish();
                }
            }
        });

        final Button buttonLater = findViewById(R.id.tabletop);

        buttonLater.setText(prefs.getString("decal",""));
        // Acts on the mode flag fixed in onCreate; the flag does not change while the screen is
        // open.
        buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (linkEnabled) {
                    // Writes dayashankar before leaving, so onResume sees a known marker on return
                    // and closes the screen.
                    final SharedPreferences.Editor e2 =
                            getSharedPreferences("sienabacks", Context.MODE_PRIVATE).edit();
                    e2.putString("vancouver", dayashankar);

                    e2.apply();

                    String l = prefs.getString("allied","");
                    openUrl(l);
                }
                if (openSalaries) {
                    // salaries writes homeowners to the marker in its own onCreate, and onResume
                    // here treats that as a visited destination.
                    activity.startActivity(new Intent(activity, salaries.class));
                }
                if (reviewMode) {
                    final SharedPreferences.Editor e2 =
                            getSharedPreferences("sienabacks", Context.MODE_PRIVATE).edit();
                    e2.putString("vancouver", dayashankar);

                    e2.apply();

                    // Stored as the value read in onCreate plus one, so later launches skip the
                    // counter's review choice.
                    final SharedPreferences.Editor e3 =
                            getSharedPreferences("sienabacks", Context.MODE_PRIVATE).edit();
                    e3.putLong("pleasing",pleasingCount+1);

                    e3.apply();

                    // The package name is used as the store page when openStorePage is the route
                    // taken.
                    String appPackageName = getPackageName();
                    // The in-app review is used only on Lollipop or later. Older devices go
                    // straight to openStorePage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(appPackageName);
                    }
                    else {
                        openStorePage(activity, appPackageName);
                    }

                    // Reduces the screen to a single BACK button; finished makes the next OK click
                    // close it.
                    buttonOK.setVisibility(View.VISIBLE);
                    buttonOK.setText("BACK");
                    buttonOK.setBackgroundResource(R.drawable.broadway);
                    ratings.setVisibility(View.GONE);
                    textView2nd.setVisibility(View.GONE);
                    buttonLater.setVisibility(View.GONE);
                    finished = true;

                }
            }
        });

    }


    @Override
    protected void onResume() {

        super.onResume();

        // The first call comes right after onCreate; later calls compare the marker to decide
        // between closing and preloading again.
        resumePoint++;

        // On returning, close if one of the known destinations was visited, otherwise reload
        if (resumePoint > 1) {
            final SharedPreferences prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
            // Example: after the second button opened a link, the marker is dayashankar,
            // needRefresh stays false and the screen finishes; after switching to another app, the
            // marker still holds spokesman, so preloadAd runs again unless spokesman equals one of
            // the three.
            String marker = prefs.getString("vancouver", "");
            boolean needRefresh = false;
            // A marker equal to any of the three values closes the screen. Any other value reruns
            // preloadAd.
            if ((!marker.equals(homeowners)) && (!marker.equals(carol))&& (!marker.equals(dayashankar)))
                needRefresh = true;

            if (needRefresh) {
                String json = prefs.getString("pulakesh","");
                Gson gson = new Gson();
                defined settings = gson.fromJson(json, defined.class);
                barnett.preloadAd(activity, xslt, settings.oversee21, designated, settings.oversee22, occasion, settings.oversee23, false);
            }

            if (!needRefresh)
                finish();
        }

    }

    /**
     * Builds a VIEW URI. A value made only of digits is appended to the harrison prefix, and any
     * other value to the suburbs prefix.
     */
    private void openUrl(String s) {
        SharedPreferences prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
        String link;
        if (TextUtils.isDigitsOnly(s))
            link = prefs.getString("harrison","") + s;
        else
            link = prefs.getString("suburbs","") + s;

        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(link));
        startActivity(viewIntent);
    }

    /**
     * Builds msrp plus page and looks for an activity that can open it whose package equals ruler.
     * The first match is started directly. If nothing matches, including when no activity can open
     * it, circuits plus page is opened with whatever handler the system picks.
     */
    public void openStorePage(Context context, String page) {

        final SharedPreferences prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);
        final String fallbackPrefix = prefs.getString("circuits","");
        final String storePrefix = prefs.getString("msrp","");
        final String storePackage = prefs.getString("ruler","");

        final Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storePrefix + page));
        boolean launched = false;

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resInfoList =
                pm.queryIntentActivities(linkIntent, 0);
        for (final ResolveInfo resInfo : resInfoList) {

            if (!resInfo.activityInfo.applicationInfo.packageName.equals(storePackage))
                continue;
            final String packageName = resInfo.activityInfo.applicationInfo.packageName;
            final String className = resInfo.activityInfo.name;
            final ComponentName component =
                    new ComponentName(packageName, className);

            // The flags and the explicit component are set only on the matched intent; the
            // fallback intent gets neither.
            linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            linkIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            linkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            linkIntent.setComponent(component);
            context.startActivity(linkIntent);
            launched = true;
            // Stops at the first matching activity, so at most one is started.
            break;
        }

        if (!launched) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(fallbackPrefix + page)));
        }
    }

    /**
     * Asks the review API for a ReviewInfo. On success it launches the review flow and ignores the
     * flow's result. On failure it shows the exception message as a toast and opens the store page
     * instead.
     */
    @SuppressWarnings("ConstantConditions")
    private void requestReview(String appPackageName) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        final Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {

            // We can get the ReviewInfo object

            if (task.isSuccessful()) {
                final ReviewInfo reviewInfo = task.getResult();
                final Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {

                });
            } else {
                // There was some problem; show the error and open the store page instead.
                Toast.makeText(activity, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                openStorePage(activity, appPackageName);
            }
        });
    }

    @Override
    protected void onDestroy() {
        final SharedPreferences.Editor e2 =
                getSharedPreferences("sienabacks", Context.MODE_PRIVATE).edit();
        // Puts the marker back to spokesman when the screen is destroyed, matching what onCreate
        // writes.
        e2.putString("vancouver", spokesman);

        e2.apply();

        super.onDestroy();
    }

}
