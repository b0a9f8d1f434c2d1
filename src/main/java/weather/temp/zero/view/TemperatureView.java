/*
 * Draws a thermometer as an Android view: a glass outline, a mercury column whose height follows
 * currentValue between min and max, reflections, six scale ticks and an optional rounded value
 * label. onMeasure derives all geometry from the measured size, then builds the paths;
 * setCurrentValue and attaching the view both go through updateMercury, which rebuilds the mercury
 * path and starts or stops a glow timer. The timer runs on its own thread, changing glowRadius and
 * glowFilter and requesting redraws with postInvalidate, while onDraw reads them on the UI thread.
 * The mercury colour follows a fixed -20..50 gradient, independent of min and max.
 */
package weather.temp.zero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import androidx.core.content.ContextCompat;
import k.b.a.R;

public class TemperatureView extends View {

    private Paint paint;
    private float viewWidth, viewHeight;

    // Glas/Röhren-Parameter
    private float centerX;
    private float tubeTop;       // y-Koordinate oben
    private float tubeBottom;    // y-Koordinate unten (größerer Kreis Mitte)
    private float bulbRadius;    // Radius des unteren Kugelkessels
    private float tubeWidth;     // Breite der Röhre
    /**
     * Derived in onMeasure as (tubeBottom - tubeTop) / (max - min), so every level computation
     * depends on onMeasure having run first.
     */
    private float step;          // Pixel pro Grad

    // Werte
    private float currentValue = 25f;
    /**
     * min and max map to tubeBottom and tubeTop; hot and cold are the glow thresholds, compared
     * strictly, so a value exactly at 35 does not glow.
     */
    private float max = 50f;
    private float min = -20f;
    private float hot = 35f;
    private float cold = 5f;
    private boolean showValue = true;

    // Farben
    private int txtColor, borderColor, glassColor, hotColor, coldColor;

    // Paths
    private Path borderPath;
    private Path mercuryPath;
    private Path bulbPath;

    // Glow
    private BlurMaskFilter glowFilter;
    /**
     * Pixel radius of the glow blur, written only by the timer thread and by stopGlow;
     * glowIncreasing holds the direction of the ramp.
     */
    private float glowRadius = 0;
    private Timer glowTimer;
    private TimerTask glowTask;
    private boolean glowIncreasing = true;

    private float textSize;

    public TemperatureView(Context context) {
        super(context);
        init(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The glow is drawn with a BlurMaskFilter, which this software layer renders.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);

        if (attrs != null) {
            // Defaults match the field initialisers, so a view inflated without these attributes
            // behaves like one built in code; the TypedArray must be recycled after reading.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TemperatureView);
            min = a.getFloat(R.styleable.TemperatureView_min, -20f);
            max = a.getFloat(R.styleable.TemperatureView_max, 50f);
            currentValue = a.getFloat(R.styleable.TemperatureView_currentValue, 25f);
            hot = a.getFloat(R.styleable.TemperatureView_hot, 35f);
            cold = a.getFloat(R.styleable.TemperatureView_cold, 5f);
            showValue = a.getBoolean(R.styleable.TemperatureView_showValue, true);
            a.recycle();
        }

        txtColor = ContextCompat.getColor(context, R.color.txt);
        borderColor = ContextCompat.getColor(context, R.color.border);
        glassColor = ContextCompat.getColor(context, R.color.glass);
        hotColor = ContextCompat.getColor(context, R.color.hot);
        coldColor = ContextCompat.getColor(context, R.color.cold);

        borderPath = new Path();
        mercuryPath = new Path();
        bulbPath = new Path();

        textSize = dp2px(16);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50dp by 40dp plus padding; resolveSizeAndState lets an EXACTLY or AT_MOST spec
        // from the parent override these.
        int wantedWidth = dp2px(50) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = dp2px(40) + getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();

        int widthSize = resolveSizeAndState(wantedWidth, widthMeasureSpec, 0);
        int heightSize = resolveSizeAndState(wantedHeight, heightMeasureSpec, 0);

        setMeasuredDimension(widthSize, heightSize);

        // The measured sizes, without the too-small state bits that resolveSizeAndState may add.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        centerX = viewWidth / 2f;

        // Reserves 24dp at the bottom for the label only when it is shown.
        float textHeight = showValue ? dp2px(24) : 0;
        float availableHeight = viewHeight - textHeight;

        // Glas-Geometrie berechnen
        tubeWidth = viewWidth * 0.28f;
        bulbRadius = tubeWidth * 1.2f;
        tubeTop = tubeWidth * 1.2f;
        tubeBottom = availableHeight - bulbRadius * 1.8f;

        // Fallback: wenn Platz zu eng, Kreis kleiner machen
        float topToBottom = tubeBottom - tubeTop;
        // Used when the tube would be shorter than 15% of the height. Example 100x120 px at
        // density 1: available 96, tubeBottom 35.52, span 1.92 < 18, so tubeTop becomes 14.4,
        // tubeBottom 69.12 and bulbRadius 24.19.
        if (topToBottom < viewHeight * 0.15f) {
            tubeTop = viewHeight * 0.12f;
            tubeBottom = availableHeight * 0.72f;
            bulbRadius = (availableHeight - tubeBottom) * 0.9f;
        }

        // With the first example above: 281.92 px / 70 degrees = about 4.03 px per degree.
        step = (tubeBottom - tubeTop) / (max - min);

        // Paths need the geometry above; updateMercury also decides about the glow, so a remeasure
        // re-evaluates it.
        buildPaths();
        updateMercury();
    }

