package com.evnelia.color.pixel.digit.utils;

import android.widget.Toast;

import com.evnelia.color.pixel.digit.App;

public class ToastUtils {
    public static void showShortToast(String msg) {
        Toast.makeText(App.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
