/*
 * Converts points between WGS84 longitude/latitude, spherical Mercator and an Albers equal-area
 * projection using proj4j, plus a zoom-level scale helper. The static fields build shared CRS
 * objects and transforms once at class load, through lazily created factories. Forward methods
 * convert degrees to radians before transforming. Inverse methods return the raw transform output,
 * either unchanged, multiplied by 180/π into degrees, or packed into a CustomPoint as degrees
 * times 1e6. The CustomPoint overloads divide the E6 values by 1e6 and then delegate to the
 * double-based versions.
 */
package com.zentalix.worldmap.act.home.compare.utils;

import com.zalnefen.app.custom.CustomPoint;

import org.osgeo.proj4j.BasicCoordinateTransform;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

/**
 * 针对经纬度坐标系，墨卡托投影的工具类
 * 如果常用的投影方式可以仿照这样的规则创建新的投影以及投影间的坐标转换函数
 */
public class CoordinateSystemTransformationUtil {
	public static String AlbersProj4Txt = "+proj=aea +lat_1=25 +lat_2=47 +lat_0=10 +lon_0=110 +x_0=0 +y_0=0 +ellps=krass +datum=WGS84 +units=m +no_defs"; 
	public static String MercatorProj4Txt = "+proj=merc +a=6378137 +b=6378137 +lat_ts=0.0 +lon_0=0.0 +x_0=0.0 +y_0=0 +k=1.0 +units=m +no_defs";

	public static String WGS84Proj4Txt = "+proj=longlat +ellps=WGS84 +no_defs"; 

	/**
	 * Has no initializer, so the first getCRSFactory call during static setup is what creates it.
	 */
	private static CRSFactory crsfactory;
	// Meters per pixel on zoom level 0
	public static double metersPerInchOnZoomLevel0 = 156543.034;

	/**
	 * proj4j's built-in geographic CRS is used as the WGS84 source and target for every transform
	 * here; WGS84Proj4Txt is not read in this class.
	 */
	public static CoordinateReferenceSystem WGS84CRS = CoordinateReferenceSystem.CS_GEO;
	public static CoordinateReferenceSystem MercatorCRS = getCRSFactory().createFromParameters ("sphere mercator", MercatorProj4Txt);
	public static CoordinateReferenceSystem AlbersCRS = getCRSFactory().createFromParameters ("Albers", AlbersProj4Txt);

	private static CoordinateTransformFactory coordTransfactory = null;
	/**
	 * These transforms are built once and shared by every call that uses them, so they rely on the
	 * CRS fields above being initialized first.
	 */
	public static BasicCoordinateTransform WGS842Mercator = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(WGS84CRS, MercatorCRS);
	public static BasicCoordinateTransform Mercator2WGS84 = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(MercatorCRS, WGS84CRS);
	public static BasicCoordinateTransform WGS842Albers = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(WGS84CRS,AlbersCRS);

	public static CRSFactory getCRSFactory(){
		if(crsfactory==null) {
			crsfactory = new CRSFactory();
		}
		return crsfactory;
	}

	public static CoordinateTransformFactory getCoordinateTransformFactory(){
		if(coordTransfactory==null) {
			coordTransfactory = new CoordinateTransformFactory();
		}
		return coordTransfactory;
	}
	/**
	 * 每个点的呈现单位随着缩放级别变化
	 * 
	 * @param zoomLevel
	 * @return double
	 */
	public static double metersPerPixel(int zoomLevel) {
		// Halves the resolution for each zoom step; for example, zoom 3 gives 156543.034 / 8 ≈
		// 19567.88.
		return metersPerInchOnZoomLevel0 / Math.pow(2, zoomLevel);
	}

	/**
	 * 将经纬度转换为ProjCoordinate类型数据
	 * 
	 * @param lon
	 * @param lat
	 * @return
	 */
	public static ProjCoordinate LatLon2Albers(double lon, double lat){
		// 0.017453292519943295 is π/180, converting degrees to radians before proj4j transforms
		// the geographic input.
		ProjCoordinate srcPrjC = new ProjCoordinate(lon * 0.017453292519943295, lat * 0.017453292519943295);
		ProjCoordinate dstPrjC = new ProjCoordinate(0,0);
		WGS842Albers.transform(srcPrjC, dstPrjC);
		return dstPrjC;
	}

	/**
	 * Builds a fresh Albers-to-WGS84 transform on each call, because no shared inverse field
	 * exists. The result keeps the transform's raw angular units, which the InDegrees variant
	 * multiplies by 180/π.
	 */
	public static ProjCoordinate Albers2LatLon(double E,double N){
		ProjCoordinate srcPrjC = new ProjCoordinate(E, N);
		ProjCoordinate dstPrjC = new ProjCoordinate(0,0);
		BasicCoordinateTransform Projections2 = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(AlbersCRS, WGS84CRS);
		Projections2.transform(srcPrjC, dstPrjC);
		return dstPrjC;
	}

