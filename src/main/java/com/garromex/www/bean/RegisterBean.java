package com.garromex.www.bean;

/**
 * register_user.php: status plus message; ApiService passes it through unchecked.
 */
public class RegisterBean extends BaseBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
