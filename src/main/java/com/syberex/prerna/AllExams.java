/*
 * A screen that shows only PlainScreen's title and up navigation.
 */
package com.syberex.prerna;

public class AllExams extends PlainScreen {
}
