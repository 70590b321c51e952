package com.velsarix.findpeople.view.sonview.my.question;

import com.velsarix.findpeople.view.sonview.PlainScreenActivity;

/**
 * The "问题咨询" screen: its title row with the close control.
 */
public class QuestionActivity extends PlainScreenActivity {
    public QuestionActivity() {
        super("问题咨询");
    }
}
