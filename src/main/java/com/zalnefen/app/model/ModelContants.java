/*
 * Constants that pair each module's numeric id with a classpath string under a matching name
 * prefix; the class holds only static values.
 */
package com.zalnefen.app.model;

/**
 * 模型常量类
 */
public class ModelContants {
	/**
	 * Ids are not contiguous: 5 to 7 and 9 are unassigned.
	 */
	public static final int SEARCH = 0;
	public static final int SURROUND = 1;
	public static final int MONOGRAPHIC_MAP = 2;
	public static final int MONOGRAPHIC_INFOR = 3;
	public static final int BOOKMARK = 4;
	public static final int GRAFFITI = 8;
	public static final int NAVIGATION = 10;
	public static final int PLOT = 11;
	public static final int ROAD_SIGN = 12;
	public static final int SATELLITE = 13;
	
	/**
	 * Ids 14 to 19 cover the record modules, and each one matches the record classpath with the
	 * same prefix below.
	 */
	public static final int TEXT_RECORD = 14;
	public static final int IMAGE_RECORD = 15;
	public static final int AUDIO_RECORD = 16;
	public static final int VIEDO_RECORD = 17;
	public static final int TRACK_RECORD = 18;
	public static final int RECORD_DOWN_LOAD = 19;//记录下载、上传模块
	
	/**
	 * Ids 20 to 23 cover the measuring tools.
	 */
	public static final int MEASURE_DIS = 20;//距离量算
	public static final int MEASURE_AREA = 21;//面积量算
	public static final int MEASURE_PROFILE = 22;//剖面分析
	public static final int MEASURE_AZIMUTH = 23;//景象方位

	/**
	 * A classpath matches only when it is equal character for character, because BaseModel.stop
	 * compares classpaths with equals.
	 */
	public static final String SEARCH_CLASSPATH = "com.veldavel.app.model.search.SearchModel";
	public static final String SURROUND_CLASSPATH = "com.veldavel.app.model.surround.SurroundModel";
	public static final String MONOGRAPHIC_MAP_CLASSPATH = "com.veldavel.app.model.thememap.ThemeModel";
	public static final String MONOGRAPHIC_INFOR_CLASSPATH = "com.zalnefen.themeinfolibrary.MilitaryModel";
	public static final String BOOKMARK_CLASSPATH = "com.veldavel.app.model.bookmark.BookMarkModel";
	public static final String GRAFFITI_CLASSPATH = "com.veldavel.app.model.graffiti.GraffitRecordMode";
	public static final String NAVIGATION_CLASSPATH = "com.veldavel.app.model.navigation.NavigationModel";
	public static final String PLOT_CLASSPATH = "";
	public static final String ROAD_SIGN_CLASSPATH = "";
	public static final String SATELLITE_CLASSPATH = "";
	
	/**
	 * Record classpaths follow the same order as ids 14 to 19.
	 */
	public static final String TEXT_RECORD_CLASSPATH = "com.veldavel.app.model.maprecord.MapTextRecord";
	public static final String IMAGE_RECORD_CLASSPATH = "com.veldavel.app.model.maprecord.MapImageRecord";
	public static final String AUDIO_RECORD_CLASSPATH = "com.veldavel.app.model.maprecord.MapSoundRecord";
	public static final String VIEDO_RECORD_CLASSPATH = "com.veldavel.app.model.maprecord.MapViedoRecord";
	public static final String TRACK_RECORD_CLASSPATH = "com.veldavel.app.model.maprecord.MapLoggerRecord";
	public static final String RECORD_DOWN_LOAD_CLASSPATH = "com.veldavel.app.model.maprecord.uploaddownload.RecordDownloadMode";

	/**
	 * Measuring-tool classpaths, in the same order as ids 20 to 23.
	 */
	public static final String MEASURE_DIS_CLASSPATH = "com.app.lib.measuretools.areaanddistance.MeasureDistanceModel";
	public static final String MEASURE_AREA_CLASSPATH = "com.app.lib.measuretools.areaanddistance.MeasureAreaModel";
	public static final String MEASURE_PROFILE_CLASSPATH = "com.app.lib.measuretools.profile.ProfileModel";
	public static final String MEASURE_AZIMUTH_CLASSPATH = "com.app.lib.measuretools.azimuth.AzimuthModel";
	
	/**
	 * The private constructor blocks instantiation, so the constants are reached through the class
	 * name.
	 */
	private ModelContants() {
		
	}
}
