/*
 * Declares a screen that adds nothing to PlainScreen and inherits everything unchanged.
 */
package com.syberex.prerna;

public class Events extends PlainScreen {
}
