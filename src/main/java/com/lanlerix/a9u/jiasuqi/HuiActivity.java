/*
 * Empty Activity subclass; it adds no behaviour to Activity.
 */
package com.lanlerix.a9u.jiasuqi;

import android.app.Activity;

public class HuiActivity extends Activity {
}
