/*
 * Static helpers that convert between WGS84 geographic coordinates and two projected systems, an
 * Albers equal-area conic and a spherical Mercator, each built from a proj4 parameter string.
 * Class initialisation builds the shared CRS objects and four transforms through lazily created
 * factories. The conversion methods wrap degree-to-radian scaling around those transforms.
 * Geographic values go into the library in radians, and projected values are in metres.
 */
package test;

import org.osgeo.proj4j.BasicCoordinateTransform;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public class CoordinateSystemTransformation {

    public static String AlbersProj4Txt = 
        "+proj=aea +lat_1=25 +lat_2=47 +lat_0=10 +lon_0=110 +x_0=0 +y_0=0 +ellps=krass +datum=WGS84 +units=m +no_defs";  
	public static  String MercatorProj4Txt = 
        "+proj=merc +a=6378137 +b=6378137 +lat_ts=0.0 +lon_0=0.0 +x_0=0.0 +y_0=0 +k=1.0 +units=m +no_defs";   
	public static  String WGS84Proj4Txt = 
        "+proj=longlat +ellps=WGS84 +no_defs";

	private static CRSFactory crsfactory = null;
	// helper constant to calculate resolutions from scales
	public static double metersPerInchOnZoomLevel0 =  156543.034;
	public static CoordinateReferenceSystem WGS84CRS = CoordinateReferenceSystem.CS_GEO ;
	/**
	 * Static fields initialise in textual order, so crsfactory's null initialiser above has
	 * already run when this call creates the factory; if that initialiser were moved below, it
	 * would reset the factory to null after use.
	 */
	public static CoordinateReferenceSystem MercatorCRS = getCRSFactory().createFromParameters("sphere mercator", MercatorProj4Txt);
	public static CoordinateReferenceSystem AlbersCRS = getCRSFactory().createFromParameters("Albers", AlbersProj4Txt);	
	
	private static CoordinateTransformFactory coordTransfactory = null;
    /**
     * The four transforms are built once at class load and shared by every caller; each cast
     * assumes the factory returns a BasicCoordinateTransform.
     */
    public static BasicCoordinateTransform WGS842Mercator = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(WGS84CRS, MercatorCRS);
	public static BasicCoordinateTransform Mercator2WGS84 = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(MercatorCRS, WGS84CRS);
	public static BasicCoordinateTransform WGS842Albers = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(WGS84CRS, AlbersCRS);
	public static BasicCoordinateTransform Albers2WGS842 = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(AlbersCRS, WGS84CRS);
	

	public static CRSFactory getCRSFactory()
	{
		if (crsfactory == null)
			crsfactory = new CRSFactory();
		return crsfactory;
	}
	public static CoordinateTransformFactory getCoordinateTransformFactory()
	{
		if (coordTransfactory == null)
			coordTransfactory = new CoordinateTransformFactory();
		return coordTransfactory;
	}

	/**
	 * Divides the zoom-0 value by 2^zoom: zoom 0 gives 156543.034, zoom 1 gives 78271.517, and
	 * zoom 10 gives about 152.87.
	 */
	public static double metersPerPixel(int zoom) { 
		return metersPerInchOnZoomLevel0 / Math.pow(2, zoom);
	}
	
	/**
	 * Takes degrees, converts them to radians and returns Albers metres from the shared
	 * WGS842Albers transform; for example, 120° becomes 2.0943951023931953 rad before projecting.
	 */
	public static ProjCoordinate LatLon2Albers(double lonInDegrees, double latInDegrees)
	{
		//Proj4J要求：输入的经纬度要用弧度表示
		ProjCoordinate lonlatLoc = new ProjCoordinate(lonInDegrees * (Math.PI / 180), latInDegrees * (Math.PI / 180));
		ProjCoordinate albersloc = new ProjCoordinate(0,0);		
		WGS842Albers.transform(lonlatLoc, albersloc);
		return albersloc;
	}
	/**
	 * Returns longitude and latitude in radians; it builds a new Albers-to-WGS84 transform on each
	 * call rather than reusing the static one.
	 */
	public static ProjCoordinate Albers2LatLon(double albersXLocInMeters, double albersYLocInMeters)
	{
		ProjCoordinate albersloc = new ProjCoordinate(albersXLocInMeters, albersYLocInMeters);
		ProjCoordinate lonlatLoc = new ProjCoordinate(0,0);
		BasicCoordinateTransform albersToLonLat = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(AlbersCRS, WGS84CRS);
		albersToLonLat.transform(albersloc, lonlatLoc);
		return lonlatLoc;
	}
	public static ProjCoordinate Albers2LatLonInDegrees(double albersXLocInMeters, double albersYLocInMeters)
	{
		ProjCoordinate albersloc = new ProjCoordinate(albersXLocInMeters, albersYLocInMeters);
		ProjCoordinate lonlatLoc = new ProjCoordinate(0,0);
		BasicCoordinateTransform albersToLonLat = (BasicCoordinateTransform)getCoordinateTransformFactory().createTransform(AlbersCRS, WGS84CRS);
		albersToLonLat.transform(albersloc, lonlatLoc);
		// Scaling by 180/π turns the radian result into degrees, so 2.0943951023931953 becomes
		// 120.
		lonlatLoc.x *= 180 / Math.PI;
		lonlatLoc.y *= 180 / Math.PI;
		return lonlatLoc;
	}

	/**
	 * Same steps as LatLon2Albers but through WGS842Mercator; with this sphere and zero offsets,
	 * longitude 180° gives x = π·6378137, about 20037508.34 m.
	 */
	public static ProjCoordinate LatLon2Mercator(double lonInDegrees, double latInDegrees)
	{
		//Proj4J要求：输入的经纬度要用弧度表示
		ProjCoordinate lonlatLoc = new ProjCoordinate(lonInDegrees * (Math.PI / 180), latInDegrees * (Math.PI / 180));
		ProjCoordinate MercLoc = new ProjCoordinate(0,0);		
		CoordinateSystemTransformation.WGS842Mercator.transform(lonlatLoc, MercLoc);
		return MercLoc;
	}

	/**
	 * Inputs are metres in MercatorCRS; the result is in radians.
	 */
	public static ProjCoordinate Mercator2LatLon(double mercatorXLocInMeters, double mercatorYLocInMeters)
	{
		ProjCoordinate mercatorloc = new ProjCoordinate(mercatorXLocInMeters, mercatorYLocInMeters);
		ProjCoordinate lonlatLoc = new ProjCoordinate(0,0);
		Mercator2WGS84.transform(mercatorloc, lonlatLoc);
		return lonlatLoc;
	}
	
	/**
	 * Uses the shared Mercator2WGS84 transform, then scales both axes by 180/π so the result is in
	 * degrees; for example, x 20037508.342789244 becomes 180.
	 */
	public static ProjCoordinate Mercator2LatLonInDegrees(double mercatorXLocInMeters, double mercatorYLocInMeters)
	{
		ProjCoordinate mercatorloc = new ProjCoordinate(mercatorXLocInMeters, mercatorYLocInMeters);
		ProjCoordinate lonlatLoc = new ProjCoordinate(0,0);
		Mercator2WGS84.transform(mercatorloc, lonlatLoc);
		lonlatLoc.x *= 180 / Math.PI;
		lonlatLoc.y *= 180 / Math.PI;
		return lonlatLoc;
	}
	
	/**
	 * The returned point holds the targetCRS result. The WGS842Albers result is only printed,
	 * from its own point.
	 */
	public static ProjCoordinate WGS84LatLon2prjCRS(double lonInDegrees, double latInDegrees, BasicCoordinateTransform targetCRS)
	{
		//Proj4J要求：输入的经纬度要用弧度表示
		ProjCoordinate lonlatSrc = new ProjCoordinate(lonInDegrees * (Math.PI / 180), latInDegrees * (Math.PI / 180));
		ProjCoordinate lonlatTgt = new ProjCoordinate(0,0);		
		// targetCRS is a transform rather than a CRS, and its output here is the value returned.
		targetCRS.transform(lonlatSrc, lonlatTgt);
		System.out.println("WGS84LatLon2prjCRS: x: "+lonlatTgt.x+";"+"y: "+lonlatTgt.y);

		//当是经纬度转化为米地单位时proj4J自动转换为米制
		ProjCoordinate albersTgt = new ProjCoordinate(0,0);
		// The same radian input is also projected into a separate point, so the Albers result is
		// printed beside the target result without overwriting it.
		WGS842Albers.transform(lonlatSrc, albersTgt);
		System.out.println("WGS842Albersx: "+albersTgt.x+";"+"y: "+albersTgt.y);
		
		return lonlatTgt;//返回目标坐标系的结果
	}

}
