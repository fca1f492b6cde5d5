package com.garromex.www.bean;

/**
 * topic_comment.php and post_watch.php: status plus a message to show or log.
 */
public class RemarkBean extends BaseBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
