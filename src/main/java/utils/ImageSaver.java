/*
 * Writes a bitmap as a timestamp-named JPEG into a public gallery directory, then asks the media
 * scanner to index it so gallery apps list it. saveImageToGallery stores the context first because
 * ensureSaveDirectory uses it for its failure toast, so that order matters. The file write itself
 * is done by BitmapUtils.saveBitmapToFile.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import melon.android.R;

public class ImageSaver
{
  private static final File saveDir =  Environment.getExternalStoragePublicDirectory("demo_gallery");

  private Context context;

  public void saveImageToGallery(Bitmap imageBitmap,Context context) {
      this.context = context;
      if (!ensureSaveDirectory()) {
          return;
      }
    if (imageBitmap == null) return;
      // The millisecond timestamp keeps names apart between calls, e.g.
      // demo_gallery1700000000000.jpg.
      File fileName = new File(saveDir,"demo_gallery" + System.currentTimeMillis() + ".jpg");
      boolean success = BitmapUtils.saveBitmapToFile(imageBitmap, fileName);
      if (success) {
          Toast.makeText(context, R.string.image_save_local_tip, Toast.LENGTH_SHORT).show();
          // Scanning the new path makes it visible to gallery apps; the completion callback does
          // nothing.
          MediaScannerConnection.scanFile(context, new String[] { fileName.getPath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
              @Override
              public void onScanCompleted(String path, Uri uri) {
              }
          });
      } else {
          // A failed write shows the same message as a storage directory that could not be made.
          Toast.makeText(context, R.string.sdcard_not_found, Toast.LENGTH_SHORT).show();
      }

  }

  /** 确保保存图片的目录有效 */
  private boolean ensureSaveDirectory() {
      boolean success;

      if (!saveDir.exists()) {
          success = saveDir.mkdir();
      } else {
          if (!saveDir.isDirectory()) {
              // A plain file with the directory's name is deleted so a directory can be made in
              // its place; mkdir creates only the last path level.
              saveDir.delete();
              success = saveDir.mkdir();
          } else {
              success = true;
          }
      }
      if (!success) {
          Toast.makeText(context, R.string.sdcard_not_found, Toast.LENGTH_SHORT).show();
          return false;
      }
      return true;
  }
}
