/*
 * Stand-in for the ImagePicker library (com.lzy.imagepicker), which no registry serves. The app only
 * names the crop frame shape, so this holds just that enum; the stand-in never crops.
 */
package com.lzy.imagepicker.view;

public final class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
