package com.galmevik.responseModel;

/**
 * Reply of GET type/{typename}; no caller reads its content.
 */
public class ResponseType {
}
