package com.garromex.www.bean;

/**
 * One row of the message tab, built locally (test/DataUtil), not from the network.
 */
public class MessageBean extends BaseBean {

    // 消息类别名
    private String name;
    private int type;
    // 未读数
    private int messageCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
