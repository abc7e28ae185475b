/*
 * Adds a success string, stored and returned unchanged, to every serializable response model.
 */
package com.ralmelio.http.model;

public class BaseDataObject extends BaseObject {
    protected String success;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
