package com.garromex.www.bean;

import java.util.List;

/**
 * my_comment.php: the comments a user wrote.
 */
public class CommentBean extends BaseBean {

    private String status;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One comment: the topic, its text and when (seconds since 1970 as text).
     */
    public static class ResultBean extends BaseBean {

        private String topicId;
        private String content;
        private String time;

        public String getTopicId() {
            return topicId;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
