/*
 * Holds two fixed arrays of drawable ids for the pull-to-refresh header frames, three frames each.
 */
package melon.android.utils;

import melon.android.R;

/**
 * 下拉刷新头部(MelonHeader)用的帧图片
 * pullAnimSrcs: 下拉过程中随拉动距离逐帧切换; refreshAnimSrcs: 刷新时循环播放
 */
public class RefreshAndLoadingAnimationUtil {

    /**
     * A caller that maps pull distance to a frame must keep its index between 0 and 2.
     */
    public static int[] pullAnimSrcs = new int[]{
            R.drawable.refresh_pull_1,
            R.drawable.refresh_pull_2,
            R.drawable.refresh_pull_3
    };

    public static int[] refreshAnimSrcs = new int[]{
            R.drawable.refresh_loading_1,
            R.drawable.refresh_loading_2,
            R.drawable.refresh_loading_3
    };
}
