package unnamed;

import android.graphics.Paint;

public final class PaintParser {
    private PaintParser() {
    }

    /** Whether the paint's font can draw the text as one glyph (a character or emoji the device shows). */
    public static Boolean parse(Paint paint, String text) {
        return paint.hasGlyph(text);
    }
}
