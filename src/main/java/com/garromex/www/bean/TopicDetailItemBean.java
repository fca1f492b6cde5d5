/*
 * Carries one circle's topic list as parsed from the response: a text status and a list of topics.
 * Each topic keeps its ids, title, marked-up content, up to nine picture paths in fixed fields,
 * post time, author details and counters, all as text. The same topic type can also be filled by
 * hand through its setters, but only some fields have one.
 */
package com.garromex.www.bean;

import java.util.List;

/**
 * resultTopic.php: the topics of a circle.
 */
public class TopicDetailItemBean extends BaseBean {

    /**
     * Text here, unlike the int status of ThemeTitleBean, so it is compared with equals rather
     * than with !=.
     */
    private String status;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    /**
     * May be null when the response carries no result, since nothing in this class sets a default
     * list.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the given list itself without copying it, so later changes to that list show through
     * getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One topic; travels to TopicDetailActivity as the extra "totopicdetailbean", which also
     * builds one from a DeployBean.ResultBean with the setters.
     */
    public static class ResultBean extends BaseBean {

        private String topicId;
        private String userId;
        private String circleId;
        private String allTitleId;
        private String topicTitle;
        // with "(img1)"…"(img9)" markers
        private String topicContent;
        // 图片数 "0"…"9"
        private String imgNum;
        /**
         * There are exactly nine slots, imgPath0 to imgPath8, kept as separate fields rather than
         * a list, so a picture beyond the ninth has no field.
         */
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
        /**
         * userNickName, userImgPath and userLocation have getters only, so a topic built with the
         * setters keeps them null and views showing them must allow for that.
         */
        private String userNickName;
        private String userImgPath;
        private String userLocation;
        private String location;
        /**
         * All four counters are text; Integer.parseInt on one of them throws NumberFormatException
         * when it is null or not a number, e.g. when the field was absent from the response.
         */
        private String followNum;
        private String commentNum;
        private String watchNum;
        private String fabulousNum;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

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

        /**
         * Text, not a number: compare it with equals or parse it first, e.g. Integer.parseInt("3")
         * gives 3.
         */
        public String getImgNum() {
            return imgNum;
        }

        public void setImgNum(String imgNum) {
            this.imgNum = imgNum;
        }

        public String getImgPath0() {
            return imgPath0;
        }

        public void setImgPath0(String imgPath0) {
            this.imgPath0 = imgPath0;
        }

        public String getImgPath1() {
            return imgPath1;
        }

        public void setImgPath1(String imgPath1) {
            this.imgPath1 = imgPath1;
        }

        public String getImgPath2() {
            return imgPath2;
        }

        public void setImgPath2(String imgPath2) {
            this.imgPath2 = imgPath2;
        }

        public String getImgPath3() {
            return imgPath3;
        }

        public void setImgPath3(String imgPath3) {
            this.imgPath3 = imgPath3;
        }

        public String getImgPath4() {
            return imgPath4;
        }

        public void setImgPath4(String imgPath4) {
            this.imgPath4 = imgPath4;
        }

        public String getImgPath5() {
            return imgPath5;
        }

        public void setImgPath5(String imgPath5) {
            this.imgPath5 = imgPath5;
        }

        public String getImgPath6() {
            return imgPath6;
        }

        public void setImgPath6(String imgPath6) {
            this.imgPath6 = imgPath6;
        }

        public String getImgPath7() {
            return imgPath7;
        }

        public void setImgPath7(String imgPath7) {
            this.imgPath7 = imgPath7;
        }

        public String getImgPath8() {
            return imgPath8;
        }

        public void setImgPath8(String imgPath8) {
            this.imgPath8 = imgPath8;
        }

        /**
         * Seconds, not milliseconds: the parsed value must be multiplied by 1000 before it goes to
         * java.util.Date, e.g. "60" becomes 60000 ms.
         */
        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserImgPath() {
            return userImgPath;
        }

        public String getUserLocation() {
            return userLocation;
        }

        /**
         * Unlike userLocation, this field has a setter, so it is the only place value a hand-built
         * topic can carry.
         */
        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getFollowNum() {
            return followNum;
        }

        public void setFollowNum(String followNum) {
            this.followNum = followNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        /**
         * watchNum is the one counter without a setter, so it stays null on a topic built by hand.
         */
        public String getWatchNum() {
            return watchNum;
        }

        public String getFabulousNum() {
            return fabulousNum;
        }

        public void setFabulousNum(String fabulousNum) {
            this.fabulousNum = fabulousNum;
        }
    }
}
