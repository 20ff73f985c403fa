/*
 * Puts a string on the system clipboard as plain text, then shows a confirmation toast through
 * ToastUtils, which uses the context given earlier to ToastUtils.setContext.
 */
package utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils
{
  /** 将内容保存到剪切板 */
  public static void copyToClipboard(Context context, String content) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Label", content);
    clipboard.setPrimaryClip(clip);

    ToastUtils.showToast("已复制到粘贴板");
  }
}
