// Stand-in for the gesture-recycler library (not served by the registry): the listener that
// RecyclerItemTouchListener reports a row's tap, long press and double tap to. Each does nothing
// unless overridden.
package com.thesurix.gesturerecycler;

import android.view.View;

public class DefaultItemClickListener {

    public boolean onItemClick(View view, int position) {
        return false;
    }

    public void onItemLongPress(View view, int position) {
    }

    public boolean onDoubleTap(View view, int position) {
        return false;
    }
}
