/*
 * Stand-in for the media picker library's picked item (com.doris.media.picker): a media file by path.
 */
package com.doris.media.picker.model;

public class MediaModel {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
