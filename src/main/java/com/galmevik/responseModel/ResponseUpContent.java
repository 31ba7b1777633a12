package com.galmevik.responseModel;

/**
 * Reply of POST content/{menuname}; no caller reads its content.
 */
public class ResponseUpContent {
}
