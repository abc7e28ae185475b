/*
 * Serializable bean of ten string fields: an id, name, title and url, plus three value pairs
 * (zonghe, huanji and shenghuo, each with a matching Num field). Every getter returns exactly what
 * its setter stored, with no parsing or checks, so numeric-looking values stay strings and unset
 * fields read as null.
 */
package com.ralmelio.http.model;

public class YuanxiaoManyiModel extends BaseObject {
    private String id;
    private String name;
    private String title;
    private String url;
    /**
     * Each of the three pairs keeps a value and its Num companion as separate strings; nothing
     * links them, so callers must set both sides of a pair themselves.
     */
    private String zonghe;
    private String zongheNum;
    private String huanji;
    private String huanjiNum;
    private String shenghuo;
    private String shenghuoNum;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getZonghe() {
        return zonghe;
    }

    public void setZonghe(String zonghe) {
        this.zonghe = zonghe;
    }

    public String getZongheNum() {
        return zongheNum;
    }

    public void setZongheNum(String zongheNum) {
        this.zongheNum = zongheNum;
    }

    public String getHuanji() {
        return huanji;
    }

    public void setHuanji(String huanji) {
        this.huanji = huanji;
    }

    public String getHuanjiNum() {
        return huanjiNum;
    }

    public void setHuanjiNum(String huanjiNum) {
        this.huanjiNum = huanjiNum;
    }

    public String getShenghuo() {
        return shenghuo;
    }

    public void setShenghuo(String shenghuo) {
        this.shenghuo = shenghuo;
    }

    public String getShenghuoNum() {
        return shenghuoNum;
    }

    public void setShenghuoNum(String shenghuoNum) {
        this.shenghuoNum = shenghuoNum;
    }
}
