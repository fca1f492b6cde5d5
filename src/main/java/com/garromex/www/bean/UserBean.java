package com.garromex.www.bean;

/**
 * login.php: the user who logged in. result is a single object.
 */
public class UserBean extends BaseBean {

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The user; userId is text because it is stored in SPUtils as a String.
     */
    public static class ResultBean extends BaseBean {

        private String userId;
        private String userName;
        private String topicName;
        private String titleDetail;
        private String age;
        private String address;
        private String career;
        private String signature;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTitleDetail() {
            return titleDetail;
        }

        public String getAge() {
            return age;
        }

        public String getAddress() {
            return address;
        }

        public String getCareer() {
            return career;
        }

        public String getSignature() {
            return signature;
        }
    }
}
