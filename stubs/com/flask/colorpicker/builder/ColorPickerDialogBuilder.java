/* Stand-in for the colour-picker library's ColorPickerDialogBuilder, for this app's build and tests:
 * builds an AlertDialog holding a ColorPickerView and, optionally, a preview of the picked colour. */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Collects settings through chained setters, then build() lays out a 240dp ColorPickerView and an
 * optional 32dp preview strip in an AlertDialog. The title is set only when non-zero, and each
 * button is added only when its listener is set. The positive button passes the picker's current
 * colour both as the colour and as a one-element array.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private int titleRes;
    private int density = 10;
    private boolean showPreview;
    private OnColorSelectedListener colorSelectedListener;
    private int positiveRes;
    private ColorPickerClickListener positiveListener;
    private int negativeRes;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /** Accepted for the callers' sake; picked colours are always fully opaque. */
    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        return this;
    }

    /** Accepted for the callers' sake; only the circle wheel exists. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean show) {
        this.showPreview = show;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textRes, ColorPickerClickListener listener) {
        this.positiveRes = textRes;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        this.negativeRes = textRes;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * dp);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        final ColorPickerView picker = new ColorPickerView(context);
        picker.setDensity(density);
        picker.setOnColorSelectedListener(colorSelectedListener);
        int side = Math.round(240 * dp);
        LinearLayout.LayoutParams pickerLp = new LinearLayout.LayoutParams(side, side);
        pickerLp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(picker, pickerLp);

        if (showPreview) {
            View preview = new View(context);
            LinearLayout.LayoutParams previewLp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(32 * dp));
            previewLp.topMargin = pad;
            layout.addView(preview, previewLp);
            picker.setColorPreview(preview);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (titleRes != 0) builder.setTitle(titleRes);
        if (positiveListener != null) {
            builder.setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int color = picker.getSelectedColor();
                    positiveListener.onClick(dialog, color, new Integer[]{color});
                }
            });
        }
        if (negativeListener != null) builder.setNegativeButton(negativeRes, negativeListener);
        return builder.create();
    }
}
