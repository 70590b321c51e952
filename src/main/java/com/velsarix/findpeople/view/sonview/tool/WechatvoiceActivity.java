package com.velsarix.findpeople.view.sonview.tool;

import com.velsarix.findpeople.view.sonview.PlainScreenActivity;

/**
 * The "微信语音" screen: its title row with the close control.
 */
public class WechatvoiceActivity extends PlainScreenActivity {
    public WechatvoiceActivity() {
        super("微信语音");
    }
}
