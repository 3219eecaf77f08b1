// Small replacement for PhotoDraweeView (me.relex.photodraweeview.PhotoDraweeView): a Fresco
// SimpleDraweeView (Fresco loads and draws the image) that zooms it: pinch to scale, double tap to
// step through 1x / 1.75x / 3x, drag to move a zoomed image. update(w, h) tells it the image size
// and shows the image fitted again.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1.0F;
    private static final float MID_SCALE = 1.75F;
    private static final float MAX_SCALE = 3.0F;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private int imageWidth;
    private int imageHeight;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor())) / getScale();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                fixBounds();
                return true;
            }
        });
    }

    /** The loaded image's size: the image is shown fitted (not zoomed) again. */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        matrix.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the drag belongs to the image rather than to a pager around it.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    private float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the zoomed image over the view: centred while smaller, without gaps at the edges when larger. */
    private void fixBounds() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        if (imageWidth > 0 && imageHeight > 0) {
            float fit = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            float width = imageWidth * fit;
            float height = imageHeight * fit;
            rect.set((viewWidth - width) / 2, (viewHeight - height) / 2, (viewWidth + width) / 2, (viewHeight + height) / 2);
        }
        matrix.mapRect(rect);
        matrix.postTranslate(shift(rect.left, rect.right, viewWidth), shift(rect.top, rect.bottom, viewHeight));
        invalidate();
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) return size / 2 - (start + end) / 2;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
