package android.support.v7.recyclerview;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772274;
        public static final int reverseLayout = 2130772276;
        public static final int spanCount = 2130772275;
        public static final int stackFromEnd = 2130772277;
        public static final int fastScrollEnabled = 2130772278;
        public static final int fastScrollHorizontalThumbDrawable = 2130772279;
        public static final int fastScrollHorizontalTrackDrawable = 2130772280;
        public static final int fastScrollVerticalThumbDrawable = 2130772281;
        public static final int fastScrollVerticalTrackDrawable = 2130772282;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296760;
        public static final int fastscroll_default_thickness = 2131296761;
        public static final int fastscroll_margin = 2131296762;
        public static final int fastscroll_minimum_range = 2131296763;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296764;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296765;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131623971;
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd,
                R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable,
                R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, 16842993};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int RecyclerView_fastScrollEnabled = 5;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 8;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 9;
        // android:descendantFocusability comes last to keep the indices above; no layout sets it.
        public static final int RecyclerView_android_descendantFocusability = 10;
    }
}
