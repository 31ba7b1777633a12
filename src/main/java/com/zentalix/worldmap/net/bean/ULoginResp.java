package com.zentalix.worldmap.net.bean;

/**
 * Answer of the user service with the user's profile (v1.0/user/me, social login).
 */
public class ULoginResp {

    private String status;
    private String message;
    private String token;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ULoginResp{" +
            "status=" + status +
            ", message=" + message +
            ", token=" + token +
            ", data=" + data +
            '}';
    }

    /**
     * The user's profile.
     */
    public static class DataBean {

        private int id;
        private String nickname;
        private String bio;
        private String avatar_url;
        private String mobile;
        private String real_name;
        private String id_card;
        private int gender;
        private String birthday;
        private String address;
        private String industry;
        private String school;
        private String company;
        private String qq;
        private String weixin;
        private String weibo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getWeibo() {
            return weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                "id=" + id +
                ", nickname=" + nickname +
                ", bio=" + bio +
                ", avatar_url=" + avatar_url +
                ", mobile=" + mobile +
                ", real_name=" + real_name +
                ", id_card=" + id_card +
                ", gender=" + gender +
                ", birthday=" + birthday +
                ", address=" + address +
                ", industry=" + industry +
                ", school=" + school +
                ", company=" + company +
                ", qq=" + qq +
                ", weixin=" + weixin +
                ", weibo=" + weibo +
                '}';
        }
    }
}
