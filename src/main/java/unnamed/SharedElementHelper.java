/*
 * Supplies no-op hooks for a shared element transition, plus helpers that turn a View into a
 * Parcelable snapshot and back. createSnapshot stores an ImageView's drawable as a bitmap with its
 * scale type in a Bundle where it can. Otherwise it draws the View into a bitmap capped at 1048576
 * pixels, reusing the matrix field. restoreView accepts either form and rebuilds an ImageView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.List;
import java.util.Map;

/**
 * Base class with hooks for shared element transitions and helpers to snapshot a View
 * into a Parcelable and restore it as an ImageView.
 */
public abstract class SharedElementHelper {
    /**
     * Callback passed into {@link #runCallback(List, List, CompletionCallback)}.
     */
    public static interface CompletionCallback {
        public void onComplete();
    }

    // Scratch matrix, cached to avoid allocations on every snapshot.
    public Matrix matrix;

    /**
     * Like the hooks below, this does nothing by default, so a subclass overrides only the steps
     * it needs.
     */
    public void onMapSharedElements(List<String> names,
                                    Map<String, View> sharedElements) {
    }

    public void onSharedElementsArrived(List<View> sharedElements) {
    }

    public void onSharedElementStart(List<String> sharedElementNames,
                                     List<View> sharedElements,
                                     List<View> sharedElementSnapshots) {
    }

    public void onSharedElementEnd(List<String> sharedElementNames,
                                   List<View> sharedElements,
                                   List<View> sharedElementSnapshots) {
    }

    /**
     * The default implementation completes immediately.
     */
    public void runCallback(List<String> sharedElementNames,
                            List<View> sharedElements,
                            CompletionCallback callback) {
        callback.onComplete();
    }

    /**
     * Takes a snapshot of the View. An ImageView with a drawable and no background is stored
     * as a Bundle with its bitmap and scale type; otherwise the View is drawn into a scaled
     * down bitmap.
     */
    public Parcelable createSnapshot(View view, Matrix scratchMatrix, RectF viewBounds) {
        // The Bundle path needs a drawable, no background and a positive intrinsic drawable size.
        // If any of these fails, the code falls through and draws the whole View.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            Drawable background = imageView.getBackground();
            if (drawable != null && background == null) {
                Bitmap bitmap = drawableToBitmap(drawable);
                if (bitmap != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(H1e7ab8b2._se_v1("").intern(), bitmap);
                    String scaleType = imageView.getScaleType().toString();
                    bundle.putString(H1e7ab8b2._se_v1("").intern(), scaleType);
                    // Only the MATRIX scale type uses the image matrix, so its nine values are
                    // stored just in that case.
                    if (imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
                        Matrix matrix = imageView.getImageMatrix();
                        float[] values = new float[9];
                        matrix.getValues(values);
                        bundle.putFloatArray(H1e7ab8b2._se_v1("").intern(), values);
                    }
                    return bundle;
                }
            }
        }

        // Bounds that round to a zero or negative side skip drawing and return null, which
        // restoreView also turns into null.
        int bitmapWidth = Math.round(viewBounds.width());
        int bitmapHeight = Math.round(viewBounds.height());
        Bitmap bitmap = null;
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            // Scale down so the snapshot holds at most 1048576 pixels.
            float scale = Math.min(1f, 1.048576E06F / (bitmapWidth * bitmapHeight));
            bitmapWidth = (int) (bitmapWidth * scale);
            bitmapHeight = (int) (bitmapHeight * scale);

            if (matrix == null) {
                matrix = new Matrix();
            }
            // Each call overwrites the matrix from scratchMatrix, then shifts the bounds' top-left
            // corner to the origin before scaling. Scaling first would move that corner off the
            // origin.
            matrix.set(scratchMatrix);
            matrix.postTranslate(-viewBounds.left, -viewBounds.top);
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.concat(matrix);
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Restores a Parcelable created by
     * {@link #createSnapshot(View, Matrix, RectF)} into a View.
     */
    public View restoreView(Context context, Parcelable snapshot) {
        ImageView view;
        if (snapshot instanceof Bundle) {
            Bundle bundle = (Bundle) snapshot;
            Parcelable bitmap = bundle.getParcelable(H1e7ab8b2._se_v1("").intern());
            if (bitmap == null) {
                return null;
            }
            view = new ImageView(context);
            view.setImageBitmap((Bitmap) bitmap);

            // valueOf needs an exact constant name, and createSnapshot stores
            // getScaleType().toString(), which for this enum is that name.
            ImageView.ScaleType scaleType = ImageView.ScaleType.valueOf(bundle.getString(
                    H1e7ab8b2._se_v1("").intern()));
            view.setScaleType(scaleType);
            if (view.getScaleType() == ImageView.ScaleType.MATRIX) {
                final float[] matrixValues = bundle.getFloatArray(H1e7ab8b2._se_v1("").intern());
                Matrix matrix = new Matrix();
                matrix.setValues(matrixValues);
                view.setImageMatrix(matrix);
            }

            return view;
        } else if (snapshot instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) snapshot;
            view = new ImageView(context);
            view.setImageBitmap(bitmap);
            return view;
        }

        // Any other Parcelable, and a null snapshot, yields no View.
        return null;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Drawables reporting no intrinsic size, as -1, cannot be sized and yield null.
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return null;
        }
        // Scale down so the bitmap holds at most 1048576 pixels.
        float scale = Math.min(1f, 1.048576E06F / (drawableWidth * drawableHeight));
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // An unscaled BitmapDrawable returns its own bitmap instead of a new drawing; any
            // other case is rendered below.
            if (scale == 1f) {
                return bitmapDrawable.getBitmap();
            }
        }

        drawableWidth = (int) (drawableWidth * scale);
        drawableHeight = (int) (drawableHeight * scale);
        Bitmap bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect bounds = drawable.getBounds();
        int left = bounds.left;
        int right = bounds.right;
        int top = bounds.top;
        int bottom = bounds.bottom;
        // The bounds are set to the target size only for the draw and then restored, so the
        // drawable's bounds end up as they were.
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        drawable.draw(canvas);
        drawable.setBounds(left, top, right, bottom);
        return bitmap;
    }
}
