/*
 * Holds the result of a login as a plain mutable object: an integer code plus a nested ContentBean
 * carrying user profile values, each read and written through a matching getter and setter. No
 * method validates, copies or derives anything, so every field keeps exactly what was last set,
 * and unset fields stay at Java defaults (0, false or null). Both classes override toString so the
 * whole nested value can be printed in one call, for example in a log line.
 */
package com.zentalix.worldmap.net.bean;

public class LoginResult {

    /**
     * Stays 0 until setCode is called; the class gives no meaning to any particular value.
     */
    private int code;
    /**
     * Null until setContent is called, so callers reading getContent must allow for null.
     */
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the same ContentBean instance that was stored, so changes made through it are
     * visible from this LoginResult too.
     */
    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // String concatenation turns a null content into the text "null"; otherwise it calls
        // ContentBean.toString, so the output nests every profile field inside the outer braces.
        return "LoginResult{" +
                "code=" + code +
                ", content=" + content +
                '}';
    }
    /**
     * Static nested class, so it can be created without a LoginResult instance and attached later
     * with setContent. Most fields are strings; id and userlevel are ints and maritaltype and sex
     * are booleans, which changes their defaults and how toString prints them.
     */
    public static class ContentBean {

        private String qqid;
        private String wechatphoto;
        private String qqname;
        private String school;
        private String weiboid;
        private String wechatid;
        /**
         * Primitive int, so an unset id reads as 0 rather than null and cannot be told apart from
         * a real 0.
         */
        private int id;
        private String qqphoto;
        private String email;
        private String profession;
        private String userphoto;
        private String address;
        /**
         * Primitive booleans default to false; their getters use the is prefix, the JavaBean form
         * for primitive boolean properties, rather than get.
         */
        private boolean maritaltype;
        private boolean sex;
        private String numberid;
        private String phonenum;
        private String weiboname;
        private String weibophoto;
        private String wechatname;
        private String realname;
        private String educationlevel;
        /**
         * extend1, extend2 and extend3 are three separate string fields declared out of numeric
         * order; each has its own getter and setter and none is tied to another.
         */
        private String extend3;
        /**
         * Like id, an unset userlevel reads as 0.
         */
        private int userlevel;
        private String extend2;
        private String hobbies;
        private String companyname;
        private String imei;
        private String extend1;
        private String describe;
        private String username;

        public String getQqid() {
            return qqid;
        }

        public void setQqid(String qqid) {
            this.qqid = qqid;
        }

        public String getWechatphoto() {
            return wechatphoto;
        }

        public void setWechatphoto(String wechatphoto) {
            this.wechatphoto = wechatphoto;
        }

        public String getQqname() {
            return qqname;
        }

        public void setQqname(String qqname) {
            this.qqname = qqname;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getWeiboid() {
            return weiboid;
        }

        public void setWeiboid(String weiboid) {
            this.weiboid = weiboid;
        }

        public String getWechatid() {
            return wechatid;
        }

        public void setWechatid(String wechatid) {
            this.wechatid = wechatid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getQqphoto() {
            return qqphoto;
        }

        public void setQqphoto(String qqphoto) {
            this.qqphoto = qqphoto;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getUserphoto() {
            return userphoto;
        }

        public void setUserphoto(String userphoto) {
            this.userphoto = userphoto;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Returns false both when the value was set to false and when it was never set.
         */
        public boolean isMaritaltype() {
            return maritaltype;
        }

        public void setMaritaltype(boolean maritaltype) {
            this.maritaltype = maritaltype;
        }

        public boolean isSex() {
            return sex;
        }

        public void setSex(boolean sex) {
            this.sex = sex;
        }

        public String getNumberid() {
            return numberid;
        }

        public void setNumberid(String numberid) {
            this.numberid = numberid;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }

        public String getWeiboname() {
            return weiboname;
        }

        public void setWeiboname(String weiboname) {
            this.weiboname = weiboname;
        }

        public String getWeibophoto() {
            return weibophoto;
        }

        public void setWeibophoto(String weibophoto) {
            this.weibophoto = weibophoto;
        }

        public String getWechatname() {
            return wechatname;
        }

        public void setWechatname(String wechatname) {
            this.wechatname = wechatname;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getEducationlevel() {
            return educationlevel;
        }

        public void setEducationlevel(String educationlevel) {
            this.educationlevel = educationlevel;
        }

        public String getExtend3() {
            return extend3;
        }

        public void setExtend3(String extend3) {
            this.extend3 = extend3;
        }

        public int getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(int userlevel) {
            this.userlevel = userlevel;
        }

        public String getExtend2() {
            return extend2;
        }

        public void setExtend2(String extend2) {
            this.extend2 = extend2;
        }

        public String getHobbies() {
            return hobbies;
        }

        public void setHobbies(String hobbies) {
            this.hobbies = hobbies;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getExtend1() {
            return extend1;
        }

        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            // Lists fields in declaration order; string fields are wrapped in single quotes, while
            // id, maritaltype, sex and userlevel are printed bare, so a null string appears as
            // 'null' and an unset id as id=0. Each value is printed as held, with no masking.
            return "ContentBean{" +
                    "qqid='" + qqid + '\'' +
                    ", wechatphoto='" + wechatphoto + '\'' +
                    ", qqname='" + qqname + '\'' +
                    ", school='" + school + '\'' +
                    ", weiboid='" + weiboid + '\'' +
                    ", wechatid='" + wechatid + '\'' +
                    ", id=" + id +
                    ", qqphoto='" + qqphoto + '\'' +
                    ", email='" + email + '\'' +
                    ", profession='" + profession + '\'' +
                    ", userphoto='" + userphoto + '\'' +
                    ", address='" + address + '\'' +
                    ", maritaltype=" + maritaltype +
                    ", sex=" + sex +
                    ", numberid='" + numberid + '\'' +
                    ", phonenum='" + phonenum + '\'' +
                    ", weiboname='" + weiboname + '\'' +
                    ", weibophoto='" + weibophoto + '\'' +
                    ", wechatname='" + wechatname + '\'' +
                    ", realname='" + realname + '\'' +
                    ", educationlevel='" + educationlevel + '\'' +
                    ", extend3='" + extend3 + '\'' +
                    ", userlevel=" + userlevel +
                    ", extend2='" + extend2 + '\'' +
                    ", hobbies='" + hobbies + '\'' +
                    ", companyname='" + companyname + '\'' +
                    ", imei='" + imei + '\'' +
                    ", extend1='" + extend1 + '\'' +
                    ", describe='" + describe + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }
    }
}
