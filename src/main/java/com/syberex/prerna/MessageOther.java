/*
 * Shows the fixed message text through PlainScreen's text resource.
 */
package com.syberex.prerna;

public class MessageOther extends PlainScreen {
    {
        text = R.string.messageother_text;
    }
}
