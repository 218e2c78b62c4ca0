/*
 * Opens a row's options popup, anchored to that row's options text view and built with the
 * adapter's context. It passes itself to RemoveRowMenuListener, which reads its public adapter and
 * position fields to act on the chosen row.
 */
package com.aldalin.superbattery.chargemonitor;

import android.view.View;
import android.widget.PopupMenu;

 public final class OptionsClickListener implements View.OnClickListener{
     public final chargingAdapter adapter;
     public final chargingAdapter.myviewHolder holder;
     public final int position;

     public OptionsClickListener(chargingAdapter adapter,chargingAdapter.myviewHolder holder,int position){
         this.adapter=adapter;
         this.holder=holder;
         this.position=position;
     }
     @Override
     public final void onClick(View view) {
         PopupMenu popupMenu = new PopupMenu(adapter.context, holder.optionsTv);
         popupMenu.inflate(R.menu.options_menu);
         popupMenu.setOnMenuItemClickListener(new RemoveRowMenuListener(OptionsClickListener.this));
         popupMenu.show();
     }
 }
