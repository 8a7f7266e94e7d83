/*
 * Keeps one process-wide map from font name to Typeface, so each font asset is read once and then
 * shared by every view that asks for it.
 */
package inspection.videoInspection.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font named by the views' fontName attribute once, from assets/fonts/NAME.ttf, and
 * keeps it. No name gives null, which leaves a view's default typeface.
 */
public final class TypefaceCache {
    private static final TypefaceCache instance = new TypefaceCache();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static TypefaceCache getInstance() {
        return instance;
    }

    /**
     * synchronized guards the HashMap, which is not thread-safe, so two threads asking for a new
     * font cannot write to it at the same time.
     */
    public synchronized Typeface getTypeface(String fontName, Context context) {
        if (fontName == null) {
            return null;
        }
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            // createFromAsset throws when the asset is missing, and nothing is cached in that
            // case, so each later call tries again.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
