/*
 * Mutable holder of one school's text fields, each with a setter so that a parser can fill it
 * field by field. Every field, including cengci, leixingbanxue, leixingyuanxiao, lishu and
 * zhuanye, is stored exactly as given, with no checks, so any field may be null or empty.
 */
package com.ralmelio.http.model;

/**
 * One school row of the school library and enrolment plan lists.
 */
public class YuanxiaokuModel extends BaseObject {
    private String name;
    private String address;
    private String cengci;
    private String leixingbanxue;
    private String leixingyuanxiao;
    private String lishu;
    /**
     * Holds the address of the school's page as plain text; it is not checked to be a valid URL.
     */
    private String url1;
    private String zhuanye;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCengci() {
        return cengci;
    }

    public void setCengci(String cengci) {
        this.cengci = cengci;
    }

    public String getLeixingbanxue() {
        return leixingbanxue;
    }

    public void setLeixingbanxue(String leixingbanxue) {
        this.leixingbanxue = leixingbanxue;
    }

    public String getLeixingyuanxiao() {
        return leixingyuanxiao;
    }

    public void setLeixingyuanxiao(String leixingyuanxiao) {
        this.leixingyuanxiao = leixingyuanxiao;
    }

    public String getLishu() {
        return lishu;
    }

    public void setLishu(String lishu) {
        this.lishu = lishu;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setZhuanye(String zhuanye) {
        this.zhuanye = zhuanye;
    }
}
