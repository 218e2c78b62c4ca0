/*
 * Main screen of the app: it shows battery health, level, technology, temperature and voltage from
 * battery broadcasts, estimates time left on battery or until full, and offers quick toggles for
 * Wi-Fi, Bluetooth, sync, location, mobile data, brightness, ringer and screen timeout, plus links
 * to other screens. onCreate registers batteryInfoReceiver; each broadcast first stores plugged,
 * batteryLevel and batteryCapacity, then timeleft or timeleftcharging restarts main-looper
 * sampling and averaging tasks that share handler, currentNow and currentNowSamples and keep
 * averages in the MyPrefs file. intView and the check methods then rebind the toggles and set
 * their icons, and onResume repeats that. Some screens open through loadAd, which shows a loading
 * dialog and starts the target once its interstitial flow ends, and back shows an exit dialog with
 * a native ad. onDestroy unregisters the receiver and cancels the handler's tasks.
 */
package com.aldalin.superbattery.chargemonitor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.john.waveview.WaveView;
import com.aldalin.superbattery.chargemonitor.appUsage.deviceinformation;
import com.aldalin.superbattery.chargemonitor.appUsage.usageTracker;
import com.aldalin.superbattery.chargemonitor.chargingAnimation.animationSelection;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class MainActivity extends AppCompatActivity {
   /**
    * Application context set at the start of onCreate; the toggle listeners and toasts read it, so
    * it must be set before intView runs.
    */
   public Context appContext;
    /**
     * Set to this in onCreate; the rating thread reads the package name through it.
     */
    public MainActivity hostActivity;
    /**
     * Filled by checklocalisation on each refresh; the GPS button gets its own LocationManager
     * instead.
     */
    private LocationManager locationManager;
    /**
     * Holds the last Bluetooth settings intent started by the Bluetooth button; it is rebuilt on
     * every press.
     */
    private Intent bluetoothSettingsIntent;
    /**
     * Request code 100 for the usage-access settings screen. The usages click handler passes this
     * constant, and onActivityResult matches against it.
     */
    private static final int MY_PERMISSION_REQUEST_PACKAGE_USAGE_STATS = 100;
    /**
     * GPS provider state as last read by checklocalisation or the GPS button; both overwrite it on
     * every call.
     */
    public boolean gpsEnabled = false;
    public AudioManager audioManager;
    /**
     * Layout given to the second setContentView in onCreate; that call replaces the first one, so
     * this value decides the layout that stays.
     */
    public int layoutRes = R.layout.activity_main;
    public int retryAttempt;
    /**
     * Last SCREEN_BRIGHTNESS value the brightness button read or wrote; when a read throws, the
     * button keeps working from this earlier value.
     */
    public int brightnessValue = 0;
    /**
     * Last screen-off timeout in milliseconds chosen by the timeout button. It starts at 0 for
     * each new activity and is never read back from the system, so the first press always goes to
     * 40000.
     */
    private int timeout;
    public BatteryManager batteryManager;
    /**
     * EXTRA_PLUGGED from the latest battery intent whose EXTRA_PRESENT was true; 0 means on
     * battery and makes timeleft do the work, any other value makes timeleftcharging do it.
     */
    private int plugged;
    /**
     * Hours and minutes of the last estimate, written by timeleft and timeleftcharging before they
     * update the two text views.
     */
    public int remainingHours, remainingMinutes;
    /**
     * currentNow is the newest current reading in milliamps after the sign handling in timeleft or
     * timeleftcharging; the sampling tasks copy it every second, so it repeats until the next
     * broadcast changes it. batteryCapacity is the capacity in mAh, 0 when the reflection fails,
     * and batteryLevel is a whole percentage.
     */
    public int currentNow=0, batteryCapacity, batteryLevel;
    /**
     * Averaging task of the mode that last ran; each broadcast replaces it with a new one posted
     * on a new handler.
     */
    public Runnable averagingTask;
    /**
     * Current samples shared by both modes: the sampling tasks add to it and each averaging run
     * empties it after taking the mean. Every task runs on the main looper, so the list is never
     * touched by two threads at once.
     */
    private List<Integer> currentNowSamples = new ArrayList<>();
    /**
     * Mean of the last charging window in milliamps; timeleftcharging compares it with the stored
     * record before the newly posted averaging task has run.
     */
    private int currentAverageNow = 0, currentTimeLeftNow = 0;
    /**
     * Mean of the last discharging window in milliamps, computed only from samples of at least 100
     * mA.
     */
    public int averageNow = 0;
    /**
     * Intervals in milliseconds: one sample per second and one average every ten seconds, so a
     * full window holds about ten samples. The first pair is used on battery, the second while
     * plugged.
     */
    private static final int SAMPLING_INTERVAL_MS_DESCHARGING = 1000;
    private static final int AVERAGE_INTERVAL_MS_DESCHARGING = 10000;
    private static final int SAMPLING_INTERVAL_MS = 1000;
    private static final int AVERAGE_INTERVAL_MS = 10000;
    /**
     * Single handler shared by both modes; each broadcast cancels everything posted on the old one
     * before making a new handler, and onDestroy cancels the last one.
     */
    public Handler handler;
    /**
     * Set once this instance has stored a discharge average; from then on the stored value is
     * replaced only by a lower average. Starts false for each new activity.
     */
    public boolean timeLeftSaved = false;
    private ImageButton ib_screen_bright, ib_screen_timeout, ib_sound, ib_wifi, ib_bluetooth, ib_gprs, ib_gps, ib_sync;
    public ImageView liquidImageView, powerImageView,quantumImageView;
    private TextView technologyTv, healthTv, batteryPctTv, tempTv, voltageTv,reminigMinTV,reminigHoursTV;
    /**
     * Exit dialog built by showCustomDialog; onBackPressed and onDestroy dismiss it when it is
     * showing.
     */
    public AlertDialog exitDialog;
    public TextView topAdsLoadingTxt, dialogAdsLoadingTxt, testTv;
    public TemplateView topAdView, dialogAdView;
    public ShimmerFrameLayout topShimmerView, dialogShimmerView;
    /**
     * True while an interstitial request is in flight; loadAd returns early while it is set, and
     * both load callbacks clear it.
     */
    private boolean adIsLoading;
    /**
     * Request code for the notification permission request; onRequestPermissionsResult switches on
     * it.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Request code passed to startActivityForResult for the do-not-disturb access screen; it has
     * the same value as PERMISSION_REQUEST_CODE but comes back through onActivityResult, where
     * neither branch matches it.
     */
    public int notificationRequestCode=123;
    /**
     * Request code for the overlay permission screen; onActivityResult shows a toast for the
     * outcome.
     */
    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Loading dialog from showLoading; each call replaces it, and hideLoading cancels only the one
     * held here.
     */
    private Dialog dialogview;
    /**
     * Interstitial that finished loading and has not been cleared yet; while it is non-null loadAd
     * starts no new request.
     */
    private InterstitialAd interstitialAd;
    private  int ratingcounter;
    public LinearLayout usagesLayout;
    /**
     * Wave view whose progress is set to batteryLevel on each battery broadcast.
     */
    public WaveView waveView;

    //savings
    private long
        coolertime,
            cleanertime,
            boostertime,
            optimizertime,
            savertime;
    /**
     * Preference file name and the five keys loaddate reads into the long fields above, each 0
     * when its key was never saved.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String saverdate = "opti1";
    public static final String coolerdate = "opti2";
    public static final String boosterdate = "opti3";
    public static final String cleanerdate = "opti4";
    public static final String optimizerdate = "opti5";

    /**
     * Receiver for battery-changed and power connect or disconnect actions. updateBatteryData must
     * run before the time-left methods, since it sets plugged and batteryLevel that they read, and
     * only one of timeleft and timeleftcharging does any work, chosen by plugged. The calls after
     * intView re-read every toggle state, so the icons follow changes made outside the app.
     */
    private final BroadcastReceiver batteryInfoReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //get battery data
            batteryManager=(BatteryManager) getSystemService(BATTERY_SERVICE);
            // The reflected capacity is a double in mAh, and the cast drops any fraction, so
            // 4000.0 becomes 4000.
            batteryCapacity= (int) getBatteryCapacity(context);
            //update battery data
            updateBatteryData(intent);
            // timeleft acts only when plugged is 0 and timeleftcharging only otherwise, so exactly
            // one of them schedules tasks on each broadcast.
            timeleft();
            timeleftcharging();
            // Uses the level set by updateBatteryData just above, so the wave matches the
            // percentage text.
            waveView.setProgress(batteryLevel);
            // Finds the toggle buttons and binds their listeners again; the check calls below need
            // those button fields to be set.
            intView();

            checkwifi();
            checklocalisation();
            checksync();
            checkbluetooth();
            soundcheck();
            timeoutcheck();
            BrightnessMode();
            checklgprs();
        }
    };

    @SuppressLint({"ClickableViewAccessibility", "CutPasteId", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are set before anything else because the listeners created below and the receiver
        // read them.
        appContext=getApplicationContext();
        hostActivity=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setContentView replaces the whole content, so only this layout is kept; layoutRes
        // defaults to the same activity_main.
        setContentView(layoutRes);
          //change status bare color
        Window window =getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent-status flag cleared, so both flag calls come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.black));
        // get ads
        topAdView = findViewById(R.id.my_template);
        topShimmerView = findViewById(R.id.shimmer_view_container);
        // The shimmer and the loading text stay as they are until a native ad arrives; for
        // installs that fail isInstalledFromStore no ad is requested, so they never change.
        topShimmerView.startShimmer();
        topAdsLoadingTxt = findViewById(R.id.ads_loading_txt);

        // Ads are requested only when the installer is one of the two store package names that
        // isInstalledFromStore accepts.
        if (isInstalledFromStore(MainActivity.this)) {
            MobileAds.initialize(this);
            AdLoader adLoader=new AdLoader.Builder(this, getString(R.string.native1))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Default template style; the loading text and shimmer are hidden, then
                        // the ad is bound to the template view.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        topAdsLoadingTxt.setVisibility(View.GONE);
                        topShimmerView.hideShimmer();
                        topAdView.setStyles(styles);
                        topAdView.setNativeAd(nativeAd);
                    }
                })
                .build();
                // The request goes out right after initialize; a loaded ad is delivered to the
                // listener above.
                adLoader.loadAd(new AdRequest.Builder().build());

        }

        // battery manager
        try {
            // Only BatteryService is checked; when it is not running both services are started
            // together. startService throws IllegalStateException when the app may not start
            // background services, and the catch absorbs it.
            if (!isMyServiceRunning(BatteryService.class)) {
                Intent service = new Intent(this, BatteryService.class);
                startService(service);
                startService(new Intent(this, ChargingTimeService.class));
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        //refresh data
        loadBatterySection();



        // Runs on API 33 and up. The rationale check is false before the first request, so the
        // system prompt is requested then.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
                getNotificationPermission();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // ask for setting
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // The result comes back to onActivityResult with OVERLAY_PERMISSION_REQUEST_CODE,
                // which only shows a toast.
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
            }
        }
        //Animation Images find view
       liquidImageView=findViewById(R.id.image1);
       powerImageView=findViewById(R.id.image2);
       quantumImageView=findViewById(R.id.image3);

        // BATTERY INFORMATION FIND VIEW
        healthTv=findViewById(R.id.healthstatut);
        batteryPctTv = findViewById(R.id.levelsatut);
        technologyTv = findViewById(R.id.techstatut);
        tempTv = findViewById(R.id.tempstatut);
        voltageTv = findViewById(R.id.voltstatut);
        waveView=findViewById(R.id.wave_view);
        //Time left hours and min
        reminigHoursTV=findViewById(R.id.reminigHours);
        reminigMinTV=findViewById(R.id.reminigMin);
        // usages set value
        usagesLayout=findViewById(R.id.usages);

        // Must come after the three image views are found, since it sets bitmaps on them.
        animationContainer();
        usagesLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // With usage access allowed the tracker opens through loadAd; otherwise the
                // usage-access screen opens and onActivityResult checks again under request code
                // 100.
                if (hasPackageUsageStatsPermission()) {
                    Intent intent = new Intent(getApplicationContext(), usageTracker.class);
                    loadAd(getString(R.string.inter2), intent);
                } else {
                    // Request the GET_USAGE_STATS permission
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivityForResult(intent, MY_PERMISSION_REQUEST_PACKAGE_USAGE_STATS);
                }
            }
        });
        LinearLayout infobattery=findViewById(R.id.infobattery);
        infobattery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opened through loadAd, which starts this intent once its ad flow ends.
                Intent intent = new Intent(getApplicationContext(), deviceinformation.class);
                loadAd(getString(R.string.inter3), intent);
            }
        });
        // set rating value
        ImageView star5 = findViewById(R.id.stars5);
        ImageView star4 = findViewById(R.id.star4);
        ImageView star3 = findViewById(R.id.star3);
        ImageView star2 = findViewById(R.id.star2);
        ImageView star1 = findViewById(R.id.star1);

        // Each star handler tints stars up to its own yellow and the rest grey, so star N lights N
        // stars; only the top star leads to the store, the others to email.
        star5.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                star5.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star4.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star3.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star2.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                // The 500 ms wait runs on a separate thread, so the new tint can show before the
                // store page opens and the UI thread is not blocked.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(500);
                            // Tries the store app's market scheme first; if no activity handles
                            // it, the same page opens over HTTP in a browser.
                            Uri uri = Uri.parse("market://details?id=" + hostActivity.getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store page out of the back stack, and
                            // MULTIPLE_TASK with NEW_DOCUMENT opens it in a task of its own.
                            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + hostActivity.getPackageName())));
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });

        star4.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Four yellow and one grey, then the email composer instead of the store.
                star5.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star4.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star3.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star2.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));

                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(500);
                            // ACTION_SENDTO with a mailto URI resolves only to email apps; with
                            // none installed the inner catch ignores the failure.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:support@developer.example"));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No e-mail app is available
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {

                            // Unlike the other star handlers, an interrupted sleep here is
                            // rethrown as an unchecked exception instead of being printed.
                            throw new RuntimeException(e);
                        }
                    }
                }.start();
                return false;
            }
        });
        star3.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Three yellow and two grey, with the same delayed email flow as star four.
                star5.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star4.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star3.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star2.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));

                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:support@developer.example"));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No e-mail app is available
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                return false;
            }
        });
        star2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Two yellow and three grey, with the same delayed email flow.
                star5.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star4.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star3.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star2.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                star1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));

                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:support@developer.example"));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No e-mail app is available
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                return false;
            }
        });
        star1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Here the thread starts before the tint is set; the 500 ms sleep still leaves
                // time for the tint to show first.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:support@developer.example"));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No e-mail app is available
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                // Only star one stays yellow.
                star5.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star4.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star3.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star2.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                star1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));

                return false;
            }
        });

        ImageView closecard=findViewById(R.id.closerating);
        CardView cardRating=findViewById(R.id.ratingcontainer);
        // The close icon hides the rating card with INVISIBLE, so the card keeps its space;
        // nothing here shows it again.
        closecard.setOnClickListener(new HideCardClickListener(cardRating));
    }

    /**
     * Asset names are case-sensitive. All three images are decoded before any is set, so a failure
     * opening any one leaves all three views without a bitmap.
     */
    private void animationContainer() {
        try {
            Bitmap liquidBitmap = BitmapFactory.decodeStream(getAssets().open("liquid.jpg"));
            Bitmap powerBitmap = BitmapFactory.decodeStream(getAssets().open("power.jpg"));
            Bitmap quantumBitmap = BitmapFactory.decodeStream(getAssets().open("Quantum.jpg"));
            liquidImageView.setImageBitmap(liquidBitmap);
            powerImageView.setImageBitmap(powerBitmap);
            quantumImageView.setImageBitmap(quantumBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from every battery broadcast and from onResume, so views are looked up and every
     * listener replaced each time; the button fields must be set here before any check method uses
     * them.
     */
    private void intView() {
        //Testing
        testTv = findViewById(R.id.test);
        //button
        ib_wifi = findViewById(R.id.ib_wifi);
        ib_bluetooth = findViewById(R.id.ib_bluetooth);
        ib_sync = findViewById(R.id.ib_sync);
        ib_gps = findViewById(R.id.ib_gps);
        ib_gprs = findViewById(R.id.ib_gprs);
        ib_screen_bright = findViewById(R.id.ib_screen_bright);
        ib_sound = findViewById(R.id.ib_sound);
        ib_screen_timeout = findViewById(R.id.ib_screen_timeout);
        ib_wifi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // From Android 10 setWifiEnabled no longer changes the state for ordinary apps, so
                // both branches open the Wi-Fi settings screen there; older versions toggle
                // directly and update the icon.
                if (wifiManager.isWifiEnabled()) {
                    // disable WiFi
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);

                    } else {
                        wifiManager.setWifiEnabled(false);
                        ib_wifi.setBackgroundResource(R.drawable.state_wifi);
                    }

                } else {
                    // enable WiFi
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);

                    } else {
                        wifiManager.setWifiEnabled(true);
                        ib_wifi.setBackgroundResource(R.drawable.wifi_on);
                    }

                }

            }
        });

        ib_bluetooth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                try {
                    // A null default adapter means the device has no Bluetooth.
                    if (bluetoothAdapter == null) {
                        Toast.makeText(appContext, "Device not suported bleutooth ", Toast.LENGTH_SHORT)
                                .show();
                    } else if (bluetoothAdapter.isEnabled()) {
                        // Both branches only open the Bluetooth settings; the icon is set to the
                        // opposite state ahead of the user's choice, and checkbluetooth sets it
                        // from the real state on the next broadcast or resume.
                        bluetoothSettingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(bluetoothSettingsIntent);
                        ib_bluetooth.setBackgroundResource(R.drawable.bluetooth_off);

                    } else {
                        ib_bluetooth.setBackgroundResource(R.drawable.bluetooth_on);
                        bluetoothSettingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(bluetoothSettingsIntent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        ib_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Flips the global auto-sync flag; the icon shows the new state.
                    if (!ContentResolver.getMasterSyncAutomatically()) {
                        ib_sync.setBackgroundResource(R.drawable.sync_on);
                        ContentResolver.setMasterSyncAutomatically(true);

                    } else {
                        ib_sync.setBackgroundResource(R.drawable.sync_off);
                        ContentResolver.setMasterSyncAutomatically(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ib_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LocationManager manager = (LocationManager) appContext.getSystemService(LOCATION_SERVICE);
                    // The state is stored in gpsEnabled, but both branches open the same location
                    // settings screen.
                    gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (gpsEnabled) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ib_gprs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both branches open the data usage screen: on Android 9 and up through
                    // ACTION_DATA_USAGE_SETTINGS, before that through the settings app's data
                    // usage activity named explicitly. A missing activity is caught and printed.
                    if (isMobileDataEnabled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            final String Settings_data_usage = Settings.ACTION_DATA_USAGE_SETTINGS;
                            Intent intent = new Intent(Settings_data_usage);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            final ComponentName toLaunch = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                            Intent intent = new Intent();
                            intent.setComponent(toLaunch);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            final String Settings_data_usage = Settings.ACTION_DATA_USAGE_SETTINGS;
                            Intent intent = new Intent(Settings_data_usage);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            final ComponentName toLaunch = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                            Intent intent = new Intent();
                            intent.setComponent(toLaunch);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ib_screen_bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // perm_write_setting only opens the grant screen and does not wait, so the steps
                // below run at once; without write access the putInt calls throw and the outer
                // catch absorbs it.
                perm_write_setting();
                try {
                    try {
                        brightnessValue = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    } catch (Settings.SettingNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    // Brightness steps up through 50, 125 and 255, then wraps to 1: a reading of
                    // 30 becomes 50, then 125, 255, 1 and back to 50. Each write is read back into
                    // brightnessValue and shown in testTv. A value above 255 matches no branch and
                    // nothing is written.
                    if (brightnessValue >= 0 && brightnessValue < 50) {
                        Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 50);
                        ib_screen_bright.setBackgroundResource(R.drawable.brightness_15);
                        try {
                            brightnessValue = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Settings.SettingNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        testTv.setText(" " + brightnessValue);
                    } else if (brightnessValue >= 50 && brightnessValue < 125) {
                        Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
                        ib_screen_bright.setBackgroundResource(R.drawable.brightness_50);
                        try {
                            brightnessValue = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Settings.SettingNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        testTv.setText(" " + brightnessValue);
                    } else if (brightnessValue >= 125 && brightnessValue < 255 || brightnessValue == 1) {
                        Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
                        ib_screen_bright.setBackgroundResource(R.drawable.brightness_100);
                        try {
                            brightnessValue = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Settings.SettingNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        testTv.setText(brightnessValue + "");
                    } else if (brightnessValue == 255) {
                        Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 1);
                        ib_screen_bright.setBackgroundResource(R.drawable.brightness_auto);

                        try {
                            brightnessValue = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Settings.SettingNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        testTv.setText(brightnessValue + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ib_sound.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Changing the ringer mode needs notification policy access; without it the press
                // only asks for that access through requestMutePermissions.
                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                    Objects.requireNonNull(audioManager);
                    // Transitions: normal becomes vibrate, silent becomes vibrate, and vibrate
                    // becomes normal. The icon shows the new mode. The vibrate case falls through
                    // into default, which only breaks.
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            ib_sound.setImageResource(R.drawable.ic_vibration);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            break;

                        case AudioManager.RINGER_MODE_SILENT:
                            ib_sound.setImageResource(R.drawable.ic_vibration);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            ib_sound.setImageResource(R.drawable.ic_volume_normal);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        default:

                            break;
                    }

                } else {
                    requestMutePermissions();
                }

            }
        });
        ib_screen_timeout.setOnClickListener(new NoOpClickListener());
        ib_screen_timeout.setOnClickListener(new NoOpClickListenerB());
        // Each setOnClickListener call replaces the listener set before it, so this one handles
        // the presses.
        ib_screen_timeout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"NewApi"})
            public void onClick(View view) {
                Context context = getApplicationContext();

                // Below Android 6 the press does nothing. Without write-settings access it opens
                // the grant screen instead of changing anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(context)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } else {

                        // The field steps 0 or any other unknown value to 40000, then 40000 to
                        // 10000, 10000 to 20000, 20000 to 30000 and 30000 to 40000; each step
                        // writes the same number of milliseconds through setTimeout.
                        if (timeout == 10000) {
                            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_10s);
                            setTimeout(1);
                            timeout = 20000;
                        } else if (timeout == 20000) {
                            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_30s);
                            setTimeout(2);
                            timeout = 30000;
                        } else if (timeout == 30000) {
                            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_40s);
                            setTimeout(3);
                            timeout = 40000;
                        } else if (timeout == 40000) {
                            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_10s);
                            setTimeout(0);
                            timeout = 10000;
                        } else {
                            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_40s);
                            setTimeout(3);
                            timeout = 40000;
                        }

                    }
                }
            }
        });
    }


    /**
     * Maps choice 0 to 3 onto 10000 to 40000 ms and writes it as SCREEN_OFF_TIMEOUT; any other
     * choice writes -1. The only caller checks write access first.
     */
    @SuppressLint("NewApi")
    private void setTimeout(int choice)
    {
        int timeout = -1;
        switch (choice)
        {
            case 0: timeout=10000;break;
            case 1: timeout=20000; break;
            case 2: timeout=30000; break;
            case 3: timeout=40000; break;
        }

        android.provider.Settings.System.putInt(this.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    //checks method

    private void checklgprs() {
        // Uses the reflected mobile data state, where a failed reflection counts as off.
        if (isMobileDataEnabled())
            ib_gprs.setBackgroundResource(R.drawable.gprs_on);
        else
            ib_gprs.setBackgroundResource(R.drawable.gprs_off);
    }

    private void checklocalisation() {
        // Also refreshes the locationManager and gpsEnabled fields as a side effect.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            ib_gps.setBackgroundResource(R.drawable.location_on);
        } else {
            ib_gps.setBackgroundResource(R.drawable.location_off);
        }
    }

    private void checksync() {
        // The icon follows the global auto-sync flag.
        if (!ContentResolver.getMasterSyncAutomatically()) {
            ib_sync.setBackgroundResource(R.drawable.sync_off);
        } else {
            ib_sync.setBackgroundResource(R.drawable.sync_on);
        }
    }

    private void checkbluetooth() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // With no adapter the icon is left as it is.
            if (bluetoothAdapter == null) {

            } else {
                if (!bluetoothAdapter.isEnabled()) {
                    ib_bluetooth.setBackgroundResource(R.drawable.bluetooth_off);
                } else {
                    ib_bluetooth.setBackgroundResource(R.drawable.bluetooth_on);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkwifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The on and off icons are the same ones the Wi-Fi button sets on older versions.
        if (wifiManager.isWifiEnabled()) {
            ib_wifi.setBackgroundResource(R.drawable.wifi_on);

        } else {
            ib_wifi.setBackgroundResource(R.drawable.state_wifi);
        }
    }

    /**
     * Starts the write-settings screen only when access is missing on Android 6 and up, and
     * returns at once without waiting for the user.
     */
    private void perm_write_setting() {
// Check if we're already allowed to write to system settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(appContext)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + appContext.getPackageName()));
            startActivity(intent);
        }
    }


    /**
     * Opens the do-not-disturb access screen when access is missing; the result returns with
     * notificationRequestCode.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp() {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) appContext.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivityForResult(intent, notificationRequestCode);
            }
        }
    }

    /**
     * Before Android 6 the ringer is silenced directly; from 6 on only the access screen is
     * requested. A SecurityException is dropped without a trace.
     */
    private void requestMutePermissions() {
        // Check for notification policy access
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AudioManager audioManager =
                        (AudioManager) appContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
            }
        } catch (SecurityException e) {
        }
    }

    //
    public Boolean isMobileDataEnabled() {
        // Starts as false so any reflection failure reports mobile data as off.
        Boolean mobileDataEnabled = Boolean.FALSE; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(cm);
        try {
            // Reflection on the runtime class of the ConnectivityManager; getDeclaredMethod only
            // finds a method declared on that exact class, and setAccessible allows calling it
            // even if it is not public.
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
            mobileDataEnabled = Boolean.FALSE;
        }
        return mobileDataEnabled;
    }


    // sould checks

    private void soundcheck() {
        // Sets the ringer icon from the current mode; a mode outside the three cases leaves the
        // icon unchanged.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Objects.requireNonNull(audioManager);

        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                ib_sound.setImageResource(R.drawable.ic_volume_normal);
                break;

            case AudioManager.RINGER_MODE_SILENT:
                ib_sound.setImageResource(R.drawable.ic_volume_mute);
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                ib_sound.setImageResource(R.drawable.ic_vibration);
        }
    }

    /**
     * Runs on every broadcast and resume. It picks an icon from timeout and leaves the field as it
     * is, so only a press of ib_screen_timeout moves the step.
     */
    private void timeoutcheck() {

        if (timeout == 10000) {
            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_10s);
        } else if (timeout == 20000) {
            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_30s);
        } else if (timeout == 30000) {
            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_40s);
        } else if (timeout == 40000) {
            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_10s);
        } else {
            ib_screen_timeout.setBackgroundResource(R.drawable.lockscreen_40s);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    final int firstResult = grantResults[0];

                }
                break;
        }
    }

    /**
     * Requests POST_NOTIFICATIONS on API 33 and up; the answer arrives in
     * onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    public void getNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Picks the brightness icon by range: under 50, 50 to 124, 125 to 254, and 255 or more, so 200
     * shows the brightness_50 icon. A failed read leaves 0, which shows the lowest icon.
     */
    private void BrightnessMode() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (brightness < 50)
            ib_screen_bright.setBackgroundResource(R.drawable.brightness_0);
        else if (brightness >= 50 && brightness < 125)
            ib_screen_bright.setBackgroundResource(R.drawable.brightness_15);
        else if (brightness >= 125 && brightness < 255)
            ib_screen_bright.setBackgroundResource(R.drawable.brightness_50);
        else if (brightness >= 255)
            ib_screen_bright.setBackgroundResource(R.drawable.brightness_100);
        else if (brightness == -1)
            ib_screen_bright.setBackgroundResource(R.drawable.brightness_auto);
    }

    /**
     * True when the screen is off or the keyguard is locked; timeleft uses it to keep averages
     * taken then out of storage.
     */
    public boolean isScreenInTimeoutState(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        return !powerManager.isInteractive() || keyguardManager.isKeyguardLocked();
    }

