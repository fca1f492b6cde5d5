package com.garromex.www.bean;

/**
 * postTopic.php: only the status is read.
 */
public class PostTopicBean extends BaseBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
