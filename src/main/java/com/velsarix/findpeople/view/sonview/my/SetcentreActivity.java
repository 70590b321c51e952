package com.velsarix.findpeople.view.sonview.my;

import com.velsarix.findpeople.view.sonview.PlainScreenActivity;

/**
 * The "设置中心" screen: its title row with the close control.
 */
public class SetcentreActivity extends PlainScreenActivity {
    public SetcentreActivity() {
        super("设置中心");
    }
}
