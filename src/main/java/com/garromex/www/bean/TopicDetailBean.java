/*
 * Holds one topic's detail for display: its author, id, title, content and time, plus the lists of
 * its comments and of the users who liked it. Every field is reached through a plain getter and
 * setter.
 */
package com.garromex.www.bean;

import java.util.List;

public class TopicDetailBean extends BaseBean{
	private UserBean topicAuthor;//发布看用户信息
	private String id;//话题id
	private String topicDContent;
	private String topicDTime;
	private String topicDTitle;
	private List<TopicDetailRemarkBean.ResultBean> topicDiscusses;//话题评论集合
	private List<UserGoodBean.ResultBean> userZanlist;//点赞用户集合
	
	
	/**
	 * Returns the stored list itself, so a caller that changes it changes this bean as well.
	 */
	public List<UserGoodBean.ResultBean> getUserZanlist() {
		return userZanlist;
	}
	/**
	 * Stores the list reference it is given, which may be null.
	 */
	public void setUserZanlist(List<UserGoodBean.ResultBean> userZanlist) {
		this.userZanlist = userZanlist;
	}
	/**
	 * The id is kept as a string, as it arrives, not parsed to a number.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public UserBean getTopicAuthor() {
		return topicAuthor;
	}
	public void setTopicAuthor(UserBean topicAuthor) {
		this.topicAuthor = topicAuthor;
	}
	public List<TopicDetailRemarkBean.ResultBean> getTopicDiscusses() {
		return topicDiscusses;
	}
	public void setTopicDiscusses(List<TopicDetailRemarkBean.ResultBean> topicDiscusses) {
		this.topicDiscusses = topicDiscusses;
	}
	public String getTopicDTitle() {
		return topicDTitle;
	}
	public void setTopicDTitle(String topicDTitle) {
		this.topicDTitle = topicDTitle;
	}
	public String getTopicDContent() {
		return topicDContent;
	}
	public void setTopicDContent(String topicDContent) {
		this.topicDContent = topicDContent;
	}
	public String getTopicDTime() {
		return topicDTime;
	}
	public void setTopicDTime(String topicDTime) {
		this.topicDTime = topicDTime;
	}
	
}
