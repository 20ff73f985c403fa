// Stands in for BGABanner's cn.bingoogolapple.bgabanner.BGALocalImageSize (not served): the size
// bounds used to sample local guide images down before showing them (only the maximum is used).
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
    private final int maxWidth;
    private final int maxHeight;

    /**
     * minWidth and minHeight are dropped here; the library's class keeps them as well.
     */
    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
