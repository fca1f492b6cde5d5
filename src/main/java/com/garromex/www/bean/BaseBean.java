/*
 * Serializable base for the app's beans, with a fixed serial version.
 */
package com.garromex.www.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public BaseBean() {
		super();
	}

}
