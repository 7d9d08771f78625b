/*
 * Shows PlainScreen's title bar and up button, with no content.
 */
package com.syberex.prerna;

public class GalleryVideos extends PlainScreen {
}
