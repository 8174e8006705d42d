/*
 * List adapter behind a city autocomplete field that, at construction, picks between filtering a
 * supplied city list in memory and querying DatabaseGetCities for the selected country. Filter
 * results replace items, the list that getView reads. Remote mode debounces input, cancels the
 * previous request and fills either defaultCities (no query) or searchResults. searchQuery holds
 * the lowercased query so getView can colour the matching part of each title, and setCountryId
 * clears the caches and reruns the filter with no text to reload defaults.
 */
package com.dalsaza.lite.data.a;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.vk.api.database.DatabaseGetCities;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.common.City;
import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.data.VKList;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CitiesAutocompleteAdapter extends BaseAdapter implements Filterable {
   /**
    * Stays 0 until setCountryId is called and is sent with every remote request.
    */
   private int countryId = 0;
   private Filter filter;
   /**
    * Created on the constructing thread, so posted results and debounced searches run on that
    * thread's Looper; the adapter has to be built on a thread that has one, normally the UI
    * thread.
    */
   Handler handler;
   boolean showAnyItem;
   /**
    * Synthetic entry with id 0, put first in results when showAnyItem is set.
    */
   City anyCity;
   private Runnable pendingSearch;
   private Disposable request;
   private String searchQuery = null;
   List<City> defaultCities = new ArrayList();
   List<City> searchResults = new ArrayList();
   /**
    * Points at whichever list is shown: defaultCities, searchResults or a LocalFilter result.
    */
   List<City> items = this.defaultCities;
   private List<City> allCities = new ArrayList();

   public CitiesAutocompleteAdapter(boolean local) {
      this.handler = new Handler();
      this.anyCity = new City();
      this.anyCity.id = 0;
      this.anyCity.title = AppContextHolder.context.getResources().getString(2131822570);
      Object newFilter;
      if (local) {
         newFilter = new LocalFilter();
      } else {
         newFilter = new RemoteFilter();
      }

      this.filter = (Filter)newFilter;
   }

   /**
    * A null query with cached defaults just shows them and sends no request. A non-null query
    * clears searchResults and shows it at once, then a request fetches matches; a null query with
    * no cached defaults fetches them. Results are posted to handler before the lists change, so
    * adapter data changes on the handler's thread.
    */
   private void search(final String query) {
      String lowerQuery;
      if (query != null) {
         lowerQuery = query.toLowerCase();
      } else {
         lowerQuery = null;
      }

      // Lowercased so getView can find it inside lowercased titles.
      this.searchQuery = lowerQuery;
      if (query == null && this.defaultCities.size() > 0) {
         this.items = this.defaultCities;
         this.notifyDataSetChanged();
      } else {
         if (query != null) {
            this.items = this.searchResults;
            this.searchResults.clear();
            this.notifyDataSetChanged();
         }

         // The Disposable is kept so RemoteFilter can cancel this request when newer text arrives.
         this.request = (new DatabaseGetCities(this.countryId, query)).setCallback(new SimpleCallback<VKList<City>>() {
            @Override
            public void onSuccess(final VKList<City> result) {
               CitiesAutocompleteAdapter.this.handler.post(new Runnable() {
                  public void run() {
                     // The any item goes into the fetched page itself, so it lands first in
                     // whichever list receives the page.
                     if (CitiesAutocompleteAdapter.this.showAnyItem) {
                        result.add(0, CitiesAutocompleteAdapter.this.anyCity);
                     }

                     // Pages for a null query are cached in defaultCities and reused by later null
                     // searches until setCountryId clears them.
                     if (query == null) {
                        CitiesAutocompleteAdapter.this.defaultCities.addAll(result);
                        CitiesAutocompleteAdapter.this.items = CitiesAutocompleteAdapter.this.defaultCities;
                     } else {
                        CitiesAutocompleteAdapter.this.searchResults.addAll(result);
                        CitiesAutocompleteAdapter.this.items = CitiesAutocompleteAdapter.this.searchResults;
                     }

                     CitiesAutocompleteAdapter.this.notifyDataSetChanged();
                  }
               });
            }
         }).exec();
      }

   }

   public int getCount() {
      return this.items.size();
   }

   public Filter getFilter() {
      return this.filter;
   }

   public Object getItem(int position) {
      return this.items.get(position);
   }

   public long getItemId(int position) {
      return ((City)this.items.get(position)).id;
   }

   /**
    * Inflates a row only when no view is recycled. The first case-insensitive match of searchQuery
    * in the title is coloured; for example, query "erl" in "Berlin" gives start 1 and end 4, so
    * characters 1 to 3 are coloured. Important cities are bold, and the "area, region" subtitle is
    * shown only when both parts are non-empty.
    */
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (convertView == null) {
         view = View.inflate(parent.getContext(), 2131493064, null);
      }

      City city = (City)this.items.get(position);
      Object title;
      if (this.searchQuery != null) {
         // The position found in the lowercased title is applied to a span over the original title
         // text.
         int start = city.title.toLowerCase().indexOf(this.searchQuery);
         if (start != -1) {
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(city.title);
            String query = this.searchQuery;
            spannable.setSpan(new ForegroundColorSpan(parent.getResources().getColorStateList(2131099745).getDefaultColor()), start, query.length() + start, 0);
            title = spannable;
         } else {
            title = city.title;
         }
      } else {
         title = city.title;
      }

      ((TextView)view.findViewById(2131362303)).setText((CharSequence)title);
      TextView titleView = (TextView)view.findViewById(2131362303);
      Typeface typeface;
      if (city.important) {
         typeface = Typeface.DEFAULT_BOLD;
      } else {
         typeface = Typeface.DEFAULT;
      }

      titleView.setTypeface(typeface);
      if (city.region != null && city.area != null && city.region.length() > 0 && city.area.length() > 0) {
         view.findViewById(2131362302).setVisibility(View.VISIBLE);
         TextView subtitleView = (TextView)view.findViewById(2131362302);
         StringBuilder builder = new StringBuilder();
         builder.append(city.area);
         builder.append(", ");
         builder.append(city.region);
         subtitleView.setText(builder.toString());
      } else {
         view.findViewById(2131362302).setVisibility(View.GONE);
      }

      return view;
   }

   /**
    * Only LocalFilter reads this list, and a replacement takes effect on the next filtering pass.
    */
   public void setAllCities(List<City> cities) {
      this.allCities = cities;
   }

   /**
    * Clears both caches and refilters with null; in remote mode this schedules search(null), which
    * fetches the new country's defaults because defaultCities is now empty.
    */
   public void setCountryId(int countryId) {
      this.countryId = countryId;
      this.defaultCities.clear();
      this.searchResults.clear();
      this.notifyDataSetChanged();
      this.filter.filter((CharSequence)null);
   }

   public void setShowAnyItem(boolean showAnyItem) {
      this.showAnyItem = showAnyItem;
   }

   /**
    * performFiltering runs off the UI thread and keeps every city whose lowercased title contains
    * the query, after the optional any item; an empty or null constraint becomes "", which every
    * title contains. publishResults then swaps items and refreshes on the UI thread.
    */
   private class LocalFilter extends Filter {
      final CitiesAutocompleteAdapter owner;

      private LocalFilter() {
         super();
         this.owner = CitiesAutocompleteAdapter.this;
      }

      protected Filter.FilterResults performFiltering(CharSequence constraint) {
         Filter.FilterResults results = new Filter.FilterResults();
         String query;
         if (TextUtils.isEmpty(constraint)) {
            query = "";
         } else {
            query = constraint.toString().toLowerCase();
         }

         ArrayList matches = new ArrayList();
         if (this.owner.showAnyItem) {
            matches.add(this.owner.anyCity);
         }

         Iterator iterator = this.owner.allCities.iterator();

         while(iterator.hasNext()) {
            City city = (City)iterator.next();
            if (city.title.toLowerCase().contains(query)) {
               matches.add(city);
            }
         }

         results.count = matches.size();
         results.values = matches;
         return results;
      }

      protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
         this.owner.items = (List)results.values;
         this.owner.notifyDataSetChanged();
      }
   }

   private class RemoteFilter extends Filter {
      final CitiesAutocompleteAdapter owner;

      private RemoteFilter() {
         super();
         this.owner = CitiesAutocompleteAdapter.this;
      }

      /**
       * This only records the lowercased query text in the results, publishResults stores it as
       * searchQuery, and search() overwrites searchQuery before any results are shown. The actual
       * request is started from publishResults.
       */
      protected Filter.FilterResults performFiltering(CharSequence constraint) {
         Filter.FilterResults results = new Filter.FilterResults();
         if (!TextUtils.isEmpty(constraint)) {
            results.values = constraint.toString().toLowerCase();
         }
         return results;
      }

      /**
       * Clears any pending delayed search and disposes the in-flight request before scheduling a
       * new one, so only the latest text leads to a request. Empty or null text becomes a null
       * query, which search treats as a request for the country's defaults.
       */
      protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
         this.owner.searchQuery = (String)results.values;
         if (this.owner.pendingSearch != null) {
            this.owner.handler.removeCallbacks(this.owner.pendingSearch);
            this.owner.pendingSearch = null;
         }

         if (this.owner.request != null) {
            this.owner.request.dispose();
            this.owner.request = null;
         }

         String query = null;
         if (constraint != null && constraint.length() > 0) {
            query = constraint.toString();
         }

         final String finalQuery = query;
         CitiesAutocompleteAdapter adapter = this.owner;
         Runnable search = new Runnable() {
            public void run() {
               RemoteFilter.this.owner.pendingSearch = null;
               RemoteFilter.this.owner.search(finalQuery);
            }
         };
         adapter.pendingSearch = search;
         // Debounce typing before requesting cities
         adapter.handler.postDelayed(search, 500L);
      }
   }
}
