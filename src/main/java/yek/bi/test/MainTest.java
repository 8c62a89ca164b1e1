/*
 * Activity that, when created, turns on Tracker test mode, then passes Tracker itself and four
 * strings.
 */
package yek.bi.test;

import android.app.Activity;
import android.os.Bundle;

import yek.bi.Tracker;

public class MainTest extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    /**
     * testing mode
     */
    Tracker.setTest(true);

    // Runs after setTest, so test mode is already on when these parameters arrive.
    Tracker.setMustParams(this, "YOUR_APP_ID","YOUR_APP_KEY",
            "Yek_Test","Yek_Test");

  }
}
