/*
 * Stand-in for the ImagePicker library (com.lzy.imagepicker), which no registry serves: one chosen
 * picture, passed back in an ArrayList through a Serializable intent extra.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Absolute path of the picture file. */
    public String path;
}
