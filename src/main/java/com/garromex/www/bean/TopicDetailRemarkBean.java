package com.garromex.www.bean;

import java.util.List;

/**
 * get_comment_topic.php: one page of a topic's comments. result is a single object.
 */
public class TopicDetailRemarkBean extends BaseBean {

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * A page of comments with the total count; pagesize is the divisor for the page count,
     * so the server must send a positive number.
     */
    public static class ResultBean extends BaseBean {

        // 评论总数
        private String count;
        private int pagesize;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public int getPagesize() {
            return pagesize;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One comment; sex "0" is female. New local comments are built with the setters.
         */
        public static class ListBean extends BaseBean {

            private String content;
            private String nickName;
            private String time;
            private String imgPath;
            private String sex;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getTime() {
                return time;
            }

            public String getImgPath() {
                return imgPath;
            }

            public String getSex() {
                return sex;
            }
        }
    }
}
