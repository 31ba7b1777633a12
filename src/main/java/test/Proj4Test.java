/*
 * Manual checks of proj4 transforms. Each method builds a geographic CRS and a projected CRS from
 * parameter strings, projects sample points given in radians, then inverts projected points and
 * prints the results scaled to degrees. The label in each println gives the degrees expected for
 * that point. main calls only albersTest. CRSFactory here comes from the org.obrenix package,
 * while the other types come from org.osgeo.
 */
package test;

import org.osgeo.proj4j.BasicCoordinateTransform;
import org.obrenix.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public class Proj4Test {
 
	public static void main(String[] args) {
		CRSFactory cf = new CRSFactory();
		CoordinateTransformFactory tf = new CoordinateTransformFactory();
		CoordinateReferenceSystem geo = CoordinateReferenceSystem.CS_GEO;
		Proj4Test mytest = new Proj4Test();
		
		mytest.albersTest();//北京1954 Beijing1954 systerm
		
		
	}

	void mercatorTest()
	{
		CRSFactory cf = new CRSFactory();
		CoordinateReferenceSystem geo = CoordinateReferenceSystem.CS_GEO;
		CoordinateReferenceSystem mercProj =
				cf.createFromParameters("sphere mercator", "+proj=merc +a=6378137 +b=6378137 +lat_ts=0.0 +lon_0=0.0 +x_0=0.0 +y_0=0 +k=1.0 +units=m +no_defs");
		CoordinateTransformFactory tf = new CoordinateTransformFactory();
		BasicCoordinateTransform forward = (BasicCoordinateTransform)tf.createTransform(geo, mercProj);
		
		// (0,0) in radians lies on the equator at lon_0=0, so with x_0 and y_0 both zero the
		// projected point is expected at the origin.
		ProjCoordinate locgeo = new ProjCoordinate(0,0);
		ProjCoordinate tgtPos = new ProjCoordinate(0,0);
		forward.transform(locgeo, tgtPos);
		System.out.println( "tgt-x - 0:" + tgtPos.x );
		System.out.println( "tgt-y - 0:" + tgtPos.y );

		// 1.48442221613514 rad is about 85.05°, the latitude at which spherical Mercator northing
		// equals the easting of 180° (π rad), about 20037508.34 m.
		forward.transform(new ProjCoordinate(Math.PI, 1.48442221613514), tgtPos);
		System.out.println( "tgt-x - 180:" + tgtPos.x );
		System.out.println( "tgt-y - 85:" + tgtPos.y );

		
		BasicCoordinateTransform reverted = (BasicCoordinateTransform)tf.createTransform(mercProj, geo);
		// 20037508.342789244 is π·6378137, half the sphere's equator, so after the 180/π scaling
		// the inverse should print 180 for longitude and about 85.05 for latitude.
		reverted.transform(new ProjCoordinate(20037508.342789244,20037508.342789244), tgtPos);
		System.out.println( "tgt-x - 180:" + tgtPos.x*(180/Math.PI) );
		System.out.println( "tgt-x - 85:" + tgtPos.y*(180/Math.PI));
	}
		
	void albersTest()
	{
		CRSFactory cf = new CRSFactory();
		CoordinateReferenceSystem geo = CoordinateReferenceSystem.CS_GEO;
		CoordinateReferenceSystem albers =
				cf.createFromParameters("Albers",
						   "+proj=aea +lat_1=25 +lat_2=47 +lat_0=10 +lon_0=110 +x_0=0 +y_0=0 +ellps=krass +datum=Beijing54 +units=m +no_defs");
		CoordinateTransformFactory tf = new CoordinateTransformFactory();
		BasicCoordinateTransform forward = (BasicCoordinateTransform)tf.createTransform(geo, albers);
		
		//geo -> albers
		ProjCoordinate tgtPos = new ProjCoordinate(0,0);
		// Inputs are degrees times π/180: 2.0943951023931953 is 120° and 0.6108652381980153 is
		// 35°; tgtPos is reused and overwritten by each transform, so each result is printed
		// before the next call.
		forward.transform( new ProjCoordinate(2.0943951023931953, 0.6108652381980153), tgtPos );
		System.out.println( "tgt-x - 120:" + tgtPos.x );
		System.out.println( "tgt-y - 35:" + tgtPos.y );
		forward.transform( new ProjCoordinate(1.2671090369478832, 0.9424777960769379), tgtPos );
		System.out.println( "tgt-x - 72.6:" + tgtPos.x );
		System.out.println( "tgt-y - 54:" + tgtPos.y );
		forward.transform( new ProjCoordinate(2.0326104468725963, 0.6967354373961364), tgtPos );
		System.out.println( "tgt-x - 116.46:" + tgtPos.x );
		System.out.println( "tgt-y - 39.92:" + tgtPos.y );
		forward.transform( new ProjCoordinate(1.8325957145940461, 0.7853981633974483), tgtPos );
		System.out.println( "tgt-x - 105:" + tgtPos.x );
		System.out.println( "tgt-y - 45:" + tgtPos.y );

		//albers -> geo
		BasicCoordinateTransform reverted = (BasicCoordinateTransform)tf.createTransform(albers, geo);
		// Projected metres are inverted back to radians and multiplied by 180/π for printing; the
		// labels give the degrees each point should return.
		reverted.transform(new ProjCoordinate(895104.8153441345, 2777926.8314068224), tgtPos);
		System.out.println( "tgt-x - 120:" + tgtPos.x*(180/Math.PI) );
		System.out.println( "tgt-x - 35:" + tgtPos.y*(180/Math.PI) );
		reverted.transform(new ProjCoordinate(-391357.2663889966, 3870242.9815887823), tgtPos);
		System.out.println( "tgt-x - 105:" + tgtPos.x*(180/Math.PI) );
		System.out.println( "tgt-x - 45:" + tgtPos.y*(180/Math.PI) );
	}

	void GaussTestByTMERC()
	{
		CRSFactory cf = new CRSFactory();
		CoordinateReferenceSystem geo = cf.createFromParameters("Krass lat lon", "+proj=longlat +ellps=krass +no_defs");
		CoordinateReferenceSystem gauss =
				cf.createFromParameters("Beijing 1954 / 3-degree Gauss-Kruger CM 117E",
						"+proj=tmerc +lat_0=0 +lon_0=117 +k=1 +x_0=500000 +y_0=0 +ellps=krass +units=m +no_defs");
		CoordinateTransformFactory tf = new CoordinateTransformFactory();
		BasicCoordinateTransform forward = (BasicCoordinateTransform)tf.createTransform(geo, gauss);

		ProjCoordinate tgtPos = new ProjCoordinate(0,0);
		forward.transform( new ProjCoordinate(2.0943951023931953, 0.6108652381980153), tgtPos );
		System.out.println( "tgt-x - 120:" + tgtPos.x );
		System.out.println( "tgt-y - 35:" + tgtPos.y );
		forward.transform( new ProjCoordinate(1.8325957145940461, 0.6806784082777885), tgtPos );
		System.out.println( "tgt-x - 105:" + tgtPos.x );
		System.out.println( "tgt-y - 39:" + tgtPos.y );

		BasicCoordinateTransform reverted = (BasicCoordinateTransform)tf.createTransform(gauss, geo);
		// The last forward result (105°, 39°) is copied into a new ProjCoordinate, so input and
		// output are distinct objects; the inverse should return about 105 and 39 degrees.
		reverted.transform(new ProjCoordinate(tgtPos.x, tgtPos.y), tgtPos);
		System.out.println( "tgt-x - 105:" + tgtPos.x*(180/Math.PI) );
		System.out.println( "tgt-x - 39:" + tgtPos.y*(180/Math.PI) );
	}

	void GaussTest()
	{
		CRSFactory cf = new CRSFactory();
		CoordinateReferenceSystem geo = cf.createFromParameters("Krass lat lon", "+proj=longlat +ellps=krass +no_defs");
		CoordinateReferenceSystem gauss =
				cf.createFromParameters("Beijing 1954 / 3-degree Gauss-Kruger CM 117E",
						"+proj=gauss +lat_0=0 +lon_0=117 +k=1 +x_0=500000 +y_0=0 +ellps=krass +units=m +no_defs");
		CoordinateTransformFactory tf = new CoordinateTransformFactory();
		BasicCoordinateTransform forward = (BasicCoordinateTransform)tf.createTransform(geo, gauss);

		ProjCoordinate tgtPos = new ProjCoordinate(0,0);
		forward.transform( new ProjCoordinate(2.0943951023931953, 0.6108652381980153), tgtPos );
		System.out.println( "tgt-x - 120:" + tgtPos.x );
		System.out.println( "tgt-y - 35:" + tgtPos.y );
		forward.transform( new ProjCoordinate(1.8325957145940461, 0.7853981633974483), tgtPos );
		System.out.println( "tgt-x - 105:" + tgtPos.x );
		System.out.println( "tgt-y - 45:" + tgtPos.y );

		// Inverse results go into revertedPos, leaving tgtPos as it is; each fixed projected input
		// is printed first in radians and then in degrees.
		ProjCoordinate revertedPos = new ProjCoordinate(0,0);
		BasicCoordinateTransform reverted = (BasicCoordinateTransform)tf.createTransform(gauss, geo);
		reverted.transform(new ProjCoordinate(-12334475.413742954, 67774.41815705915), revertedPos);
		System.out.println( "\u53cd\u7b97\u540e\u7684\u70b9---" + revertedPos.x + " --- " + revertedPos.y );
		System.out.println( "tgt-lon - 120:" + revertedPos.x*(180/Math.PI) );
		System.out.println( "tgt-lat - 35:" + revertedPos.y*(180/Math.PI) );
		reverted.transform(new ProjCoordinate(-12363717.310246047, 87138.5592772956), revertedPos);
		System.out.println( "\u53cd\u7b97\u540e\u7684\u70b9---" + revertedPos.x + " --- " + revertedPos.y );
		System.out.println( "tgt-lon - 105:" + revertedPos.x*(180/Math.PI) );
		System.out.println( "tgt-lat - 45:" + revertedPos.y*(180/Math.PI) );
	}
}
