/*
 * Downloads an update package over HTTP into external storage, shows percentage progress in an
 * ongoing notification, and then opens the system installer only if the package's signatures match
 * the running app's. AsyncTask sets the order: onPreExecute builds the notification on the UI
 * thread, doInBackground streams the file and publishes changed percentages, onProgressUpdate
 * posts them, and onPostExecute cancels the notification and checks signatures. apkPath is set
 * during the download and read afterwards. TaskRunner.running is cleared once the transfer ends,
 * including after a caught I/O failure.
 */
package com.dalmelia.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;

import com.dalmelia.R;
import com.dalmelia.loadimage.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

class DownloadApkTask extends AsyncTask {
    private NotificationManager notificationManager;
    private Notification progressNotification;
    private String apkPath;

    final TaskRunner owner;

    DownloadApkTask(TaskRunner taskRunner) {
        this.owner = taskRunner;
    }

    private String formatProgress(int progress) {
        return "已下载" + progress + "%";
    }

    protected Integer downloadApk(String... params) {
        String urlString = params[0];
        // The file goes to the external storage root under the name taken from the URL, and any
        // existing file of that name is deleted first.
        apkPath = Environment.getExternalStorageDirectory() + "/" + this.fileNameFromUrl(urlString);
        File apkFile = new File(apkPath);
        if (apkFile != null && apkFile.exists()) {
            apkFile.delete();
        }
        HttpClient httpClient = MyApplication.getHttpClient();
        MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_LONG);
        HttpGet request = new HttpGet(urlString);
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            HttpEntity entity = httpClient.execute(request).getEntity();
            // getContentLength is negative when the size is unknown; percent then stays 0, so no
            // progress is ever published.
            long totalSize = entity.getContentLength();
            in = entity.getContent();

            if (in != null) {
                File file = new File(apkPath);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int prevPercent = 0;
                int downloaded = 0;
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                    downloaded += bytesRead;
                    // The 100L makes the product long so large files don't overflow int:
                    // 30,000,000 of 40,000,000 bytes gives 3,000,000,000 / 40,000,000 = 75.
                    int percent = totalSize > 0 ? (int) (downloaded * 100L / totalSize) : 0;
                    // only report when the percentage actually changes
                    if (prevPercent != percent) {
                        publishProgress(new Integer[]{percent});
                        prevPercent = percent;
                    }
                }
                fos.flush();
            }

            if (fos != null) {
                fos.close();
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // onPostExecute still runs after this, on success or after a caught exception, so the
        // signature check decides what happens to whatever was written.
        TaskRunner.running = false;
        return 1;
    }

    public String fileNameFromUrl(String urlString) {
        String fileName = new Long(System.currentTimeMillis()).toString() + ".X";

        int slashIndex = urlString.lastIndexOf("/");

        if (slashIndex > 0) {
            fileName = urlString.substring(slashIndex + 1);
            if (fileName.trim().length() > 0) {
            }
        }
        return fileName;
    }

    /**
     * Returns true only when the archive parses with at least one signature and Arrays.equals
     * finds it identical, element by element and in order, to the installed app's array. An
     * unparsable archive or a missing own package gives false.
     */
    private boolean hasMatchingSignature(String path) {
        PackageManager pm = owner.context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(owner.context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void installApk(Integer result) {
        // Notification id 0 matches updateProgress, so the progress display disappears even when
        // installation is refused.
        notificationManager.cancel(0);

        // A package whose signatures don't match is deleted and never offered for install.
        if (!hasMatchingSignature(apkPath)) {
            new File(apkPath).delete();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }

    protected void updateProgress(Integer... values) {
        // The maximum of 100 matches the 0 to 100 percentage computed in downloadApk.
        progressNotification.contentView.setProgressBar(R.id.progress_bar, 100, values[0], false);
        progressNotification.contentView.setTextViewText(R.id.title, "微密升级中, " + formatProgress(values[0]));
        // The notification is first posted here, on the first changed percentage; onPreExecute
        // only builds it.
        notificationManager.notify(0, progressNotification);
    }

    protected Object doInBackground(Object... params) {
        // AsyncTask is used raw, so arguments arrive as Object[]. Copying them into a String[]
        // fits downloadApk's varargs and throws ArrayStoreException if a non-String was passed.
        return downloadApk(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    protected void onPostExecute(Object result) {
        installApk((Integer)result);
    }

    protected void onPreExecute() {
        notificationManager = (NotificationManager) owner.context.getSystemService(Context.NOTIFICATION_SERVICE);
        progressNotification = new Notification();
        progressNotification.icon = R.drawable.ic_launcher;
        // Ongoing, so the user can't swipe it away while the download runs.
        progressNotification.flags = Notification.FLAG_ONGOING_EVENT;
        progressNotification.contentView = new RemoteViews(owner.context.getPackageName(), R.layout.download_progress);
        progressNotification.contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        progressNotification.contentView.setTextViewText(R.id.title, "微密升级中, 请稍后...");
    }

    protected void onProgressUpdate(Object... values) {
        // The cast holds because publishProgress is handed an Integer[], which arrives here as
        // values itself.
        updateProgress((Integer[])values);
    }

}
