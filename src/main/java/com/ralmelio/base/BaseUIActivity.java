package com.ralmelio.base;

import com.ralmelio.base.activity.BaseUIFragmentActivity;

/**
 * Base of the single screens; the same as the tab host's base class.
 */
public class BaseUIActivity extends BaseUIFragmentActivity {
}
