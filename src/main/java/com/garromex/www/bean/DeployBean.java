package com.garromex.www.bean;

import java.util.List;

/**
 * mypublish.php: the topics the user posted.
 */
public class DeployBean extends BaseBean {

    private String status;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One posted topic; travels to TopicDetailActivity as the extra "deploytotopicdetail".
     */
    public static class ResultBean extends BaseBean {

        private String topicId;
        private String userId;
        private String circleId;
        private String allTitleId;
        private String topicTitle;
        private String topicContent;
        private String userNickName;
        private String userImgPath;
        private String location;
        // 图片数 "0"…"9"
        private String imgNum;
        private String imgPath0;
        private String imgPath1;
        private String imgPath2;
        private String imgPath3;
        private String imgPath4;
        private String imgPath5;
        private String imgPath6;
        private String imgPath7;
        private String imgPath8;
        // seconds since 1970 as text
        private String time;
        private String commentNum;
        private String watchNum;
        private String fabulousNum;
        private String followNum;

        public String getTopicId() {
            return topicId;
        }

        public String getUserId() {
            return userId;
        }

        public String getCircleId() {
            return circleId;
        }

        public String getAllTitleId() {
            return allTitleId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public String getTopicContent() {
            return topicContent;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserImgPath() {
            return userImgPath;
        }

        public String getLocation() {
            return location;
        }

        public String getImgNum() {
            return imgNum;
        }

        public String getImgPath0() {
            return imgPath0;
        }

        public String getImgPath1() {
            return imgPath1;
        }

        public String getImgPath2() {
            return imgPath2;
        }

        public String getImgPath3() {
            return imgPath3;
        }

        public String getImgPath4() {
            return imgPath4;
        }

        public String getImgPath5() {
            return imgPath5;
        }

        public String getImgPath6() {
            return imgPath6;
        }

        public String getImgPath7() {
            return imgPath7;
        }

        public String getImgPath8() {
            return imgPath8;
        }

        public String getTime() {
            return time;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getWatchNum() {
            return watchNum;
        }

        public String getFabulousNum() {
            return fabulousNum;
        }

        public String getFollowNum() {
            return followNum;
        }
    }
}
