/*
 * Shared server addresses: a slash-terminated API root and the same root without the slash.
 */
package com.garromex.www.http;

public class Constant {

    public static final String BASE_URL = "http://203.0.113.24/kqkq/";
    public static final String IMG_URL = "http://203.0.113.24/kqkq";
}
