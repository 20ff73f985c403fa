/*
 * Queries MediaStore on a background thread for JPEG and PNG images, newest-modified first, and
 * groups their file paths by parent folder. The list of groups goes to TaskCallback on the main
 * thread. Groups are ordered by where each folder first appears, so the folder holding the newest
 * image comes first, and paths inside a group stay newest first. A SecurityException from the
 * query becomes a null result, which onPostExecute reports as a failure with the exception's
 * message.
 */
package utils.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import utils.model.ablum.ImageGroup;

/**
 * 扫描手机里的图片, 按所在文件夹分成相册, 最新的图片在前
 * 结果 ArrayList<ImageGroup> 交给 TaskCallback
 */
public class ImageGroupLoadTask extends AsyncTask<Void, Void, ArrayList<ImageGroup>> {
    private final Context context;
    private final TaskCallback callback;
    private String errorMessage;

    public ImageGroupLoadTask(Context context, TaskCallback callback) {
        // Holding the application context keeps the task from holding on to an Activity while it
        // runs.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected ArrayList<ImageGroup> doInBackground(Void... params) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor;
        try {
            // The MIME filter matches three type strings joined with or. Sorting by DATE_MODIFIED
            // desc decides both the order of the groups and the order inside each group.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png", "image/jpg"},
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
        } catch (SecurityException e) {
            // 没有读存储的权限
            errorMessage = e.getMessage();
            return null;
        }
        // A null cursor is reported as success with an empty list, unlike the permission failure,
        // which reports a null result.
        if (cursor == null) {
            return new ArrayList<>();
        }
        // key: 文件夹路径
        Map<String, ImageGroup> groups = new LinkedHashMap<>();
        try {
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                File parent = new File(path).getParentFile();
                // The group is keyed by absolute folder path, so two folders with the same name
                // stay apart, while the group itself keeps only the last path segment as its name.
                ImageGroup group = groups.get(parent.getAbsolutePath());
                if (group == null) {
                    group = new ImageGroup(parent.getName());
                    groups.put(parent.getAbsolutePath(), group);
                }
                group.addImage(path);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return new ArrayList<>(groups.values());
    }

    @Override
    protected void onPostExecute(ArrayList<ImageGroup> result) {
        if (result == null) {
            // errorMessage was set in doInBackground just before it returned null. Success passes
            // an empty message and the group list instead.
            callback.onResult(false, errorMessage, null);
        } else {
            callback.onResult(true, "", result);
        }
    }
}
