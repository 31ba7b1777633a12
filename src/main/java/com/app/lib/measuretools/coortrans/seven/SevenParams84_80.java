package com.app.lib.measuretools.coortrans.seven;

/**
 * WGS84 → Xian80 set (SevenParamsFactory returns it for both directions). No values for this
 * pair are given anywhere in the project, so every parameter is zero: the change of datum is
 * then only the change of ellipsoid, with the geocentric coordinates kept.
 */
public class SevenParams84_80 implements SevenParams {
    private double m_dbXOffset = 0.0;               //七参数之一 X轴偏移量
    private double m_dbYOffset = 0.0;               //七参数之一 Y轴偏移量
    private double m_dbZOffset = 0.0;               //七参数之一 Z轴偏移量
    private double m_dbScale = 0;                   //七参数之一 比例因子
    private double m_dbXRotate = 0.0;               //七参数之一 X轴旋转
    private double m_dbYRotate = 0.0;               //七参数之一 Y轴旋转
    private double m_dbZRotate = 0.0;               //七参数之一 Z轴旋转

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
