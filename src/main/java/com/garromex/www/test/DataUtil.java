/*
 * Test helpers that build display beans. getTopicDetailBean maps a server result item into a
 * TopicDetailBean, choosing up to nine image paths by the item's image count. Those paths are then
 * merged into the content through Utils.replaceImgToHttp. getMessages returns four MessageBean
 * entries with random counts for list testing.
 */
package com.garromex.www.test;

import com.garromex.www.bean.MessageBean;
import com.garromex.www.bean.TopicDetailBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataUtil {

	/**
	 * Shared generator for the random message counts.
	 */
	private static final Random random = new Random();
    /**
     * Indexed by message type; getMessages gives type i the name at index i.
     */
    private static String[] MESSAGE_TYPE_NAMES = {"系统消息", "评论", "点赞", "话题精选"};

	/**
	 * Copies id and title directly; content and time are transformed before being set.
	 */
	public static TopicDetailBean getTopicDetailBean(TopicDetailItemBean.ResultBean resultBean) {
		TopicDetailBean bean = new TopicDetailBean();
		bean.setId(resultBean.getTopicId());
		bean.setTopicDTitle(resultBean.getTopicTitle());
		String topicContent = resultBean.getTopicContent();

		String imgNum = resultBean.getImgNum();
		ArrayList<String> imglist = new ArrayList<>();

		// imgNum is compared as text. "1" through "9" add the first N paths in order, for example
		// "3" gives paths 0, 1 and 2. Any other value, including null, leaves the list empty.
		if ("1".equals(imgNum)) {
			imglist.add(resultBean.getImgPath0());
		} else if ("2".equals(imgNum)) {
			imglist.add(resultBean.getImgPath0());
			imglist.add(resultBean.getImgPath1());
		} else if ("3".equals(imgNum)) {
			imglist.add(resultBean.getImgPath0());
			imglist.add(resultBean.getImgPath1());
			imglist.add(resultBean.getImgPath2());
		} else if ("4".equals(imgNum)) {
			imglist.add(resultBean.getImgPath0());
			imglist.add(resultBean.getImgPath1());
			imglist.add(resultBean.getImgPath2());
			imglist.add(resultBean.getImgPath3());
		} else if ("5".equals(imgNum)) {
			imglist.add(resultBean.getImgPath0());
			imglist.add(resultBean.getImgPath1());
			imglist.add(resultBean.getImgPath2());
			imglist.add(resultBean.getImgPath3());
			imglist.add(resultBean.getImgPath4());
		} else if ("6".equals(imgNum)) {
			imglist.add(resultBean.getImgPath0());
			imglist.add(resultBean.getImgPath1());
			imglist.add(resultBean.getImgPath2());
			imglist.add(resultBean.getImgPath3());
			imglist.add(resultBean.getImgPath4());
			imglist.add(resultBean.getImgPath5());
		} else if ("7".equals(imgNum)) {
			imglist.add(resultBean.getImgPath0());
			imglist.add(resultBean.getImgPath1());
			imglist.add(resultBean.getImgPath2());
			imglist.add(resultBean.getImgPath3());
			imglist.add(resultBean.getImgPath4());
			imglist.add(resultBean.getImgPath5());
			imglist.add(resultBean.getImgPath6());
		} else if ("8".equals(imgNum)) {
			imglist.add(resultBean.getImgPath0());
			imglist.add(resultBean.getImgPath1());
			imglist.add(resultBean.getImgPath2());
			imglist.add(resultBean.getImgPath3());
			imglist.add(resultBean.getImgPath4());
			imglist.add(resultBean.getImgPath5());
			imglist.add(resultBean.getImgPath6());
			imglist.add(resultBean.getImgPath7());
		} else if ("9".equals(imgNum)) {
			imglist.add(resultBean.getImgPath0());
			imglist.add(resultBean.getImgPath1());
			imglist.add(resultBean.getImgPath2());
			imglist.add(resultBean.getImgPath3());
			imglist.add(resultBean.getImgPath4());
			imglist.add(resultBean.getImgPath5());
			imglist.add(resultBean.getImgPath6());
			imglist.add(resultBean.getImgPath7());
			imglist.add(resultBean.getImgPath8());
		}
		// The ordered image list is handed with the raw content to Utils.replaceImgToHttp, so list
		// order must match the order Utils expects.
		String realTopicContent = Utils.replaceImgToHttp(topicContent, imglist);
		bean.setTopicDContent(realTopicContent);
		// The raw time from the result is formatted by Utils before storing.
		bean.setTopicDTime(Utils.formatTime(resultBean.getTime()));
		return bean;
	}

    public static List<MessageBean> getMessages() {
        ArrayList<MessageBean> datalist = new ArrayList<>();

        int initType = 0;
        // Produces exactly four beans with types 0 to 3, each paired with the name at the same
        // index. Each count is random in 0 to 19.
        for (int i = 0; i < 4; i++) {
            MessageBean bean = new MessageBean();
            bean.setMessageCount(random.nextInt(20));
            bean.setType(initType++);
            bean.setName(MESSAGE_TYPE_NAMES[i]);
            datalist.add(bean);
        }
        return datalist;
    }
}
