package com.garromex.www.bean;

/**
 * register_user.php: status plus message, and the new user's id on success; ApiService passes it
 * through unchecked.
 */
public class RegisterBean extends BaseBean {

    private String status;
    private String msg;
    private String userId;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }
}
