/*
 * Plain holder with a getter and setter for every field, so it can be filled field by field or by
 * a deserializer; picUrl is the picture to load and url the linked page.
 */
package com.ralmelio.http.model;

/**
 * One banner picture of the exam site's home page, with the page it links to.
 */
public class GaokaozixunAdModel extends BaseObject {
    private String title;
    private String url;
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
