/*
 * Holds the users who like a topic as parsed: a text status and a list whose entries each carry
 * only a nickname, which also has a setter for entries built by hand.
 */
package com.garromex.www.bean;

import java.util.List;

/**
 * get_topic_fabulous_alluser.php: the users who like a topic.
 */
public class UserGoodBean extends BaseBean {

    private String status;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One liker.
     */
    public static class ResultBean extends BaseBean {

        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
