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

    public void setData(List<DataBean> data) {
        this.data = data;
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

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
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
