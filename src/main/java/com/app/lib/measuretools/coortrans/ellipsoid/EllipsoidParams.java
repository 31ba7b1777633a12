/*
 * Defines what each ellipsoid class returns: its axes, flattening and squared eccentricities as
 * DistanceMetric values. The nested enum names the ellipsoid types that EllipsoidParamsFactory can
 * construct.
 */
package com.app.lib.measuretools.coortrans.ellipsoid;

import com.app.lib.measuretools.coortrans.utils.DistanceMetric;

public interface EllipsoidParams {
    //椭球体类型
    public enum EllipsoidParamsType {
        WGS84,
        XIAN80,
        BEIJ54,
        CGCS2000
    }
    public DistanceMetric getEarthSemimajorAxis();       //长轴半径
    public DistanceMetric getEarthReciprocalFlattening();//扁率
    public DistanceMetric getEarthSemiminorAxis();       //短轴半径
    public DistanceMetric getFirstEccentricitySquared(); //第一偏心率平方
    public DistanceMetric getSecondEccentricitySquared();//第二偏心率平方
}
