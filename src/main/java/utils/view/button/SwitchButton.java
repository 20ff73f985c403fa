/*
 * Draws an on/off switch as a rounded track with a white circular thumb, and flips the checked
 * state on each click. The state lives only in the checked field: setChecked redraws when it
 * changes, and onDraw works out the colour and the thumb position from it on every pass. The
 * wanted size is 50 by 30 dp plus padding, and the track fills whatever size the parent finally
 * assigns. No animation runs, so the thumb jumps to its new side.
 */
package utils.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import utils.BitmapUtils;

/**
 * 开关按钮: 点一下切换开/关, 开时底色为绿色、圆钮在右边
 */
public class SwitchButton extends View implements Checkable {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so onDraw does not allocate.
     */
    private final RectF trackRect = new RectF();
    private boolean checked;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The toggle is wired through the click listener, so a listener set later by a caller
        // replaces the toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Equal values are ignored, so only a real change triggers a redraw.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 50 by 30 dp converted by BitmapUtils.dpToPx, plus padding.
        // resolveSize uses an EXACTLY spec as given, caps the wanted size under AT_MOST, and uses
        // it unchanged when the spec is UNSPECIFIED.
        int width = resolveSize(BitmapUtils.dpToPx(getContext(), 50) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(BitmapUtils.dpToPx(getContext(), 30) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        trackRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the track height makes both ends fully round. Example: a 60 px tall track gives a
        // corner radius of 30 and a thumb radius of 25.5.
        float radius = trackRect.height() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        float thumbRadius = radius * 0.85f;
        // The thumb centre sits one radius in from the active end, so the circle is centred in the
        // rounded cap on that side.
        float cx = checked ? trackRect.right - radius : trackRect.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, trackRect.centerY(), thumbRadius, paint);
    }
}
