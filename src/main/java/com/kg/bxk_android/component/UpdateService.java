/*
 * Runs as an IntentService, so each start's download happens off the main thread and starts are
 * handled one at a time. onHandleIntent names the target file and calls download, and builds the
 * install intent only when download returns true. A failed download is logged and ends that start
 * with nothing shown.
 */
package com.kg.bxk_android.component;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.kg.bxk_android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package from the "updateUrl" it is started with into the app's
 * download dir, then offers it for install: an ACTION_VIEW of the file (shared through the
 * FileProvider of authority &lt;package&gt;.fileprovider) with the package mime type.
 */
public class UpdateService extends IntentService {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String updateUrl = intent.getStringExtra("updateUrl");
        // Every update writes the same file name, so a new download overwrites the package left by
        // an earlier one.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "bxk_update.apk");
        if (!download(updateUrl, apk)) {
            return;
        }
        // The authority must match a FileProvider declared for the app whose paths cover this dir,
        // or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK is needed because a Service is not an activity context; the read grant lets the
        // installer open the content uri.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }

    /**
     * Blocking; false (and no file kept) on a non-200 answer or any error.
     */
    private boolean download(String urlPath, File target) {
        HttpURLConnection connection = null;
        try {
            // Creates the downloads dir if it is absent, so the FileOutputStream below can open
            // the file.
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(urlPath).openConnection();
            connection.setConnectTimeout(10 * 1000);// 10s
            connection.setReadTimeout(30 * 1000);// 30s
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.getInstance().error("update download: " + connection.getResponseCode());
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream; the
                // finally closes both streams even when a write fails, and the outer catch then
                // deletes the partial file.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            Logger.getInstance().error("update download: " + e);
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
