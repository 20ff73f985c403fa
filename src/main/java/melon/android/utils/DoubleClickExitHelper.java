/*
 * Makes back a two-press exit: the first press records its time and shows a toast, and a second
 * press within EXIT_INTERVAL ms finishes the activity.
 */
package melon.android.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 双击返回键退出: 第一次按返回键提示, 2 秒内再按一次关闭页面
 */
public class DoubleClickExitHelper {
    private static final long EXIT_INTERVAL = 2000L;

    private final Activity activity;
    // 上一次按返回键的时间, -1 表示还没按过
    private long lastBackTime = -1;
    private Toast exitToast;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    // 只收到返回键(MelonMainActivity 只把返回键交给它)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long now = SystemClock.uptimeMillis();
        // Example: presses at 5000 and 6500 ms finish (1500 ≤ 2000), while a second press at 7200
        // ms starts a new window instead; exitToast is set whenever lastBackTime is non-negative.
        if (lastBackTime >= 0 && now - lastBackTime <= EXIT_INTERVAL) {
            exitToast.cancel();
            activity.finish();
        } else {
            lastBackTime = now;
            exitToast = Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT);
            exitToast.show();
        }
        return true;
    }
}
