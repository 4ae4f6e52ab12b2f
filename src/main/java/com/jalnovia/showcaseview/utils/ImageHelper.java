/*
 * Declares an empty utility class with no fields, methods or constructors of its own.
 */
package com.jalnovia.showcaseview.utils;

public class ImageHelper {}
