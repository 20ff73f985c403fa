/*
 * Holds one folder's display name and the image paths added to it, in the order they were added.
 * getImagePaths returns the live list, so changing that list changes the group.
 */
package utils.model.ablum;

import java.util.ArrayList;

/**
 * 一个相册: 同一个文件夹下的图片
 */
public class ImageGroup {
    private final String dirName;
    private final ArrayList<String> imagePaths = new ArrayList<>();

    public ImageGroup(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public int getImageCount() {
        return imagePaths.size();
    }

    // 封面用第一张图片
    public String getFirstImagePath() {
        // Throws IndexOutOfBoundsException on a group with no images. ImageGroupLoadTask adds an
        // image to every group right after creating it.
        return imagePaths.get(0);
    }

    public void addImage(String path) {
        imagePaths.add(path);
    }
}
