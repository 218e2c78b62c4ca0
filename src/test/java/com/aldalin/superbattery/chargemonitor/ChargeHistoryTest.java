/*
 * Tests for DatabaseHelper and the charge history screen. Sessions are added open, closed by ID
 * with AddPluggedOutData, listed newest first, and deleted one at a time or all at once. rows
 * turns a cursor into "id:plug-in date,plug-out date,plug-out level,time text" entries from
 * columns 0, 1, 2, 4 and 7, and dates reads the date shown in each list row.
 */
package com.aldalin.superbattery.chargemonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ChargeHistoryTest {
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    private static String rows(Cursor c) {
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            s.append(c.getInt(0)).append(':').append(c.getString(1)).append(',').append(c.getString(2)).append(',')
                    .append(c.getInt(4)).append(',').append(c.getString(7)).append(' ');
        }
        // The cursor is closed here, so each query result can be passed in only once; an empty
        // cursor gives an empty string.
        c.close();
        return s.toString().trim();
    }

    private static String dates(chargehistory h) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < h.recyclerView.getChildCount(); i++) {
            s.append(((TextView) h.recyclerView.getChildAt(i).findViewById(R.id.chargingDate)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /** A deleted history row stays deleted after the screen reopens. */
    @Test
    public void historyListsSessionsAndRowMenuDeletesOne() {
        db.addData("first", "-", 20, 0, 0, 0, "");
        db.addData("second", "-", 35, 0, 0, 0, "");
        // Closes row 2, "second", with plug-out date "end", level 80 and time text "0h40min"; the
        // 45 is shown as "45.0".
        db.AddPluggedOutData(2, "end", 80, 45, 1111, "0h40min");
        chargehistory h = Robolectric.buildActivity(chargehistory.class).setup().get();
        assertEquals("second first", dates(h));
        assertEquals("35", ((TextView) h.recyclerView.getChildAt(0).findViewById(R.id.plugedinLevel)).getText());
        assertEquals("80", ((TextView) h.recyclerView.getChildAt(0).findViewById(R.id.plugedoutLevel)).getText());
        assertEquals("45.0", ((TextView) h.recyclerView.getChildAt(0).findViewById(R.id.chargingTime)).getText());
        assertEquals("0h40min", ((TextView) h.recyclerView.getChildAt(0).findViewById(R.id.MoyCharging100)).getText());

        h.recyclerView.getChildAt(0).findViewById(R.id.textViewOptions).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // menu2 is the row menu's delete entry; idling lets the list refresh before it is read.
        menu.getMenu().performIdentifierAction(R.id.menu2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first", dates(h));
        // Row 1 is still open: plug-out date "-", level 0 and empty time text, which trim drops.
        assertEquals("1:first,-,0,", rows(db.getListContents()));
        // A new screen reads from the database, which shows the deletion was stored and not only
        // removed from the list.
        assertEquals("first", dates(Robolectric.buildActivity(chargehistory.class).setup().get()));
    }

    @Test
    public void databaseOrderPlugOutUpdateAndDeletes() {
        db.addData("a", "-", 10, 0, 0, 0, "");
        db.addData("b", "-", 20, 0, 0, 0, "");
        db.addData("c", "-", 30, 0, 0, 0, "");
        // Newest first; the plug-out update touches only its row.
        db.AddPluggedOutData(2, "b-out", 90, 70, 1111, "1h0min");
        assertEquals("3:c,-,0, 2:b,b-out,90,1h0min 1:a,-,0,", rows(db.getListContents()));
        db.removeSingleRow(2);
        // getList orders rows by ascending ID, unlike getListContents.
        assertEquals("1:a,-,0, 3:c,-,0,", rows(db.getList()));
        db.delete();
        assertEquals("", rows(db.getList()));
        // IDs go on from the highest ever used.
        db.addData("d", "-", 40, 0, 0, 0, "");
        assertEquals("4:d,-,0,", rows(db.getList()));
    }
}
