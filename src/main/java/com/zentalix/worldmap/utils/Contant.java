/*
 * Holds app-wide constants read by other classes: request and result codes, keys for user fields
 * and intent extras, and HTTP header names. It also holds home tab names with matching numeric
 * ids, the default map position, share-link query fragments, theme and category type ids, and the
 * table of zoom-level icons. It keeps no state beyond these static final values.
 */
package com.zentalix.worldmap.utils;

import com.zentalix.worldmap.R;

public class Contant {

    /**
     * Used as a result code; it differs from Activity.RESULT_OK, which is -1.
     */
    public static final int RESULTCODE = 200;

    /**
     * Keys for user profile fields mix upper-case names and lower-case words, so each string must
     * be reused exactly as written wherever the value is stored or read.
     */
    public static final String USER_NICKNAME = "nickname";
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_AVATAR = "avatar_url";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String USER_PHOTO = "USER_PHOTO";
    public static final String USER_INTRODUCE = "USER_INTRODUCE";
    public static final String USER_WORK = "industry";
    public static final String USER_SCHOOL = "school";
    public static final String USER_COMPANY = "company";
    public static final String USER_BIO = "bio";
    public static final String USER_BSD = "birthday";
    public static final String USER_SEX = "gender";
    public static final String USER_ADDRESS = "address";

    /**
     * GlideUtils attaches the token to requests under HEADER_TOKEN_KEY when it loads images that
     * need authorisation.
     */
    public static final String HEADER_COOKIE_KEY = "Cookie";
    public static final String HEADER_TOKEN_KEY = "Authorization";

    public static final String LANGUAGE = "language";
    public static final String ID_WEB = "id";
    public static final String TYPE_WEB = "type";

    public static final String NETNULLSTR = "网络请求数据为空";
    public static final String NETSUCCESSSTR = "网络请求成功";

    public static final String REAL_AUTH_STATE = "REAL_AUTH_STATE";
    public static final String LOGIN_STATE = "LOGIN_STATE";


    public static final String FIRST_APPLY = "FIRST_APPLY";


    //首页热门
    public static final String TAB_ALL = "all";
    //首页推荐
    public static final String TAB_RECOMMEND = "recommend";
    //首页地质
    public static final String TAB_GEOLOGICAL = "geological";
    //首页地理
    public static final String TAB_GEOGRAPHIC = "geographic";

    public static final String TAB_KEY = "tab";


    /**
     * Ids 0 to 3 follow the order of TAB_ALL, TAB_RECOMMEND, TAB_GEOLOGICAL and TAB_GEOGRAPHIC, so
     * a change to one list needs the same change in the other.
     */
    public static final int TAB_ALL_ID = 0;
    public static final int TAB_RECOMMEND_ID = 1;
    public static final int TAB_GEOLOGICAL_ID = 2;
    public static final int TAB_GEOGRAPHIC_ID = 3;

    //传入的zoom级别
    public static final int ZOOM = 14;

    //当前语言是否为中文的判断
    public static final String ZH = "zh";
    /**
     * Language codes; ZH and EN are also joined into the share-link fragments below.
     */
    public static final String EN = "en";
    public static final String RELEASE = "release";
    public static final String THEMATICMAP = "thematicMap";
    public static final String PUBLISH = "publish";

    public static final String PUBLISH_ID = "publishID";

    /**
     * The publish screen's request code and result code are different numbers, so a result handler
     * must check each one against its own constant.
     */
    public static final int PUBLISHACTIVITY_REQUESTCODE = 10001;
    public static final int PUBLISHACTIVITY_RESULTCODE = 10002;
    public static final String PUBLISHACTIVITY_RESULT = "publishActivityResult";
    public static final String PUBLISHCONTENT = "publishcontent";
    public static final String PUBLISHBUNDLE = "publishbundle";
    public static final String SP_PUBLISH_CONTENT = "publish_content";
    public static final String SP_PUBLISH_IMAGPATH = "publish_imagPath";

    //我的地图 -> 主题地图
    public static final int PERSONAL_LIST_TO_THEMEMAP = 2403;
    //我的地图 -> 发布成功
    public static final int PERSONAL_LIST_TO_PUBLISH = 2404;
    public static final String JUMP_THEMEMAP_PASS_DATA = "pass_data_bean_or_thirdid";
    public static final String JUMP_THEMEMAP_DRAW_ID = "pass_data_drawid";

    public static final int MODERATION_TEXT_FAILD = 130;//文本验证失败

    public static final int MODERATION_IMAGE_FAILD = 131;//图片验证失败


    //UI默认配置的地图显示定位
    public static final double DEFAULT_POINT_LATITUDE =   39.92308784334131;//纬度
    /**
     * Pairs with DEFAULT_POINT_LATITUDE above to form the default point the map is shown at.
     */
    public static final double DEFAULT_POINT_LONGITUDE =  116.42822005557014;//经度

    //存储分享链接里的生成的六位ID
    public static final String GUID_ONE = "guid_one";
    public static final String GUID_TWO = "guid_two";

    //分享链接中modelname的key
    public static final String GCMS_MODEL_NAME_KEY = "modelname";

    //分享链接中modelname的值
    public static final String GCMS_MODEL_NAME_VALUE = "platform_data1";
    /**
     * Second model name, used by the English share fragment.
     */
    public static final String GCMS_MODEL_NAME_VALUE2 = "platform_data2";

