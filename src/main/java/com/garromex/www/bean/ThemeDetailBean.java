/*
 * Carries one theme's fields as public strings, plus one nested TopicDetailItemBean.
 */
package com.garromex.www.bean;

public class ThemeDetailBean extends BaseBean {

    public String circleId;
    public String themeName;
    public String followNum;
    public String circleContent;
    //话题数
    public String topicNum;
    public String themeImgUrl;
    public String alltitleId;
    public TopicDetailItemBean bean;

}
