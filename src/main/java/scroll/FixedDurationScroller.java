/*
 * Scroller that ignores any requested duration and runs every scroll for its public duration
 * field, 800 milliseconds unless changed.
 */
package scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    public int duration = 800;
    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded in favour of the field, so callers cannot set the
        // length per call.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy,this.duration);
    }
}
