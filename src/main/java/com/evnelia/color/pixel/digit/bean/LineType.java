/*
 * Simple holder pairing a line count, default 8, with a mirror-symmetry flag; both fields are
 * public and mutable.
 */
package com.evnelia.color.pixel.digit.bean;

public class LineType {

    // 线条的数量
    public int lineCount = 8;

    // 是否轴对称
    public boolean isSymmetric = false;

    public LineType(){
    }
    public LineType(int lineCount, boolean isSymmetric) {
        this.lineCount = lineCount;
        this.isSymmetric = isSymmetric;
    }

}
