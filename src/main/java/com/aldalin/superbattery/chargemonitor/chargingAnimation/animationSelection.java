/*
 * Activity that shows the gallery of charging animations as a three-column grid, with an on/off
 * switch for the feature. On creation it parses the bundled images.json asset. If the item count
 * stored in shared preferences is lower than the array length, ParseJsonTask inserts the missing
 * entries into the ImageDataSource store on a background thread and builds the grid in
 * onPostExecute. Otherwise the grid is built straight from the store. The switch writes the
 * "enable" key, but turning it on is kept only when the "applied" flag read in onResume is true.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.aldalin.superbattery.chargemonitor.R;

import app.animation.NativeAdLoadedListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class animationSelection extends AppCompatActivity {
    private static final String TAG = "DownloadGifTask";
    private static final String JSON_FILE_NAME = "images.json";

    private static final String GIF_URL = "https://blogger.googleusercontent.com/img/b/R29vZ2xl/AVvXsEhIrO0owM8NJya607_KO5xzWQgUqvIcFjPrKlqlur7wCKeNmuh3xNQx3Erf5WMPQLlz9pUrDRMagI5RwleplbfHT5RjUMjA_QcZsj-3p-Ag-dDp9S7NiegSn-fVxufmGsLvShrftPYDuorY5iIwWt0fw-47W7vnVoQ_plYxTPDchoVB829_u69vEx_h_Y6G/s1600/Quantum.gif";


    private ImageAdapter adapter;
    private List<String> imagePaths;
    public JSONArray imagesJson;
    public ShimmerFrameLayout shimmerView;
    public boolean updated;
    public TemplateView templateView;
    public TextView adsLoadingText;

    /**
     * Records under "items" how many JSON entries have been copied into the store, so onCreate can
     * skip the import next time, and writes the updated flag under "update".
     */
    private void SaveJsonVersion(int item, boolean updated) {
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("items", item);
        editor.putBoolean("update", updated);
        editor.apply();
    }
    /**
     * Returns 0 when nothing has been imported yet, so a first run with a non-empty asset always
     * starts ParseJsonTask.
     */
    private int getjsonVersion() {
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        return preferences.getInt("items", 0);
    }

    public SwitchCompat animationSwitch;
    public boolean enabled,applied;
    public static final String SHARED_PREFS = "sharedPrefs";
    /**
     * Refreshes both flags from the same file as SHARED_PREFS. Each defaults to false, so on a
     * fresh install the switch starts off and turning it on is refused.
     */
    private void loadAnimationSetting() {
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        enabled = preferences.getBoolean("enable", false);
        applied =preferences.getBoolean("applied", false);
    }

    /**
     * Reads the whole asset in one read call sized by available(). On an IOException it logs the
     * error and returns null.
     */
    private String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open(JSON_FILE_NAME);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "Error reading JSON file", e);
        }
        return json;
    }
    /**
     * Writes only the "enable" key; the path, mode and applied flag stay as setAnimation stored
     * them.
     */
    private void saveAnismtion(boolean checked) {
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("enable", checked);

        editor.apply();

    }
    @Override

    public void onBackPressed() {

        // Stores the switch state on the way out, whether or not the user toggled it.
        saveAnismtion(animationSwitch.isChecked());
        super.onBackPressed();
    }
    @Override
    public void onDestroy() {

        // Saved here as well, so leaving by a route other than back also keeps the switch state.
        saveAnismtion(animationSwitch.isChecked());

        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read each time the gallery comes to the front, so the switch shows what setAnimation
        // stored. Set after the listener is attached, so a stored "enable" of true with no applied
        // animation is reverted here as well.
        loadAnimationSetting();
        animationSwitch.setChecked(enabled);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_animation_selection);

         animationSwitch = findViewById(R.id.animationOnOff);
        animationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on is accepted only when an animation has been applied. Otherwise the
                // switch is reset, which calls this listener again with false, so false is stored.
                if(isChecked){
                    if(applied){
                        saveAnismtion(animationSwitch.isChecked());
                    }else{
                        animationSwitch.setChecked(false);
                        Toast.makeText(getApplicationContext(), getText(R.string._select_animation), Toast.LENGTH_LONG).show();

                    }

                }else {
                    saveAnismtion(animationSwitch.isChecked());

                }
            }
        });
