package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's child click listener (served only from JitPack).
 * Added to a RecyclerView as a touch listener, it turns a tap on a child that the holder marked
 * with addOnClickListener into SimpleOnItemChildClick, with the adapter, the child and the item
 * position.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;

    public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return dispatchTap(recyclerView, e);
                }
            });
        }
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean dispatchTap(RecyclerView recyclerView, MotionEvent e) {
        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
        if (!(holder instanceof BaseViewHolder) || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return false;
        }
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        int x = (int) e.getX() + location[0];
        int y = (int) e.getY() + location[1];
        for (Integer id : ((BaseViewHolder) holder).getChildClickViewIds()) {
            View child = itemView.findViewById(id);
            if (child != null && child.isShown()) {
                child.getLocationOnScreen(location);
                if (x >= location[0] && x < location[0] + child.getWidth()
                        && y >= location[1] && y < location[1] + child.getHeight()) {
                    SimpleOnItemChildClick((BaseQuickAdapter) recyclerView.getAdapter(), child, holder.getAdapterPosition());
                    return true;
                }
            }
        }
        return false;
    }
}
