/*
 * Edit field that takes its typeface from the fontName attribute of TextViewFontStyle, resolved
 * through TypefaceCache and set on the superclass. Construction from XML applies the font at once.
 * Constructing with only a context throws, so every instance needs attributes. Preview rendering
 * in the layout editor skips the lookup. Subclasses can switch the font by name through
 * setFontStyle.
 */
package inspection.urgently.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import inspection.videoInspection.R;
import inspection.videoInspection.fonts.TypefaceCache;

public class CustomEditText extends AppCompatEditText {
    private Typeface typeface;

    public CustomEditText(final Context context, final AttributeSet attrs,
                          final int defStyle) {
        super(context, attrs, defStyle);
        applyFontFromAttributes(attrs);
    }

    public CustomEditText(final Context context) {
        super(context);
        throw new RuntimeException(
                "Valid Font Name pass to the  class via the XML parameters: ispl:fontName");
    }

    private void applyFontFromAttributes(final AttributeSet attrs) {
        // The font lookup is skipped in the layout editor preview, so the preview shows the
        // default typeface.
        if (isInEditMode()) {
            return;
        }
        final TypedArray stylizedAttributes = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TextViewFontStyle);
        final String fontName = stylizedAttributes
                .getString(R.styleable.TextViewFontStyle_fontName);
        // The TypedArray is given back right after the name is read, before the cache lookup.
        stylizedAttributes.recycle();

        typeface = TypefaceCache.getInstance().getTypeface(fontName, getContext());
        super.setTypeface(typeface);
    }

    protected void setFontStyle(final String fontName) {
        typeface = TypefaceCache.getInstance().getTypeface(fontName, getContext());
        super.setTypeface(typeface);
    }

    /**
     * This is the usual XML inflation path; it applies the font like the three-argument
     * constructor.
     */
    public CustomEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(attrs);
    }

}
