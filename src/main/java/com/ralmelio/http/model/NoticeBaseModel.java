/*
 * Read-only holder like AdvBaseModel but without a picture; createDate is kept as text, not as a
 * parsed date.
 */
package com.ralmelio.http.model;

/**
 * One notice of the cees backend, as Gson maps it from the items list.
 */
public class NoticeBaseModel extends BaseObject {
    private String name;
    private String content;
    private String createDate;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
