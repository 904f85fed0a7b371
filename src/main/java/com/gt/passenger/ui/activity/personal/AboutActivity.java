/*
 * Shows a fixed layout screen whose only setup is setting the title bar text from a string
 * resource.
 */
package com.gt.passenger.ui.activity.personal;

import com.common.library.ui.activity.BaseTitleBarActivity;
import com.gt.passenger.R;

public class AboutActivity extends BaseTitleBarActivity {

    @Override
    protected int buildContentViewID() {
        return R.layout.activity_about;
    }

    @Override
    protected void init() {
        mTitle.setText(getText(R.string.about_text1));
    }
}
