package com.garromex.www.bean;

/**
 * circle_follow.php: status plus the message; "关注成功" means now followed.
 */
public class FollowBean extends BaseBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
