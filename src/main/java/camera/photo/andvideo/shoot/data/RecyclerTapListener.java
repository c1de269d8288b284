/*
 * Turns single taps on RecyclerView rows into callbacks that carry the tapped child view and its
 * adapter position. Every touch passes through onInterceptTouchEvent, which feeds the
 * GestureDetector and calls the listener only on the event that completes a single tap. It never
 * claims the touch stream, so scrolling and child views keep working.
 */
package camera.photo.andvideo.shoot.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener itemClickListener;
    GestureDetector gestureDetector;

    public RecyclerTapListener(final Context context, ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Only single taps are reported as item clicks.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {


                return true;
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // All three conditions must hold: a child lies under the touch, a listener is set, and the
        // detector reports the tap-up.
        if (!(child == null || this.itemClickListener == null || !this.gestureDetector.onTouchEvent(motionEvent))) {
            // The position can be RecyclerView.NO_POSITION (-1) while the child is being removed
            // or the adapter is changing.
            this.itemClickListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }
}
