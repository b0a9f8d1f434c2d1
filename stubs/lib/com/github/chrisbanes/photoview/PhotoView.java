/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which this build does not bundle:
 * an ImageView that shows the picture it is given (the app calls only ImageView members).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
