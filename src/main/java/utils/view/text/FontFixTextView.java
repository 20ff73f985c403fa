/*
 * Turns off the font's extra top and bottom padding once, at construction, so the text box fits
 * the line height of the glyphs.
 */
package utils.view.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 去掉字体上下留白的 TextView, 多行文字和旁边的标签上下对齐
 */
public class FontFixTextView extends AppCompatTextView {

    public FontFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