    /**
     * Outline: a half-circle cap over the tube top, the right side down to the bulb centre, the
     * lower half of the bulb from right to left, then a straight edge back to the top-left.
     */
    private void buildPaths() {
        float tubeHalf = tubeWidth / 2f;
        float bulb = bulbRadius;

        // ──────────────────────────────────────────────────────────
        // GLAS-KONTUR AUFBAUEN:
        // Sauberer Bogen oben, gerade Linien an den Seiten, sauberer Kreis unten
        // ──────────────────────────────────────────────────────────

        borderPath.reset();

        // Oben: gerader Start am linken Rand
        borderPath.moveTo(centerX - tubeHalf, tubeTop);

        // Anfang: kleiner Kreis links oben → nach rechts (180° -> 0°)
        RectF topCapRect = new RectF(
                centerX - tubeHalf,
                tubeTop - tubeHalf,
                centerX + tubeHalf,
                tubeTop + tubeHalf
        );

        // Sweeps clockwise from the left edge (-180°) over the top to the right edge; it starts
        // exactly at the moveTo point, so no joining line is added.
        borderPath.arcTo(topCapRect, -180f, 180f);

        // Oben: gerade Linie rechts runter ins Bauch-Rohr
        borderPath.lineTo(centerX + tubeHalf, tubeBottom);

        // Boden: großer Kreis wird gezogen (rechts → links)
        RectF bulbRect = new RectF(
                centerX - bulb,
                tubeBottom - bulb,
                centerX + bulb,
                tubeBottom + bulb
        );

        // The arc starts at the bulb's right edge, so arcTo first adds a horizontal segment out
        // from the tube side, then sweeps through 90°, the bottom since y grows downward, to the
        // bulb's left edge.
        borderPath.arcTo(bulbRect, 0f, 180f);
        // Goes from the bulb's left edge to the tube's top-left; in the normal layout bulbRadius
        // is 2.4 times tubeHalf, so this left side slopes.
        borderPath.lineTo(centerX - tubeHalf, tubeTop);
        borderPath.close();

        // Bulb-Pfad
        bulbPath.reset();
        bulbPath.addOval(bulbRect, Path.Direction.CW);

        // Mercury-Pfad initialisieren
        mercuryPath.reset();
        updateMercuryPath();
    }

    /**
     * Maps the fixed -20..50 range to 0..1 and blends between the two surrounding stops. Example:
     * 25 gives n = 45/70 = 0.643, between stops 0.55 and 0.75, local = 0.464. Outside that range
     * the hot or cold resource colour is used.
     */
    private int getMercuryColor(float temp) {
        if(temp <= -20f) return coldColor;
        if(temp >= 50f) return hotColor;

        float n = (temp - -20f) / 70f;
        int[] colors = {
                Color.parseColor("#2196F3"), // -20
                Color.parseColor("#4FC3F7"),
                Color.parseColor("#66BB6A"),
                Color.parseColor("#FFEB3B"),
                Color.parseColor("#FF9800"),
                Color.parseColor("#FF1744")
        };
        float[] positions = {0.0f, 0.15f, 0.35f, 0.55f, 0.75f, 1.0f};

        for(int i = 0; i < positions.length - 1; i++) {
            if(n >= positions[i] && n <= positions[i+1]) {
                float local = (n - positions[i]) / (positions[i+1] - positions[i]);
                return interpolateColor(colors[i], colors[i+1], local);
            }
        }

        // Reached only when no segment matched, as with a NaN temperature, because every n in 0..1
        // falls in some segment.
        return colors[colors.length - 1];
    }

