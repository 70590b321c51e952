package com.velsarix.findpeople.view.sonview.tool;

import com.velsarix.findpeople.view.sonview.PlainScreenActivity;

/**
 * The "一键报警" screen: its title row with the close control.
 */
public class SosActivity extends PlainScreenActivity {
    public SosActivity() {
        super("一键报警");
    }
}
