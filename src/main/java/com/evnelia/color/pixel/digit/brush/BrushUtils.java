/*
 * Factory that builds the concrete brush class for a BrushEnum value and returns it as a
 * BaseBrush.
 */
package com.evnelia.color.pixel.digit.brush;

import android.content.Context;

public class BrushUtils {

    /**
     * Builds a new brush for the type and stamps the type onto its action. A null brushType throws
     * at the switch.
     */
    public static BaseBrush getBrush(Context context, BrushEnum brushType){
        BaseBrush brush = null;
        // Most cases build a class with a matching name, but SAN_D_XIAN builds PathFill,
        // CHUN_SE_XIAN builds ChuSeXian and JIAO_CA_XIAN1 builds JiaoCaXian.
        switch (brushType){
            case FA_GUANG_XIAN:
                brush = new FaGuangXian(context);
                break;
            case JIAN_BIAN_XIAN:
                brush = new JianBianXian(context);
                break;
            case MAO_BI:
                brush = new MaoBi(context);
                break;
            case SAN_XIN:
                brush = new SanXin(context);
                break;
            case FA_GUANG_DIAN:
                brush = new FaGuangDian(context);
                break;
            case CHUN_SE_XIAN:
                brush = new ChuSeXian(context);
                break;
            case FEN_BI:
                brush = new Fenbi(context);
                break;
            case BING_XI:
                brush = new BingXi(context);
                break;
            case JIAO_CA_XIAN2:
                brush = new JiaoCaXian2(context);
                break;
            case LA_BI:
                brush = new LaBi(context);
                break;
            case YAN_WU:
                brush = new YanWu(context);
                break;
            case PING_XING_XIAN:
                brush = new PingXingXian(context);
                break;
            case ZA_DIAN:
                brush = new ZaDian(context);
                break;
            case JIAO_CA_XIAN1:
                brush = new JiaoCaXian(context);
                break;
            case STAR_SPRAY:
                brush = new StarSpray(context);
                break;
            case SAN_D_XIAN:
                brush = new PathFill(context);
                break;
            case YI_SHU_BI:
                brush = new YiShuBi(context);
                break;
            case QI_PAO:
                brush = new QiPao(context);
                break;
            case XIAO_HUA:
                brush = new XiaoHua(context);
                break;
            case STAR:
                brush = new Star(context);
                break;
            case ERASER:
                brush = new Eraser(context);
                break;
        }
        // Every current constant has a case, so this default only catches a constant added without
        // one; the returned brush still carries the requested type.
        if(brush == null)brush = new FaGuangXian(context);
        // The type is stored on the brush's BaseAction, where getBrushType reads it and where
        // PaintTrack's JSON converter would write it.
        brush.setBrushType(brushType);
        return brush;
    }
}
