package com.zentator.common.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base class of the main menu: a support FragmentActivity, so that the menu can host fragments.
 */
public class SampleActivityBase extends FragmentActivity {
}
