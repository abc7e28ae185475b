/*
 * Getter only, so message is filled by deserialization.
 */
package com.ralmelio.http.model;

/**
 * Reply of register.do: the message to show.
 */
public class RegisterModel extends BaseDataObject {
    private String message;

    public String getMessage() {
        return message;
    }
}
