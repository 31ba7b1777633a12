/*
 * Maps a user search answer as just a list of users, each with a name and an avatar address.
 * Unlike the other answers, it has no status or message field, so there is no status to check,
 * only the list.
 */
package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * Users found by v1.0/user/list.
 */
public class UserInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
            "data=" + data +
            '}';
    }

    public static class DataBean {

        private String username;
        private String avatar_url;

        public String getUsername() {
            return username;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                "username=" + username +
                ", avatar_url=" + avatar_url +
                '}';
        }
    }
}
