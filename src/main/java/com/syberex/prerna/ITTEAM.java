/*
 * Shows the IT team text, set in an initializer before PlainScreen.onCreate reads it.
 */
package com.syberex.prerna;

public class ITTEAM extends PlainScreen {
    {
        text = R.string.itteam_text;
    }
}
