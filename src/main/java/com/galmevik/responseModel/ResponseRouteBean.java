package com.galmevik.responseModel;

/**
 * Reply of GET /route/v1/driving/{coordinates}; no caller reads its content.
 */
public class ResponseRouteBean {
}
