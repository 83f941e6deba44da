/*
 * Lists the brush kinds; codeOf maps an int back to a constant by declaration order, so reordering
 * the constants changes what each int decodes to.
 */
package com.evnelia.color.pixel.digit.brush;

public enum BrushEnum {

    FA_GUANG_XIAN,
    JIAN_BIAN_XIAN,
    MAO_BI,
    SAN_XIN,
    FA_GUANG_DIAN,
    CHUN_SE_XIAN,
    FEN_BI,
    BING_XI,
    JIAO_CA_XIAN2,
    LA_BI,
    YAN_WU,
    PING_XING_XIAN,
    ZA_DIAN,
    JIAO_CA_XIAN1,
    STAR_SPRAY,

    SAN_D_XIAN,
    YI_SHU_BI,
    QI_PAO,
    XIAO_HUA,
    STAR,
    ERASER,

    ;

    public static BrushEnum codeOf(int k){
        for(BrushEnum b: values()){
            if(b.ordinal() == k)return b;
        }
        // e.g. codeOf(7) is BING_XI, while codeOf(21) or any negative value falls back to this
        // default.
        return FA_GUANG_XIAN;
    }
}
