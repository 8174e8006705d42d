/*
 * Parcelable pair of title and view_url strings, built from JSON or restored from a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dalsaza.lite.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Wiki implements Parcelable {
   public static final Creator<Wiki> CREATOR = new Creator<Wiki>() {
      public Wiki createFromParcel(Parcel parcel) {
         return new Wiki(parcel);
      }

      public Wiki[] newArray(int size) {
         return new Wiki[size];
      }
   };
   public final String title;
   public final String viewUrl;

   public Wiki(Parcel parcel) {
      this.title = parcel.readString();
      this.viewUrl = parcel.readString();
   }

   /**
    * Absent keys become empty strings through optString.
    */
   public Wiki(JSONObject object) {
      this.title = object.optString("title");
      this.viewUrl = object.optString("view_url");
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.title);
      parcel.writeString(this.viewUrl);
   }
}
