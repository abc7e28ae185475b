/*
 * Getters only; user is a loose map of field names to values of any type, so callers must cast
 * each value themselves.
 */
package com.ralmelio.http.model;

import java.util.HashMap;

/**
 * Reply of login.do and logout.do: the message to show and, after a login, the user's fields.
 */
public class LoginModel extends BaseDataObject {
    private String message;
    private HashMap<String, Object> user;

    public String getMessage() {
        return message;
    }

    public HashMap<String, Object> getUser() {
        return user;
    }
}
