package com.fasterxml.jackson.databind.util;

import java.io.Serializable;

/**
 * View matching utility class. Used to both minimize size of actual view matches,
 * but also to simplify code that needs to check visibility of attributes.
 *<p>
 * NOTE: only implements matching of inclusive property views.
 */
public class ViewMatcher
    implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    protected final static ViewMatcher EMPTY = new ViewMatcher();
    
    public boolean isVisibleForView(Class<?> activeView) {
        return false;
    }

    public static ViewMatcher construct(Class<?>[] views)
    {
        if (views == null) {
            return EMPTY;
        }
        switch (views.length) {
        case 0:
            return EMPTY;
        case 1:
            return new Single(views[0]);
        }
        return new Multi(views);
    }

    /*
    /**********************************************************************
    /* Concrete implementations; sub-classes like this to minimize number
    /* of indirections.
    /**********************************************************************
     */
    
    final static class Single
        extends ViewMatcher
    {
        private static final long serialVersionUID = 1L;
        private final Class<?> _view;

        public Single(Class<?> v) { _view = v; }

        @Override
        public boolean isVisibleForView(Class<?> activeView) {
            return (activeView == _view) || _view.isAssignableFrom(activeView);
        }
    }

    final static class Multi
        extends ViewMatcher
        implements Serializable
    {
        private static final long serialVersionUID = 1L;
        private final Class<?>[] _views;

        public Multi(Class<?>[] v) { _views = v; }

        @Override
        public boolean isVisibleForView(Class<?> activeView)
        {
            // could do binary search for bigger number of views... but probably
            // not worth it. So:
            for (int i = 0, len = _views.length; i < len; ++i) {
                Class<?> view = _views[i];
                if (activeView == view || view.isAssignableFrom(activeView)) {
                    return true;
                }
            }
            return false;
        }
    }
}
