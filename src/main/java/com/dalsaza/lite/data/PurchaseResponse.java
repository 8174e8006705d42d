/*
 * Parses a purchase reply JSON into public fields; missing ints read 0, missing strings read
 * empty, and a missing product reads null.
 */
package com.dalsaza.lite.data;

import org.json.JSONObject;

public class PurchaseResponse {
   public int state;
   public int success;
   public String message;
   public String errorMessage;
   public boolean errorFatal;
   public JSONObject product;

   public PurchaseResponse(JSONObject object) {
      this.success = object.optInt("success");
      this.state = object.optInt("state");
      this.message = object.optString("message");
      this.errorMessage = object.optString("error_message");
      boolean fatal = false;
      // Only the value 1 counts as fatal, so any other value or a missing key leaves it false.
      if (object.optInt("error_fatal") == 1) {
         fatal = true;
      }

      this.errorFatal = fatal;
      this.product = object.optJSONObject("product");
   }
}
