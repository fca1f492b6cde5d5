package com.garromex.www.bean;

import java.util.List;

/**
 * all_titles.php: the circle categories, one tab each. status comes as a number here,
 * so it is a primitive int (ApiService compares it with !=).
 */
public class ThemeTitleBean extends BaseBean {

    private int status;
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One category: its id and its tab name.
     */
    public static class ResultBean extends BaseBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
