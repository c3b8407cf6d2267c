/*
 * Wraps one view and sets its outline provider and clipping, either to round its corners or to
 * restore them.
 */
package lib.view.shape.corner;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to a rounded rectangle through its outline.
 */
public class RoundCornerHelper {
    private final View view;

    public RoundCornerHelper(View view) {
        this.view = view;
    }

    /** Radius in px; 0 removes the clip. */
    public void applyCornerRadius(int radius) {
        // A radius of zero or less restores the default background outline without clipping.
        if (radius <= 0) {
            view.setClipToOutline(false);
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read on every outline pass, so the corners follow resizes; radius 16
                // on a 200 by 100 view rounds the rect 0,0 to 200,100.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
        view.invalidateOutline();
    }
}
