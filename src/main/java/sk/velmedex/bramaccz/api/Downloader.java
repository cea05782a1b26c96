/*
 * Asks the server for the current database version and, when it differs from the one saved in
 * preferences, downloads the whole database file in a background AsyncTask. The file is written to
 * database.part, then the old database is deleted and the part is renamed into place. Only after
 * that is the version saved and the activity recreated. The loading dialog appears only when a
 * download starts, and failures go to Helper.retroError.
 */
package sk.velmedex.bramaccz.api;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sk.velmedex.bramaccz.activities.BaseActivity;
import sk.velmedex.bramaccz.classes.Consts;
import sk.velmedex.bramaccz.classes.Helper;
import sk.velmedex.bramaccz.classes.SharedData;

/**
 * Keeps files/database.db, which DatabaseHelper opens, at the API's current version. A new version
 * is downloaded under the loading dialog and the activity is recreated to show it.
 */
public class Downloader {

    private static final String VERSION_KEY = "database_version";

    private BaseActivity activity;

    public Downloader(BaseActivity activity) {
        this.activity = activity;
    }

    public void checkDatabaseVersion() {
        new CheckVersion().execute();
    }

    /**
     * Returns the new version once its database is stored, or null when the stored one is current.
     */
    private class CheckVersion extends AsyncTask<Void, Void, String> {
        private IOException error;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                String version = new String(download(Consts.VERSION_URL), "UTF-8").trim();
                // The body is trimmed, so a trailing newline does not count as a change. Until a
                // version has been saved, the comparison is against the empty default.
                if (version.equals(SharedData.getFromPrefString(activity, VERSION_KEY, ""))) {
                    return null;
                }
                // This runs onProgressUpdate on the main thread, so the dialog is shown only for
                // an actual download, not for a plain version check.
                publishProgress();
                File database = new File(activity.getFilesDir(), "database.db");
                File part = new File(activity.getFilesDir(), "database.part");
                // Writing to a separate file first leaves the old database untouched if the
                // download fails.
                FileOutputStream out = new FileOutputStream(part);
                out.write(download(Consts.DATABASE_URL));
                out.close();
                // Removes the old file with its journal, so that no stale journal meets the new one.
                SQLiteDatabase.deleteDatabase(database);
                if (!part.renameTo(database)) {
                    throw new IOException("Cannot store " + database);
                }
                return version;
            } catch (IOException e) {
                // The error is kept for onPostExecute, which runs on the main thread where UI can
                // be shown.
                error = e;
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            activity.loading.show();
        }

        @Override
        protected void onPostExecute(String version) {
            activity.loading.dismiss();
            // On error the saved version is not updated, so the next check compares against the
            // old version and downloads again.
            if (error != null) {
                Helper.retroError(activity, error);
            } else if (version != null) {
                SharedData.saveToPrefString(activity, VERSION_KEY, version);
                // Recreating the activity makes it read the pages from the newly stored file.
                activity.recreate();
            }
        }
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200, such as 500, becomes an IOException naming the URL and
            // the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Collects the whole body in memory, 8 KB at a time, until read reports the end of the
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
