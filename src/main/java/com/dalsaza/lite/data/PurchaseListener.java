/*
 * Generic callback that reports a purchase's success or failure with its product.
 */
package com.dalsaza.lite.data;

public interface PurchaseListener<Product> {
   void onSuccess(Product product);

   void onError(Product product);
}