	public static ProjCoordinate Albers2LatLonInDegrees(double E,double N){
		ProjCoordinate srcPrjC = new ProjCoordinate(E, N);
		ProjCoordinate dstPrjC = new ProjCoordinate(0,0);
		BasicCoordinateTransform Projections2 = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(AlbersCRS, WGS84CRS);
		Projections2.transform(srcPrjC, dstPrjC);
		// 57.29577951308232 is 180/π, so a raw output of 0.5 becomes about 28.65°.
		dstPrjC.x = dstPrjC.x * 57.29577951308232;
		dstPrjC.y = dstPrjC.y * 57.29577951308232;
		return dstPrjC;
	}

	public static CustomPoint Albers2LatLonGeoPoint(double E,double N){
		ProjCoordinate srcPrjC = new ProjCoordinate(E, N);
		ProjCoordinate dstPrjC = new ProjCoordinate(0,0);
		BasicCoordinateTransform Projections2 = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(AlbersCRS, WGS84CRS);
		Projections2.transform(srcPrjC, dstPrjC);
		// The latitude (y) is passed first, then the longitude (x), each in degrees times 1e6; the
		// int cast truncates toward zero, so 39.9087654° becomes 39908765.
		return new CustomPoint((int)(dstPrjC.y * 57.29577951308232 * 1e6), (int)(dstPrjC.x * 57.29577951308232 * 1e6));
	}


	public static ProjCoordinate LatLon2Mercator(double lon, double lat){
		ProjCoordinate srcPrjC = new ProjCoordinate(lon * 0.017453292519943295, lat * 0.017453292519943295);
		ProjCoordinate dstPrjC = new ProjCoordinate(0,0);
		WGS842Mercator.transform(srcPrjC, dstPrjC);
		return dstPrjC;
	}

	/**
	 * 将经纬度转换为ProjCoordinate类型数据
	 * 
	 * @param p
	 * @return
	 */
	public static ProjCoordinate LatLon2Mercator(CustomPoint p){
		// E6 fields are integer microdegrees, so dividing by 1e6 restores decimal degrees before
		// the degree-to-radian step.
		return LatLon2Mercator(p.getLongitudeE6() / 1e6, p.getLatitudeE6() / 1e6);
	}

	public static ProjCoordinate Mercator2LatLon(double E,double N){
		ProjCoordinate srcPrjC = new ProjCoordinate(E, N);
		ProjCoordinate dstPrjC = new ProjCoordinate(0,0);
		Mercator2WGS84.transform(srcPrjC, dstPrjC);
		return dstPrjC;
	}

	public static ProjCoordinate Mercator2LatLonInDegrees(double E,double N){
		ProjCoordinate srcPrjC = new ProjCoordinate(E, N);
		ProjCoordinate dstPrjC = new ProjCoordinate(0,0);
		Mercator2WGS84.transform(srcPrjC, dstPrjC);
		dstPrjC.x = dstPrjC.x * 57.29577951308232;
		dstPrjC.y = dstPrjC.y * 57.29577951308232;
		return dstPrjC;
	}

	public static CustomPoint Mercator2LatLonGeoPoint(double E,double N){
		ProjCoordinate srcPrjC = new ProjCoordinate(E, N);
		ProjCoordinate dstPrjC = new ProjCoordinate(0,0);
		Mercator2WGS84.transform(srcPrjC, dstPrjC);
		// Uses the same packing as the Albers variant: latitude first, then longitude, each in
		// degrees ×1e6 and truncated to int.
		return new CustomPoint((int)(dstPrjC.y * 57.29577951308232 * 1e6), (int)(dstPrjC.x * 57.29577951308232 * 1e6));
	}
	/**
	 * 从WGS84投影转换为目标投影下的坐标
	 * 
	 * @param lon
	 * @param lat
	 * @param WGS842Prj
	 * @return ProjCoordinate
	 */
	public static ProjCoordinate WGS84LatLon2prjCRS(double lon, double lat, BasicCoordinateTransform WGS842Prj){
		// Works with any WGS84-sourced transform, such as WGS842Mercator or WGS842Albers; the
		// caller must pass one whose source is geographic, because the input is given in radians.
		ProjCoordinate srcPrjC = new ProjCoordinate(lon * 0.017453292519943295, lat * 0.017453292519943295);
		ProjCoordinate dstPrjC = new ProjCoordinate(0,0);
		WGS842Prj.transform(srcPrjC, dstPrjC);
		return dstPrjC;
	}

	/**
	 * 从WGS84投影转换为目标投影下的坐标
	 * 
	 * @param pt
	 * @param WGS842Prj
	 * @return ProjCoordinate
	 */
	public static ProjCoordinate WGS84LatLon2prjCRS(CustomPoint pt, BasicCoordinateTransform WGS842Prj) {
		return WGS84LatLon2prjCRS(pt.getLongitudeE6() / 1e6,
				pt.getLatitudeE6() / 1e6, WGS842Prj);
	}

}
