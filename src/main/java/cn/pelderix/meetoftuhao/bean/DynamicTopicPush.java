/*
 * Read-only record of a topic carried by a feed post: picture URL, name, description, join flag
 * and id. It has no setters and its fields are private, so values arrive only through
 * deserialization or reflection. getJoinFlag and getJoinStatus return the same string.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picUrl;
    private String topicName;
    private String description;
    private String joinFlag;
    private Long topicId;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getDescription() {
        return description;
    }

    public String getJoinFlag() {
        return joinFlag;
    }

    public String getJoinStatus() {
        return joinFlag;
    }

    public Long getTopicId() {
        return topicId;
    }
}
