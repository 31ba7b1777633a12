/*
 * Test harness for the coordinate conversions: each public conversion method first loads its
 * Double[] arguments into the shared point fields, then calls the matching conversion on that
 * field and returns the result as a string. Every loader overwrites all three components of its
 * field, so a call depends only on its own arguments, but the fields are shared across calls on
 * one instance. Each input array must hold at least three values: latitude, longitude, altitude
 * for LLA, and three metre values for ECEF, ENU, GAUSS and GAUSS6. main runs one WGS84 case per
 * conversion and prints the strings.
 */
package com.app.lib.measuretools.coortrans;

import com.app.lib.measuretools.coortrans.coors.ECEF;
import com.app.lib.measuretools.coortrans.coors.ENU;
import com.app.lib.measuretools.coortrans.coors.GAUSS;
import com.app.lib.measuretools.coortrans.coors.GAUSS6;
import com.app.lib.measuretools.coortrans.coors.LLA;
import com.app.lib.measuretools.coortrans.ellipsoid.EllipsoidParams;
import com.app.lib.measuretools.coortrans.utils.DMS;
import com.app.lib.measuretools.coortrans.utils.DistanceMetric;

/**
 *  包含ECEF ，LLA，GAUSS，GAUSS6 互相转换的方法
 *  包含外部的正算和反算方法。
 *
 */
public class CoordinateManagerTest {
    /**
     * Source point for every LLA-based conversion; it is reused and overwritten on each call.
     */
    private LLA lla = new LLA();
    private ECEF ecef = new ECEF();
    private ENU enu = new ENU();
    /**
     * Second LLA, used as the ENU origin for the ENU conversions and as the target point for the
     * inverse calculations.
     */
    private LLA refPt = new LLA();
    private GAUSS gauss=new GAUSS();
    private GAUSS6 gauss6=new GAUSS6();

    /**
     * 方便测试方法
     */
    public String lla(Double[] lo) {
        // Index 0 is latitude and index 1 is longitude, both in decimal degrees; index 2 is
        // altitude in metres. An array shorter than three throws ArrayIndexOutOfBoundsException
        // before any field changes.
        lla.setLatitude(new DMS(lo[0]));
        lla.setLongitude(new DMS(lo[1]));
        lla.setAltitude(new DistanceMetric(lo[2],DistanceMetric.Unit.METERS));
        return lla.toString();
    }

    /**
     * Loads x, y and z from indices 0 to 2 into the shared ECEF point, all in metres.
     */
    public String ecef(Double[] lo) {
        ecef.setXPosition(new DistanceMetric(lo[0], DistanceMetric.Unit.METERS));
        ecef.setYPosition(new DistanceMetric(lo[1], DistanceMetric.Unit.METERS));
        ecef.setZPosition(new DistanceMetric(lo[2], DistanceMetric.Unit.METERS));
        return ecef.toString();
    }

    /**
     * Loads east, north and up from indices 0 to 2 into the shared ENU point, all in metres.
     */
    public String enu(Double[] lo) {
        enu.setEPosition(new DistanceMetric(lo[0], DistanceMetric.Unit.METERS));
        enu.setNPosition(new DistanceMetric(lo[1], DistanceMetric.Unit.METERS));
        enu.setUPosition(new DistanceMetric(lo[2], DistanceMetric.Unit.METERS));
        return enu.toString();
    }

    /**
     * Same layout as lla(), but it fills refPt so that a source point and a reference point can be
     * held at the same time.
     */
    public String refPt(Double[] lo) {
        refPt.setLatitude(new DMS(lo[0]));
        refPt.setLongitude(new DMS(lo[1]));
        refPt.setAltitude(new DistanceMetric(lo[2],DistanceMetric.Unit.METERS));
        return refPt.toString();
    }

    /**
     * LLA转换到ECEF坐标系
     */
    public String lla2ecef(Double[] source, EllipsoidParams.EllipsoidParamsType llaType) {
        // The shared lla must be filled before asECEF reads it; the result is a new ECEF object,
        // and the ecef field is left untouched.
        lla(source);
        ECEF newPoint = lla.asECEF(llaType);
        return newPoint.toString();
    }

    /**
     * LLA转换成ENU坐标系，输入的源坐标点为LLA（纬经高）,输入的参考点为LLA（纬经高）
     */
    public String lla2enu(Double[] source, Double[] ref,
                          EllipsoidParams.EllipsoidParamsType llaType) {
        // Both points are loaded before asENU, because the ENU frame is anchored at refPt.
        lla(source);
        refPt(ref);
        ENU newPoint = lla.asENU(refPt, llaType);
        return newPoint.toString();
    }

