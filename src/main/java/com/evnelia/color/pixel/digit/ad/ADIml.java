package com.evnelia.color.pixel.digit.ad;

/**
 * 广告接口
 */
public interface ADIml {
    void initAD();

    void showInterAD();

    void showFullVideoAD();

    void showVideoAD();
}