// native ads
         templateView = findViewById(R.id.my_template);
        shimmerView= findViewById(R.id.shimmer_view_container);
        shimmerView.startShimmer();
        adsLoadingText = findViewById(R.id.ads_loading_txt);
        // Ads are requested only when the installer package is one of these two names. When the
        // installer is null, no ad is requested.
        List<String> permittedStores = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        boolean b = installerPackageName != null && permittedStores.contains(installerPackageName);
        if (b) {
            MobileAds.initialize(this);
            // The loaded ad goes to NativeAdLoadedListener, which receives this activity and so
            // can reach its public templateView, shimmerView and adsLoadingText fields.
            AdLoader adLoader =new AdLoader.Builder(this, getString( R.string.native8))
                    .forNativeAd(new NativeAdLoadedListener(this))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
// in the above section we are setting ADS and in the below part we load the animations
        String jsonString = loadJSONFromAsset();

        try {
            // A parse failure is rethrown unchecked, so a malformed asset stops the activity in
            // onCreate.
            imagesJson = new JSONArray(jsonString);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Example: with 12 entries in the asset and 10 recorded, the task runs and inserts the two
        // new ids. With 12 recorded, the grid is filled from the store directly. A recorded count
        // larger than the asset length also skips the import.
        if(getjsonVersion()<imagesJson.length()){
            new ParseJsonTask(this).execute();
        }else{
            ImageDataSource imageDataSource = new ImageDataSource(this);
            imageDataSource.open();
            List<Image> images = imageDataSource.getAllImages();
            imageDataSource.close();

            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            // The activity is passed both as the Context and as the animationSelection instance.
            adapter = new ImageAdapter(this, images,this);
            recyclerView.setAdapter(adapter);
        }








    }

    /**
     * Copies asset entries into the store off the main thread, then builds the grid on the main
     * thread. Being an inner class, it uses the outer activity's SaveJsonVersion, findViewById and
     * adapter field.
     */
    public class ParseJsonTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        public ParseJsonTask(Context context) {
            this.context = context;
        }

        /**
         * Same reader as the outer method, but opened through the Context passed to the task.
         */
        private String loadJSONFromAsset() {
            String json = null;
            try {
                InputStream is = context.getAssets().open(JSON_FILE_NAME);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException e) {
                Log.e(TAG, "Error reading JSON file", e);
            }
            return json;
        }

        @Override
        public Void doInBackground(Void... voids) {
            String jsonString = loadJSONFromAsset();
            // A null asset skips the import and saves no count, so the next launch tries again;
            // onPostExecute still shows whatever the store holds.
            if (jsonString != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    ImageDataSource imageDataSource = new ImageDataSource(context);
                    imageDataSource.open();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each entry must have id, imagename, link, categorie and pro. A missing
                        // or mistyped key throws JSONException, which ends the loop: earlier
                        // entries stay inserted, but no count is saved.
                        int id = jsonObject.getInt("id");
                        String imageName = jsonObject.getString("imagename");
                        String imageLink = jsonObject.getString("link");
                        String categorie = jsonObject.getString("categorie");
                        boolean isPro = jsonObject.getBoolean("pro");

                        // Ids already in the store are skipped, so rerunning the import after a
                        // partial run or a grown asset adds no duplicates.
                        if (!imageDataSource.imageExists(id)) {
                            Image image = new Image(id, imageName, imageLink, isPro, categorie);
                            imageDataSource.insertImage(image);
                        }
                    }
                    updated = true;
                    imageDataSource.close();
                    // Reached only after every entry is processed. It records the array length
                    // that onCreate compares against.
                    SaveJsonVersion(jsonArray.length(),updated);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing JSON", e);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            ImageDataSource imageDataSource = new ImageDataSource(context);
            imageDataSource.open();
            List<Image> images = imageDataSource.getAllImages();
            imageDataSource.close();

            // The grid shows the store's full contents, including entries inserted by earlier
            // runs.
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            adapter = new ImageAdapter(context, images, animationSelection.this);
            recyclerView.setAdapter(adapter);
        }
    }



}
