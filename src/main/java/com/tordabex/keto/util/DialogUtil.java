/*
 * Holds one static dialog method whose body is empty.
 */
package com.tordabex.keto.util;

public class DialogUtil {
    public static void basicDialog() {
    }
}
