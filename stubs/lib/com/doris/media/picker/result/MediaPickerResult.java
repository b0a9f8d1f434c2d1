/*
 * Stand-in for the media picker library's result (com.doris.media.picker): the picked files,
 * empty when the pick was cancelled.
 */
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {
    private final ArrayList<MediaModel> data = new ArrayList<>();

    public boolean isPicker() {
        return !data.isEmpty();
    }

    public ArrayList<MediaModel> getData() {
        return data;
    }

    public MediaModel getFirst() {
        return data.get(0);
    }

    public String getFirstPath() {
        return getFirst().getPath();
    }
}
