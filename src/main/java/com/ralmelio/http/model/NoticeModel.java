/*
 * Response model pairing a list of NoticeBaseModel items with the inherited success string; the
 * list reference is held as given and may be null.
 */
package com.ralmelio.http.model;

import java.util.ArrayList;

public class NoticeModel extends BaseDataObject {

    private ArrayList<NoticeBaseModel> items;

    public NoticeModel() {
    }

    public NoticeModel(ArrayList<NoticeBaseModel> items) {
        this.items = items;
    }

    public ArrayList<NoticeBaseModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<NoticeBaseModel> items) {
        this.items = items;
    }

}
