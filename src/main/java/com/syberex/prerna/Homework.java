/*
 * An empty PlainScreen: title from the manifest and an up button.
 */
package com.syberex.prerna;

public class Homework extends PlainScreen {
}
