/*
 * Pairs a cover value with a topic id through plain accessors, with no logic of its own.
 */
package com.elmedex.community.bean;

public class TuijianBean {
    /**
     * The fields have package access, so classes in this package can read or write them directly
     * without the setters.
     */
    String cover;
    String topic_id;

    public String getCover() {
        return cover;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTopic_id() {
        return topic_id;
    }
    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }
}
