/*
 * Maps a user-service answer as a text status, a message, a token and the profile in data. The
 * profile bean is also used by ULoginPhoneResp, so a change to it affects both answers. In the
 * profile, only nickname, bio, industry, school and company have setters, so these are the fields
 * a caller can change on a held object. The rest keep the values read from the answer.
 */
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public DataBean getData() {
        return data;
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

        /**
         * Numeric user id. As an int, it stays 0 if the answer leaves it out.
         */
        private int id;
        private String nickname;
        private String bio;
        /**
         * Picture address. It has no setter, so it stays as read from the answer.
         */
        private String avatar_url;
        private String mobile;
        private String real_name;
        private String id_card;
        /**
         * Gender as an int code; this class does not define what each value means.
         */
        private int gender;
        /**
         * Birthday kept as the answer's text, unparsed.
         */
        private String birthday;
        private String address;
        private String industry;
        private String school;
        private String company;
        /**
         * Social account fields as read-only strings, each with a getter only.
         */
        private String qq;
        private String weixin;
        private String weibo;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Editable profile field. Setting it changes only this object; nothing here sends the
         * change anywhere.
         */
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

        public String getMobile() {
            return mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getId_card() {
            return id_card;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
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

        public String getWeixin() {
            return weixin;
        }

        public String getWeibo() {
            return weibo;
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
