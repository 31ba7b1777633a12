package com.app.lib.measuretools.coortrans.seven;

public interface SevenParams {
   /**
    * The factory maps both directions of each pair to one parameter set, so the direction is not
    * carried by the values.
    */
   public enum SevenParamsStyle {
        SEVENPARAMS84_80,       //WGS84to80
        SEVENPARAMS80_84,       //80toWGS84
        SEVENPARAMS84_54,       //WGS84to54
        SEVENPARAMS54_84,       //54toWGS84
        SEVENPARAMS84_2000,     //WGS84to2000
        SEVENPARAMS2000_84      //2000toWGS84
    }
    public double getXRotate();     //参数中的X轴旋转
    public double getYRotate();     //参数中的Y轴旋转
    public double getZRotate();     //参数中的Z轴旋转

    public double getXOffset();     //参数中的X轴偏移量
    public double getYOffset();     //参数中的Y轴偏移量
    public double getZOffset();     //参数中的Z轴偏移量

    public double getScale();       //比例因子
}