    /**
     * ECEF转换到LLA坐标系，输入的转换点为ECEF坐标系
     */
    public String ecef2lla(Double[] source, EllipsoidParams.EllipsoidParamsType llaType) {
        ecef(source);
        LLA newPoint = ecef.asLLA(llaType);
        return newPoint.toString();
    }

    /**
     * ECEF转换到ENU坐标系，输入的转换点为ECEF坐标系，参考点为LLA坐标系
     */
    public String ecef2enu(Double[] source, Double[] ref,
                           EllipsoidParams.EllipsoidParamsType llaType) {
        // The source is ECEF, but the reference is still read as latitude, longitude and altitude
        // through refPt.
        ecef(source);
        refPt(ref);
        ENU newPoint = ecef.asENU(refPt, llaType);
        return newPoint.toString();
    }

    /**
     * ENU转换到LLA坐标系，输入的转换点为ENU坐标系，参考点为LLA坐标系
     */
    public String enu2lla(Double[] source, Double[] ref,
                          EllipsoidParams.EllipsoidParamsType llaType) {
        // The ENU offsets only make sense relative to refPt, so both fields are set before
        // conversion.
        enu(source);
        refPt(ref);
        LLA newPoint = enu.asLLA(refPt, llaType);
        return newPoint.toString();
    }

    /**
     * ENU转换到ECEF坐标系，输入的转换点为ENU坐标系，参考点为LLA坐标系
     */
    public String enu2ecef(Double[] source, Double[] ref,
                           EllipsoidParams.EllipsoidParamsType llaType) {
        enu(source);
        refPt(ref);
        ECEF newPoint = enu.asECEF(refPt, llaType);
        return newPoint.toString();
    }

    /**
     * LLA转换到GAUSS坐标系，输入的转换点为LLA
     */
    public String lla2gauss(Double[] source, EllipsoidParams.EllipsoidParamsType llaType) {
        lla(source);
        GAUSS newPoint = lla.asGAUSS(llaType);
        return newPoint.toString();
    }

    /**
     * Index 0 goes to xG, index 1 to yG and index 2 to zG, all in metres.
     */
    public String gauss(Double[] lo) {
        gauss.setxG(new DistanceMetric(lo[0], DistanceMetric.Unit.METERS));
        gauss.setyG(new DistanceMetric(lo[1], DistanceMetric.Unit.METERS));
        gauss.setzG(new DistanceMetric(lo[2], DistanceMetric.Unit.METERS));
        return gauss.toString();
    }

    /**
     * GAUSS转换到LLA坐标系，输入的转换点为gauss kruger坐标系
     */
    public String gauss2lla(Double[] source, EllipsoidParams.EllipsoidParamsType llaType) {
        gauss(source);
        LLA newPoint = gauss.asLLA(llaType);
        // Uses toString1 instead of toString, so the LLA output format differs from the
        // lla2ecef-style results.
        return newPoint.toString1();
    }

    /**
     * LLA转换到GAUSS6坐标系，输入的转换点为LLA
     */
    public String lla2gauss6(Double[] source, EllipsoidParams.EllipsoidParamsType llaType) {
        lla(source);
        GAUSS6 newPoint = lla.asGAUSS6(llaType);
        return newPoint.toString();
    }

    /**
     * Same layout as gauss(), but it fills the separate GAUSS6 field.
     */
    public String gauss6(Double[] lo) {
        gauss6.setxG(new DistanceMetric(lo[0], DistanceMetric.Unit.METERS));
        gauss6.setyG(new DistanceMetric(lo[1], DistanceMetric.Unit.METERS));
        gauss6.setzG(new DistanceMetric(lo[2], DistanceMetric.Unit.METERS));
        return gauss6.toString();
    }

    /**
     * GAUSS6转换到LLA坐标系，输入的转换点为gauss kruger坐标系
     */
    public String gauss62lla(Double[] source, EllipsoidParams.EllipsoidParamsType llaType) {
        gauss6(source);
        LLA newPoint = gauss6.asLLA(llaType);
        // Returns toString1, matching gauss2lla, so the two Gauss inverses print the same way.
        return newPoint.toString1();
    }
    /**
     *  lla 不同地球椭球之间的转换
      * @param source  待转换的坐标;
     * @param oldLlaType 源地球椭球参数类型
     * @param newLlaType 目标地球椭球参数类型
     */
    public String lla2lla(Double[] source, EllipsoidParams.EllipsoidParamsType oldLlaType, EllipsoidParams.EllipsoidParamsType newLlaType) {
        //将参数转为lla
        lla(source);
        //将转换后的参数进行string组装
        return lla.asLLA(oldLlaType, newLlaType).toString1();
    }

