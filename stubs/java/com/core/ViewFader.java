// Stands in for the image core's ViewFader (com.core, not served): fades a view in.
package com.core;

import android.view.View;

public class ViewFader {

    public static void fadeIn(View view, int durationMs) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(durationMs).start();
    }
}
