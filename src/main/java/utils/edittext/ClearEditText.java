/*
 * Shows a clear icon at the right end of the edit field only while the field is focused and holds
 * text, and empties the field when a touch is released over that icon. The focus callback and the
 * text-change callback both go through updateClearIcon, which puts the right compound drawable in
 * or takes it out. onTouchEvent tests the area of the right drawable, then always passes the event
 * to the normal edit handling.
 */
package utils.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框: 有焦点且有内容时右边显示清除图标, 点它清空输入
 * 清除图标取布局里设置的右侧图片, 没有设置时用系统的关闭图标
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Kept while hidden so it can be put back later. Its bounds are set once in the constructor
     * because setCompoundDrawables uses the drawable's existing bounds.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps normal edit-field styling with this
        // two-argument constructor.
        super(context, attrs, android.R.attr.editTextStyle);
        // Index 2 is the right drawable; compound drawables come in left, top, right, bottom
        // order.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Applies the visibility rule once here, because the text callbacks made during superclass
        // construction returned before the icon existed.
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone is the band between the text area's right edge and the right padding.
            // Example: with width 300, total right padding 60 and padding 12, a release at an x
            // between 240 and 288 clears the field.
            boolean touchClear = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (touchClear) {
                // Clearing fires onTextChanged, and with length 0 updateClearIcon hides the icon.
                setText("");
            }
        }
        // The event always reaches the superclass, so cursor and focus handling still run after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // 父类构造时就会回调 onTextChanged, 那时图标还没准备好
        if (clearDrawable == null) {
            return;
        }
        boolean visible = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Drawables are reset only when the shown state actually changes, which avoids a redundant
        // update on every keystroke.
        if (drawables[2] != (visible ? clearDrawable : null)) {
            setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
        }
    }
}
