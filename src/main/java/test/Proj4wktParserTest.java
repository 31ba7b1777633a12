/*
 * Parses an Albers WKT definition with CoordinateSystemParser and projects one radian point two
 * ways. The first goes through a transform from WGS84 to the parsed CRS, and the second through
 * CoordinateSystemTransformation.WGS842Albers, which is built from a proj4 string. Both results
 * are printed so they can be compared. A ParseException from the WKT is only printed.
 */
package test;

import java.text.ParseException;

import org.osgeo.proj4j.BasicCoordinateTransform;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.ProjCoordinate;
import org.obrenix.proj4j.parser.wkt.CoordinateSystemParser;

public class Proj4wktParserTest {
    
	public static String AlbersProj4Txt = "+proj=aea +lat_1=25 +lat_2=47 +lat_0=10 +lon_0=110 +x_0=0 +y_0=0 +ellps=krass +datum=WGS84 +units=m +no_defs";  
	
	/**
	 * The WKT carries the same projection values as AlbersProj4Txt: central meridian 110, standard
	 * parallels 25 and 47, latitude of origin 10, zero false offsets, and spheroid 6378245.0 with
	 * inverse flattening 298.3.
	 */
	public static String albersWktTxt = 
        "PROJCS[\"Asia_North_Albers_Equal_Area_Conic\",GEOGCS[\"GCS_Beijing_1954\",DATUM[\"D_Beijing_1954\",SPHEROID[\"Krasovsky_1940\",6378245.0,298.3]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Albers\"],PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Central_Meridian\",110.0],PARAMETER[\"Standard_Parallel_1\",25.0],PARAMETER[\"Standard_Parallel_2\",47.0],PARAMETER[\"Latitude_Of_Origin\",10.0],UNIT[\"Meter\",1.0]]";

	public static void main(String[] args) {
		CoordinateSystemParser parser = new CoordinateSystemParser();
		try {
			CoordinateReferenceSystem prj = parser.parseCoordinateReferenceSystem(Proj4wktParserTest.albersWktTxt);
			CoordinateReferenceSystem wgs84 = CoordinateSystemTransformation.WGS84CRS;
			BasicCoordinateTransform forward = (BasicCoordinateTransform)CoordinateSystemTransformation.getCoordinateTransformFactory().createTransform(prj, wgs84);
			// forward maps the parsed CRS to WGS84, while reverted maps WGS84 to the parsed CRS
			// and is the one applied below.
			BasicCoordinateTransform reverted = (BasicCoordinateTransform)CoordinateSystemTransformation.getCoordinateTransformFactory().createTransform(wgs84, prj);
			
			// 2.0326104468725963 and 0.6967354373961364 are 116.46° and 39.92° in radians, as the
			// library expects for geographic input.
			ProjCoordinate src = new ProjCoordinate(2.0326104468725963, 0.6967354373961364);
			ProjCoordinate tgt1 = new ProjCoordinate(0,0);				
			reverted.transform(src, tgt1);
			System.out.println("latLon2prjCRS -- tgt1: "+" x = "+tgt1.x+"; "+"y = "+" "+tgt1.y);
			
			ProjCoordinate tgt2 = new ProjCoordinate(0,0);	
			CoordinateSystemTransformation.WGS842Albers.transform(src, tgt2);
			System.out.println("WGS842Albers -- tgt2: "+" x = "+tgt2.x+"; "+"y = "+" "+tgt2.y);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}

}
