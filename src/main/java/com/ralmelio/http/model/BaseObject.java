/*
 * Serializable root of the response models, sharing one fixed serialVersionUID.
 */
package com.ralmelio.http.model;

import java.io.Serializable;

public class BaseObject implements Serializable {

	protected static final long serialVersionUID = 2828766843924630976L;

	public BaseObject() {

	}

}
