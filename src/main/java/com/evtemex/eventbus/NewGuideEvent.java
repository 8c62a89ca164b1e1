/*
 * Carries a guide id array, null by default, and an index that starts at -1.
 */
package com.evtemex.eventbus;

public class NewGuideEvent {
    public int[] guideIds;
    public int currentIndex = -1;
}
