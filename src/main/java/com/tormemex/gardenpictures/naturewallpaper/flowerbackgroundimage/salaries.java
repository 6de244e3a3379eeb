/*
 * Shows a black screen with a heading and eight entries plus a close button; each entry has a
 * label, a shared second text and an image that opens a store page, all taken from the
 * "sienabacks" preferences. onCreate keeps ruler, homeowners, circuits and msrp in fields and
 * writes homeowners to the vancouver marker, which rancho reads when it resumes. openStorePage
 * uses those cached fields, so image clicks work only after onCreate has run. Each click reads its
 * own page value from the preferences at that moment.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class salaries extends AppCompatActivity {

    /**
     * Same lookup as openStorePage in rancho, but it uses values cached in onCreate, so it must run
     * after onCreate. Before that, the fields are null. Only an activity from the ruler package is
     * used; otherwise circuitsValue plus page opens with any handler.
     */
    public void openStorePage(Context context, String page) {

        final PackageManager pm = context.getPackageManager();
        // The URI is msrpValue plus page, and the activities able to open it are listed with no
        // query flags.
        final Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(msrpValue + page));
        boolean launched = false;
        final List<ResolveInfo> resInfoList = pm.queryIntentActivities(linkIntent, 0);
        for (final ResolveInfo resInfo : resInfoList) {

            if (!resInfo.activityInfo.applicationInfo.packageName.equals(ruler))
                continue;
            final String packageName = resInfo.activityInfo.applicationInfo.packageName;
            final String className = resInfo.activityInfo.name;
            final ComponentName component =
                    new ComponentName(packageName, className);

            // Only the matched intent gets these flags and the explicit component; the fallback
            // intent below is a plain VIEW intent.
            linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            linkIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            linkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            linkIntent.setComponent(component);
            context.startActivity(linkIntent);
            launched = true;
            break;
        }
        if (!launched) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(circuitsValue + page)));
        }
    }

    SharedPreferences prefs;

    /**
     * empty is the default for every getString here; the other four fields hold values read in
     * onCreate and used by openStorePage and onDestroy.
     */
    String homeowners, ruler, circuitsValue, msrpValue, empty;

    @Override
    protected void onDestroy() {
        final SharedPreferences.Editor e2 =
                salaries.this.getSharedPreferences("sienabacks", Context.MODE_PRIVATE).edit();
        // Writes homeowners again on destruction, the same value onCreate already stored.
        e2.putString("vancouver", homeowners);

        e2.apply();

        super.onDestroy();
    }


    @Override
    protected void onPause() {

        super.onPause();

    }

    public void exits(View v) {
        // Finishes the screen in the same way as the close button.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.katherine);

        // Closing returns to whatever screen started this one, for example rancho, whose onResume
        // then reads the marker.
        final Button closeButton = findViewById(R.id.yuan);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prefs = getSharedPreferences("sienabacks", Context.MODE_PRIVATE);

        empty = "";

        // These are read once per creation. Later preference changes reach openStorePage only after
        // the screen is recreated.
        ruler = prefs.getString("ruler", empty);
        // homeowners is read here for the marker writes below and in onDestroy.
        homeowners = prefs.getString("homeowners", empty);

        circuitsValue = prefs.getString("circuits", empty);
        msrpValue = prefs.getString("msrp", empty);

        final SharedPreferences.Editor e2 =
                salaries.this.getSharedPreferences("sienabacks", Context.MODE_PRIVATE).edit();
        // Written at creation rather than only in onDestroy: when this screen finishes, rancho
        // resumes before this screen is destroyed, so rancho's onResume already sees homeowners
        // and closes.
        e2.putString("vancouver", homeowners);

        e2.apply();

        TextView textView = findViewById(R.id.mehboob);
        // Heading text, taken from the converting preference.
        textView.setText(prefs.getString("converting", empty));

        textView = findViewById(R.id.pauline);
        // Each of the eight entries follows the same pattern: a name text, a second text that
        // always shows the killed preference, and an image whose click opens the store page for
        // its own preference value.
        textView.setText(prefs.getString("compost", empty));

        textView = findViewById(R.id.mcgee);
        textView.setText(prefs.getString("killed", empty));

        final ImageView iv = findViewById(R.id.hints);

        // The page value is read from prefs at click time, unlike ruler, circuits and msrp, so a
        // changed theater value takes effect without recreating the screen.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openStorePage(salaries.this, prefs.getString("theater", empty));
            }
        });

        textView = findViewById(R.id.ibook);
        textView.setText(prefs.getString("natalie", empty));

        textView = findViewById(R.id.paperwork);
        textView.setText(prefs.getString("killed", empty));

        final ImageView iw = findViewById(R.id.okay);

        // Second entry: label from natalie, store page from avon.
        iw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openStorePage(salaries.this, prefs.getString("avon", empty));
            }
        });

        textView = findViewById(R.id.travelled);
        textView.setText(prefs.getString("ilanthirayan", empty));

        textView = findViewById(R.id.macmillan);
        textView.setText(prefs.getString("killed", empty));

        final ImageView iz = findViewById(R.id.mercedes);

        // Third entry: label from ilanthirayan, store page from worldwide.
        iz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openStorePage(salaries.this, prefs.getString("worldwide", empty));
            }
        });

        textView = findViewById(R.id.tapan);
        textView.setText(prefs.getString("yield", empty));

        textView = findViewById(R.id.cases);
        textView.setText(prefs.getString("killed", empty));

        final ImageView q = findViewById(R.id.routinely);

        // Fourth entry: label from yield, store page from times.
        q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openStorePage(salaries.this, prefs.getString("times", empty));
            }
        });

        textView = findViewById(R.id.bookmarks);
        textView.setText(prefs.getString("montana", empty));

        textView = findViewById(R.id.democrats);
        textView.setText(prefs.getString("killed", empty));

        final ImageView q2 = findViewById(R.id.thresholds);

        // Fifth entry: label from montana, store page from agenda.
        q2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openStorePage(salaries.this, prefs.getString("agenda", empty));
            }
        });

        textView = findViewById(R.id.medicines);
        textView.setText(prefs.getString("formatting", empty));

        textView = findViewById(R.id.suffering);
        textView.setText(prefs.getString("killed", empty));

        final ImageView q3 = findViewById(R.id.squirting);

        // Sixth entry: label from formatting, store page from unrelated.
        q3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openStorePage(salaries.this, prefs.getString("unrelated", empty));
            }
        });

        textView = findViewById(R.id.scheme);
        textView.setText(prefs.getString("traverse", empty));

        textView = findViewById(R.id.roasted);
        textView.setText(prefs.getString("killed", empty));

        final ImageView q4 = findViewById(R.id.answer);

        // Seventh entry: label from traverse, store page from stove.
        q4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openStorePage(salaries.this, prefs.getString("stove", empty));
            }
        });

        textView = findViewById(R.id.revised);
        textView.setText(prefs.getString("lange", empty));

        textView = findViewById(R.id.patience);
        textView.setText(prefs.getString("killed", empty));

        final ImageView q5 = findViewById(R.id.diary);

        // Eighth entry: label from lange, store page from allergies.
        q5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openStorePage(salaries.this, prefs.getString("allergies", empty));
            }
        });

        final RelativeLayout rl = findViewById(R.id.deployed);

        // Sets the root layout's background to black in code, replacing any background the layout
        // file gives it.
        rl.setBackgroundColor(Color.rgb(0, 0, 0));

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

}
