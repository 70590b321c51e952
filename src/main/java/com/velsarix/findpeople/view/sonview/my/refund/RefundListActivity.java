package com.velsarix.findpeople.view.sonview.my.refund;

import com.velsarix.findpeople.view.sonview.PlainScreenActivity;

/**
 * The "退款记录" screen: its title row with the close control.
 */
public class RefundListActivity extends PlainScreenActivity {
    public RefundListActivity() {
        super("退款记录");
    }
}
