/*
 * Static shortcuts for finding, inflating and changing views. The three setters skip a null view,
 * so the result of a lookup that found nothing can be passed in without a check.
 */
package com.evtemex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Short forms for finding, inflating and filling views.
 */
public class ViewHelper {

    /**
     * The cast to T is unchecked, so asking for the wrong type fails only where the result is
     * assigned, with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(int id, View root) {
        return (T) root.findViewById(id);
    }

    public static View findViewByTag(Object tag, View root) {
        return root.findViewWithTag(tag);
    }

    public static View inflate(Context context, int layoutId) {
        // With a null parent, the layout params of the layout's root are not applied; the caller
        // attaches the view and sets its own params.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Sets the text, "" for null.
     */
    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setVisibleState(View view, boolean visible) {
        if (view != null) {
            // False gives GONE rather than INVISIBLE, so a hidden view also gives up its space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setViewState(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }
}
