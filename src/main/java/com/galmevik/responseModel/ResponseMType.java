package com.galmevik.responseModel;

/**
 * Reply of GET mtype/{mtypename}; no caller reads its content.
 */
public class ResponseMType {
}
