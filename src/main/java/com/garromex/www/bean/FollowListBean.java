package com.garromex.www.bean;

import java.util.List;

/**
 * circle/collection: followed circles grouped by category. Uses code, not status.
 */
public class FollowListBean extends BaseBean {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The list of followed circles.
     */
    public static class ResultBean extends BaseBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One circle; titleId is its category, 1 to 6.
         */
        public static class ListBean extends BaseBean {

            private int titleId;
            private String circleTitle;

            public int getTitleId() {
                return titleId;
            }

            public String getCircleTitle() {
                return circleTitle;
            }
        }
    }
}
