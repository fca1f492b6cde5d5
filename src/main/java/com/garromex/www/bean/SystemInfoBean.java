package com.garromex.www.bean;

import java.util.List;

/**
 * system_message.php: the system message list. Gson fills result with an ArrayList,
 * which SystemInfoActivity relies on.
 */
public class SystemInfoBean extends BaseBean {

    private String status;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One system message; img is only logged.
     */
    public static class ResultBean extends BaseBean {

        private String messageTitle;
        private String message;
        private String time;
        private String img;

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }

        public String getImg() {
            return img;
        }
    }
}
