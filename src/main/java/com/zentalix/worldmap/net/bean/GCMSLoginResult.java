/*
 * Keeps the two values of a token answer. Both fields have getters but no setters, so nothing
 * outside the class can change them once the object is filled.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Token of the content platform (v1.0/account/auth).
 */
public class GCMSLoginResult {

    private String access_token;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    @Override
    public String toString() {
        return "GCMSLoginResult{" +
            "access_token=" + access_token +
            ", token_type=" + token_type +
            '}';
    }
}
