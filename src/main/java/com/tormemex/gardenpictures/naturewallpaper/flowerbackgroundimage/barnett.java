/*
 * Runs interstitial ads across AdMob, Audience Network and Unity Ads, driven by settings kept in
 * the "sienabacks" SharedPreferences. readSettingsFile fills those preferences by hex-and-XOR
 * decoding a raw resource. start then runs setup, caches the settings as JSON with a counter, and
 * applies them through loadConfig. It also reads a counter from a Firebase node and pulls the
 * whole node when that counter is newer. preloadAd and showEligibleAd pick the first of three
 * keyed configs still under today's show and click limits and hand it to loadAd, whose callbacks
 * show the ad, count clicks, or mark a failed key as used up and move on to the next one. All
 * state is in static fields shared by these methods, and the expected order is readSettingsFile,
 * then start, then the preload and show calls.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so one set of load and show state is shared by all Activities that call
 * in. The network callbacks act on whichever Activity, key and config the latest loadAd or
 * showEligibleAd stored.
 */
public class barnett {

    private static Activity lastActivity;
    private static Context appContext;
    private static Activity currentActivity;

    private static Activity activeActivity;
    /**
     * Config of the ad being loaded. The load callbacks read its startDay, everyNthDay and maxShow
     * to run isCapped before an automatic show.
     */
    private static pedestrian currentConfig;
    /**
     * Copy of loadAd's autoshow argument. Load callbacks show the ad only when it is true, and
     * failure retries pass it on to preloadAd.
     */
    private static boolean showWhenLoaded;

    /**
     * Counter of the cached settings, read from "cigarette". start downloads the remote node only
     * when the remote counter is larger than this.
     */
    private static Long localCounter;
    private static String facebookKey;
    /**
     * Value of the "assembler" child read in start; it stays null until the Firebase callback
     * fills it.
     */
    private static Long remoteCounter;
    private static FirebaseDatabase database;
    private static SharedPreferences prefs;
    private static String adMobKey;
    private static String unityKey;
    private static int extractedLimit;
    /**
     * Hold the parts of a Unity adUnit before and after '#'. loadAd resets both to empty at each
     * Unity load.
     */
    private static String unityGameId = "";
    private static String unityPlacementId = "";

    /**
     * Settings version parsed from the "molecules" preference in setup. uploadSettings and
     * cacheSettings store it as the counter that goes with the settings.
     */
    private static long currentCounter;
    /**
     * Key passed to the latest loadAd. showAd counts shows under it, and the load callbacks pass
     * it to isCapped.
     */
    private static String currentKey;
    private static pedestrian selectedConfig;
    private static pedestrian pickedConfig;
    private static String chosenKey;
    private static String pickedKey;
    /**
     * The three key/config pairs from the latest preloadAd call. They are kept so a load failure
     * can run selection again without the caller.
     */
    private static String primaryConfig;
    private static String primaryKey;
    private static String secondaryConfig;
    private static String secondaryKey;
    private static String tertiaryConfig;
    private static String tertiaryKey;
    private static Context toastContext;
    private static boolean showErrors;
    /**
     * Value given to start. loadConfig passes it to preloadAd, including when downloadSettings
     * applies newer settings later.
     */
    private static boolean autoShow;

    private static String debugSuffix;
    private static String fallbackValue;
    private static String separator;
    /**
     * Set by the Unity load callback and cleared at each load and each Unity show. isAdReady
     * returns it for the Unity key.
     */
    private static boolean unityLoaded;
    private static IUnityAdsShowListener unityShowListener;

    /**
     * Config key passed as adPlacement to the latest showAd. The click callbacks count clicks
     * under it, and lastPlacement returns it.
     */
    private static String placement;
    /**
     * True once an AdMob load succeeds and reset at the start of each load. isAdReady returns it
     * for the AdMob key.
     */
    private static boolean interstitialReady;

    private static boolean loading;
    /**
     * Number of loadAd calls since setup last reset it to zero.
     */
    private static int loadCount;
    private static boolean pending;
    private static long configAmount;
    /**
     * Network key of the latest load. Together with adUnitId it lets isAdReady tell whether the
     * loaded ad belongs to the config being asked about. preloadAd nulls both when nothing is
     * eligible.
     */
    private static String loadedKey;
    private static Activity loadActivity;
    /**
     * Set by loadConfig from the departing percentage. While false, preloadAd and showEligibleAd
     * return false without loading.
     */
    public static boolean adsEnabled;
    /**
     * Set by showAd when it commits to a show, and cleared by the dismiss, failure, impression,
     * display or click callbacks of each network. While it is true, showAd returns before counting
     * or showing, so a second show does not start on top of one still marked active.
     */
    private static boolean showingAd;

    /**
     * Empty string set by setup. Every getString fallback in this class uses it, so code that runs
     * before setup gets null fallbacks.
     */
    private static String defaultValue;
    /**
     * Loaded AdMob ad. It is cleared at each load, on load failure and once shown, so isAdReady
     * sees it only between a successful load and its show.
     */
    public static InterstitialAd adMobInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;

    private static String adUnitId;


    /**
     * Reads today's click count for a key. The count is stored under "gutenberg", then the current
     * date as eight digits (java.sql.Date's year-month-day form with the dashes removed), then the
     * key. A missing entry reads 0, so each key starts a new day with no clicks. The click
     * callbacks in loadAd and fullScreenContentCallback write these entries under placement.
     */
    private static long clickCountToday(Activity app, String key) {
        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);