    /**
     * Blends each ARGB channel linearly and truncates; t = 0.5 between channel values 0 and 255
     * gives 127.
     */
    private int interpolateColor(int c1, int c2, float t) {
        if(t <= 0) return c1;
        if(t >= 1) return c2;

        int a1 = Color.alpha(c1), r1 = Color.red(c1), g1 = Color.green(c1), b1 = Color.blue(c1);
        int a2 = Color.alpha(c2), r2 = Color.red(c2), g2 = Color.green(c2), b2 = Color.blue(c2);

        int a = (int)(a1 + (a2 - a1) * t);
        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);

        return Color.argb(a, r, g, b);
    }

    /**
     * Returns at once when a timer already exists, so repeated updateMercury calls never stack
     * timers. The first tick comes after 100 ms, then every 80 ms.
     */
    private void startGlow() {
        if(glowTimer != null) return;
        glowTask = new TimerTask() {
            @Override
            public void run() {
                // A local value separate from the step field. At density 1 the radius goes 3, 6 …
                // 27, turns after exceeding 25, falls back to 0, then rises again: 18 ticks, about
                // 1.44 s per cycle.
                float step = dp2px(3);
                if(glowIncreasing) {
                    glowRadius += step;
                    if(glowRadius > dp2px(25)) glowIncreasing = false;
                } else {
                    glowRadius -= step;
                    if(glowRadius <= 0) {
                        glowRadius = 0;
                        glowIncreasing = true;
                    }
                }
                // A new filter is built each tick because a BlurMaskFilter's radius cannot be
                // changed. At radius 0 there is no filter, as after stopGlow.
                glowFilter = glowRadius > 0 ? new BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.NORMAL) : null;
                // postInvalidate because this runs on the timer thread, not the UI thread.
                postInvalidate();
            }
        };
        glowTimer = new Timer();
        glowTimer.schedule(glowTask, 100, 80);
    }

    /**
     * Cancels task and timer and clears both, so a later startGlow can create a fresh timer;
     * radius and filter are reset so the next draw is unblurred.
     */
    private void stopGlow() {
        if(glowTimer != null) {
            glowTask.cancel();
            glowTimer.cancel();
            glowTimer = null;
            glowTask = null;
        }
        glowRadius = 0;
        glowFilter = null;
        postInvalidate();
    }

    private void updateMercury() {
        if(mercuryPath == null) return;
        updateMercuryPath();

        // Strict comparisons: with hot 35, a value of 35 stops the glow and 35.1 starts it.
        if(currentValue > hot || currentValue < cold) {
            startGlow();
        } else {
            stopGlow();
        }

        invalidate();
    }

    private void updateMercuryPath() {
        if(mercuryPath == null) return;
        mercuryPath.reset();

        // Counts down from the top. Example: max 50, value 25, tubeTop 33.6, step 4.03 gives level
        // 134.35; values outside min..max are clamped to the tube ends.
        float level = tubeTop + (max - currentValue) * step;
        if(currentValue >= max) level = tubeTop;
        else if(currentValue <= min) level = tubeBottom;

        // Quecksilber in der Röhre (Rechteck)
        RectF mercuryRect = new RectF(
                centerX - tubeWidth * 0.42f,
                level,
                centerX + tubeWidth * 0.42f,
                tubeBottom
        );
        // The column is 84% of the tube width, so the glass shows on both sides.
        mercuryPath.addRect(mercuryRect, Path.Direction.CW);

        // Quecksilber im Bulb
        float bulbMercuryRadius = bulbRadius * 0.85f;
        RectF mercuryBulbRect = new RectF(
                centerX - bulbMercuryRadius,
                tubeBottom - bulbMercuryRadius,
                centerX + bulbMercuryRadius,
                tubeBottom + bulbMercuryRadius
        );
        mercuryPath.addOval(mercuryBulbRect, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each stage resets the paint so its stroke, colour and mask filter do not carry over; the
        // reset after the mercury keeps the reflections unblurred.
        paint.reset();
        paint.setAntiAlias(true);

        // Glas
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(glassColor);
        canvas.drawPath(borderPath, paint);

        // The same outline is stroked over its own fill to give the glass a rim.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(1.5f));
        paint.setColor(borderColor);
        canvas.drawPath(borderPath, paint);

        // Quecksilber
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getMercuryColor(currentValue));
        // Glow applies only outside cold..hot. glowFilter is still null before the first timer
        // tick, at radius 0 and after stopGlow.
        if(currentValue > hot || currentValue < cold) {
            if(glowFilter != null) {
                paint.setMaskFilter(glowFilter);
            }
        }
        canvas.drawPath(mercuryPath, paint);

        // Reflexion links in der Röhre
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        // Same level formula as updateMercuryPath, so the reflection starts at the mercury
        // surface.
        float level = tubeTop + (max - currentValue) * step;
        if(currentValue >= max) level = tubeTop;
        if(currentValue <= min) level = tubeBottom;

        float reflTop = level;
        float reflBottom = tubeBottom - dp2px(4);
        // Skipped when the column is within 4dp of tubeBottom, leaving no room for the strip.
        if(reflTop < reflBottom) {
            RectF reflRect = new RectF(
                    centerX - tubeWidth * 0.28f,
                    reflTop + dp2px(4),
                    centerX - tubeWidth * 0.08f,
                    reflBottom
            );
            canvas.drawRoundRect(reflRect, dp2px(3), dp2px(3), paint);
        }

        // Reflexion Bulb (kleiner weißer Fleck)
        canvas.drawOval(
                new RectF(
                        centerX - bulbRadius * 0.45f,
                        tubeBottom - bulbRadius * 0.45f,
                        centerX - bulbRadius * 0.1f,
                        tubeBottom + bulbRadius * 0.1f
                ),
                paint
        );

        // Skala
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(1));
        paint.setColor(Color.parseColor("#40FFFFFF"));

        // Six evenly spaced ticks from tubeTop to tubeBottom, even ones 8dp, odd ones 5dp, placed
        // just past the tube's half width. With the default range each gap covers (50 - -20) / 5 =
        // 14 degrees.
        for(int i = 0; i <= 5; i++) {
            float yPos = tubeTop + (tubeBottom - tubeTop) * (i / 5f);
            float tickLength = dp2px(i % 2 == 0 ? 8 : 5);
            canvas.drawLine(
                    centerX + tubeWidth * 0.55f,
                    yPos,
                    centerX + tubeWidth * 0.55f + tickLength,
                    yPos,
                    paint
            );
        }

        // Temperatur-Text
        if(showValue) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(txtColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(getMercuryColor(currentValue));

            // Math.round rounds halves up, so 24.5 shows as 25° and -0.5 as 0°.
            String temperatureText = String.valueOf(Math.round(currentValue)) + "°";
            // The baseline sits 28dp below the bulb; if the text would overflow the view it is
            // pinned 4dp above the bottom.
            float textY = tubeBottom + bulbRadius + dp2px(28);
            if(textY + textSize > viewHeight) textY = viewHeight - dp2px(4);
            canvas.drawText(temperatureText, centerX, textY, paint);
        }
    }

    // The glow timer runs only while the view is attached, and starts again when it is attached
    // again.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateMercury();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer thread so it no longer posts redraws for a detached view.
        stopGlow();
        super.onDetachedFromWindow();
    }

    /**
     * No clamping; out-of-range values only clamp the drawn column. The call rebuilds the path,
     * re-decides the glow and invalidates, so it belongs on the UI thread.
     */
    public void setCurrentValue(float value) {
        this.currentValue = value;
        updateMercury();
    }

    public float getCurrentValue() {
        return currentValue;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 1.5dp at density 3 gives 4.5 + 0.5
     * = 5.
     */
    private int dp2px(float dp) {
        return (int)(dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
