package com.evtemex;

/**
 * The code scanner under the name the home page opens; the scanning is CaptureActivity's.
 */
public class MipcaActivityCapture extends CaptureActivity {
}
