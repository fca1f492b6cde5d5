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
    public static class ResultBean extends ThemeListBean.ResultBean {
    }
}
