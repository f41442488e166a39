/*
 * Declares an empty helper class with no fields or methods.
 */
package com.ap.mycollege.helper;

public class CustomDialogs {
}
