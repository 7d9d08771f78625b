/*
 * A PlainScreen whose inherited text field is set to the principal string resource.
 */
package com.syberex.prerna;

public class Principal_message extends PlainScreen {
    {
        text = R.string.principal_text;
    }
}
