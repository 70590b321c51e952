package com.velsarix.findpeople.view.sonview.tool;

import com.velsarix.findpeople.view.sonview.PlainScreenActivity;

/**
 * The "指南针" screen: its title row with the close control.
 */
public class CompassActivity extends PlainScreenActivity {
    public CompassActivity() {
        super("指南针");
    }
}
