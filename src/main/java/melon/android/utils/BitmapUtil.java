/*
 * Encodes a bitmap as PNG into an in-memory byte array and can recycle the bitmap afterwards.
 */
package melon.android.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享缩略图用的位图工具
 */
public class BitmapUtil {

    /**
     * 把位图压成 PNG 字节; needRecycle 为 true 时压缩后回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has written the bytes; when needRecycle is true,
        // the caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