        java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
        String today = sqlDate.toString();
        if( today == null ) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Date date = new java.util.Date(System.currentTimeMillis());
            today = df.format(date);
        }
        today = today.replace("-","");

        String keyUse = "gutenberg" + today + key;
        SharedPreferences prefs1 = app.getSharedPreferences("sienabacks", 0);
        return prefs1.getLong(keyUse, 0);
    }

    /**
     * Publishes the locally stored settings with currentCounter under seizure+position, the same
     * path start reads the counter from. It is called only from start's callback, after database
     * has been set. freelance is always sent as 0.
     */
    private static void uploadSettings(Activity app) {
        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);

        // The "nation" keys fall back to an empty string, while the other keys fall back to
        // defaultValue.
        defined settings = new defined();

        settings.oversee25 = prefs.getString("nation25", "");
        settings.oversee22 = prefs.getString("nation22", "");

        settings.heidi = prefs.getString("allied", defaultValue );
        settings.oversee35 = prefs.getString("nation35", "");

        settings.daksha = prefs.getString("laminate", defaultValue );
        // A missing preference gives the empty defaultValue, on which Long.parseLong throws
        // NumberFormatException. Nothing in uploadSettings catches it.
        settings.programmer = Long.parseLong( prefs.getString("gained", defaultValue ));

        settings.freelance = 0L;

        settings.oversee16 = prefs.getString( "nation16" , "" );
        settings.oversee34 = prefs.getString( "nation34", "" );
        settings.oversee36 = prefs.getString( "nation36", "" );
        settings.oversee21 = prefs.getString( "nation21", "" );
        settings.oversee23 = prefs.getString( "nation23", "" );

        settings.bitasok = Long.parseLong( prefs.getString(  "stains" , defaultValue ));

        settings.oversee31 = prefs.getString( "nation31" , "" );
        settings.oversee14 = prefs.getString( "nation14" , "" );
        settings.oversee24 = prefs.getString( "nation24" , "" );

        settings.monoclonal = prefs.getString( "yyyy", defaultValue );
        settings.departing = Long.parseLong( prefs.getString(  "lolitas", defaultValue ));

        settings.oversee33 = prefs.getString( "nation33" , "" );
        settings.oversee26 = prefs.getString( "nation26", "" );
        settings.oversee32 = prefs.getString( "nation32", "" );
        settings.oversee12 = prefs.getString( "nation12", "" );
        settings.oversee15 = prefs.getString( "nation15", "" );
        settings.oversee13 = prefs.getString( "nation13", "" );
        settings.oversee11 = prefs.getString( "nation11", "" );
        settings.charuvardhana = prefs.getString( "launching", defaultValue );
        settings.lakewood = Long.parseLong( prefs.getString(  "momentum", defaultValue ));

        // The node has two parts: assembler holds the counter and fileplanet holds the settings.
        // downloadSettings reads this same shape back with numbered.class.
        numbered finalData = new numbered();
        finalData.assembler = currentCounter;
        finalData.fileplanet = settings;

        String seizure = prefs.getString( "seizure",  defaultValue );
        String position = prefs.getString( "position" , defaultValue );
        DatabaseReference myRef = database.getReference( seizure + position );
        // setValue replaces the whole node, so the counter and the settings change together.
        myRef.setValue(finalData);

    }

    /**
     * Same dated key as clickCountToday, but with the "aggregator" prefix. showAd adds one per
     * show, and load failures overwrite the entry with 9999. Returns 0 when nothing was stored
     * today.
     */
    public static long showCountToday(Activity app, String key) {
        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);

        java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
        String today = sqlDate.toString();
        if( today == null ) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Date date = new java.util.Date(System.currentTimeMillis());
            today = df.format(date);
        }
        today = today.replace("-","");

        String keyCount = "aggregator" + today + key;
        SharedPreferences prefs1 = app.getSharedPreferences("sienabacks", 0);
        return prefs1.getLong(keyCount, 0);
    }

    /**
     * Preloads the first eligible of three keyed configs. The arguments are kept in static fields
     * so a failed load can call preloadAd again and move on to the next key. A config is eligible
     * when its adUnit is non-empty, today's show count is below dailyShowLimit, and today's click
     * count is below dailyClickLimit. Returns true only when loadAd was called; that load is still
     * dropped if another one is in flight.
     */
    public static boolean preloadAd( Activity app,String key1, String configString1, String key2, String configString2, String key3, String configString3,
                                              boolean autoShow)
    {

        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);

        // These are stored before the adsEnabled test, so a failure retry always uses the pairs
        // from the latest call.
        primaryKey = key1;
        tertiaryKey = key3;
        secondaryConfig = configString2;
        secondaryKey = key2;
        tertiaryConfig = configString3;

        primaryConfig = configString1;
        // A null config string is replaced with an empty one, so pedestrian is never built from
        // null.
        if (primaryConfig == null)
            primaryConfig = "";

        pedestrian config1 = new pedestrian(primaryConfig);

        if (secondaryConfig == null)
            secondaryConfig = "";
        pedestrian config2 = new pedestrian(secondaryConfig);

        if (tertiaryConfig == null)
            tertiaryConfig = "";
        pedestrian config3 = new pedestrian(tertiaryConfig);

        prefs.getLong("pleasing", 0);
        if (!adsEnabled) {
            return false;
        } else {
            // The counts for key2 and key3 are read only when the earlier key fails, so selection
            // stops at the first key that passes. Example: key1 shown 3 times today with
            // dailyShowLimit 3 fails because 3 < 3 is false, so key2 is tested next.
            long count1 = showCountToday(app, key1);
            long use1 = clickCountToday(app, key1);

            pickedConfig = null;
            pickedKey = " ";

            if (!config1.adUnit.equals("") && count1 < config1.dailyShowLimit && use1 < config1.dailyClickLimit)  {
                pickedConfig = config1;
                pickedKey = key1;
            } else {
                long count2 = showCountToday(app, key2);
                long use2 = clickCountToday(app, key2);
                if (!config2.adUnit.equals("") && count2 < config2.dailyShowLimit && use2 < config2.dailyClickLimit) {
                    pickedConfig = config2;
                    pickedKey = key2;
                } else {

                    long count3 = showCountToday(app, key3);
                    long use3 = clickCountToday(app, key3);
                    if (!config3.adUnit.equals("") && count3 < config3.dailyShowLimit && use3 < config3.dailyClickLimit) {
                        pickedConfig = config3;
                        pickedKey = key3;
                    }
                }
            }
            // With nothing eligible, nulling loadedKey makes isAdReady return false until a new
            // load succeeds.
            if (pickedConfig == null) {
                loadedKey = null;
                adUnitId = null;  // null the preloaded config
            } else {
                // selectedConfig is shared with showEligibleAd, so a preload also replaces the
                // config that showEligibleAd last picked.
                selectedConfig = pickedConfig;
                loadAd(pickedConfig, app, pickedKey, autoShow);
                return true;
            }
        }

        return false;
    }

    /**
     * Entry point. It sets up the SDKs and statics through setup, preloads from cached settings,
     * then checks the Firebase counter. The remote check is asynchronous, so ads may first be set
     * up from older cached settings.
     */
    public static void start(Activity app, boolean autoShow) {

        // setup sets defaultValue, which every getString fallback below uses; before setup
        // runs, that value is null.
        setup(app);

        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);

        barnett.autoShow = autoShow;

        // "pulakesh" holds the cached settings JSON. With no cache it reads as defaultValue and
        // the local counter stays 0.
        String local = prefs.getString( "pulakesh" , defaultValue );
        currentActivity = app;

        // see what the settings say, local data overrides local raw file according to the counter values.

        localCounter = Long.valueOf(0);
        new Gson();

        if (!local.equals(defaultValue)) {
            localCounter = Long.valueOf(prefs.getLong( "cigarette", 0));
        }

        // A counter of 0 means nothing is cached yet. The current preference values are cached,
        // and their counter becomes the local one.
        if(localCounter == 0L) {
            cacheSettings(app);
            localCounter = currentCounter;
        }

        // loadConfig runs at once on the cached data, before the Firebase read below returns.
        loadConfig(app);

        if (isNetworkAvailable(app)) {

            try {
                // Reset so a value left over from an earlier start is never compared.
                remoteCounter = null;
                FirebaseApp.initializeApp(app);
                database = FirebaseDatabase.getInstance();
                String seizure = prefs.getString( "seizure",  defaultValue );
                String position = prefs.getString( "position" , defaultValue );
                // Only the "assembler" child is read here. The full node is fetched only by
                // downloadSettings, and only when it is newer.
                DatabaseReference myRef = database.getReference( seizure + position );
                DatabaseReference countRef = myRef.child("assembler");
                countRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        remoteCounter = dataSnapshot.getValue(Long.class);

                        if (remoteCounter == null) {
                            //Seems counter needs initialising, or there's no data for this package name.
                            // Save settings and set remoteCounter to local counter so it loads.
                            uploadSettings(currentActivity);
                            remoteCounter = currentCounter;
                        }

                        // Example: local counter 4 and remote counter 6 lead to downloadSettings,
                        // which rewrites the cache and runs loadConfig again. A remote counter of
                        // 4 or 3 leaves the cache as it is.
                        if (remoteCounter > localCounter) {
                            downloadSettings(currentActivity);
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        if (showErrors)
                            Toast.makeText(currentActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            } catch ( Exception e ) {
                // This catch covers Firebase setup and listener registration. Exceptions thrown
                // later inside the callbacks do not reach it.
                if (showErrors)
                    Toast.makeText(app, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Writes the settings JSON ("pulakesh") and its counter ("cigarette") together. A stored
     * counter of 0 makes start and setup cache again on every start. The "stains", "lolitas",
     * "momentum" and "gained" values must parse as longs.
     */
    private static void cacheSettings(Activity app) {
        // takes the current settings and saves them to the local sharedPreferences
        Gson gson = new Gson();

        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);
        defined settings = new defined();

        settings.oversee35 = prefs.getString( "nation35", "");
        settings.oversee25 = prefs.getString( "nation25" , "" );
        settings.freelance = 0L;
        settings.oversee11 = prefs.getString( "nation11" , "" );
        settings.oversee36 = prefs.getString( "nation36" , "" );
        settings.oversee31 = prefs.getString( "nation31" , "" );
        settings.oversee23 = prefs.getString( "nation23", "" );
        settings.oversee14 = prefs.getString( "nation14", "" );
        settings.oversee13 = prefs.getString( "nation13", "" );
        settings.heidi = prefs.getString( "allied", defaultValue );
        settings.oversee34 = prefs.getString( "nation34", "" );
        settings.bitasok = Long.parseLong(prefs.getString( "stains", defaultValue ));
        settings.oversee26 = prefs.getString( "nation26", "" );
        settings.oversee15 = prefs.getString( "nation15", "" );
        settings.daksha = prefs.getString( "laminate" , defaultValue );
        settings.monoclonal = prefs.getString( "yyyy", defaultValue );
        settings.oversee22 = prefs.getString( "nation22", "" );
        settings.departing = Long.parseLong(prefs.getString( "lolitas", defaultValue));
        settings.oversee32 = prefs.getString( "nation32", "" );
        settings.lakewood = Long.parseLong(prefs.getString( "momentum", defaultValue));
        settings.programmer = Long.parseLong(prefs.getString( "gained", defaultValue));
        settings.oversee24 = prefs.getString( "nation24", "" );
        settings.oversee21 = prefs.getString( "nation21", "" );
        settings.oversee16 = prefs.getString( "nation16", "" );
        settings.oversee12 = prefs.getString( "nation12", "" );
        settings.charuvardhana = prefs.getString( "launching" , defaultValue );
        settings.oversee33 = prefs.getString( "nation33", "" );

        // Gson turns the settings into the JSON that loadConfig later parses back with
        // defined.class.
        String settingsJson = gson.toJson(settings);

        SharedPreferences.Editor editor = prefs.edit();
        // The counter and the JSON go through one editor, so a single apply writes both.
        editor.putLong("cigarette", currentCounter);
        editor.putString("pulakesh", settingsJson); //save the config string
        editor.apply();

    }

    public static void setup(Activity act) {
        // The completion callback is empty, so nothing here waits for AdMob to finish
        // initialising.
        MobileAds.initialize(act, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize( act );

        defaultValue = "";
        separator = "-";

        SharedPreferences prefs = act.getSharedPreferences("sienabacks", 0 );

        fallbackValue = prefs.getString( "liberties" ,defaultValue );

        // "molecules" is parsed twice: as the int bound for the random draws below and as the
        // settings counter. A non-numeric value throws NumberFormatException, and nextInt throws
        // IllegalArgumentException for a bound of zero or less.
        int leaping = Integer.parseInt( prefs.getString( "molecules", fallbackValue) );

        currentCounter = Long.parseLong( prefs.getString( "molecules", fallbackValue ) );

        String empty = "";
        // These preference values are ad keys, and each gets a random limit stored under "pcmcia"
        // plus the key. The values of "georg", "pentium" and "dreamy" are also the three keys that
        // loadConfig passes to preloadAd.
        String thumbnail = prefs.getString( "lush", empty );
        String mentor = prefs.getString( "designated", empty );
        String freelancer = prefs.getString( "tailed", empty );
        String walid = prefs.getString( "vaginal", empty );
        String slowly = prefs.getString( "submit", empty );
        String stockholm = prefs.getString( "madonna", empty );
        String biyani = prefs.getString( "sarfaraz", empty );
        String anonymity = prefs.getString( "aurora", empty );

        String trends = prefs.getString( "georg", empty );
        String compromised = prefs.getString( "describing", empty );
        String fox = prefs.getString( "awakenings", empty );
        String roaring = prefs.getString( "robbery", empty );
        String bookmarks = prefs.getString( "reaches", empty );
        String suite = prefs.getString( "occasion", empty );
        String ruler = prefs.getString( "keyword", empty );
        String domestic = prefs.getString( "xslt", empty );
        String unfamiliarity = prefs.getString( "pentium", empty );
        String penned = prefs.getString( "dreamy", empty );

        showingAd = false;

        showErrors = false;
        loading = false;
        // Ads start enabled and stay so until loadConfig draws its random number.
        adsEnabled = true;


        SharedPreferences.Editor editor = prefs.edit();
        // These three counters are reset to 0 on every setup.
        editor.putLong( "undef", 0);
        editor.putLong( "tanning", 0);
        editor.putLong( "vertically", 0);

        // random per-key show limits between 1 and the configured maximum

        int randOne= new Random().nextInt( leaping )+ 1;

        editor.putLong( "pcmcia" + compromised, randOne );
        int randTwo = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + biyani, randTwo );
        int randThree= new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" +thumbnail, randThree );
        int randFour= new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + freelancer, randFour );
        int randFive= new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + domestic, randFive );
        int randLittle = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + suite, randLittle );
        int randElven = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + penned, randElven );
        int randFives = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + anonymity, randFives );
        int randSixes = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + fox, randSixes );
        int randSevUn = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + mentor, randSevUn );
        int randEleven = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + unfamiliarity, randEleven );
        int randOneSum = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + ruler, randOneSum );
        int randFact = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + trends, randFact );
        int randBit = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + bookmarks, randBit );
        int randBite = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + roaring, randBite);
        int randDrone = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + slowly, randDrone );
        int randTonda = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + walid, randTonda );
        int randOnda = new Random().nextInt( leaping )+ 1;
        editor.putLong( "pcmcia" + stockholm, randOnda );
        // All the resets and limits above are written by this single apply.
        editor.apply();

        loadCount = 0;

        debugSuffix = prefs.getString("shoots", defaultValue );
        fallbackValue = prefs.getString( "liberties" ,defaultValue );
        adMobKey = prefs.getString("satindra", defaultValue );
        unityKey = prefs.getString( "surprise", defaultValue );
        // "extracted" must hold an integer string, or parseInt throws NumberFormatException.
        extractedLimit = Integer.parseInt( prefs.getString("extracted", fallbackValue ));
        facebookKey = prefs.getString("involving", defaultValue);

        localCounter = 0L;

        String local = prefs.getString( "pulakesh", defaultValue );
        if( !local.equals( defaultValue ) ) {
            localCounter = prefs.getLong( "cigarette", 0);
        }


        if( localCounter == 0L ) {  // cache the settings locally if none are stored yet
            cacheSettings(act);
            localCounter = currentCounter;
        }

    }

    private static void downloadSettings(Activity app) {  //-----  call this when remote counter is larger than local

        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);

        String seizure = prefs.getString( "seizure",  defaultValue );
        String position = prefs.getString( "position" , defaultValue );
        // The whole node is read here, counter and settings together, in the numbered shape that
        // uploadSettings writes.
        DatabaseReference myRef = database.getReference( seizure + position );

        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                numbered settings = dataSnapshot.getValue(numbered.class);
                // A missing node gives null, and the cache is left unchanged.
                if( settings != null ) {
                      // save the config and final data
                    SharedPreferences prefs = currentActivity.getSharedPreferences("sienabacks", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    Gson gson = new Gson();
                    String settingsJson = gson.toJson(settings.fileplanet);

                    editor.putString("pulakesh", settingsJson); //save the config string
                    // Storing the remote counter locally makes the next start see equal counters,
                    // so it downloads again only after the remote counter rises.
                    editor.putLong("cigarette", settings.assembler);  //save the final data
                    editor.apply();

                    // Applying the settings again draws a new random number for adsEnabled and
                    // preloads from the new configs.
                    loadConfig(currentActivity);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Unlike the error handler in start, this toast appears whether or not showErrors
                // is set.
                Toast.makeText(currentActivity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * No active network, or one not yet connected, counts as offline. start then skips Firebase
     * and keeps the cached settings.
     */
    private static boolean isNetworkAvailable(Activity app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * Shows an ad for the first eligible config, using the same test as preloadAd. If that ad is
     * not loaded, it starts a load that shows on arrival and returns true. If it is loaded,
     * isCapped decides. True means a show was attempted or a load was started. False means nothing
     * was eligible, the key was capped, or the show threw.
     */
    public static boolean showEligibleAd(Activity app, String key1, String configString1, String key2, String configString2, String key3, String configString3)
    {
        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);

        // Stored so the load and click callbacks use this Activity.
        activeActivity = app;


        if (configString1 == null)
            configString1 = "";

        pedestrian config1 = new pedestrian(configString1);

        if (configString2 == null)
            configString2 = "";
        pedestrian config2 = new pedestrian(configString2);

        if (configString3 == null)
            configString3 = "";
        pedestrian config3 = new pedestrian(configString3);

        prefs.getLong( "pleasing", 0);
        if (!adsEnabled) {
            return false;
        } else {
            long count1 = showCountToday(app, key1);
            long use1 = clickCountToday(app, key1);

            // Reset on each call so a config chosen earlier cannot carry over when nothing passes
            // now.
            selectedConfig = null;
            chosenKey = " ";

            //config number 1
            if (!config1.adUnit.equals("") && count1 < config1.dailyShowLimit && use1 < config1.dailyClickLimit) { // if shows and clicks today are below their limits
                selectedConfig = config1;
                chosenKey = key1;
            } else {

                //config number 2
                long count2 = showCountToday(app, key2);
                long use2 = clickCountToday(app, key2);
                if (!config2.adUnit.equals("") && count2 < config2.dailyShowLimit && use2 < config2.dailyClickLimit) { // if shows and clicks today are below their limits
                    selectedConfig = config2;
                    chosenKey = key2;
                } else {

                    //config number 3
                    long count3 = showCountToday(app, key3);
                    long use3 = clickCountToday(app, key3);
                    if (!config3.adUnit.equals("") && count3 < config3.dailyShowLimit && use3 < config3.dailyClickLimit) { // if shows and clicks today are below their limits
                        selectedConfig = config3;
                        chosenKey = key3;
                    }
                }
            }
            if( selectedConfig != null) {
                // Ready means the last load matches this config's network and adUnit. An ad loaded
                // for another config counts as not ready, and a new load is started, which loadAd
                // drops if a load is already running.
                if (!isAdReady(app, selectedConfig.network, selectedConfig.adUnit)) {
                    // not loaded yet: load it and show it once it is ready
                    loadAd(selectedConfig, app, chosenKey, true);
                    return true;
                } else {
                    // isCapped increments the "mailer" counter for chosenKey on every call,
                    // whether or not the ad ends up shown.
                    boolean cap = isCapped(app, chosenKey, selectedConfig.startDay, selectedConfig.everyNthDay, selectedConfig.maxShow);
                    if (!cap) {
                        try {
                            lastActivity = app;
                            toastContext = app.getApplicationContext();
                            // The config's network selects the SDK branch in showAd, and chosenKey
                            // becomes the placement that clicks are counted under.
                            showAd(app, selectedConfig.network, chosenKey);
                        } catch (Exception e) {
                            Log.e("throughput", e.getMessage() + debugSuffix);
                            if (showErrors) {
                                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            return false;
                        }
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Returns a hex string twice as long as s1: each character of s1 is XORed with the character
     * at the same index of s2, and the result is written as two hex digits. Example: 'a' (0x61)
     * XOR 'c' (0x63) gives 0x02, which Integer.toHexString returns as "2" and is then padded to
     * "02". A result above 0xFF would produce more than two digits.
     */
    private static String xorHex(String s1, String s2) {
        int len = s1.length();

        // adjust length of key to match
        while (s2.length() < len) {
            // s2 is doubled until it is at least as long as s1, so every index below len exists in
            // it.
            s2 = s2 + s2;
        }

        String accum = "";
        String hexstring = "";
        for (int i = 0; i < len; i++) {
            hexstring = Integer.toHexString(s1.charAt(i) ^ s2.charAt(i));
            // pad to two hex digits
            if (hexstring.length() < 2) hexstring = '0' + hexstring;

            if (i == 0)
                accum = hexstring;
            else
                accum = accum + hexstring;

        }
        return accum;
    }


    private static void loadConfig(Activity app) {

        // sets up the ad configuration data from the local shared preferences
        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);

        Gson gson = new Gson();
        // Reading the cache with the same key as start and cacheSettings keeps all three in step.
        String local = prefs.getString( "pulakesh" , defaultValue ); // json string stored in preferences

        // pulakesh must already hold settings JSON. start and setup ensure this by caching
        // settings before they get here.
        defined settings = gson.fromJson(local, defined.class );

        // Example: departing 30 means rolls 1 to 30 enable ads and 31 to 100 disable them, about a
        // 30% chance. departing 0 always disables ads, and 100 or more always enables them. The
        // number is drawn again on each call.
        int randomNum = new Random().nextInt(100) + 1;

        if( randomNum > settings.departing ) {
            adsEnabled = false;
        }
        else
        {
            adsEnabled = true;
        }

        String abundant = prefs.getString("abundant", defaultValue);
        // Error toasts are turned on only when the settings' daksha equals the "abundant"
        // preference value.
        if(settings.daksha.equals(abundant)) {
            showErrors = true;
        } else {
            showErrors = false;
        }


        // These values are the same ad keys for which setup drew "pcmcia" limits.
        String adParamPrimary = prefs.getString( "georg", defaultValue );
        String adParamTertiary = prefs.getString( "dreamy", defaultValue );
        String adParamSecondary = prefs.getString( "pentium", defaultValue );



        // This only preloads. An ad is shown on arrival only when start set autoShow. The pentium
        // key goes second and the dreamy key third, to pair with oversee12 and oversee13.
        preloadAd(app,adParamPrimary, settings.oversee11, adParamSecondary, settings.oversee12, adParamTertiary, settings.oversee13,
                barnett.autoShow);
    }



    /**
     * Copies key/value pairs from res/raw/sofas into the "sienabacks" preferences that the rest of
     * this class reads. setup parses numbers from keys filled here, so this has to run first.
     */
    public static void readSettingsFile(Activity app) {

        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);

        // Get the text of the settings file located in res/raw/sofas
        BufferedReader reader = null;

        try {
            // open the file for reading
            InputStream inputStream = app.getResources().openRawResource(R.raw.sofas);

            // wrap it in a buffered reader
            reader = new BufferedReader(new InputStreamReader(inputStream));

            // create buffer to take data
            char char_buffer[] = new char[inputStream.available()];

            // read data into the buffer (from the reader which is reading from the input stream)
            reader.read(char_buffer);

            // close the buffered reader
            reader.close();

            String settingsText = new String(char_buffer);

            // combo is the hex string that xorHex builds from two fixed strings. xorDecode below
            // uses it as its key.
            String combo = xorHex("com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimagegoogle",
                    "egamidnuorgkcabrewolf.repapllawerutan.serutcipnedrag.dhrepapllawnedrag.moc");

            // The file holds hex pairs, and the decoded text is plain lines of quoted pairs.
            settingsText = xorDecode(settingsText, combo);

            SharedPreferences.Editor editor = prefs.edit();

            String settingsLines[] = settingsText.split("\n");
            for(String line:settingsLines) {
                // Example: the line "alpha" "beta" splits on quotes into an empty piece, alpha, a
                // space, and beta, so as[1] is the name and as[3] the value. Lines with fewer than
                // four pieces, such as blank ones, are skipped. When a name repeats, the later
                // line's value wins, because it is put into the editor last.
                String as[] = line.split("\"");
                if(as.length>3) {
                    String left = as[1];
                    String right = as[3];
                    editor.putString(left, right);
                }
            }

            editor.apply();
        } catch (IOException e) {
            // Only IOException is caught here. Bad hex in the file makes xorDecode throw
            // NumberFormatException, which passes out of this method.
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }


    /**
     * Reads s1 as hex pairs and XORs each byte with the key character at the pair's index.
     * Example: "41" is 65, and 65 XOR ' ' (32) is 97, which gives 'a'. An odd-length s1 makes the
     * last substring call throw StringIndexOutOfBoundsException.
     */
    private static String xorDecode(String s1, String s2) {

        StringBuilder outputBuilder = new StringBuilder();
        String output = "";

        // The key is doubled until it covers one character per hex pair.
        while (s2.length() < s1.length()/2 ) {
            s2 = s2 + s2;
        }

        // loop over the hexstring, get the char represented by the hex byte
        // xor it with the ASCii value for the equivalent char in the key string
        // which cycles
        int i;
        for(i = 0; i < s1.length(); i += 2) {
            String output1 = s1.substring(i, (i + (2)));
            int decimal = Integer.parseInt(output1, 16);
            outputBuilder.append(Character.toString((char) (decimal ^ s2.charAt(i / 2))));
        }
        output  =  outputBuilder.toString();
        return output;
    }


    private static Boolean isCapped( Activity app, String key, Long startDay, Long everyNthDay, Long maxShow ) {
        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);


        SharedPreferences.Editor editor = prefs.edit();
        // "mailer" plus the key is a running count of capping checks. It is not dated, so it
        // carries over from day to day.
        String keyUse = "mailer" + key;
        long use = prefs.getLong(keyUse, 0);
        use++;
        editor.putLong(keyUse, use);
        editor.apply();

        SharedPreferences prefs1 = app.getSharedPreferences("sienabacks", 0);
        // maxi is the random limit drawn for this key in setup. Example: maxi 2 with maxShow 3
        // passes this test, while maxi 3 caps every call until setup draws a lower value.
        long maxi = prefs1.getLong( "pcmcia" + key, 0);

        // Example with startDay 2 and everyNthDay 3: calls 1 and 2 are capped; call 3 gives
        // sinceStart 0 and may show; calls 4 and 5 are capped; call 6 may show. everyNthDay must
        // not be zero, or the remainder throws ArithmeticException.
        Long sinceStart = use - startDay - 1;
        if( use <= startDay || (sinceStart % everyNthDay ) != 0 || maxi >= maxShow )
            return true;
        else
            return false;

    }


    /**
     * Returns null until the first showAd call sets placement.
     */
    public static String lastPlacement() {
        return placement;
    }

    /**
     * key names the network and adPlacement names the config key. In each branch, counts are
     * written before the SDK show call, so a show that then fails still counts.
     */
    private static void showAd(Activity app, String key, String adPlacement) {

        SharedPreferences prefs = app.getSharedPreferences("sienabacks", 0);
        placement = adPlacement;
        try {
            // "vancouver" gets the "carol" value before the showingAd check, so it is written even
            // when the show is skipped.
            String carolValue = prefs.getString("carol", defaultValue);
            if (key.equals(adMobKey)) {
                // showing adMob interstitial


                if (adMobInterstitial != null) {
                    prefs.edit().putString("vancouver", carolValue).apply();

                    if (showingAd)
                        return;
                    showingAd = true;

                    SharedPreferences.Editor editor = prefs.edit();

                    java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
                    String today = sqlDate.toString();

                    if( today == null ) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        java.util.Date date = new java.util.Date(System.currentTimeMillis());
                        today = df.format(date);
                    }
                    today = today.replace("-","");
                    // The show is counted under currentKey, the key of the latest load, and also
                    // under the key stored in "levine". Example: a count of 1 for currentKey today
                    // becomes 2.
                    String keyCount = "aggregator" + today + currentKey;
                    long count = prefs.getLong(keyCount, 0);
                    count = count + 1;
                    editor.putLong(keyCount, count);
                    String keyUse = "aggregator" + today + prefs.getString( "levine", defaultValue );
                    long use = prefs.getLong(keyUse, 0);
                    use = use + 1;
                    editor.putLong(keyUse, use);
                    editor.apply();

                    // onAdShowedFullScreenContent then clears adMobInterstitial, so this ad cannot
                    // be shown twice.
                    adMobInterstitial.show(app);
                }
            } else if (key.equals(facebookKey)) {
                if (facebookInterstitial != null) {

                    prefs.edit().putString("vancouver", carolValue).apply();

                    if ( showingAd )
                        return;
                    showingAd = true;

                    SharedPreferences.Editor editor = prefs.edit();

                    java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
                    String today = sqlDate.toString();

                    if( today == null ) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        java.util.Date date = new java.util.Date(System.currentTimeMillis());
                        today = df.format(date);
                    }
                    today = today.replace("-","");
                    String keyCount = "aggregator" + today + currentKey;
                    long count = prefs.getLong(keyCount, 0);
                    count = count + 1;
                    editor.putLong(keyCount, count);
                    String keyUse = "aggregator" + today + prefs.getString( "levine", defaultValue );
                    long use = prefs.getLong(keyUse, 0);
                    use = use + 1;
                    editor.putLong(keyUse, use);
                    editor.apply();

                    // Audience Network's listener clears showingAd when the ad displays or is
                    // dismissed.
                    facebookInterstitial.show();
                }
            } else if (key.equals(unityKey)) {
                // showing Unity interstitial

                prefs.edit().putString("vancouver", carolValue).apply();

                if( showingAd )
                    return;
                showingAd = true;

                SharedPreferences.Editor editor = prefs.edit();

                java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
                String today = sqlDate.toString();

                if( today == null ) {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    java.util.Date date = new java.util.Date(System.currentTimeMillis());
                    today = df.format(date);
                }
                today = today.replace("-","");
                String keyCount = "aggregator" + today + currentKey;
                long count = prefs.getLong(keyCount, 0);
                count = count + 1;
                editor.putLong(keyCount, count);
                String keyUse = "aggregator" + today + prefs.getString( "levine", defaultValue );
                long use = prefs.getLong(keyUse, 0);
                use = use + 1;
                editor.putLong(keyUse, use);
                editor.apply();

                // A shown Unity ad is used up, so isAdReady reports false until a new load.
                unityLoaded = false;
                // The Unity branch has no loaded-ad check of its own. It depends on isAdReady in
                // showEligibleAd or on the load callback having just fired.
                UnityAds.show(app, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
            } else if (showErrors) {
                // unknown ad network
                Toast.makeText(toastContext, prefs.getString( "namdev", defaultValue ), Toast.LENGTH_LONG).show();


            }

        } catch ( Exception e ) {
            Log.e("throughput", e.getMessage() );
            if (showErrors)
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only one load runs at a time. loading is set here and cleared by the network callbacks, or
     * at once when the config names no network or no Unity game and placement.
     * A call made while loading is true is dropped, not queued, so its autoshow request is lost.
     */
    private static void loadAd(pedestrian newConfig, Activity act, String key, boolean autoshow) {

        // loads the ad described by the config, optionally showing it once loaded
    if(loading) {
        return; // ONLY load when we are done. Note no double loading...
    }
    // loading is set before any SDK call. The network callbacks clear it, and so do the branches
    // that load nothing.
    loading = true;

    prefs = act.getSharedPreferences("sienabacks", 0);

    loadActivity = act;

    // network key of the ad being loaded
    loadedKey = newConfig.network;
    // counts load attempts
    loadCount++;
    // showAd records show counts under currentKey, including shows started from showEligibleAd.
    currentKey = key;
    configAmount = newConfig.amol;  // to get it to the listener

    adUnitId = newConfig.adUnit;  // to get it to the listener

    appContext = act.getApplicationContext();

    showWhenLoaded = autoshow;

    activeActivity = act;

    currentConfig = newConfig; // config used by the listeners

    try {

        // Ads from the previous load are dropped first, so isAdReady can only report the ad from
        // this load.
        adMobInterstitial = null;
        facebookInterstitial = null;
        pending = false;
        unityLoaded = false;
        unityShowListener = null;

        interstitialReady = false;


        if ( loadedKey.equals(adMobKey)) {
            // google
            List<String> testDeviceIds = Arrays.asList("your device id should go here");

            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            // The request configuration is global to MobileAds and is applied before this load's
            // request is built.
            MobileAds.setRequestConfiguration(configuration);

            adMobRequest = new AdRequest.Builder().build();
            InterstitialAdLoadCallback adMobLoadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitial) {
                    adMobInterstitial = interstitial;
                    loading = false;
                    interstitialReady = true;
                    // The full-screen callback is attached before any show, so a dismissal or a
                    // failed show resets loading and showingAd.
                    adMobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);

                    if (showWhenLoaded) {
                        SharedPreferences prefs = activeActivity.getSharedPreferences("sienabacks", 0);
                        // isCapped counts this automatic attempt in the "mailer" counter too.
                        boolean cap = isCapped(activeActivity, currentKey, currentConfig.startDay, currentConfig.everyNthDay, currentConfig.maxShow);
                        if (!cap) {
                            showAd(activeActivity, currentConfig.network, currentKey);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    loading = false;
                    Log.i("columbus", loadAdError.getMessage());

                    adMobInterstitial = null;

                    // Other AdMob errors only clear loading. The key stays eligible and is tried
                    // again on the next preloadAd or showEligibleAd call.
                    if( loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL || loadAdError.getCode() == AdRequest.ERROR_CODE_INVALID_REQUEST ) {
                        SharedPreferences prefs = activeActivity.getSharedPreferences("sienabacks", 0);

                        SharedPreferences.Editor editor = prefs.edit();

                        java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
                        String today = sqlDate.toString();
                        if (today == null) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            java.util.Date date = new java.util.Date(System.currentTimeMillis());
                            today = df.format(date);
                        }
                        today = today.replace("-", "");
                        String keyCount = "aggregator" + today + currentKey; // mark this key as exhausted for today
                        // Writing 9999 makes showCountToday return 9999 for this key for the rest
                        // of the day, which takes the key out of selection in both preloadAd and
                        // showEligibleAd.
                        long count = 9999;
                        editor.putLong(keyCount, count);
                        editor.apply();
                        // preloadAd runs selection again with the three keys and configs saved by
                        // its last call, not with those passed to showEligibleAd. Today's show
                        // count for this key was just set to 9999, so the key fails the
                        // count < dailyShowLimit test (for any dailyShowLimit up to 9999) and the
                        // next configured key is tried. loading was cleared above, so loadAd does
                        // not return early.
                        preloadAd(activeActivity, primaryKey, primaryConfig, secondaryKey, secondaryConfig, tertiaryKey, tertiaryConfig, showWhenLoaded); // try the next configured ad
                    }
                }
            };
            InterstitialAd.load(loadActivity, adUnitId, adMobRequest, adMobLoadCallback);
        } else if ( loadedKey.equals(facebookKey)) {
            // facebook
            facebookInterstitial = new com.facebook.ads.InterstitialAd(loadActivity, adUnitId);

            InterstitialAdListener facebookListener = new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                       // No ready flag is set here, because isAdReady calls isAdLoaded on the ad
                       // object.
                       loading = false;
                       if (showWhenLoaded) {
                           SharedPreferences prefs = activeActivity.getSharedPreferences("sienabacks", 0);
                           boolean cap = isCapped(activeActivity, currentKey, currentConfig.startDay, currentConfig.everyNthDay, currentConfig.maxShow);
                           if (!cap) {
                               showAd(activeActivity, currentConfig.network, currentKey);
                           }
                       }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // showingAd is cleared as well, so an error while showing frees the next show.
                    showingAd = false;
                    loading = false;
                    facebookInterstitial = null;
                    System.out.println(adError.getErrorMessage());
                    if (showErrors)
                        Toast.makeText( activeActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                    // These Audience Network error codes get the same handling as AdMob no-fill:
                    // today's show count is pushed to 9999 and preloadAd moves on to the next key.
                    if (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002 || adError.getErrorCode() == 1011 || adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203) {
                        SharedPreferences prefs = activeActivity.getSharedPreferences("sienabacks", 0);

                        SharedPreferences.Editor editor = prefs.edit();

                        java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
                        String today = sqlDate.toString();
                        if (today == null) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            java.util.Date date = new java.util.Date(System.currentTimeMillis());
                            today = df.format(date);
                        }
                        today = today.replace("-", "");
                        String keyCount = "aggregator" + today + currentKey; // mark this key as exhausted for today
                        long count = 9999;
                        editor.putLong(keyCount, count);
                        editor.apply();
                        preloadAd(activeActivity, primaryKey, primaryConfig, secondaryKey, secondaryConfig, tertiaryKey, tertiaryConfig, showWhenLoaded); // try the next configured ad
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                       SharedPreferences prefs = activeActivity.getSharedPreferences("sienabacks", 0);
                       SharedPreferences.Editor editor = prefs.edit();

                        java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
                        String today = sqlDate.toString();
                        if (today == null) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            java.util.Date date = new java.util.Date(System.currentTimeMillis());
                            today = df.format(date);
                        }
                        today = today.replace("-", "");
                        // A click is counted under placement and under the "levine" key. The ad is
                        // then dropped, so isAdReady is false until the next load.
                        String keyUse = "gutenberg" + today + placement;
                        long use = prefs.getLong(keyUse, 0);
                        use = use + 1;
                        editor.putLong(keyUse, use);
                        String keyBurn = "gutenberg" + today + prefs.getString( "levine", defaultValue );
                        long burn = prefs.getLong(keyBurn, 0);
                        burn = burn + 1;
                        editor.putLong(keyBurn, burn);
                        editor.apply();

                        facebookInterstitial = null;
                        showingAd = false;
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // The impression clears showingAd, so a new show may start before this one is
                    // dismissed.
                    showingAd = false;
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    showingAd = false;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                 showingAd = false;
                 facebookInterstitial = null;
                }
            };
            facebookInterstitial.loadAd(
                    facebookInterstitial.buildLoadAdConfig()
                            .withAdListener(facebookListener)
                            .build());
        } else if ( loadedKey.equals(unityKey)) {
            // unity
            String[] addressComponents = adUnitId.split("#");
            unityGameId = "";
            unityPlacementId = "";
            if (addressComponents.length == 2) {
                unityGameId = addressComponents[0];
                unityPlacementId = addressComponents[1];


                 // The show listener is created only after a valid split, so isAdReady's check on
                 // unityShowListener fails for a malformed unit.
                 unityShowListener = new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                        showingAd = false;
                    };

                    @Override
                    public void onUnityAdsShowStart(String placementId) {
                        showingAd = false;

                    };

                    @Override
                     public void onUnityAdsShowClick(String placementId) {
                        // A Unity click is counted like clicks on the other networks, under
                        // placement and under the "levine" key.
                        showingAd = false;
                        SharedPreferences prefs = activeActivity.getSharedPreferences("sienabacks", 0);
                        SharedPreferences.Editor editor = prefs.edit();

                        java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
                        String today = sqlDate.toString();
                        if (today == null) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            java.util.Date date = new java.util.Date(System.currentTimeMillis());
                            today = df.format(date);
                        }
                        today = today.replace("-", "");
                        String keyUse = "gutenberg" + today + placement;
                        long use = prefs.getLong(keyUse, 0);
                        use = use + 1;
                        editor.putLong(keyUse, use);
                        String keyBurn = "gutenberg" + today + prefs.getString( "levine", defaultValue );
                        long burn = prefs.getLong(keyBurn, 0);
                        burn = burn + 1;
                        editor.putLong(keyBurn, burn);
                        editor.apply();

                    }
                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        showingAd = false;
                    };
                };

                IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(String placementId) {
                         // unityLoaded is set before the show, and showAd clears it again when it
                         // shows.
                         unityLoaded = true;
                         loading = false;

                        if( showWhenLoaded ) {
                            boolean cap = isCapped( activeActivity, currentKey, currentConfig.startDay, currentConfig.everyNthDay, currentConfig.maxShow);
                            if( !cap ) {
                                barnett.showAd(activeActivity, currentConfig.network, currentKey);
                            }
                        }
                    }

                    @Override
                    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                           // A Unity load failure only clears loading. There is no 9999 mark and
                           // no move to the next key, so the same key is picked again on the next
                           // call.
                           loading = false;
                           Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                    }
                };

                IUnityAdsInitializationListener listener = new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        // The load is started only after initialisation completes. A failed
                        // initialisation just clears loading.
                        UnityAds.load(unityPlacementId,unityAdsLoadListener);
                     }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                        loading = false;
                     }
                };

                // The third argument turns Unity's test mode off.
                UnityAds.initialize( loadActivity, unityGameId, false, listener);

            } else {
                loading = false;
            }
        } else {
            // unknown ad network
          loading = false;
          if( showErrors )
            Toast.makeText(appContext, prefs.getString( "namdev", defaultValue), Toast.LENGTH_LONG).show();
        }
    } catch ( Exception e ) {
        System.out.println(e.getMessage());
        Log.e("throughput", e.getMessage() + debugSuffix );
        if (showErrors)
            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
    }
}


    /**
     * An ad counts as ready when the last load was for this network key and unit id and that
     * network reports a loaded ad. loadCount is zero only between setup and the first loadAd.
     */
    private static boolean isAdReady(Activity act, String key, String adUnit) {
        // a boolean method that identifies if an ad can be shown
        activeActivity = act;
        if( loadedKey == null )
            return false;
        if( !loadedKey.equals(key) )
            return false;
        // The unit id is compared too, so a loaded ad from the same network but another unit
        // counts as not ready.
        if( !adUnitId.equals(adUnit))
            return false;
        if( loadActivity  == null )
            return false;
        if( act == null )
            return false;

        try {

            // nothing has been loaded yet
            if( loadCount == 0 )
                return false;

            if( key.equals(adMobKey) ) {

                if( adMobInterstitial == null )
                    return false;
                // AdMob readiness is the flag set in onAdLoaded. Clearing adMobInterstitial after
                // a show turns this check false.
                return interstitialReady;
            } else if( key.equals(facebookKey)) {
               if( facebookInterstitial == null )
                   return false;
               return facebookInterstitial.isAdLoaded();

            } else if( key.equals(unityKey)) {
                // The listener exists only after a valid game#placement split, so this also rules
                // out malformed Unity units.
                if( unityShowListener == null )
                     return false;
                return unityLoaded;
            } else {
                // failure
                return false;
            }

        } catch ( Exception e ) {
            Log.e("throughput", e.getMessage() + debugSuffix );
            if (showErrors)
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }


    }

    /**
     * One callback object serves every AdMob ad. onAdLoaded attaches it to each new ad.
     */
    static FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Resetting both flags lets the next showEligibleAd call start a new load and show.
            loading = false;
            showingAd = false;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
            // A failed show frees both flags, as a dismissal does, so the next showEligibleAd call
            // can load again.
            loading = false;
            showingAd = false;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Clearing the ad as soon as it shows makes isAdReady false for AdMob, so the next
            // showEligibleAd starts a new load. showingAd stays set until dismissal or failure.
            adMobInterstitial = null;
        }

        // Clicks are counted per day under placement and under the "levine" key. clickCountToday
        // reads the first of these to enforce dailyClickLimit.
        public void onAdClicked() {
            SharedPreferences prefs = activeActivity.getSharedPreferences("sienabacks", 0);
            SharedPreferences.Editor editor = prefs.edit();

            java.sql.Date sqlDate = new java.sql.Date(System.currentTimeMillis());
            String today = sqlDate.toString();
            if( today == null ) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                java.util.Date date = new java.util.Date(System.currentTimeMillis());
                today = df.format(date);
            }
            today = today.replace("-","");
            String keyUse = "gutenberg" + today + placement;
            long use = prefs.getLong(keyUse, 0);
            use = use + 1;
            editor.putLong(keyUse, use);
            String keyBurn = "gutenberg" + today + prefs.getString( "levine", defaultValue );
            long burn = prefs.getLong(keyBurn, 0);
            burn = burn+1;
            editor.putLong(keyBurn, burn);
            editor.apply();

            showingAd = false;
        }


    };



    /**
     * A new request is built for each AdMob load in loadAd.
     */
    private static AdRequest adMobRequest;
}
