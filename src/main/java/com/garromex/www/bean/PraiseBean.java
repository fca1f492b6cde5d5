package com.garromex.www.bean;

import java.util.List;

/**
 * get_topic_fabulous.php: the likes a user's topics received.
 */
public class PraiseBean extends BaseBean {

    private String status;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One like: the topic, who liked it and when (seconds since 1970 as text).
     */
    public static class ResultBean extends BaseBean {

        private String topicId;
        private String nickName;
        private String time;

        public String getTopicId() {
            return topicId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getTime() {
            return time;
        }
    }
}