    /**
     *  lla 到外部正算的转换的到经纬度类型：
     * @param source  待转换的坐标;
     * @param distance 距离(单位m)
     * @param angle 角度
     */
    public String llaPositiveCalcu(Double[] source,double distance, double angle,EllipsoidParams.EllipsoidParamsType oldLlaType) {
        //将参数转为lla
        lla(source);

        //将转换后的参数进行string组装
        return lla.positiveCalcu(distance,angle,oldLlaType).toString1();
    }
    /**
     * 外部反算 角度
     * @param source  起点坐标;
     * @param desc 目标点
     * @param oldLlaType 椭球类型
     */
    public DMS llaInverseCacluBrng(Double[] source,Double[] desc,EllipsoidParams.EllipsoidParamsType oldLlaType) {
        //将参数转为lla
        lla(source);
        //角参数的终点坐标
        refPt(desc);
        //返回的是到目标点的角度
        return lla.inverseCalcuAngle(refPt,oldLlaType);
    }
    /**
     * 外部反算 距离
     * @param source  起点坐标;
     * @param desc 目标点
     * @param oldLlaType 椭球类型
     */
    public DistanceMetric llaInverseCacluDist(Double[] source,Double[] desc,EllipsoidParams.EllipsoidParamsType oldLlaType) {
        //将参数转为lla
        lla(source);
        //角参数的终点坐标
        refPt(desc);
        //返回的是目标点的距离
        return lla.inverseCalcuDist(refPt,oldLlaType);
    }

    /**
     * 外部反算 角度和距离
     * @param source  起点坐标;
     * @param desc 目标点
     * @param oldLlaType 椭球类型
     */
    public String llaInverseCacluArr(Double[] source,Double[] desc,EllipsoidParams.EllipsoidParamsType oldLlaType) {
        // Each helper reloads lla and refPt from the same two arrays, so the distance call sees
        // the same points as the bearing call.
        DMS angle= llaInverseCacluBrng(source,desc,oldLlaType);
        DistanceMetric distance = llaInverseCacluDist(source,desc,oldLlaType);
        // Builds the text by hand: the bearing as a decimal from asDecimal, then the raw distance
        // value with no unit, for example ["angle":a, ["distance":d].
        return  "[\"angle\":" + angle.asDecimal() + "," +
                " [\"distance\":"+ distance.getValue() + "]";

    }


