/*
 * Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib, not served for this build):
 * an ImageView that takes the picture to crop, finds the document in it from the picture's own
 * pixels (a plain border detection: the rows and columns that differ from the colour along the
 * picture's edge), outlines it, shows guide lines inside it (until turned off), and crop() cuts
 * it out.
 */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {
    /** Colour distance (sum of the RGB differences) from the edge colour that counts as document. */
    private static final int THRESHOLD = 90;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Rect cropRect;
    private boolean showGuideLine = true;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.rgb(0, 150, 136));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect = bitmap == null ? null : detect(bitmap);
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setShowGuideLine(boolean showGuideLine) {
        this.showGuideLine = showGuideLine;
        invalidate();
    }

    /** The document part of the picture (the whole picture when no border was found). */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        // SmartCropper's own crop() maps the four detected corner points onto a rectangle with a
        // perspective transform, while this stub only cuts the axis-aligned box that detect found,
        // so a tilted document keeps the background in its corners.
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    private static Rect detect(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int c = pixels[y * w + x];
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int c = pixels[y * w + x];
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        int edge = Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
        int[] rowCounts = new int[h];
        int[] columnCounts = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                int distance = Math.abs(Color.red(c) - Color.red(edge)) + Math.abs(Color.green(c) - Color.green(edge))
                        + Math.abs(Color.blue(c) - Color.blue(edge));
                if (distance > THRESHOLD) {
                    rowCounts[y]++;
                    columnCounts[x]++;
                }
            }
        }
        int top = first(rowCounts, w / 20);
        int left = first(columnCounts, h / 20);
        if (top < 0 || left < 0) {
            return new Rect(0, 0, w, h);
        }
        int bottom = last(rowCounts, w / 20);
        int right = last(columnCounts, h / 20);
        return new Rect(left, top, right + 1, bottom + 1);
    }

    private static int first(int[] counts, int min) {
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > min) {
                return i;
            }
        }
        return -1;
    }

    private static int last(int[] counts, int min) {
        for (int i = counts.length - 1; i >= 0; i--) {
            if (counts[i] > min) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The outline drawn here stays fixed: SmartCropper's view lets the user drag its corner points
     * before cropping, but this stub handles no touches, so crop() always returns the detected
     * box.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF area = new RectF(cropRect);
        getImageMatrix().mapRect(area);
        area.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(area, linePaint);
        if (showGuideLine) {
            for (int i = 1; i < 3; i++) {
                float x = area.left + area.width() * i / 3;
                float y = area.top + area.height() * i / 3;
                canvas.drawLine(x, area.top, x, area.bottom, linePaint);
                canvas.drawLine(area.left, y, area.right, y, linePaint);
            }
        }
    }
}