// TIME LEFT CONFIG
private void timeleft() {
    // On battery only, when plugged is 0. Readings of at least five characters are taken as
    // microamps, and the minus sign doesn't count toward the length. Both signs end up as positive
    // milliamps: 450000 becomes -450 then 450, and -450000 becomes -450 then 450. Shorter readings
    // are used as is and then negated, so 450 becomes -450.
    try {
        BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
        int rawCurrentNow = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        int length = String.valueOf(Math.abs(rawCurrentNow)).length();

        if (plugged == 0) {
            if (length >= 5 && rawCurrentNow > 0) {
                currentNow = rawCurrentNow / (-1000);
            } else if (length >= 5 && rawCurrentNow < 0) {
                currentNow = rawCurrentNow / 1000;
            } else {
                currentNow = rawCurrentNow;
            }
            currentNow = currentNow * (-1);

            // Handler to schedule tasks; the tasks of an earlier call are dropped
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // The new handler runs on the main looper, so both runnables run on the UI thread
            // alongside onReceive.
            handler = new Handler(Looper.getMainLooper());

            // Runnable for sampling current every second
            Runnable samplingRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Readings under 100 mA are left out, so a window of 80, 400 and 410
                        // averages only the last two.
                        if(currentNow >= 100){
                            currentNowSamples.add(currentNow);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Rescheduled in finally, so an exception in one run never stops the
                        // one-second loop; only removing this handler's callbacks ends it.
                        handler.postDelayed(this, SAMPLING_INTERVAL_MS_DESCHARGING); // Schedule next run
                    }
                }
            };

            // Runnable for averaging and updating value every 10 seconds
            averagingTask = new Runnable() {
                @SuppressLint("SuspiciousIndentation")
                @Override
                public void run() {
                    try {
                        // An empty window, such as one where every reading was under 100 mA,
                        // leaves averageNow unchanged.
                        if (!currentNowSamples.isEmpty()) {
                            int sum = 0;
                            for (int value : currentNowSamples) {
                                sum += value;
                            }
                            // Integer mean: samples 400, 410 and 415 give 1225 / 3 = 408.
                            averageNow = sum / currentNowSamples.size();
                            // Update value with the calculated average
                            if (!timeLeftSaved) {
                                // check if there is a stored record
                                if (getCurrentTimeLeftNow() == 0 && !isScreenInTimeoutState(getApplicationContext())) {
                                    // A stored 0 means no record yet, so the first average taken
                                    // with the screen on and unlocked becomes the record.
                                    timeLeftSaved = true;
                                    SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("currentTimeLeftNow", averageNow);
                                    editor.apply();
                                }
                            } else {
                                // compare the stored value with the new average
                                if (getCurrentTimeLeftNow() > averageNow && !isScreenInTimeoutState(getApplicationContext())) {
                                    // After this instance has stored a record, only a lower
                                    // average taken with the screen on and unlocked replaces it.
                                    timeLeftSaved = true;
                                    SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("currentTimeLeftNow", averageNow);
                                    editor.apply();
                                }
                            }
                            // Cleared after each average so every window starts fresh.
                            currentNowSamples.clear(); // Clear samples for the next window
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        handler.postDelayed(this, AVERAGE_INTERVAL_MS_DESCHARGING); // Schedule next run
                    }
                }
            };
            // Start the sampling task
            handler.post(samplingRunnable);
            // Both tasks are posted at once, so the first average runs right after the first
            // sample, before a full ten-second window exists.
            handler.post(averagingTask);


            // Reads the stored record, not averageNow: the tasks posted above only run after this
            // method returns.
            int currentTimeLeftNow = getCurrentTimeLeftNow();
            // With no stored record the hour and minute texts keep their previous values.
            if (currentTimeLeftNow > 0) {
                // Hours are the charge left in mAh divided by the stored drain in mA: at 80% of
                // 4000 mAh with 500 mA stored, 3200 / 500 = 6.4 h, so 6 hours.
                double timeLeftInHour = (((double) batteryLevel * 0.01 * batteryCapacity) / currentTimeLeftNow);
                remainingHours = (int) timeLeftInHour;
                // Minutes are the rounded total minus the whole hours: round(6.4 × 60) = 384,
                // minus 360 gives 24.
                remainingMinutes = (int) Math.round(timeLeftInHour * 60) - remainingHours * 60;
                reminigHoursTV.setText(" " + remainingHours + " ");
                reminigMinTV.setText(" " + remainingMinutes + " ");
            }


        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    private void timeleftcharging() {
        try {
            // Uses the batteryManager field that onReceive sets just before this call.
            int rawCurrentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            int length = String.valueOf(Math.abs(rawCurrentNow)).length();
            // Charging: readings of five or more digits are taken as microamps and made positive,
            // so 1500000 and -1500000 both become 1500; shorter readings stay as they are, so -900
            // stays -900.
            if (plugged != 0) {
                if (length >= 5 && rawCurrentNow > 0) {
                    currentNow = rawCurrentNow / 1000;
                } else if (length >= 5 && rawCurrentNow < 0) {
                    currentNow = rawCurrentNow / (-1000);
                } else {
                    currentNow = rawCurrentNow;
                }
                // Handler to schedule tasks; the tasks of an earlier call are dropped
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // Both modes share this field, so replacing the handler here also stops any
                // discharge tasks once the phone is plugged in.
                handler = new Handler(Looper.getMainLooper());

                // Runnable for sampling current every second
                Runnable samplingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Every reading is kept here, with no 100 mA floor, so zero or
                            // negative values lower the mean.
                            currentNowSamples.add(currentNow);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Reposts itself every second until the handler's tasks are removed.
                            handler.postDelayed(this, SAMPLING_INTERVAL_MS); // Schedule next run
                        }
                    }
                };

                // Runnable for averaging and updating value every 10 seconds
                averagingTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!currentNowSamples.isEmpty()) {
                                int sum = 0;
                                for (int value : currentNowSamples) {
                                    sum += value;
                                }
                                // Integer mean of the window, for example 1200 and 1300 give 1250.
                                currentAverageNow = sum / currentNowSamples.size();
                                // Update value with the calculated average
                                currentNowSamples.clear(); // Clear samples for the next window
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            handler.postDelayed(this, AVERAGE_INTERVAL_MS); // Schedule next run
                        }
                    }
                };

                // Start the sampling task
                handler.post(samplingRunnable);
                handler.post(averagingTask);

                // currentAverageNow here is the previous window's mean, since the averaging task
                // posted above has not run yet. The stored value only ever rises, so it holds the
                // highest charging average seen.
                if (getCurrentAverageNow(getApplicationContext()) < currentAverageNow) {
                    SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("currentAverageNow", currentAverageNow);
                    editor.apply();
                    // Time to full is the missing charge divided by the current. At 60% of 4000
                    // mAh, (int) 2400.0 is charged and 1600 mAh remain; at 1000 mA that is 1.6 h,
                    // which gives 1 hour and round(96) - 60 = 36 minutes.
                    double timeLeftInHour = (((double) batteryCapacity - ((int) (batteryLevel * 0.01 * batteryCapacity))) / currentAverageNow);
                    remainingHours = (int) timeLeftInHour;
                    remainingMinutes = (int) Math.round(timeLeftInHour * 60) - remainingHours * 60;
                    // A mean of 0 or less blanks both texts instead of showing the estimate.
                    if (currentAverageNow <= 0) {
                        reminigHoursTV.setText("   ");
                        reminigMinTV.setText("   ");
                    } else {
                        reminigHoursTV.setText(remainingHours + " ");
                        reminigMinTV.setText(" " + remainingMinutes + " ");
                    }
                } else {
                    // Estimates from the stored highest average. Reaching this branch with a
                    // stored 0 means currentAverageNow is at most 0, so the zero divisor only
                    // yields a non-finite double and the texts are blanked below.
                    double timeLeftInHour = (((double) batteryCapacity - ((int) (batteryLevel * 0.01 * batteryCapacity))) / getCurrentAverageNow(getApplicationContext()));
                    remainingHours = (int) timeLeftInHour;
                    remainingMinutes = (int) Math.round(timeLeftInHour * 60) - remainingHours * 60;
                    if (currentAverageNow <= 0) {
                        reminigHoursTV.setText("   ");
                        reminigMinTV.setText("   ");
                    } else {
                        reminigHoursTV.setText(remainingHours + " ");
                        reminigMinTV.setText(" " + remainingMinutes + " ");
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context argument is not used; the activity's own MyPrefs file is read, giving 0 when no
     * charging average has been stored.
     */
    public int getCurrentAverageNow(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        return sharedPreferences.getInt("currentAverageNow", 0);
    }

    public boolean getCurrentTimeLeftChecked() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        return sharedPreferences.getBoolean("currentTimeLeftCheched", false);
    }

    /**
     * Stored discharge average in mA, where 0 means no record; timeleft both writes and reads it.
     */
    public int getCurrentTimeLeftNow() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        return sharedPreferences.getInt("currentTimeLeftNow", 0);
    }

    /**
     * The dialog cannot be dismissed with back; Settings opens the wireless settings, and Cancel
     * finishes this activity.
     */
    public void createNetErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                        "You need internet connection for this app. Please turn on mobile network or Wi-Fi in Settings.")
                .setTitle("Unable to connect")
                .setCancelable(false)
                .setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {

                                final Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                            }
                        }
                )
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the internal PowerProfile class by reflection and calls its getBatteryCapacity, which
     * yields mAh as a double. Any exception on the way returns 0, and a capacity of 0 makes both
     * time estimates 0.
     */
    public double getBatteryCapacity(Context context) {
        Object mPowerProfile_ = null;
        double batteryCapacity = 0;
        String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(context);

            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);
        } catch (Exception e) {
            e.printStackTrace();
            batteryCapacity = 0;
        }
        return batteryCapacity;
    }

    /**
     * Builds a new dialog on every call; requestWindowFeature has to come before setContentView,
     * and the dialog is shown only while the activity is not finishing.
     */
    public void showLoading(Activity activity, boolean cancellable) {
        dialogview = new Dialog(activity);
        dialogview.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogview.setContentView(R.layout.loading_dialog);
        dialogview.setCancelable(cancellable);
        if (!dialogview.isShowing() && !activity.isFinishing()) {
            dialogview.show();
        }
    }

    /**
     * Plain dialog with the time-left info layout, created anew on each call.
     */
    public void openDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.timeleft_info_dialog);
        dialog.show();
    }

    /**
     * Starts a background thread that posts an empty task to the UI thread every two seconds.
     */
    public void DisplayTimeLeft() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(2000);

                        runOnUiThread(new NoOpRunnable());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Only intents whose EXTRA_PRESENT is true are read; any other intent leaves plugged,
     * batteryLevel and every text as they were.
     */
    @SuppressLint("SetTextI18n")
    private void updateBatteryData(final Intent intent) {
        ///Check health of the battery
        if (intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)) {
            try {
                String healthString = "";
                int healthId = -1;
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_COLD:
                        healthId = R.string.battery_health_cold;
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthId = R.string.battery_health_dead;
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthId = R.string.battery_health_good;
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthId = R.string.battery_health_overheat;
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthId = R.string.battery_health_over_voltage;
                        break;
                    // Unknown health keeps healthId at -1, as does any code not listed, so the
                    // health text keeps its previous value.
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        healthId = R.string.battery_health_unspecified_failure;
                        break;
                }

                if (healthId != -1) {
                    healthString = getString(healthId);
                    healthTv.setText(healthString+"");
                }

                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if(level != -1 && scale != -1) {
                    // Float ratio truncated to a whole percent: level 133 on scale 200 gives 0.665
                    // and 66%.
                    float batteryPct = level / (float) scale;
                    this.batteryLevel = (int) (batteryPct * 100);
                    batteryPctTv.setText( batteryLevel+ "%");
                }
            } catch (Exception ex) {

                ex.printStackTrace();
            }
            try{
                // Read here so both time-left methods, called after this one, see this broadcast's
                // plug state; 0 means on battery.
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (intent.getExtras() != null) {
                    String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                    if (!"".equals(technology)) {
                        technologyTv.setText(technology+"");
                    }
                }
                // performance section
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // Temperature comes in tenths of a degree, so 312 is shown as 31.2°C. Readings of
                // 0 or below are not shown.
                if (temp > 0) {
                    tempTv.setText(temp/10f+"\u00b0C");
                }
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                if (voltage > 0) {
                    // Voltage is shown as reported, in millivolts, and only when positive.
                    voltageTv.setText(voltage+"mV");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private void loadBatterySection() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // Registered once here and unregistered in onDestroy. ACTION_BATTERY_CHANGED is
            // sticky, so the current status arrives soon after registration; delivery is on the
            // main thread, so the first onReceive comes after onCreate has found its views.
            registerReceiver(batteryInfoReceiver,intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters first, then stops the time-left tasks and closes the exit dialog before the
        // activity is torn down.
        unregisterReceiver(batteryInfoReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the exit dialog around a native ad layout. exitDialog is assigned before it is shown,
     * so the exit button's dismiss call finds it. The ad loads after the dialog is shown, and
     * until it arrives the shimmer and loading text stay.
     */
    private void showCustomDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        View dialogView = getLayoutInflater().inflate(R.layout.native_ads, null);
        dialogAdView = dialogView.findViewById(R.id.my_template1);
        builder.setView(dialogView);

        Button exitButton = dialogView.findViewById(R.id.exitButton);
        Button rateUsButton = dialogView.findViewById(R.id.rateUsButton);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();  // Close the app
            }
        });

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        exitDialog = builder.create();
        exitDialog.show();

        dialogShimmerView = dialogView.findViewById(R.id.shimmer_view_container);
        dialogShimmerView.startShimmer();
        dialogAdsLoadingTxt = dialogView.findViewById(R.id.ads_loading_txt);

        //Ads

        MobileAds.initialize(this);
        // Unlike the top ad, this request is not limited to store installs.
        AdLoader adLoader=new AdLoader.Builder(this, getString(R.string.native2))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                        dialogAdsLoadingTxt.setVisibility(View.GONE);
                        dialogShimmerView.hideShimmer();
                        dialogAdsLoadingTxt.setVisibility(View.GONE);
                        dialogAdView.setStyles(styles);
                        dialogAdView.setNativeAd(nativeAd);

                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }
    @Override
    public void onBackPressed() {
        // Show the exit dialog, or close it if it is already showing
            try {
                // Back never finishes the activity by itself: it toggles the exit dialog, and only
                // the exit button calls finish. Any loading dialog is dismissed either way.
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                } else {
                    showCustomDialog();
                }
                if (dialogview != null) {
                    dialogview.dismiss();
                }
            }catch (ActivityNotFoundException ex){
                ex.printStackTrace();
            }


    }


    //ads
    private void showInterstitial() {

        // Shows the cached ad only if one is loaded, then closes the loading dialog.
        if (this.interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
            hideLoading();
        }
    }

    public void hideLoading()  {
        // Cancels only the dialog currently held in dialogview.
        if (dialogview != null && dialogview.isShowing()) {
            dialogview.cancel();
        }
    }

    /**
     * The installer is looked up for the given package; a null installer returns false.
     */
    public final boolean isInstalledFromStore(@NonNull Context context) {

        ArrayList<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    /**
     * Shows the loading dialog first. Only one load runs at a time, and a cached ad blocks new
     * loads. The destination intent is started when loading fails, or once a loaded ad is
     * dismissed or fails to show.
     */
    public void loadAd(String id, Intent intent) {
        showLoading(MainActivity.this,false);
        if (adIsLoading || interstitialAd != null) {
            return;
        }
        adIsLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        // The listener keeps the destination intent so either callback can open it.
        InterstitialAd.load(this, id, request, new InterstitialLoadListener(this, intent));
    }

    /**
     * The load callback of loadAd. A loaded ad is stored and shown, and its FullScreenAdCallback
     * opens the intent once the ad is dismissed or fails to show. A failed load opens it at once.
     */
    public static final class InterstitialLoadListener extends InterstitialAdLoadCallback {
        public final MainActivity hostActivity;
        public final Intent intent;

        public InterstitialLoadListener(MainActivity hostActivity, Intent intent) {
            this.hostActivity = hostActivity;
            this.intent = intent;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            hostActivity.hideLoading();
            // The ad is stored on the activity before it is shown, so loadAd refuses new requests
            // until the full-screen callback clears it.
            hostActivity.interstitialAd = interstitialAd;
            hostActivity.adIsLoading = false;
            Log.i("ContentValues", "onAdLoaded");
            // Set before the ad is shown, so its dismissal always reaches the callback.
            interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this));
            hostActivity.showInterstitial();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            hostActivity.hideLoading();
            Log.i("ContentValues", loadAdError.getMessage());
            hostActivity.interstitialAd = null;
            hostActivity.adIsLoading = false;
            // The destination opens before the error toast is built.
            hostActivity.startActivity(intent);
            String error =
                    String.format(
                            Locale.US,
                            "domain: %s, code: %d, message: %s",
                            loadAdError.getDomain(),
                            loadAdError.getCode(),
                            loadAdError.getMessage());
            Toast.makeText(
                            hostActivity,
                            "onAdFailedToLoad() with error: " + error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Lets FullScreenAdCallback clear the private ad once it is gone, so a later loadAd can fetch a
     * new one.
     */
    public static void setInterstitialAd(MainActivity activity, InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    // setting option
    public void setting(View view) {
        // The View parameter is not used; this and the handlers below only start their target
        // screen or dialog.
        startActivity(new Intent(this,setting.class));
}

    public void timeliftinfo(View view) {
        openDialog();
    }

    public void optimisation(View view) {
    }


    public void smartcharge(View view) {
        startActivity(new Intent(this,charge.class));
    }

    public void setscreenbrightness() {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Since Android 8 getRunningServices returns only this app's own services, which is all
        // this check needs; matching is by class name.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    public void batteryinfo(View view) {
        startActivity(new Intent(this,batteryinfo.class));

    }


    public void ChargingAnimation(View view) {
       startActivity(new Intent(this, animationSelection.class));
    }
    public void chargehistory(View view) {
        startActivity(new Intent(this, chargehistory.class));
    }

    public void ChargeMonitor(View view) {
        Intent intent= new Intent(this, charge.class);
        // The charge monitor opens only after the interstitial flow of loadAd ends.
        loadAd(getString(R.string.inter1), intent);
        isInstalledFromStore(getApplicationContext());

    }

    public void loaddate(){
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        savertime = sharedPreferences.getLong(saverdate, 0);
        coolertime = sharedPreferences.getLong(coolerdate, 0);
        cleanertime = sharedPreferences.getLong(cleanerdate, 0);
        boostertime = sharedPreferences.getLong(boosterdate, 0);
        optimizertime = sharedPreferences.getLong(optimizerdate, 0);

    }

    private void saveadscount(int adscount, String adsname) {
        // Stores a counter under the given key in MySharedPref; the read helpers below use the
        // keys adscount, adscounthistory, adscountdevice and adscountusage, each defaulting to 2.
        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(adsname, adscount);
        editor.apply();
    }
    private int readadscount() {
        SharedPreferences settings = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        return settings.getInt("adscount", 2);

    }
    private int readadscount_history() {
        SharedPreferences settings = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        return settings.getInt("adscounthistory", 2);

    }
    private int readadscount_device() {
        SharedPreferences settings = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        return settings.getInt("adscountdevice", 2);

    }
    private int readadscount_usage() {
        SharedPreferences settings = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        return settings.getInt("adscountusage", 2);

    }



    @Override
    public void onResume() {
        super.onResume();
        // intView runs before the checks because they set icons on the button fields it finds; the
        // icons then match any change made while the activity was paused.
        intView();
        checkwifi();
        checklocalisation();
        checksync();
        checkbluetooth();
        soundcheck();
        timeoutcheck();
        BrightnessMode();
        checklgprs();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu options to your menu bar
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item clicks here.
        int id = item.getItemId();
        // Each menu id opens its target; every branch then falls through to the superclass result.
        if (id == R.id.rateus_menu) {
            try {
                Uri uri = Uri.parse("market://details?id="+ getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        if (id == R.id.contact_menu) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@developer.example"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No e-mail app is available
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        // Developer page on the store, with the web page as fallback when no store app handles the
        // market scheme.
        if (id == R.id.moreapps_menu) {
            Uri uri = Uri.parse("market://developer?id=Example+Developer");
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
            }
        }
        if (id == R.id.privacy_menu) {
            try {
              startActivity(new Intent(Intent.ACTION_VIEW,
                      Uri.parse("https://privacy.example/accueil")));
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        }
        if (id == R.id.Setting) {
            startActivity(new Intent(this, setting.class));
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the usage-access screen the tracker opens directly, with no ad, when access was
        // granted.
        if (requestCode == MY_PERMISSION_REQUEST_PACKAGE_USAGE_STATS) {
            if (hasPackageUsageStatsPermission()) {
                // Permission granted, open the usage tracker
                startActivity(new Intent(this, usageTracker.class));
            } else {
                Toast.makeText(appContext,"permission not granted",Toast.LENGTH_SHORT).show();
            }
        }
        // Reports the overlay grant with a toast only; nothing else depends on it here.
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "Granted", Toast.LENGTH_LONG).show();

                    // You have permission to draw over other apps
                } else {
                    // Permission not granted
                    Toast.makeText(this, "not granted ", Toast.LENGTH_LONG).show();

                }
            }
        }
    }
    /**
     * Only MODE_ALLOWED counts; MODE_DEFAULT and every other mode read as not granted.
     */
    private boolean hasPackageUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                android.os.Process.myUid(), getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }


}
