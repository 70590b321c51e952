package com.velsarix.findpeople.view.sonview.tool;

import com.velsarix.findpeople.view.sonview.PlainScreenActivity;

/**
 * The "紧急联系人" screen: its title row with the close control.
 */
public class AddContactActivity extends PlainScreenActivity {
    public AddContactActivity() {
        super("紧急联系人");
    }
}
