package com.app.lib.measuretools.coortrans.seven;

/**
 * Stores seven fixed transformation constants in private fields and exposes them read-only through
 * the SevenParams getters, each returning its field as is.
 */
public class SevenParams54_84_5 implements SevenParams {
    /**
     * The integer literal 18 widens to 18.0 for the double field; the scale of -0.38 and Z
     * rotation of 0.814 match SevenParams54_84_2 and _3.
     */
    private double m_dbXOffset = 18;             //七参数之一 X轴偏移量
    private double m_dbYOffset = -136.8;            //七参数之一 Y轴偏移量
    private double m_dbZOffset = -73.7;             //七参数之一 Z轴偏移量
    private double m_dbScale = -0.38;                  //七参数之一 比例因子
    private double m_dbXRotate = 0.0;               //七参数之一 X轴旋转
    private double m_dbYRotate = -0.0;                //七参数之一 Y轴旋转
    private double m_dbZRotate = 0.814;  				    //七参数之一 Z轴旋转

    @Override
    public double getXRotate() {
        return m_dbXRotate;
    }

    @Override
    public double getYRotate() {
        return m_dbYRotate;
    }

    @Override
    public double getZRotate() {
        return m_dbZRotate;
    }

    @Override
    public double getXOffset() {
        return m_dbXOffset;
    }

    @Override
    public double getYOffset() {
        return m_dbYOffset;
    }

    @Override
    public double getZOffset() {
        return m_dbZOffset;
    }

    @Override
    public double getScale() {
        return m_dbScale;
    }

}
