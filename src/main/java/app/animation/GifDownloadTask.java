/*
 * Runs one HTTP download on a background thread while a modal dialog shows percent done and an
 * estimated time left. onPreExecute builds the dialog and stamps startTime. doInBackground streams
 * the body into a new file in the app's files directory and publishes percentages.
 * onProgressUpdate turns each percentage into a bar position and a countdown, and onPostExecute
 * closes the dialog and, given a path, stores it and reloads the adapter. The callbacks share the
 * dialog, bar, text view and startTime fields, which onPreExecute fills before any other callback
 * reads them.
 */
package app.animation;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aldalin.superbattery.chargemonitor.R;
import com.aldalin.superbattery.chargemonitor.chargingAnimation.Image;
import com.aldalin.superbattery.chargemonitor.chargingAnimation.ImageAdapter;
import com.aldalin.superbattery.chargemonitor.chargingAnimation.ImageDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads one GIF into app-private storage behind a progress dialog, then saves the file path
 * for position and refreshes the adapter with the reloaded image list.
 */
public final class GifDownloadTask extends AsyncTask<String, Integer, String> {
    /**
     * Used on both threads: for the files directory in doInBackground, and for the dialog, strings
     * and data source on the UI thread.
     */
    public Context context;
    public ImageAdapter adapter;
    /**
     * Row passed to updateImagePath; it is not checked against the adapter's size here.
     */
    public int position;
    /**
     * The views and dialog fields stay null until onPreExecute assigns them.
     */
    public ProgressBar progressBar;
    public AlertDialog dialog;
    public TextView progressInfo;
    /**
     * Wall-clock milliseconds from which onProgressUpdate measures elapsed time.
     */
    public long startTime;

    public GifDownloadTask(Context context, int position, ImageAdapter adapter) {
        this.context = context;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final String doInBackground(String... urls) {
        // Only the first argument is used; any further URLs are ignored.
        String gifUrl = urls[0];
        if (gifUrl == null) {
            Log.e("ContentValues", "GIF URL is null");
            return null;
        }

        try {
            URL url = new URL(gifUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // For HTTP error statuses this throws an IOException, which the catch below turns into
            // a null result.
            InputStream input = connection.getInputStream();

            // The result is an int, so a body larger than Integer.MAX_VALUE bytes also reports -1.
            int fileLength = connection.getContentLength();
            File directory = context.getFilesDir();
            // A fresh timestamped name on each call means downloading the same URL again writes a
            // separate file.
            String fileName = "downloaded_" + System.currentTimeMillis() + ".gif";
            File file = new File(directory, fileName);

            FileOutputStream output = new FileOutputStream(file);

            // read may fill less than the 1024-byte buffer, so only count bytes are written and
            // added to total.
            byte[] data = new byte[1024];
            int total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
                total += count;
                // Percent of bytes received so far. For example, 512 of 2048 bytes gives 25. The
                // float cast keeps the division from truncating to 0. An unknown length (-1) gives 0.
                int progress = fileLength > 0 ? (int) ((float) total / fileLength * 100.0F) : 0;
                // Called once per chunk, so the same percent can be published many times in a row.
                publishProgress(progress);
            }

            output.flush();
            output.close();
            input.close();

            // This absolute path is the result handed to onPostExecute.
            return file.getAbsolutePath();

        } catch (IOException e) {
            // Any I/O failure ends with null, so onPostExecute shows the failure toast instead of
            // saving a path.
            Log.e("ContentValues", "Error downloading GIF", e);
            return null;
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        progressBar = dialogView.findViewById(R.id.progressBar);
        progressInfo = dialogView.findViewById(R.id.progress_info);
        builder.setView(dialogView);
        dialog = builder.create();
        // Back presses and outside taps cannot close it; only the dismiss button or onPostExecute
        // does.
        dialog.setCancelable(false);
        dialog.show();
        startTime = System.currentTimeMillis();

        // Set up the dismiss button
        Button dismissButton = dialogView.findViewById(R.id.dismissButton);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the dialog; the download keeps running, and onPostExecute still saves
                // the result because dialog stays non-null.
                dialog.dismiss();
            }
        });


        startTime = System.currentTimeMillis();
    }

    @Override
    public final void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        progressBar.setProgress(progress[0]);

        long elapsedTime = System.currentTimeMillis() - startTime;
        // Remaining time scales elapsed time by the share still to go. For example, 25 percent
        // after 3000 ms gives 75 * 3000 / 25 = 9000 ms; 0 percent gives 0 to avoid dividing by
        // zero.
        int estimatedTotalTime = (progress[0] != 0) ? (int) ((100 - progress[0]) * elapsedTime / progress[0]) : 0;

        // Splits milliseconds into hours, minutes and seconds; 9000 ms becomes 00:00:09, and hours
        // wrap at 24.
        String estimatedTimeString = String.format("%02d:%02d:%02d",
                (estimatedTotalTime / 3600000) % 24,
                (estimatedTotalTime / 60000) % 60,
                (estimatedTotalTime / 1000) % 60);

        // The two string resources surround the percent, and the closing parenthesis after the
        // time is appended here.
        String infoText = context.getString(R.string._downloading_Animation) + progress[0] + context.getString(R.string._remaining) + " " + estimatedTimeString + ")";
        progressInfo.setText(infoText);
    }

    @Override
    public final void onPostExecute(String result) {

        // With no dialog, neither the save nor any toast happens.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result != null) {
                // The path is written for position and the whole list is then reread before
                // closing, so the adapter receives the stored rows.
                ImageDataSource datasource = new ImageDataSource(context);
                datasource.open();
                datasource.updateImagePath(position, result);

                List<Image> imageList = datasource.getAllImages();
                datasource.close();

                // Update the adapter with the new data
                adapter.updateData(imageList);
                adapter.notifyDataSetChanged();

                Toast.makeText(context, context.getString(R.string._animation_downloaded), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string._Animation_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

}
