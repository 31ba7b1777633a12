package com.app.lib.measuretools.coortrans.seven;

/**
 * Returns seven preset transformation values through the SevenParams interface, one private field
 * per getter, with no method altering them.
 */
public class SevenParams54_84_4 implements SevenParams {
    private double m_dbXOffset = 15.8;             //七参数之一 X轴偏移量
    private double m_dbYOffset = 154.4;            //七参数之一 Y轴偏移量
    private double m_dbZOffset = 82.3;             //七参数之一 Z轴偏移量
    /**
     * Scale and all three rotations are zero here, as in SevenParams54_84_1 and _6, so only the
     * offsets 15.8, 154.4 and 82.3 hold nonzero values.
     */
    private double m_dbScale = 0;                  //七参数之一 比例因子
    private double m_dbXRotate = 0.0;               //七参数之一 X轴旋转
    private double m_dbYRotate = -0.0;                //七参数之一 Y轴旋转
    private double m_dbZRotate = 0;  			    //七参数之一 Z轴旋转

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
