package com.garromex.www.bean;

/**
 * post_userinfo.php: the profile as the server stored it. result is a single object.
 */
public class PostUsrBean extends BaseBean {

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The stored nickname and picture path.
     */
    public static class ResultBean extends BaseBean {

        private String nickName;
        private String imgPath;

        public String getNickName() {
            return nickName;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}
