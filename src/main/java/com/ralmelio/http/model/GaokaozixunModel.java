/*
 * Plain mutable holder of three text fields; time is a String, so any date format is stored as
 * given and never parsed.
 */
package com.ralmelio.http.model;

/**
 * One article entry of the exam site's lists.
 */
public class GaokaozixunModel extends BaseObject {
    private String title;
    private String url;
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
