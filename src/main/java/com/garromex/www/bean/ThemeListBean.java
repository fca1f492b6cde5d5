/*
 * Holds one page of circles. The outer object carries the status and the page's rows, and each row
 * is a ResultBean whose getters feed the list screens. The outer class has only getters, while the
 * row has a setter for every field so that other circle lists can build rows by hand before
 * passing them on.
 */
package com.garromex.www.bean;

import java.util.List;

/**
 * Circle.php: one page of the circles of a category.
 */
public class ThemeListBean extends BaseBean {

    /**
     * Kept as text; nothing in this class checks its value.
     */
    private String status;
    /**
     * Nothing in this class sets it, so it stays null unless the answer fills it.
     */
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One circle; travels to ThemeDetailActivity as the extra "themeBean", so the other
     * circle lists copy their rows into it with the setters.
     */
    public static class ResultBean extends BaseBean {

        /**
         * The ids and all counts are kept as strings, so a screen that needs a number must parse
         * them itself.
         */
        private String circleId;
        private String allTitleId;
        private String circleName;
        private String circleContent;
        private String imgPath;
        // 话题数
        private String topic;
        // 关注数
        private String follow;
        // "0" 未关注
        private String isfollow;
        /**
         * The topic fields sit beside the circle fields on the same row.
         */
        private String topicTitle;
        private String topicContent;
        private String time;

        public String getCircleId() {
            return circleId;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public String getAllTitleId() {
            return allTitleId;
        }

        public void setAllTitleId(String allTitleId) {
            this.allTitleId = allTitleId;
        }

        public String getCircleName() {
            return circleName;
        }

        public void setCircleName(String circleName) {
            this.circleName = circleName;
        }

        public String getCircleContent() {
            return circleContent;
        }

        public void setCircleContent(String circleContent) {
            this.circleContent = circleContent;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getIsfollow() {
            return isfollow;
        }

        /**
         * The field note gives "0" as not followed. A setter changes only this copy of the row.
         */
        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public String getTopicContent() {
            return topicContent;
        }

        public void setTopicContent(String topicContent) {
            this.topicContent = topicContent;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
