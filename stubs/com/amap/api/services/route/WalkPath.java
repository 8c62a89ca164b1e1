package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's WalkPath (not served by any registry): a walking route.
 */
public class WalkPath extends Path {
    private final List<WalkStep> steps;

    public WalkPath(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
