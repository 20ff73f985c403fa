package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils
{

  public static final ImageSize imageSize = new ImageSize(1280, 1280);

  public static final ImageSize previewSize = new ImageSize(1280, 1280);

  public static Bitmap cachedBitmap = null;

  public static final File publicPictureDir = Environment.getExternalStoragePublicDirectory("demo_pictures");

  /** 缩放图片到指定最大高度以内 */
  public static Bitmap scaleBitmap(Bitmap bitmap, double maxWidth, double maxHeight) {
    if (bitmap == null) {
      return null;
    }
    float sourceWidth = (float) bitmap.getWidth();
    float sourceHeight = (float) bitmap.getHeight();
    // A bitmap already inside both bounds is returned as the same instance, so callers must not
    // assume they got a new bitmap.
    if (sourceWidth <= maxWidth && sourceHeight <= maxHeight) {
      return bitmap;
    }
    Matrix matrix = new Matrix();
    float widthRatio = (float) maxWidth / sourceWidth;
    float heightRatio = (float) maxHeight / sourceHeight;
    // The smaller ratio keeps the aspect and fits both bounds; e.g. 2560x1280 into 1280x1280 gives
    // ratios 0.5 and 1.0, so 0.5 and a 1280x640 result.
    float ratio = Math.min(widthRatio, heightRatio);
    if (ratio > 1) {
      return bitmap;
    }
    matrix.postScale(ratio, ratio);
    // The final true turns on filtering, so downscaled pixels are smoothed rather than sampled.
    return Bitmap.createBitmap(bitmap, 0, 0, (int) sourceWidth, (int) sourceHeight, matrix, true);
  }

    public static boolean isFilesPath(String imagePath)
  {
    if(imagePath == null)  return false;
    return imagePath.startsWith("/files/");
  }

    /** 如果图片路径非空，则原样返回，否则返回null */
  public static String nonEmptyOrNull(String imagePath) {
    // Null and empty input both become null; any other string comes back unchanged.
    if (imagePath == null || imagePath.equals("")) return null;
    if (imagePath.startsWith("file://") || imagePath.startsWith("http://") || imagePath.startsWith("content://")) return imagePath;
    return imagePath;
  }

  /** 将本地文件路径转换为file://形式的地址 */
  public static String toFileUri(String path) {
    if (path == null || path.equals("")) return null;
    if (path.startsWith("file://") || path.startsWith("http://") || path.startsWith("content://")) return path;
    return path.startsWith("/") ? ("file://" + path) : ("file:///" + path);
  }

  public static boolean saveBitmapToFile(Bitmap bitmap, File fileName) {
    boolean success = false;
    if (bitmap == null || fileName == null) {
      return false;
    }
    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    try {
      if (!fileName.exists()) {
        fileName.createNewFile();
      }
      // Opening the stream truncates an existing file, so an earlier image at that path is
      // overwritten.
      FileOutputStream fos = new FileOutputStream(fileName);
      try {
        // JPEG at quality 80; compress returns false when encoding fails, and that becomes the
        // result.
        success = bitmap.compress(format, 80, fos);
      } finally {
        fos.close();
      }
    } catch (Exception e) {
      // Any I/O failure is logged and reported as false instead of being thrown.
      Log.e("TAG", "error while saveBitmapToFile", e);
    }
    return success;
  }

  public static Bitmap cropToSquare(Bitmap bitmap) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    // Keeps the shorter side and centers along the longer one; e.g. 300x200 gives x=50, y=0 and a
    // 200x200 crop.
    int size = w > h ? h : w;
    int x = w > h ? (w - h) / 2 : 0;
    int y = w > h ? 0 : (h - w) / 2;
    return Bitmap.createBitmap(bitmap, x, y, size, size, null, false);
  }

  /** 将dp转换为手机分辩率像素点 */
  public static int dpToPx(Context context, float dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncation rounds to the nearest pixel; e.g. 10dp at density 1.5 gives 15.
    return (int) (dp * scale + 0.5f);
  }
}
