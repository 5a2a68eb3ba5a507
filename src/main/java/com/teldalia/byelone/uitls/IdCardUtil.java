/*
 * Declares an empty class with no fields or methods.
 */
package com.teldalia.byelone.uitls;

public class IdCardUtil {

}
