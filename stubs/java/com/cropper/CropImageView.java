// Stands in for the image cropper's com.cropper.CropImageView (not served): shows a bitmap fitted
// in the view with a crop window over it (optionally of a fixed aspect ratio, with guidelines) that
// the user moves by dragging inside it and resizes by dragging its corners; getCroppedImage()
// returns the bitmap region under the window. The bitmap is set right after the view is made.
package com.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /** The guidelines setting that shows them while the window is touched. */
    private static final int GUIDELINES_ON_TOUCH = 1;

    private static final int HANDLE_NONE = 0, HANDLE_MOVE = 1, HANDLE_TL = 2, HANDLE_TR = 3, HANDLE_BL = 4, HANDLE_BR = 5;

    private Bitmap bitmap;
    /** The crop window in bitmap coordinates. */
    private final RectF cropRect = new RectF();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1, aspectRatioY = 1;
    private int guidelines;
    private int handle = HANDLE_NONE;
    private float lastX, lastY;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float handleRadius;

    public CropImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xAAFFFFFF);
        borderPaint.setStrokeWidth(3 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(5 * density);
        shadePaint.setColor(0xB0000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropRect();
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
        invalidate();
    }

    /** Callers pass GUIDELINES_ON_TOUCH (1): guidelines show while the window is touched. */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The bitmap region under the crop window. */
    public Bitmap getCroppedImage() {
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        int width = Math.min(bitmap.getWidth() - left, Math.round(cropRect.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(cropRect.height()));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** The largest window (of the aspect ratio when fixed) centred in the bitmap. */
    private void resetCropRect() {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        if (!fixedAspectRatio) {
            cropRect.set(0, 0, bw, bh);
            return;
        }
        float ratio = (float) aspectRatioX / aspectRatioY;
        float w = bw, h = bw / ratio;
        if (h > bh) {
            h = bh;
            w = bh * ratio;
        }
        cropRect.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Maps bitmap coordinates to view coordinates (fit centre). */
    private void updateMatrix() {
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, matrix, null);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        RectF crop = new RectF(cropRect);
        matrix.mapRect(crop);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(crop, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        // Only setting 1 shows guidelines here, and only during a drag; in the cropper library,
        // setting 2 keeps them on all the time, and this stub draws none for it.
        if (guidelines == GUIDELINES_ON_TOUCH && handle != HANDLE_NONE) {
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, guidelinePaint);
                canvas.drawLine(crop.left, y, crop.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(crop, borderPaint);
        float len = Math.min(handleRadius, Math.min(crop.width(), crop.height()) / 3);
        drawCorner(canvas, crop.left, crop.top, len, len);
        drawCorner(canvas, crop.right, crop.top, -len, len);
        drawCorner(canvas, crop.left, crop.bottom, len, -len);
        drawCorner(canvas, crop.right, crop.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = findHandle(event.getX(), event.getY());
                lastX = x;
                lastY = y;
                if (handle != HANDLE_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (handle == HANDLE_MOVE) {
                    move(x - lastX, y - lastY);
                } else if (handle != HANDLE_NONE) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle = HANDLE_NONE;
                invalidate();
                return true;
            default:
                return handle != HANDLE_NONE;
        }
    }

    /**
     * Only the four corners and the interior act as handles here, while the cropper library also
     * resizes the window from its edges.
     */
    private int findHandle(float viewX, float viewY) {
        RectF crop = new RectF(cropRect);
        matrix.mapRect(crop);
        if (near(viewX, viewY, crop.left, crop.top)) return HANDLE_TL;
        if (near(viewX, viewY, crop.right, crop.top)) return HANDLE_TR;
        if (near(viewX, viewY, crop.left, crop.bottom)) return HANDLE_BL;
        if (near(viewX, viewY, crop.right, crop.bottom)) return HANDLE_BR;
        if (crop.contains(viewX, viewY)) return HANDLE_MOVE;
        return HANDLE_NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= handleRadius && Math.abs(y - py) <= handleRadius;
    }

    private void move(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y) in bitmap coordinates, keeping the opposite corner. */
    private void resize(float x, float y) {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float minSize = Math.min(bw, bh) / 10f;
        boolean left = handle == HANDLE_TL || handle == HANDLE_BL;
        boolean top = handle == HANDLE_TL || handle == HANDLE_TR;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float maxW = left ? anchorX : bw - anchorX;
        float maxH = top ? anchorY : bh - anchorY;
        float w = Math.max(minSize, Math.min(Math.abs(x - anchorX), maxW));
        float h = Math.max(minSize, Math.min(Math.abs(y - anchorY), maxH));
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        cropRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
