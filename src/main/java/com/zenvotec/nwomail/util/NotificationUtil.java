/*
 * Declares an empty utility class with no fields or methods.
 */
package com.zenvotec.nwomail.util;

public class NotificationUtil {
}
