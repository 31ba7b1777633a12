package com.galmevik.responseModel;

/**
 * Reply of POST v1.0/user/gcms/auth; no caller reads its content.
 */
public class ResponseTicket {
}
