package com.ali.user.mobile.ui.widget;

/**
 * Stand-in for the Ali user SDK's AULineGroupItemInterface (not served by any registry): marks an
 * item of a grouped input list.
 */
public interface AULineGroupItemInterface {
}
