package com.garromex.www.bean;

/**
 * user_isfabulous_topic.php: whether the user likes a topic. result is a single object.
 */
public class ZanJudge extends BaseBean {

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * isfabulous is sent back unchanged to topic_fabulous.php.
     */
    public static class ResultBean extends BaseBean {

        private String isfabulous;

        public String getIsfabulous() {
            return isfabulous;
        }
    }
}
