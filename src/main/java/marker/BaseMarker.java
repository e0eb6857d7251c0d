/*
 * Base for markers: the context, position and title are fixed at construction, and subclasses
 * supply the drawing through createBitmap, which getBitmap calls at most once while it returns
 * non-null.
 */
package marker;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalvira.map.util.MALatLong;

/**
 * A marker the engine draws: its position and the bitmap that createBitmap makes on first use.
 */
public abstract class BaseMarker {
    private final Context context;
    private final MALatLong position;
    private final String title;
    private Bitmap bitmap;

    public BaseMarker(Context context, MALatLong position, String title) {
        this.context = context;
        this.position = position;
        this.title = title;
    }

    public abstract Bitmap createBitmap();

    public Context getContext() {
        return context;
    }

    public MALatLong getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getBitmap() {
        // Made on first request and reused afterwards; if createBitmap returns null, the next call
        // tries again.
        if (bitmap == null) {
            bitmap = createBitmap();
        }
        return bitmap;
    }
}
