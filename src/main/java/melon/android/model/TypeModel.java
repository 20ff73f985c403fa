/*
 * One goods category with an id, a display name and a picture. It has only getters, so nothing in
 * the app changes it after it is built.
 */
package melon.android.model;

/**
 * 商品分类
 */
public class TypeModel {
    private int class_id;
    private String class_name;
    private String class_pic;

    public int getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_pic() {
        return class_pic;
    }
}
