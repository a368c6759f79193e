// Stand-in for the gesture-recycler library (not served by the registry): watches a RecyclerView's
// touches with a GestureDetector and reports a tap, long press or double tap on a row to the
// listener, with the row's view and adapter position.
package com.thesurix.gesturerecycler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final DefaultItemClickListener listener;
    private RecyclerView recyclerView;

    public RecyclerItemTouchListener(Context context, DefaultItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                View child = childUnder(e);
                return child != null && RecyclerItemTouchListener.this.listener.onItemClick(child, position(child));
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = childUnder(e);
                if (child != null) {
                    RecyclerItemTouchListener.this.listener.onItemLongPress(child, position(child));
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                View child = childUnder(e);
                return child != null && RecyclerItemTouchListener.this.listener.onDoubleTap(child, position(child));
            }
        });
    }

    private View childUnder(MotionEvent e) {
        return recyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    private int position(View child) {
        return recyclerView.getChildAdapterPosition(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