    //分享链接中英文模式
    public static final String GCMS_MODEL_NAME_SHARE_ZH = "&modelname=" + GCMS_MODEL_NAME_VALUE + "&language=" + ZH;
    /**
     * Compile-time concatenation: this evaluates to "&modelname=platform_data2&language=en". It
     * starts with & so it can be appended after an existing query parameter.
     */
    public static final String GCMS_MODEL_NAME_SHARE_EN = "&modelname=" + GCMS_MODEL_NAME_VALUE2 + "&language=" + EN;


    public static final String PACKAGE_NAME = "com.zentalix.worldmap";

    public static final String WEB_LEFT = "left";

    public static final String WEB_RIGHT = "right";

    public static final String HOME_BANNER_CLICK_WEBURL = "home_banner_click_weburl";

    public static final String HOME_BANNER_CLICK_WEBTITLE = "home_banner_click_webtitle";
    //web把token封装了jwt
    public static final String WEB_ACCESS_TOKEN = "access_token";
    public static final String WEB_TOKEN_TYPE = "token_type";
    /**
     * Default value stored under the token_type key.
     */
    public static final String WEB_TOKEN_TYPE_DEFAULT = "jwt";
    public static final String WEB_PRODUCTID = "productid";
    public static final String WEB_USERID = "userid";
    public static final String WEB_WORLDMAPID = "worldmapid";
    public static final String BIND_PHONE_STATE = "BIND_PHONE_STATE";

    //点赞状态  点赞没有数量
    public static final String PRAISE_STATE = "praise_state";


    //收集状态 收集没有数量
    public static final String COLLECT_STATE = "collec_state";

    //下面三个用于主题地图跳专题地图
    //点赞数量
    public static final String PRAISE_NUM = "praise_num";

    //收集数量
    public static final String COLLECT_NUM = "collec_num";

    //评论数量
    public static final String COMMENT_NUM = "comment_num";

    /**
     * These two values only need to differ from each other: 0x111 is 273 and 0x222 is 546.
     */
    public static final int THEME_CATEGORY_TITLE = 0x111;
    public static final int THEME_CATEGORY_CONTENT = 0x222;

    /**
     * A leading zero makes 04 to 07 octal literals, equal to decimal 4 to 7, and a literal 08 or
     * 09 would not compile. THEMETYPE_MAP_GCMS and THEMETYPE_MAP_ATLAS both equal 5, so a
     * comparison with either matches both, and they cannot both be case labels in one switch.
     */
    public static final int THEMETYPE_MAP_CARTODB = 04;//新数据
    public static final int THEMETYPE_MAP_GCMS = 05;//旧数据
    public static final int THEMETYPE_MAP_ATLAS = 05;//图集
    public static final int THEMETYPE_MAP_GROUP = 06;//组地图
    public static final int THEMETYPE_MAP_TWIN = 07;//双地图
    public static final int THEMETYPE_MAP_SINGLE = 8;//单地图

    /**
     * 19个级别的资源
     */
    public static final int[] ZOOM_LEVEL_RESOURCE_IDS = {
            R.drawable.ic_zoom_level_1,
            R.drawable.ic_zoom_level_2,
            R.drawable.ic_zoom_level_3,
            R.drawable.ic_zoom_level_4,
            R.drawable.ic_zoom_level_5,
            R.drawable.ic_zoom_level_6,
            R.drawable.ic_zoom_level_7,
            R.drawable.ic_zoom_level_8,
            R.drawable.ic_zoom_level_9,
            R.drawable.ic_zoom_level_10,
            R.drawable.ic_zoom_level_11,
            R.drawable.ic_zoom_level_12,
            R.drawable.ic_zoom_level_13,
            R.drawable.ic_zoom_level_14,
            R.drawable.ic_zoom_level_15,
            R.drawable.ic_zoom_level_16,
            R.drawable.ic_zoom_level_17,
            R.drawable.ic_zoom_level_18,
            R.drawable.ic_zoom_level_19};

    /**
     * ccp classify
     */
    public static final int CCP_TYPE_INVALID = 0;
    /**
     * Classification ids run from 0 to 3, with 0 as CCP_TYPE_INVALID.
     */
    public static final int CCP_TYPE_THEME = 1;
    public static final int CCP_TYPE_PUBLISH = 2;
    public static final int CCP_TYPE_COMMENT = 3;


    /**
     * Request code for starting the login screen; it differs from the publish codes 10001 and
     * 10002.
     */
    public static final int LOGINACTIVITY_REQUESTCODE = 10003;


    /**
     * Category ids run consecutively from 0 to 10, so they can index an 11-entry array kept in
     * this same order.
     */
    public static final int ziran = 0;//自然
    public static final int zhengqu = 1;//政区
    public static final int jiaotong = 2;//交通
    public static final int lvyou = 3;//旅游
    public static final int dili = 4;//地理
    public static final int jichusheshi = 5;//基础设施
    public static final int renkoujingji = 6;//人口经济

    public static final int shenghuishenghuo = 7;//社会生活
    public static final int shengtaihuanjing = 8;//生态环境
    public static final int xinwen = 9;//新闻
    public static final int other = 10;//其他
}
