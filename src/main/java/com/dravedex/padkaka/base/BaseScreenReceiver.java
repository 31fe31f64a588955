/*
 * Declares an empty class with no fields or methods.
 */
package com.dravedex.padkaka.base;

public class BaseScreenReceiver {}
