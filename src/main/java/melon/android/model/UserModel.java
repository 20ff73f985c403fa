/*
 * User record kept after sign-in. Unlike the other models it has setters, so it can be edited in
 * place and saved again.
 */
package melon.android.model;

/**
 * 用户信息, 登录、微信登录、绑定微信和绑定手机号都返回它
 */
public class UserModel {
    /**
     * user_id is a String and goes as-is into request params, such as the address and order calls.
     */
    private String user_id;
    private String head_pic;
    private String user_name;
    private String phone;
    private String openIdApp;
    private String unionId;
    /**
     * On login, access_token is also copied into the UserPreferences token, separately from saving
     * the whole user.
     */
    private String access_token;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpenIdApp() {
        return openIdApp;
    }

    public void setOpenIdApp(String openIdApp) {
        this.openIdApp = openIdApp;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
