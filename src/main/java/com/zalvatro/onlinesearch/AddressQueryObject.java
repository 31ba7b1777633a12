package com.zalvatro.onlinesearch;

/**
 * First reading of a GET /v1.0/address/ reply: its code and its type (which tells whether data
 * holds points, AddressQueryDetailObject, or matched areas).
 */
public class AddressQueryObject {
    private int code;
    private int type;

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
