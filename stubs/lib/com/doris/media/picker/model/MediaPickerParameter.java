/*
 * Stand-in for the media picker library's pick request (com.doris.media.picker), which no
 * registry serves: which kind of media the system picker offers. Images unless audio() is called.
 */
package com.doris.media.picker.model;

public class MediaPickerParameter {
    private String type = "image/*";

    public MediaPickerParameter image() {
        type = "image/*";
        return this;
    }

    public MediaPickerParameter audio() {
        type = "audio/*";
        return this;
    }

    public String getType() {
        return type;
    }
}
