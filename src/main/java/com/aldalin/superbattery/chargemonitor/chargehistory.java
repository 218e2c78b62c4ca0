/*
 * Lists saved charging sessions from the database and requests a native ad under them. onCreate
 * reads every row of getListContents into ChargingCircle objects, hands them to chargingAdapter
 * and closes the cursor. With zero rows no adapter or layout manager is set, so the list stays
 * blank. Static methods expose the private nativeAd and nativeAdLoader to other classes through an
 * activity instance.
 */
package com.aldalin.superbattery.chargemonitor;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import ads2.ChargeHistoryAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class chargehistory extends AppCompatActivity {
    public RecyclerView recyclerView;
    public chargingAdapter  adapter;
    /**
     * Raw list of ChargingCircle; the adapter keeps this same object and removes items from it
     * directly when a row is deleted.
     */
    public ArrayList circles;
    public DatabaseHelper dbHelper;
    private MaxAd nativeAd;
    public ShimmerFrameLayout shimmerLayout;
    private MaxNativeAdLoader nativeAdLoader;
    public TextView ads_loading_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chargehistory);
        dbHelper = new DatabaseHelper(this);
        recyclerView=findViewById(R.id.chargingRecycle);
        circles = new ArrayList<>();

        Cursor data = dbHelper.getListContents();

        int numRows = data.getCount();
        if (numRows != 0) {


            circles.clear();
            if (data.moveToFirst()){
                do{

                    // Columns are read by index 0 to 7, so this order must match the cursor from
                    // getListContents: id, plug-in time, plug-out time, the two levels, charging
                    // period, average time per 100, and date.
                    int id=data.getInt(0);
                    String  plugedinTime = data.getString(1);
                    String plugedOutTime =  data.getString(2);
                    int plugedINlevel=data.getInt(3);
                    int plugedOUTlevel=data.getInt(4);
                    int chargingPeriod=data.getInt(5);
                    int MOYchargingTimePer100 = data.getInt(6);
                    String date = data.getString(7);

                    ChargingCircle circle = new ChargingCircle(id,plugedinTime
                            ,plugedOutTime
                            ,plugedINlevel
                            ,plugedOUTlevel
                            ,chargingPeriod
                            ,MOYchargingTimePer100
                            ,date);
                    circles.add(circle);

                }while (data.moveToNext());
            }

            recyclerView.removeAllViews();
            adapter = new chargingAdapter(this,circles);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        }
        // The cursor is closed whether or not it had rows; by then every value has been copied
        // into the circles.
        data.close();


        shimmerLayout = findViewById(R.id.shimmer_view_container);
        shimmerLayout.startShimmer();
        ads_loading_txt = findViewById(R.id.ads_loading_txt);


        // ads display
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = getPackageManager().getInstallerPackageName(this.getPackageName());
        // Only the listed installers trigger the ad request; with any other installer, or none,
        // the shimmer keeps running.
        if (installer != null && validInstallers.contains(installer)) {

            FrameLayout native_ad_layout = findViewById(R.id.native_ad_layout);
            nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);
            // The listener receives this activity and native_ad_layout.
            nativeAdLoader.setNativeAdListener(new ChargeHistoryAdListener(chargehistory.this,native_ad_layout));
            nativeAdLoader.loadAd();




        }


    }

    /**
     * These static methods read and replace the private ad fields of a given activity.
     */
    public static MaxAd getNativeAd(chargehistory activity) {
        return activity.nativeAd;
    }

    public static MaxNativeAdLoader getNativeAdLoader(chargehistory activity) {
        return activity.nativeAdLoader;
    }

    public static void setNativeAd(chargehistory activity, MaxAd nativeAd) {
        activity.nativeAd = nativeAd;
    }

}
