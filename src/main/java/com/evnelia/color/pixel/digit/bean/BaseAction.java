/*
 * Holds the settings and input points of one brush stroke: colour, radius, brush type, how many
 * rotated copies to draw and whether each copy is mirrored. BaseBrush keeps one instance, appends
 * points to it as input arrives and reads the settings back while drawing; PaintTrack keeps a list
 * of them.
 */
package com.evnelia.color.pixel.digit.bean;

import com.evnelia.color.pixel.digit.brush.BrushEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseAction implements Serializable {


    // 中心对称的数量
    private int centralSymmetryNum =8;
    // 笔刷类型
    private BrushEnum brushType;

    /**
     * Number of rotated copies drawn; with the default of 8, each copy is turned 45 degrees
     * further around the canvas centre.
     */
    public int getCentralSymmetryNum() {
        return centralSymmetryNum;
    }

    public int getColor() {
        return color;
    }

    /**
     * Returns the live list itself, so BaseBrush.addPoint and clear change this action's points
     * directly.
     */
    public List<Point> getPoints() {
        return points;
    }

    public int getRadius() {
        return radius;
    }

    protected int color;

    public boolean isAxialSymmetry() {
        return isAxialSymmetry;
    }

    /**
     * When true, each rotated copy also gets a mirror image across the vertical centre line (x
     * becomes width minus x).
     */
    private boolean isAxialSymmetry;


    // 点集合
    protected List<Point> points = new ArrayList<>();

    // 笔刷的粗细
    protected int radius = 3;

    public void setAxialSymmetry(boolean isAxialSymmetry) {
        this.isAxialSymmetry = isAxialSymmetry;
    }

    public void setCentralSymmetryNum(int centralSymmetryNum) {
        this.centralSymmetryNum = centralSymmetryNum;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public BrushEnum getBrushType() {
        return brushType;
    }

    public void setBrushType(BrushEnum brushType) {
        this.brushType = brushType;
    }
}
