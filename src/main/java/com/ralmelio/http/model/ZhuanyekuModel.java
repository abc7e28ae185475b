/*
 * Mutable holder of one row: a code, a title and three link texts, url1 to url3, each with a
 * getter and setter. code is a String, so leading zeros survive, and none of the fields is
 * checked, so any may be null or empty.
 */
package com.ralmelio.http.model;

/**
 * One major row of the major search result.
 */
public class ZhuanyekuModel extends BaseObject {
    private String code;
    private String title;
    private String url1;
    private String url2;
    private String url3;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }
}
