/*
 * Shows the about text by setting PlainScreen's text resource in an instance initializer, which
 * runs before onCreate.
 */
package com.syberex.prerna;

public class About extends PlainScreen {
    {
        text = R.string.about_text;
    }
}
