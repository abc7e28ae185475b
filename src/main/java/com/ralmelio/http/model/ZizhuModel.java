/*
 * Mutable holder with a getter and setter for every field; picUrl is the picture to load and url
 * the linked page, both plain text that stays null when not set.
 */
package com.ralmelio.http.model;

/**
 * One aid news entry: title, summary, picture and the page it links to.
 */
public class ZizhuModel extends BaseObject {
    private String name;
    private String content;
    private String picUrl;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
