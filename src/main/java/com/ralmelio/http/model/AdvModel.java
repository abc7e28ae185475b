/*
 * Response model holding a list of AdvBaseModel items plus the inherited success string; the
 * constructor and setter keep the passed list itself.
 */
package com.ralmelio.http.model;

import java.util.ArrayList;

public class AdvModel extends BaseDataObject {
    private ArrayList<AdvBaseModel> items;

    public AdvModel() {
    }


    public AdvModel(ArrayList<AdvBaseModel> items) {
        this.items = items;
    }

    public ArrayList<AdvBaseModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<AdvBaseModel> items) {
        this.items = items;
    }

}