    /**
     * Runs a fixed set of WGS84 cases and prints each input next to its converted output; it makes
     * no assertions.
     */
    public static void main(String[] args) {
        // A single instance serves every case below, so each case overwrites the fields left by
        // the previous one.
        CoordinateManagerTest newTest = new CoordinateManagerTest();

        /**
         * WGS84
         */
        Double[] wgs84Point = {39.899996, 116.6, 0.0};

        //wgs84 lla to ecef
        String wgs84EcefPoint = newTest.lla2ecef(wgs84Point, EllipsoidParams.EllipsoidParamsType.WGS84);
        // The label repeats the input literally, so it must be edited along with wgs84Point.
        System.out.println("wgs84===lla:[39.899996, 116.6, 0.0] ----> ecef" + wgs84EcefPoint);


        //wgs84 ecef to lla
        Double[] wgs84Point2 = {-2193946.798938893, 4381210.519121312, 4069473.334778421};

        // The result is printed for comparison with the input of the first case; nothing checks
        // the round trip.
        String wgs84LlaPoint = newTest.ecef2lla(wgs84Point2, EllipsoidParams.EllipsoidParamsType.WGS84);

        System.out.println("wgs84===ecef:[-2193946.798938893, 4381210.519121312, 4069473.334778421] ----> lla" + wgs84LlaPoint);

        //wgs84 lla to gauss
        Double[] wgs84Point3 = {30.1721500000000000,113.588600000000000, 0.0};

        String wgs84GaussPoint = newTest.lla2gauss(wgs84Point3, EllipsoidParams.EllipsoidParamsType.WGS84);
        // The label shows the latitude as 30.172149999999998, while the array literal is 30.17215.
        System.out.println("wgs84===lla:[30.172149999999998, 113.588600000000000, 0.0] ----> gauss" + wgs84GaussPoint);

        //wgs84 gauss to lla
        Double[] wgs84Point4 = {3339343.2608543853, 37556694.044327065, 0.0};

        // The three values fill xG, yG and zG in that order, so this array is in Gauss layout and
        // not in latitude/longitude order.
        String wgs84LlaPoint2 = newTest.gauss2lla(wgs84Point4, EllipsoidParams.EllipsoidParamsType.WGS84);

        System.out.println("wgs84===gauss:[3339343.2608543853, 37556694.044327065, 0.0] ----> lla" + wgs84LlaPoint2);

        //wgs84 lla to gauss6
        Double[] wgs84Point5 = {30.1721500000000000,113.588600000000000, 0.0};

        String wgs84Gauss6Point = newTest.lla2gauss6(wgs84Point5, EllipsoidParams.EllipsoidParamsType.WGS84);
        // Same input as the GAUSS case, so the two projections can be compared side by side.
        System.out.println("wgs84===lla:[30.172149999999998, 113.588600000000000, 0.0] ----> gauss6" + wgs84Gauss6Point);

        //wgs84 gauss6 to lla
        Double[] wgs84Point6 = {3339343.2608543853, 18556694.0443270653, 18000000.0};

        // The third value fills zG of the GAUSS6 point; unlike the GAUSS case, it is not zero.
        String wgs84LlaPoint3 = newTest.gauss62lla(wgs84Point6, EllipsoidParams.EllipsoidParamsType.WGS84);

        System.out.println("wgs84===gauss6:[3339343.2608543853, 18556694.0443270653, 1.8E7] ----> lla" + wgs84LlaPoint3);

        /**
         * WGS84 到其他椭球
         */
        //wgs84 lla xian lla
        Double[] wgs84Point7 = {39.9,116.6, 0.0};

        // The same WGS84 point is reused as the source for three target ellipsoids in turn.
        String xian80LlaPoint = newTest.lla2lla(wgs84Point7, EllipsoidParams.EllipsoidParamsType.WGS84,EllipsoidParams.EllipsoidParamsType.XIAN80);
        System.out.println("wgs84===lla:[39.9, 116.6, 0.0] ----> xian80===lla" + xian80LlaPoint);


        // wgs84Point7 is only read by lla(), so reusing it here gives the same input as the XIAN80
        // case.
        String beij54LlaPoint = newTest.lla2lla(wgs84Point7, EllipsoidParams.EllipsoidParamsType.WGS84,EllipsoidParams.EllipsoidParamsType.BEIJ54);
        System.out.println("wgs84===lla:[39.9, 116.6, 0.0] ----> beij54===lla" + beij54LlaPoint);

        // Third target ellipsoid for the same point; only the target type changes between these
        // three calls.
        String cg2000LlaPoint = newTest.lla2lla(wgs84Point7, EllipsoidParams.EllipsoidParamsType.WGS84,EllipsoidParams.EllipsoidParamsType.CGCS2000);
        System.out.println("wgs84===lla:[39.9, 116.6, 0.0] ----> cg2000===lla" + cg2000LlaPoint);

        /**
         * wgs84 LLA到正算
         */
            //起点
        DMS lat = new DMS(39,53,33.0);
        // The three DMS arguments are degrees, minutes and seconds, matching the lat value above.
        DMS lon = new  DMS(116,24,29.0);
        // The altitude comes from DistanceMetric's no-argument constructor, and that value flows
        // into xzh[2].
        LLA start = new LLA(lat,lon,new DistanceMetric());
        //起点 椭球参数组装
        Double[] xzh={start.getLatitude().asDecimal(),start.getLongitude().asDecimal(),start.getAltitude().getValue()};

        //终点
        Double[] zdh={39.9,116.6, 0.0};

        // xzh holds the start point in decimal degrees, about 39 + 53/60 + 33/3600 = 39.8925 and
        // 116 + 24/60 + 29/3600 ≈ 116.40806. It is then moved 5000.19 metres along the angle
        // 50.7564861.
        String wgs84PositiveCalcu = newTest.llaPositiveCalcu(xzh,5000.1898471897,50.7564861,EllipsoidParams.EllipsoidParamsType.WGS84);
        System.out.println("wgs84===lla:[39°53'33\", 116°24'29\", 0] ----> 正算" + wgs84PositiveCalcu);

        //wgs84 反算 起点到终点
        String angleInverseCalcu = newTest.llaInverseCacluArr(xzh,zdh , EllipsoidParams.EllipsoidParamsType.WGS84);
        // Prints the combined bearing and distance from xzh to zdh, built by llaInverseCacluArr.
        System.out.println("wgs84===lla:[39°53'33\", 116°24'29\", 0] and lla:[39.9, 116.6, 0.0] ----> 反算" + angleInverseCalcu);
    }
}
