package com.galmevik.responseModel;

/**
 * Reply of GET user (UserService.getUser); no caller reads its content.
 */
public class ResponseUser {
}
