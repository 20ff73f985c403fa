/*
 * Centers a left icon and its text as one group by moving the canvas before normal TextView
 * drawing. Only the left drawable is considered, and the text is measured as a single line.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** 给文字加drawableLeft和drawablePadding后，文字显示依然是居左显示 这里让文字居中显示 */
public class DrawableCenterTextView extends TextView
{
  public DrawableCenterTextView(Context context)
  {
    super(context);
  }

  public DrawableCenterTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas) {

    Drawable[] drawables = getCompoundDrawables();
    if (drawables != null) {
      Drawable drawableLeft = drawables[0];
      if (drawableLeft != null) {
        // Measures the whole text as one line, so wrapped text is measured as if it were not
        // wrapped.
        float textWidth = getPaint().measureText(getText().toString());
        int drawablePadding = getCompoundDrawablePadding();
        int drawableWidth;
        drawableWidth = drawableLeft.getIntrinsicWidth();
        float bodyWidth = textWidth + drawableWidth + drawablePadding;
        // Shifts by half the free width; e.g. view 300, text 100, icon 24 and padding 8 give a
        // shift of 84 px.
        canvas.translate((getWidth() - bodyWidth) / 2, 0);
      }
    }
    // The translation has to come before super.onDraw so the icon and text are drawn shifted
    // together.
    super.onDraw(canvas);
  }
}
