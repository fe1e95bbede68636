/*
 * Base activity that the app's screens extend; it adds nothing to AppCompatActivity.
 */
package com.gj.basemodule.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseMFragmentActivity extends AppCompatActivity {
}
