/*
 * A screen with only the title and up navigation from PlainScreen.
 */
package com.syberex.prerna;

public class GalleryImages extends PlainScreen {
}
