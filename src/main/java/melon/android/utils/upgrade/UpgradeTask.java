/*
 * Downloads an APK from the URL passed to execute and then opens the system package installer on
 * it. On Android 7.0 and later the file goes into app-private storage; before that it goes into
 * external storage. onPreExecute shows a horizontal progress dialog. doInBackground streams the
 * body in 8 KB chunks and publishes percentages, which onProgressUpdate feeds to that dialog.
 * launchUpgrade builds the install intent. When the task ends, onPostExecute or onCancelled drops
 * the context, dismisses the dialog and reports to the TaskCallBack, then nulls it so it is not
 * called again.
 */
package melon.android.utils.upgrade;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import melon.android.R;

import timber.log.Timber;

/**
 * the utility class for upgrading the mobile app.
 *
 */
public class UpgradeTask extends AsyncTask<String, Integer, String> {

    // Melon upgrade constant.
    private static final String FILE_NAME = "MelonAppInstall.apk";
    /**
     * Result strings handed to TaskCallBack.onFinished: CANCELED comes from onCancelled, FINISHED
     * from onPostExecute.
     */
    public static final String CANCELED = "canceled";
    public static final String FINISHED = "finished";

    private ProgressDialog mProgressDialog;
    private Context mContext;

    // Sub thread callback.
    private TaskCallBack callBack;
    /**
     * When true, onPreExecute adds a negative button that cancels the task; otherwise the dialog
     * has no way to be closed by the user.
     */
    private boolean cancelEnable = true;

    /**
     * construction.
     * @param context   the activity context
     * @param callBack  callback interface<b>TaskCallBack<b/>
     */
    public UpgradeTask(Context context, TaskCallBack callBack, boolean cancelEnable) {
        this.mContext = context;
        this.callBack = callBack;
        this.cancelEnable = cancelEnable;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter is read; a null URL returns at once, and onPostExecute still
        // runs and dismisses the dialog.
        String url = params[0];
        if (url == null) {
            return null;
        }

        try {
            URL requestUrl = new URL(url);
            URLConnection conn = requestUrl.openConnection();
            conn.connect();

            // getContentLength is -1 when the server sends no length, and the check below then
            // never publishes progress.
            int totalLength = conn.getContentLength();

            InputStream input = new BufferedInputStream(requestUrl.openStream(), 8192);
            // 安装包放在应用私有目录, 别的应用换不掉; 7.0 以下由安装器直接读文件, 只能放外部存储
            File file = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? mContext.getFilesDir() : Environment.getExternalStorageDirectory(), FILE_NAME);
            // Any file left by an earlier download is deleted before the new one is written.
            if (file != null && file.exists()) {
                file.delete();
            }

            OutputStream out = new FileOutputStream(file);

            byte[] buffer = new byte[8192];
            long progress = 0;
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                // Checked once per chunk, so the Cancel button stops the download within one 8 KB
                // read. Both streams are closed and no install is started.
                if (isCancelled()) {
                    out.close();
                    input.close();
                    return null;
                }
                progress += bytesRead;
                // progress is a long, so progress * 100 does not overflow int on large files. For
                // example, 500,000 of 2,000,000 bytes gives 500000 * 100 / 2000000 = 25 percent.
                if (totalLength > 0) {
                    publishProgress((int) (progress * 100 / totalLength));
                }
                out.write(buffer, 0, bytesRead);
            }

            out.flush();
            out.close();
            input.close();

            // Runs on the background thread once the file is fully written; an exception thrown
            // here is caught below just like a download failure.
            launchUpgrade(file);
        } catch (Exception e) {
            // Failures are only logged and the task returns null, so onPostExecute still runs and
            // dismisses the dialog.
            Timber.i("error download new apk.");
            return null;
        }

        return null;
    }

    /**
     * From Android 7.0 the APK is shared through a FileProvider content URI with a read grant,
     * because exposing file URIs to other apps fails there. Earlier versions pass a plain file
     * URI. The authority must match a FileProvider declared for this package.
     */
    public void launchUpgrade(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = mContext.getApplicationContext().getPackageName() + ".provider";
            data = FileProvider.getUriForFile(mContext, authority, file);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8.0 and later, if the app may not yet install packages it asks for
                // REQUEST_INSTALL_PACKAGES. This requires mContext to be an Activity, and the
                // install activity is started either way.
                boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
                }
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With a null context no dialog is made, and onProgressUpdate checks the same condition
        // before touching it.
        if (mContext != null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.downloading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back presses and outside touches cannot close the dialog; only the optional Cancel
            // button can.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            if (cancelEnable) {
                mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel(true) interrupts the download thread and makes AsyncTask
                                // call onCancelled instead of onPostExecute.
                                cancel(true);
                                dialog.dismiss();
                            }
                        });
            }
            mProgressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mContext != null) {
            mProgressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (mContext != null) {
            // The context is released when the task ends so the task no longer holds the activity.
            mContext = null;
        }
        dismissDialog();
        if (callBack != null) {
            callBack.onFinished(FINISHED);
            callBack = null;
        }
    }

    /**
     * dismiss the progress dialog if it's showing.
     */
    private void dismissDialog() {
        // dismiss can throw IllegalArgumentException once the dialog's window is gone, for example
        // after the activity is destroyed, so the exception is logged instead of being rethrown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Timber.e(e, "dismissDialog exception.");
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mContext != null) {
            mContext = null;
        }
        dismissDialog();
        if (callBack != null) {
            // Reports CANCELED so the caller can tell a user cancel from completion.
            callBack.onFinished(CANCELED);
            callBack = null;
        }
    }
}
