package com.ali.user.mobile.ui.widget;

import android.text.Editable;

/**
 * Stand-in for the Ali user SDK's AUFormatter (not served by any registry): reformats input text
 * in place; the base leaves it as typed.
 */
public class AUFormatter {
    public void format(Editable text) {
    }
}
