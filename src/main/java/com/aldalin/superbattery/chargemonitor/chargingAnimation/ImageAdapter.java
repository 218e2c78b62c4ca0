/*
 * Binds a list of Image records to list tiles and decides what a tap does. A .gif path opens
 * setAnimation with that path when the picture is tapped. A .jpg or .jpeg path shows a download
 * button, which starts a GifDownloadTask with the item's link at once for free items; for premium
 * items it first opens a dialog offering a rewarded ad. One rewarded ad is held in a static field
 * shared by all adapters; RewardLoadCallback fills or clears it. A load is requested on every bind
 * and after each earned reward.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.aldalin.superbattery.chargemonitor.R;

import app.animation.GifDownloadTask;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * The activity used to load and show ads, held by this adapter only.
     */
    public Activity hostActivity;
    /**
     * Static, so every ImageAdapter sees the same ad; it stays null until a load succeeds and is
     * reset to null when a load fails.
     */
    private static RewardedAd rewardedAd;
    private Context context;
    private List<Image> images;


    // Constructor
    public ImageAdapter(Context context, List<Image> images, Activity activity) {
        this.context = context;
        this.images = images;
        hostActivity = activity;
    }

    /**
     * Static entry point that forwards to loadRewardedAd on the given adapter.
     */
    public static void requestRewardedAd(ImageAdapter imageAdapter, String adUnitId) {
        imageAdapter.loadRewardedAd(adUnitId);
    }

    private void loadRewardedAd(String adUnitId) {
        // The result arrives later in RewardLoadCallback, which stores it in the static field
        // rather than returning it here.
        RewardedAd.load(hostActivity, adUnitId, new AdRequest.Builder().build(), new RewardLoadCallback());
    }

    /**
     * With no loaded ad, nothing is shown and no download starts; a new load is requested so a
     * later tap can succeed.
     */
    private void showRewardedAd(Context context, int position, ImageAdapter imageAdapter, Image image) {
        if (rewardedAd != null) {
            rewardedAd.show(hostActivity, new OnUserEarnedRewardListener() {
                @Override
                public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d("ContentValues", "The user earned the reward.");
                    // Requests the next ad, then starts the download of this item's link; the
                    // download only begins once the reward is earned.
                    ImageAdapter.requestRewardedAd(ImageAdapter.this, context.getString(R.string.rewardAds));
                    new GifDownloadTask(context, position, ImageAdapter.this).execute(new String[]{image.getLink()});
                }
            });
        } else {
            loadRewardedAd(context.getString(R.string.rewardAds));
            Log.d("ContentValues", "The rewarded ad wasn't ready yet.");
        }

    }

    public static void showRewardedAdFor(ImageAdapter imageAdapter, Context context, int position, ImageAdapter targetAdapter, Image image) {
        imageAdapter.showRewardedAd(context, position, targetAdapter, image);
    }

    static public void setRewardedAd(RewardedAd rewardedAd) {
        ImageAdapter.rewardedAd = rewardedAd;
    }

    @Override
    @NonNull
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int position) {
        Image image = this.images.get(position);
        // A load request is made on every bind, including each rebind while scrolling.
        loadRewardedAd(context.getString(R.string.rewardAds));
        Glide.with(this.context).load(image.getPath()).into(imageViewHolder.imageView);
        final String path = image.getPath();
        final Image boundImage = image;
        final int boundPosition = position;
        // A reused holder hides the badge again for a free item.
        if (image.isPro() && boundImage.isPro()) {
            imageViewHolder.premiumView.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.premiumView.setVisibility(View.GONE);
        }

        // A path ending in none of the checked extensions matches neither branch, so no listener
        // or download visibility is set for it.
        if (path.endsWith(".gif")) {
            imageViewHolder.downloadView.setVisibility(View.GONE);
            imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(context, setAnimation.class);
                    // setAnimation receives the tapped item's path under the "path" extra.
                    intent.putExtra("path", boundImage.getPath());
                    // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {

            // A reused holder may come from a .gif item: show its download button again and drop
            // the tap that opened that item.
            imageViewHolder.downloadView.setVisibility(View.VISIBLE);
            imageViewHolder.imageView.setOnClickListener(null);
            imageViewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A premium item goes through the ad dialog; a free item downloads at once.
                    if (boundImage.isPro()) {
                        ImageAdapter.this.showProAdDialog(ImageAdapter.this.context, boundPosition, ImageAdapter.this, boundImage);
                    } else {
                        new GifDownloadTask(ImageAdapter.this.context, boundPosition, ImageAdapter.this).execute(new String[]{boundImage.getLink()});
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    /**
     * Only swaps the list reference; nothing here notifies the adapter, so the caller must do that
     * before the tiles change.
     */
    public void updateData(List<Image> list) {
        this.images = list;
    }

    /**
     * The watch button asks for the rewarded ad and then dismisses the dialog; the cancel button
     * only dismisses it.
     */
    public void showProAdDialog(final Context dialogContext, final int position, final ImageAdapter imageAdapter, final Image image) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        View dialogView = LayoutInflater.from(dialogContext).inflate(R.layout.dialog_pro_ads, null);
        builder.setView(dialogView);

        TextView title = dialogView.findViewById(R.id.dialog_title);
        TextView message = dialogView.findViewById(R.id.dialog_message);
        Button watchAdButton = dialogView.findViewById(R.id.btn_upgrade);
        Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
        title.setText(dialogContext.getString(R.string._Unlock_Animation));
        message.setText(dialogContext.getString(R.string._Watch_Ads));

        // Created before the listeners are attached so that both buttons can dismiss it.
        final AlertDialog dialog = builder.create();
        watchAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog closes even when no ad is ready; in that case a load is requested and
                // the user has to tap download again.
                showRewardedAdFor(ImageAdapter.this, dialogContext, position, ImageAdapter.this, image);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    /**
     * Caches the tile's picture, premium badge and download button so binding does not look them
     * up again.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, premiumView, downloadView;

        public ImageViewHolder(@NonNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.downloadView = view.findViewById(R.id.download);

            this.premiumView = view.findViewById(R.id.premium);
        }
    }
}
