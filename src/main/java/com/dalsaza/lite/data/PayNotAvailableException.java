/*
 * Checked exception type that holds a private Integer error code field.
 */
package com.dalsaza.lite.data;

public class PayNotAvailableException extends Exception {
   private Integer mErrorCode;
}
