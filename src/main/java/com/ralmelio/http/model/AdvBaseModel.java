/*
 * Fields have getters only, so values come from deserialization; a null picUrl makes
 * AdvViewPagerAdapter show the launcher icon instead of loading a picture.
 */
package com.ralmelio.http.model;

/**
 * One advert or recommended school of the cees backend, as Gson maps it from the items list.
 */
public class AdvBaseModel extends BaseObject {
    private String name;
    private String content;
    private String createDate;
    private String picUrl;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
