package com.galmevik.responseModel;

/**
 * Reply of GET model; no caller reads its content.
 */
public class ResponseModeList {
}
