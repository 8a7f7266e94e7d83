/*
 * Text view that applies the typeface named by the fontName attribute of TextViewFontStyle,
 * fetched from TypefaceCache. Unlike the button and edit field, constructing it with only a
 * context does not throw; it simply keeps the default typeface. Inflation from XML reads the
 * attribute, except in the layout editor preview.
 */
package inspection.urgently.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import inspection.videoInspection.R;
import inspection.videoInspection.fonts.TypefaceCache;

public class CustomTextView extends AppCompatTextView {

    private Typeface typeface;

    public CustomTextView(final Context context, final AttributeSet attrs,
                          final int defStyle) {
        super(context, attrs, defStyle);
        applyFontFromAttributes(attrs);
    }

    public CustomTextView(final Context context) {
        // No attributes are read here, so no custom font is set unless setFontStyle is called
        // later.
        super(context);
    }

    private void applyFontFromAttributes(final AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        final TypedArray stylizedAttributes = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TextViewFontStyle);
        final String fontName = stylizedAttributes
                .getString(R.styleable.TextViewFontStyle_fontName);
        stylizedAttributes.recycle();

        typeface = TypefaceCache.getInstance().getTypeface(fontName, getContext());
        // This calls setTypeface on this view, not super, so a subclass override of setTypeface
        // also sees the initial font.
        setTypeface(typeface);
    }

    protected void setFontStyle(final String fontName) {
        typeface = TypefaceCache.getInstance().getTypeface(fontName, getContext());
        super.setTypeface(typeface);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(attrs);
    }
}
