package com.garromex.www.bean;

import java.util.List;

/**
 * follow_maxlist.php: one page of recommended circles.
 */
public class FollowRecommendBean extends BaseBean {

    private String status;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One circle, the same fields as ThemeListBean.ResultBean.
     */
    public static class ResultBean extends BaseBean {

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
        private String topicTitle;
        private String topicContent;
        private String time;

        public String getCircleId() {
            return circleId;
        }

        public String getAllTitleId() {
            return allTitleId;
        }

        public String getCircleName() {
            return circleName;
        }

        public String getCircleContent() {
            return circleContent;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getTopic() {
            return topic;
        }

        public String getFollow() {
            return follow;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public String getTopicContent() {
            return topicContent;
        }

        public String getTime() {
            return time;
        }
    }
}
