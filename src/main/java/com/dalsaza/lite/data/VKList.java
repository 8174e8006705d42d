/*
 * Holds one page of API list items along with paging state: the server's total count, a more flag
 * and a next_from cursor. Items are parsed from an "items" array through a JsonParser or a Kotlin
 * function. map copies a page into another element type and keeps the paging state, and toJson
 * writes the state and items back out.
 */
package com.dalsaza.lite.data;

import com.vk.core.serialize.JSONSerialize;
import com.dalsaza.lite.utils.L;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKList<T> extends PaginatedList<T> implements JSONSerialize {
   /**
    * Starts at 1, so a list built with the no-argument constructor reports more pages; the JSON
    * constructor defaults it to 0 instead.
    */
   protected int more = 1;
   protected String nextFrom = null;
   protected int total;

   public VKList() {
   }

   public VKList(int total, int more) {
      this.total = total;
      this.more = more;
   }

   /** A page of a list of that total, continued from the nextFrom cursor. */
   public VKList(int total, String nextFrom) {
      this.total = total;
      this.nextFrom = nextFrom;
   }

   /**
    * Missing "count" and "more" become 0, and a missing "next_from" becomes an empty string
    * through optString. Items the parser returns as null are skipped, so size() can be smaller
    * than the items array.
    */
   public VKList(JSONObject object, JsonParser<T> parser) throws JSONException {
      this.total = object.optInt("count", 0);
      this.more = object.optInt("more", 0);
      this.nextFrom = object.optString("next_from");
      JSONArray items = object.optJSONArray("items");
      if (items != null) {
         for(int i = 0; i < items.length(); ++i) {
            T item = parser.parse(items.getJSONObject(i));
            if (item != null) {
               this.add(item);
            }
         }

      }
   }

   /**
    * Wraps the Kotlin function as a JsonParser so both constructor forms share one parsing path.
    */
   public VKList(JSONObject object, final Function1<JSONObject, T> converter) throws JSONException {
      this(object, new JsonParser<T>() {
         @Override
         public T parse(JSONObject item) throws JSONException {
            return converter.invoke(item);
         }
      });
   }

   /**
    * Converts each element in order and copies total, more and nextFrom, so the result pages the
    * same way as the source.
    */
   public static <Original, New> VKList<New> map(VKList<Original> list, Function1<Original, New> mapper) {
      VKList result = new VKList();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         Object item = mapper.invoke((Original)iterator.next());
         result.add(item);
      }

      result.total = list.total;
      result.more = list.more;
      result.nextFrom = list.nextFrom;
      return result;
   }

   @Override
   public int getTotal() {
      return this.total;
   }

   public void setTotal(int total) {
      this.total = total;
   }

   public int getMore() {
      return this.more;
   }

   public String getNextFrom() {
      return this.nextFrom;
   }

   public void setNextFrom(String nextFrom) {
      this.nextFrom = nextFrom;
   }

   public void setMore(boolean more) {
      this.more = more ? 1 : 0;
   }

   /**
    * Items are put into the array unconverted, and the "items" key is left out for an empty list.
    * On JSONException the error is logged and an empty object is returned.
    */
   public JSONObject toJson() {
      JSONObject object = new JSONObject();

      try {
         object.put("count", this.total);
         object.put("more", this.more);
         object.put("next_from", this.nextFrom);
         if (this.size() != 0) {
            JSONArray items = new JSONArray();
            Iterator iterator = this.iterator();

            while(iterator.hasNext()) {
               Object item = iterator.next();
               items.put(item);
            }

            object.put("items", items);
         }
      } catch (JSONException e) {
         L.error(e, new Object[0]);
         object = new JSONObject();
      }

      return object;
   }
}
