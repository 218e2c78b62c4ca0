/*
 * Shows live battery details on one screen. A receiver registered in onCreate handles
 * power-connected, power-disconnected and battery-changed broadcasts. Each broadcast reads the
 * design capacity by reflection, restarts a one-second thread that refreshes the current through
 * mah(), and fills health, plug type, technology, temperature and voltage through
 * updateBatteryData. updateBatteryData stores the plug state in pluggedType, which mah() reads to
 * choose the sign of the current. onDestroy stops the thread and unregisters the receiver, and the
 * options menu opens a rating dialog, email, store pages, a web page or settings.
 */
package com.aldalin.superbattery.chargemonitor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.safedk.android.utils.Logger;

import ads2.BatteryInfoAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class batteryinfo extends AppCompatActivity {
    public ShimmerFrameLayout shimmerLayout;
    public TemplateView nativeAdTemplate;
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    public TextView ads_loading_txt;
    /**
     * Set to this in onCreate; the rating dialog callbacks read the package name through it.
     */
    public batteryinfo activity;
    private TextView healthTv, current, pluggedTv, technologyTv, tempTv, capacitytv, voltageTv;
    /**
     * Latest current in mA from mah(), written to the current view; 0 until the first tick.
     */
    public int currentMa = 0;
    /**
     * The refresh thread now running; displaycurent interrupts it before starting a replacement,
     * so broadcasts do not stack up loops.
     */
    private Thread refreshThread;
    private ImageView imageView;
    /**
     * Raw "plugged" extra from the last battery broadcast; 0 means on battery, and mah() reads it
     * to choose the sign.
     */
    public int pluggedType;
    /**
     * Level as a whole percent, rounded down; updated only when both level and scale extras are
     * present.
     */
    public int batteryPct;
    private TextView batteryPctTv;


    /**
     * Runs on the main thread for each matching broadcast. The capacity cast drops the fraction,
     * so 3000.0 shows as 3000mAh, and a failed reflective lookup shows 0mAh. displaycurent starts
     * before updateBatteryData, but its first mah() call runs a second later on this same thread,
     * after pluggedType has been set. Any exception is printed, so a bad extra does not crash the
     * screen.
     */
    private final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver(){
        @SuppressLint("SetTextI18n")
        @Override public final void onReceive(Context ctxt, Intent intent) {
            try {
                int batteryCapacity = (int) getBatteryCapacity(ctxt);
                getCapacityTv(batteryinfo.this).setText(String.valueOf(batteryCapacity) + "mAh");
                displaycurent();
                updateBatteryData(intent);
            }catch (Exception e){
                e.printStackTrace();
            }

        }


    };



    /**
     * Back always launches MainActivity and finishes this screen; super.onBackPressed runs last,
     * after finish has already been called.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(batteryinfo.this,MainActivity.class);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(batteryinfo.this,intent);
        finish();
        super.onBackPressed();
    }

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state to
     * the receiver without waiting for a change. For intents without a true "present" extra,
     * updateBatteryData changes nothing, but they still restart the refresh thread. A failed
     * registration is only printed.
     */
    private void loadBatterySection() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            registerReceiver(batteryInfoReceiver, filter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Shows the instantaneous current in mA, positive while plugged in and negative on battery.
     * For example, 1500000 while plugged shows 1500mA and -850000 on battery shows -850mA. The
     * length check leaves out the minus sign, so -1234 has four digits. Values shorter than five
     * digits are shown as reported.
     */
    @SuppressLint("SetTextI18n")
    private void mah() {
        // If the service lookup or property read throws, the catch leaves the previous text on
        // screen.
        try {
            BatteryManager mBatteryManager = (BatteryManager)
                    getSystemService(BATTERY_SERVICE);
            int currentNow = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            int len = String.valueOf(Math.abs(currentNow)).length();
            // Values of five or more digits are in microamperes; the sign is normalized by charging state
            if(pluggedType != 0){

                if(len >=5 && currentNow >0){
                    currentMa = currentNow/1000;

                }else if (len >= 5 && currentNow <0 ) {
                    // Plugged in with a negative reading: dividing by -1000 flips the sign, so
                    // -1200000 becomes 1200.
                    currentMa = currentNow/-1000;
                }else{
                    // Readings of four digits or fewer, including 0, pass through unchanged in
                    // either state, sign and all.
                    currentMa= currentNow;
                }
            }else if(pluggedType == 0){

                if(len >=5 && currentNow >0){
                    // On battery with a positive reading: dividing by -1000 flips the sign, so
                    // 850000 becomes -850.
                    currentMa = currentNow/-1000;

                }else if (len >= 5 && currentNow <0 ){
                    currentMa = currentNow/1000;

                }else{
                    currentMa= currentNow;

                }
            }
            current.setText(currentMa+"mA");
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Writes a battery broadcast's extras to the views, and does nothing unless "present" is true.
     * Each field is written only when its extra holds a usable value; otherwise the previous text
     * stays.
     */
    @SuppressLint("SetTextI18n")
    private void updateBatteryData(Intent intent) {
        int health;
        if (intent.getBooleanExtra("present", false)) {
            switch (intent.getIntExtra("health", 0)) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    health = R.string.battery_health_cold;
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    health = R.string.battery_health_dead;
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    health = R.string.battery_health_good;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    health = R.string.battery_health_overheat;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    health = R.string.battery_health_over_voltage;
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    health = R.string.battery_health_unspecified_failure;
                    break;
                default:
                    // Health codes not listed above, such as BATTERY_HEALTH_UNKNOWN, or a missing
                    // extra read as 0, leave healthTv unchanged.
                    health = -1;
                    break;
            }
            if (health != -1) {
                healthTv.setText(""+getString(health));
            }
            int percent;
            int rawlevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);



            // Level 45 with scale 100 gives 45; level 200 with scale 255 gives 78.43, which is
            // truncated to 78.
            if(rawlevel != -1 && scale != -1) {
                percent = (int) (((float) rawlevel / scale) * 100);
                batteryPct = percent;

            }
            // The raw code goes to pluggedType before it is mapped, so mah() treats any nonzero
            // code as plugged, even one this switch shows as none.
            int pluggedInt = intent.getIntExtra("plugged", 0);
           pluggedType = pluggedInt;
            int plugged = R.string.battery_plugged_none;
            switch (pluggedInt) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plugged = R.string.battery_plugged_ac;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plugged = R.string.battery_plugged_usb;
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    plugged = R.string.battery_plugged_wireless;
                    break;
            }
            pluggedTv.setText(""+getString(plugged));

            if(intent.getExtras() != null){
                String technology = intent.getExtras().getString("technology");
                if(!"".equals(technology)) {
                    technologyTv.setText(""+technology);
                }
            }


            // Temperature arrives in tenths of a degree, so 312 becomes 31.2°C; zero or below
            // leaves the previous text.
            int rawTemperature = intent.getIntExtra("temperature", 0);
            if(rawTemperature>0){
                float temperature = (float) rawTemperature / 10f;
                tempTv.setText(""+temperature+"°C");
            }

            // Voltage is shown in mV as received, for example 4200mV; zero or below leaves the
            // previous text.
            int voltage = intent.getIntExtra("voltage", 0);
            if(voltage >0){
                voltageTv.setText(""+voltage+"mV");
            }

        }

    }

    /**
     * The refresh thread's runnable calls the private mah() through this static method.
     */
    public static void refreshCurrent(batteryinfo batteryInfo){
        batteryInfo.mah();
    }

    /**
     * Runs the private updateBatteryData for a given activity and intent.
     */
    public static void handleBatteryIntent(batteryinfo batteryInfo,Intent intent){
        batteryInfo.updateBatteryData(intent);
    }

    /**
     * The receiver reaches the private capacitytv through this accessor.
     */
    public static TextView getCapacityTv(batteryinfo batteryInfo){
        return batteryInfo.capacitytv;
    }

    /**
     * Every second the thread posts mah() to the UI thread, because views may only be touched
     * there. It loops while the thread is not interrupted: the next broadcast's thread and
     * onDestroy interrupt it.
     */
    public void displaycurent(){
        // Stopping the earlier thread first keeps one loop ticking; without it, each broadcast
        // would add another loop posting mah().
        if (refreshThread != null) refreshThread.interrupt();
        Thread thread = new Thread() {

            @Override
            public final void run() {
                while(!isInterrupted()) {
                    try {
                        Thread.sleep(1000);  //1000ms = 1 sec
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                refreshCurrent(batteryinfo.this);
                            }
                        });
                    } catch (InterruptedException e) {
                        interrupt(); // sleep cleared the flag; set it again to end the loop
                    }
                }
            }
        };
        refreshThread = thread;
        thread.start();
    }


    /**
     * Reaches com.android.internal.os.PowerProfile by reflection: it builds one with the given
     * context, calls its getBatteryCapacity, and unboxes the result to double. Any failure, such
     * as the class or method being absent or not accessible, is printed, and the method returns 0.
     */
    public double getBatteryCapacity(Context context) {
        Object mPowerProfile_ = null;
        double batteryCapacity = 0;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {

            mPowerProfile_ =  Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(context);

            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return batteryCapacity;
    }


    /**
     * Views are looked up before the receiver is registered, because onReceive writes to them; the
     * sticky battery intent fills them once the main thread is free.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batteryinfo);
        activity=this;
        healthTv = findViewById(R.id.helthstatue);
        current = findViewById(R.id.curent);
        pluggedTv = findViewById(R.id.plugedstatue);
        technologyTv = findViewById(R.id.technologystatue);
        tempTv = findViewById(R.id.tempstatut);
        capacitytv = findViewById(R.id.capacitystatut);
        voltageTv = findViewById(R.id.voltagestatut);

        loadBatterySection();
         nativeAdTemplate = findViewById(R.id.my_template);

        // The shimmer is started here, and nothing in this class stops it; if no ad is requested,
        // it keeps running.
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        shimmerLayout.startShimmer();
        ads_loading_txt = findViewById(R.id.ads_loading_txt);


        // ads display
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        // getInstallerPackageName returns null when no installer is recorded. In that case, or for
        // any installer not in the list, no ad is requested.
        final String installer = getPackageManager().getInstallerPackageName(this.getPackageName());
        if (installer != null && validInstallers.contains(installer)) {

            MobileAds.initialize(this);

            // The listener receives this activity, whose public shimmerLayout, nativeAdTemplate
            // and ads_loading_txt fields are set above.
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native11))
                    .forNativeAd(new BatteryInfoAdListener(batteryinfo.this)).build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);


        }


    }

    /**
     * Every activity launch in this class goes through here. It logs a debug line, skips a null
     * intent without notice, and otherwise calls startActivity, so ActivityNotFoundException still
     * reaches the caller's catch.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu show.
        return  true;
    }

    @Override
    public void onDestroy() {
        // The thread is interrupted first, so no more mah() calls are posted while the views go
        // away. unregisterReceiver throws if the receiver was never registered, for example after
        // a failed registration, so the call is wrapped in a catch.
        if (refreshThread != null) refreshThread.interrupt();
        try {
            unregisterReceiver(batteryInfoReceiver);
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known id is tested in its own if, and every path ends in
        // super.onOptionsItemSelected, whose result is returned.
        int id = item.getItemId();
        if (id == R.id.rateus_menu) {
            try {
                // threshold(5) decides which of the two callbacks below handles the chosen rating.
                // Rating changes and form submissions go to listeners with empty bodies. The whole
                // build and show is wrapped, so a dialog failure is only printed.
                new RatingDialog.Builder(this)
                        .threshold(5)
                        .title(getString(R.string.rating_msg))
                        .titleTextColor(R.color.black)
                        .positiveButtonText(getString(R.string.not_now))
                        .negativeButtonText(getString(R.string.never))
                        .positiveButtonTextColor(R.color.colorPrimary)
                        .negativeButtonTextColor(R.color.grey_500)
                        .formTitle(getString(R.string.feedback))
                        .formHint(getString(R.string.improuvment_msg))
                        .formSubmitText(getString(R.string.submit))
                        .formCancelText(getString(R.string.cancel))
                        .ratingBarColor(R.color.yellow)
                        .playstoreUrl("http://play.google.com/store/apps/details?id=" + activity.getPackageName())

                        .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                            @Override
                            public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                                // Tries the store app first through a market: link; if no activity
                                // can open it, the catch retries with the store's web address, and
                                // then the dialog is dismissed.
                                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(batteryinfo.this, myAppLinkToMarket);
                                } catch (ActivityNotFoundException e) {
                                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(batteryinfo.this, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                                }
                                ratingDialog.dismiss();
                            }
                        })
                        .onThresholdFailed(new RatingDialog.Builder.RatingThresholdFailedListener() {
                            @Override
                            public void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {

                                // Opens an email app addressed to support; a missing email app is
                                // ignored and the dialog is still dismissed.
                                Intent intent;
                                try {
                                    intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:support@mail.example"));
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    ratingDialog.dismiss();
                                    return;
                                }
                                try {
                                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(batteryinfo.this, intent);

                                } catch (ActivityNotFoundException ex) {
                                }
                                ratingDialog.dismiss();
                            }
                        })
                        .onRatingChanged(new RatingSelectedListener())
                        .onRatingBarFormSumbit(new FormSubmitListener()).build().show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(id == R.id.contact_menu){

            Intent intent;
            // Opens an email app addressed to support; if none exists, the exception is printed.
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:support@mail.example"));
            try {
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(batteryinfo.this, intent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }



        }
        if(id == R.id.moreapps_menu){
            // Opens the developer page in the store app, and falls back to the web page when no
            // activity handles market: links.
            Uri uri = Uri.parse("market://developer?id=Sample+Studio");
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(batteryinfo.this, myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(batteryinfo.this, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
            }

        }
        if(id==R.id.privacy_menu){
            // Opens the privacy page in a browser; a failure is printed.
            try {safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(batteryinfo.this, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://sites.google.com/view/samplestudio/accueil")));}catch (ActivityNotFoundException ex){
                ex.printStackTrace();
            }
        }
        if(id==R.id.Setting){
            // Opens the setting screen.
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(batteryinfo.this, new Intent(batteryinfo.this,setting.class));

        }
        return super.onOptionsItemSelected(item);
    }
}
