/*
 * Handles the row options popup. Only the menu2 item acts: it removes the session at the stored
 * position from both the database and the adapter's list.
 */
package com.aldalin.superbattery.chargemonitor;

import android.view.MenuItem;
import android.widget.PopupMenu;

 public final class RemoveRowMenuListener implements PopupMenu.OnMenuItemClickListener{
        public final OptionsClickListener optionsListener;

        public RemoveRowMenuListener(OptionsClickListener OptionsListener){
            this.optionsListener = OptionsListener;
        }
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if(id == R.id.menu2) {
                optionsListener.adapter.dbHelper = new DatabaseHelper((optionsListener.adapter.context));
                // The ID is read before the list removal, because the removal shifts later items
                // down one place.
                optionsListener.adapter.dbHelper.removeSingleRow(optionsListener.adapter.circles.get(optionsListener.position).getID());
                optionsListener.adapter.circles.remove(optionsListener.position);
                optionsListener.adapter.notifyItemRemoved(optionsListener.position);
                // With five rows and position 2, four rows remain and the rows from position 2
                // onward are rebound.
                optionsListener.adapter.notifyItemRangeChanged(optionsListener.position, optionsListener.adapter.circles.size());
                optionsListener.adapter.notifyDataSetChanged();
            }
            // Returns false for every item, so the click is never marked as consumed.
            return false;
        }
    }
