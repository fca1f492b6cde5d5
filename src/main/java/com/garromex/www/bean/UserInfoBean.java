/*
 * Holds the logged-in user's profile as parsed: a text status and a single result object with
 * eight text fields, each exposed through a getter only.
 */
package com.garromex.www.bean;

/**
 * get_userinfo.php: the profile of the logged-in user. result is a single object.
 */
public class UserInfoBean extends BaseBean {

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The profile, copied into the local tb_user row.
     */
    public static class ResultBean extends BaseBean {

        /**
         * No field has a setter, so this class's methods cannot fill a profile; all values are
         * text, sex and phone included, and any field absent from the response stays null.
         */
        private String userName;
        private String nickName;
        private String imgPath;
        private String location;
        private String phone;
        private String profession;
        private String sex;
        private String signature;

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getLocation() {
            return location;
        }

        public String getPhone() {
            return phone;
        }

        public String getProfession() {
            return profession;
        }

        public String getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }
    }
}
