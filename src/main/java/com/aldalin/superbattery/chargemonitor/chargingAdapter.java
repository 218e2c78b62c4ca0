/*
 * Binds charging sessions to rows built from the charginglist layout. Each bind writes one
 * session's numbers into the row's text views and attaches an OptionsClickListener holding this
 * adapter, the holder and the position. RemoveRowMenuListener later uses them to pass the
 * session's ID to the database helper and drop it from circles.
 */
package com.aldalin.superbattery.chargemonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class chargingAdapter extends RecyclerView.Adapter<chargingAdapter.myviewHolder> {
    /**
     * The same list object the activity built; removals edit it in place, and getItemCount
     * reflects them at once.
     */
    public List<ChargingCircle> circles;
    public Context context;
    /**
     * Null until a row is removed; RemoveRowMenuListener creates it at that point.
     */
    public DatabaseHelper dbHelper;


    public chargingAdapter(Context context, List<ChargingCircle> model){
        this.context=context;
        this.circles=model;
    }
    @Override
    public void onBindViewHolder(@NonNull myviewHolder holder, int position) {
        holder.pluggedInTv.setText(String.valueOf(circles.get(position).getPlugedINlevel()));
        holder.pluggedOutTv.setText(String.valueOf(circles.get(position).getPlugedOUTlevel()));
        holder.chargingTimeTv.setText(String.valueOf(circles.get(position).getChargingPeriod()));
        holder.moyTv.setText(String.valueOf(circles.get(position).getMOYchargingTimePer100()));
        // The date view shows the plug-in time, not the stored date string.
        holder.dateTv.setText(String.valueOf(circles.get(position).getPlugedINtime()));
        // A new listener is attached on each bind and keeps the position the row had at bind time.
        holder.optionsTv.setOnClickListener(new OptionsClickListener(chargingAdapter.this,holder,position));

    }

    @NonNull
    @Override
    public myviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the context with the parent's; the popup menu and database helper later use it.
        context = parent.getContext();
        View ItemView = LayoutInflater.from(context).inflate(R.layout.charginglist,parent,false);
        return new myviewHolder(ItemView);
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    public class myviewHolder extends RecyclerView.ViewHolder{
        public TextView pluggedInTv,pluggedOutTv,chargingTimeTv,moyTv,dateTv,optionsTv;


        public myviewHolder( View itemView) {
            super(itemView);
            pluggedInTv=itemView.findViewById(R.id.plugedinLevel);
            pluggedOutTv=itemView.findViewById(R.id.plugedoutLevel);
            chargingTimeTv=itemView.findViewById(R.id.chargingTime);
            moyTv=itemView.findViewById(R.id.MoyCharging100);
            dateTv=itemView.findViewById(R.id.chargingDate);
            optionsTv=itemView.findViewById(R.id.textViewOptions);

        }
    }

}
