/*
 * Image view that draws a white bracket-corner focus marker. showFocusAt stores a 100-pixel square
 * centred on the given point and schedules a redraw, and resetFocus clears the square and redraws.
 * onDraw paints the corners first and then calls super.onDraw, so the image content is drawn over
 * the corners wherever the two overlap.
 */
package baidu.translate.zero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 相机对焦
 */
public class CameraFocusView extends AppCompatImageView {

    private Paint paint;
    private Rect focusRect;

    public CameraFocusView(Context context) {
        this(context, null, 0);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    /**
     * Each corner is made of two rectangles placed just outside the focus square: a 22-pixel arm
     * along the horizontal edge and a 20-pixel arm along the vertical edge, each 2 pixels thick.
     * The stroke width of 3 is wider than that 2-pixel thickness, so each outlined rectangle shows
     * as a solid bar.
     */
    private void drawFocusCorners(Canvas canvas) {
        if (focusRect != null) {
            // 绘制四个角
            canvas.drawRect(focusRect.left - 2, focusRect.bottom, focusRect.left + 20, focusRect.bottom + 2, paint); // 左下
            canvas.drawRect(focusRect.left - 2, focusRect.bottom - 20, focusRect.left, focusRect.bottom, paint);

            canvas.drawRect(focusRect.left - 2, focusRect.top - 2, focusRect.left + 20, focusRect.top, paint); // 左上
            canvas.drawRect(focusRect.left - 2, focusRect.top, focusRect.left, focusRect.top + 20, paint);

            canvas.drawRect(focusRect.right - 20, focusRect.top - 2, focusRect.right + 2, focusRect.top, paint); // 右上
            canvas.drawRect(focusRect.right, focusRect.top, focusRect.right + 2, focusRect.top + 20, paint);

            canvas.drawRect(focusRect.right - 20, focusRect.bottom, focusRect.right + 2, focusRect.bottom + 2, paint); // 右下
            canvas.drawRect(focusRect.right, focusRect.bottom - 20, focusRect.right + 2, focusRect.bottom, paint);
        }
    }

    /**
     * Example: a point at (200, 300) gives the square from (150, 250) to (250, 350). The int casts
     * truncate toward zero, and nothing clamps the square to the view bounds. postInvalidate lets
     * this be called from a thread other than the UI thread.
     */
    public void showFocusAt(float x, float y) {
        int size = 50; // 对焦框半宽
        focusRect = new Rect(
                (int) (x - size),
                (int) (y - size),
                (int) (x + size),
                (int) (y + size)
        );
        postInvalidate(); // 刷新视图
    }

    /**
     * With focusRect null, drawFocusCorners draws nothing on the next pass.
     */
    public void resetFocus() {
        focusRect = null;
        postInvalidate(); // 重置
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFocusCorners(canvas);
        super.onDraw(canvas);
    }

}
