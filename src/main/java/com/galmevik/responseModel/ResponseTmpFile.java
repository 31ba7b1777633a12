package com.galmevik.responseModel;

import java.util.List;

/**
 * Reply of POST file/upload/tmp: code 0 and the names under which the uploaded files were kept.
 */
public class ResponseTmpFile {

    private int code;
    private List<String> files;

    public int getCode() {
        return code;
    }

    public List<String> getFiles() {
        return files;
    }
}
