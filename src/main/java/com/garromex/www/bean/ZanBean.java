package com.garromex.www.bean;

/**
 * topic_fabulous.php: status plus the message; "取消点赞成功" means the like was taken back.
 */
public class ZanBean extends BaseBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
