/*
 * Shows device facts in the TextViews of activity_deviceinformation and logs each one under the
 * DeviceInfo tag. The facts are manufacturer, model, Android and SDK versions, screen size,
 * storage, RAM, kernel and CPU architecture and ABI. onCreate finds every view first, may then
 * request a native ad, and finally builds the inner DeviceInfo helper. That helper reads the
 * values from Build, system services, system properties and /proc/cpuinfo, and writes them
 * straight into the activity's fields. Pressing back starts MainActivity and closes this screen.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.aldalin.superbattery.chargemonitor.MainActivity;
import com.aldalin.superbattery.chargemonitor.R;

import syriren.DeviceInformationAdListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class deviceinformation extends AppCompatActivity {
    public TextView manufacturerView;
    public TextView modelView;
    public TextView androidVersionView;
    public TextView sdkVersionView;
    public TextView screenResolutionView;
    public TextView totalStorageView;
    public TextView freeStorageView;
    public TextView totalRamView;
    public TextView freeRamView;
    public TextView kernelVersionView;

    public TextView cpuAbiView;
    public TextView cpuArchView;
    public TemplateView nativeTemplateView;
    public ShimmerFrameLayout shimmerContainer;
    public TextView adsLoadingView;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    @Override
    public void onBackPressed() {
        // After the default back handling, this explicitly starts MainActivity and finishes, so
        // back always leads to a newly started MainActivity.
        super.onBackPressed();
        Intent iHome = new Intent(deviceinformation.this, MainActivity.class);
        startActivity(iHome);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceinformation);
        getSupportActionBar().setTitle(getString(R.string._device_information));

        // Every TextView must be assigned here before printDeviceInformation runs at the end of
        // onCreate, because that method writes to these fields.
        manufacturerView = findViewById(R.id.manufacture_statu);
        modelView = findViewById(R.id.model_statut);
        androidVersionView = findViewById(R.id.android_v_statut);
        sdkVersionView = findViewById(R.id.sdk_v_statu);
        screenResolutionView = findViewById(R.id.screen_r_statu);
        totalStorageView = findViewById(R.id.total_es_statu);
        freeStorageView = findViewById(R.id.free_es_statu);
        totalRamView = findViewById(R.id.total_ram_statu);
        freeRamView = findViewById(R.id.free_ram_statu);
        kernelVersionView = findViewById(R.id.kernel_statu);
        cpuAbiView = findViewById(R.id.CPU_ABI_statu);
        cpuArchView = findViewById(R.id.cpu_arch_statu);

        shimmerContainer = findViewById(R.id.shimmer_view_container);
        // Starts the shimmer animation right after the layout is set, before the ad request below.
        shimmerContainer.startShimmer();
        adsLoadingView = findViewById(R.id.ads_loading_txt);
        nativeTemplateView = findViewById(R.id.my_template);
        // Ads are requested only when the installer is one of these two package names.
        // getInstallerPackageName returns null when no installer is recorded, for example for
        // sideloaded installs, and that also skips the request.
        ArrayList<String> installers = new ArrayList<>(Arrays.asList(new String[] {
                "com.android.vending", "com.google.android.feedback"}));
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        boolean fromPlayStore = installerPackageName != null && installers.contains(installerPackageName);

        if (fromPlayStore) {
            //Admob nativeads
            MobileAds.initialize(this); // Initialize the Mobile Ads SDK
            // The ad unit id comes from the native4 string resource. DeviceInformationAdListener
            // receives the loaded native ad together with this activity.
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native4))
                    .forNativeAd(new DeviceInformationAdListener(deviceinformation.this))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        // Runs synchronously on the main thread during onCreate, including the file read of
        // /proc/cpuinfo.
        DeviceInfo deviceInfo = new DeviceInfo(this);
        deviceInfo.printDeviceInformation();

    }

    /**
     * An inner, non-static class, so printDeviceInformation can set the outer activity's TextViews
     * directly. The Context passed in is used only to reach system services.
     */
    public class DeviceInfo {
        private Context context;

        public DeviceInfo(Context context) {
            this.context = context;
        }
        private String extractCPUName(String cpuInfo) {
            String[] lines = cpuInfo.split("\n");
            for (String line : lines) {
                if (line.startsWith("model name")) {
                    String[] parts = line.split(":");
                    if (parts.length > 1) {
                        return parts[1].trim();
                    }
                    break;
                }
            }
            return "";
        }

        @SuppressLint("DefaultLocale")
        private String formatSize(long size) {
            String[] units = new String[]{ "B", "KB", "MB", "GB", "TB" };
            int unitIndex = 0;
            while (size > 1024) {
                size /= 1024;
                unitIndex++;
            }
            return String.format("%d %s", size, units[unitIndex]);
        }

        /**
         * Reads /proc/cpuinfo into one string, adding a newline after each line. On an IOException
         * it prints the stack trace and returns whatever was read before the failure, which may be
         * an empty string.
         */
        private String getCPUInfo() {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }

        public void printDeviceInformation() {
            // Manufacturer Information
            String manufacturer = Build.MANUFACTURER;

            // Model Information
            String model = Build.MODEL;

            // Android Version Information
            String androidVersion = Build.VERSION.RELEASE;

            // SDK Version
            int sdkVersion = Build.VERSION.SDK_INT;

            // Screen Resolution and DP
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Fills displayMetrics with the default display's size in pixels and its density
            // factor.
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // Converts pixels to dp by dividing by the density factor. For example, 1080 px at
            // density 2.75 is about 392.7 dp.
            float dpWidth = screenWidth / displayMetrics.density;
            float dpHeight = screenHeight / displayMetrics.density;

            // External Storage Information
            File externalStorage = Environment.getExternalStorageDirectory();
            // StatFs reports on the file system that holds the external storage directory. Its
            // total and free counts are in bytes, which formatSize turns into larger units.
            StatFs statFs = new StatFs(externalStorage.getAbsolutePath());
            long totalExternalStorage = statFs.getTotalBytes();
            long freeExternalStorage = statFs.getFreeBytes();

            // RAM Information
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // getMemoryInfo fills the MemoryInfo passed in. Its availMem value is what this screen
            // shows as free RAM.
            activityManager.getMemoryInfo(memoryInfo);
            long totalRAM = memoryInfo.totalMem;
            long freeRAM = memoryInfo.availMem;

            // Kernel Version
            String kernelVersion = System.getProperty("os.version");

            // CPU Architecture
            String cpuArchitecture = System.getProperty("os.arch");

            // CPU ABI
            String cpuAbi = Build.CPU_ABI;

            // CPU Information
            String cpuInfo = getCPUInfo();

            // Primary supported ABI
            String primaryAbi = getPrimaryAbi();



            // Print Information
            // Print Manufacturer
            Log.d("DeviceInfo", "Manufacturer: " + manufacturer);
            manufacturerView.setText("" + manufacturer);

            // Print Model
            Log.d("DeviceInfo", "Model: " + model);
            modelView.setText("" + model);

            // Print Android Version
            Log.d("DeviceInfo", "Android Version: " + androidVersion);
            androidVersionView.setText("" + androidVersion);

            // Print SDK Version
            Log.d("DeviceInfo", "SDK Version: " + sdkVersion);
            // The empty-string concatenation turns the int into text. Passing the int alone would
            // call setText(int), which treats the value as a string resource id.
            sdkVersionView.setText("" + sdkVersion);

            // Print Screen Resolution
            Log.d("DeviceInfo", "Screen Resolution: " + screenWidth + "x" + screenHeight + " (" + dpWidth + "dp x " + dpHeight + "dp)");
            // Only the pixel dimensions appear on screen; the dp values appear only in the log
            // line above.
            screenResolutionView.setText(screenWidth + "x" + screenHeight);

            // Print Total External Storage
            Log.d("DeviceInfo", "Total External Storage: " + formatSize(totalExternalStorage));
            totalStorageView.setText("" + formatSize(totalExternalStorage));

            // Print Free External Storage
            Log.d("DeviceInfo", "Free External Storage: " + formatSize(freeExternalStorage));
            freeStorageView.setText("" + formatSize(freeExternalStorage));

            // Print Total RAM
            Log.d("DeviceInfo", "Total RAM: " + formatSize(totalRAM));
            totalRamView.setText("" + formatSize(totalRAM));

            // Print Free RAM
            Log.d("DeviceInfo", "Free RAM: " + formatSize(freeRAM));
            freeRamView.setText("" + formatSize(freeRAM));

            // Print Kernel Version
            Log.d("DeviceInfo", "Kernel Version: " + kernelVersion);
            // System.getProperty returns null when the property is absent, and the concatenation
            // then displays the word null.
            kernelVersionView.setText("" + kernelVersion);

            // Print Architecture
            Log.d("DeviceInfo", "Architecture: " + cpuArchitecture);
            cpuArchView.setText("" + cpuArchitecture);

            // CPU ABI
            Log.d("DeviceInfo", "CPU ABI: " + cpuAbi);
            cpuAbiView.setText("" + cpuAbi);


        }

        /**
         * The first entry of SUPPORTED_ABIS is the device's most preferred ABI.
         */
        private String getPrimaryAbi() {
            return Build.SUPPORTED_ABIS[0];
        }
    }
}
