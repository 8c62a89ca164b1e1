package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's DrivePath (not served by any registry): a driving route.
 */
public class DrivePath extends Path {
    private final List<DriveStep> steps;

    public DrivePath(float distance, long duration, List<DriveStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
