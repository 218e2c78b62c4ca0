/*
 * Opens the device information screen against faked Build fields, storage stats and memory info,
 * then reads each status TextView back by id. Kernel version and CPU architecture are compared
 * with the JVM's own system properties, so only those two values vary by host.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.aldalin.superbattery.chargemonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

/**
 * At mdpi one dp is one pixel, so this 400x700 dp screen is expected to read "400x700".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class DeviceInformationTest {

    /**
     * Returns the view's text as a String so it compares equal to the expected literals.
     */
    private static String text(deviceinformation d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Also the size formatting: divide by 1024 while above 1024, truncating. */
    @Test
    public void deviceInformationShowsDeviceAndFormattedSizes() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Volt 7");
        ShadowBuild.setVersionRelease("15");
        // 4096-byte blocks: 5 TB total, 4 KB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1342177280, 1, 1);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1610612736 bytes is 1536 MB, which divides once more to 1.5 and truncates to "1 GB".
        memory.totalMem = 1610612736L;
        // 1024 is not above 1024, so no division happens and the value stays "1024 B".
        memory.availMem = 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        deviceinformation d = Robolectric.buildActivity(deviceinformation.class).setup().get();
        assertEquals("Acme", text(d, R.id.manufacture_statu));
        assertEquals("Volt 7", text(d, R.id.model_statut));
        assertEquals("15", text(d, R.id.android_v_statut));
        assertEquals("35", text(d, R.id.sdk_v_statu));
        assertEquals("400x700", text(d, R.id.screen_r_statu));
        assertEquals(System.getProperty("os.version"), text(d, R.id.kernel_statu));
        assertEquals(System.getProperty("os.arch"), text(d, R.id.cpu_arch_statu));
        assertEquals("5 TB", text(d, R.id.total_es_statu));
        assertEquals("4 KB", text(d, R.id.free_es_statu));
        assertEquals("1 GB", text(d, R.id.total_ram_statu));
        assertEquals("1024 B", text(d, R.id.free_ram_statu));
    }
}
