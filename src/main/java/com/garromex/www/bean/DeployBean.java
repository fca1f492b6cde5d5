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
     * One posted topic, the same fields as TopicDetailItemBean.ResultBean; travels to TopicDetailActivity as the extra "deploytotopicdetail".
     */
    public static class ResultBean extends TopicDetailItemBean.ResultBean {
    }
}
