/*
 * Converts a privacy setting between server JSON and rule objects, and renders it as one line of
 * display text. parseRules reads a setting object into a list of at most one predefined audience,
 * then an Include and an Exclude id list. formatSetting turns such a list back into text,
 * resolving user ids and list ids through Friends. User ids and friend-list ids share one int
 * space, with list ids stored plus 2000000000, so every reader splits them at that threshold. Each
 * rule type has a Serializer.Creator so rule lists can be written and read back field by field.
 */
package com.dalsaza.lite.data;

import com.vk.core.serialize.Serializer;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.common.FriendFolder;
import com.dalsaza.lite.UserProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyRules {
   /**
    * These shared audiences are built once when the class loads and take their titles from string
    * resources, so AppContextHolder.context must already be set when PrivacyRules is first
    * touched. The third argument is the server category value that parseRules maps back to these
    * same instances.
    */
   public static final PredefinedSet ALL = new PredefinedSet(AppContextHolder.context.getString(2131822942), AppContextHolder.context.getString(2131822942), "all");
   public static final PredefinedSet ONLY_ME = new PredefinedSet(AppContextHolder.context.getString(2131822957), AppContextHolder.context.getString(2131822957), "only_me");
   public static final PredefinedSet NOBODY = new PredefinedSet(AppContextHolder.context.getString(2131822956), AppContextHolder.context.getString(2131822956), "nobody");
   public static final PredefinedSet FRIENDS = new PredefinedSet(AppContextHolder.context.getString(2131822953), AppContextHolder.context.getString(2131822953), "friends");
   public static final PredefinedSet FRIENDS_OF_FRIENDS = new PredefinedSet(AppContextHolder.context.getString(2131822954), AppContextHolder.context.getString(2131822954), "friends_of_friends");
   public static final PredefinedSet FRIENDS_OF_FRIENDS_ONLY = new PredefinedSet(AppContextHolder.context.getString(2131822955), AppContextHolder.context.getString(2131822955), "friends_of_friends_only");

   /**
    * A single predefined rule yields just its title, and an empty rules list yields an empty
    * string. Otherwise each rule's title is appended in order, and a list rule adds a space and
    * its entries joined by ", ": a user's full name, or "id" plus the id when no profile is found,
    * and a folder name, or "list" plus the list id when no folder is found. Example: an Include
    * holding 7 and 2000000003, neither resolvable, gives its title followed by " id7, list3".
    */
   public static String formatSetting(PrivacySetting setting) {
      String result;
      if (setting.rules.size() == 1 && !(setting.rules.get(0) instanceof UserListPrivacyRule)) {
         result = ((PrivacySetting.PrivacyRule)setting.rules.get(0)).getTitle();
      } else {
         StringBuilder builder = new StringBuilder();
         Iterator iterator = setting.rules.iterator();

         while(iterator.hasNext()) {
            PrivacySetting.PrivacyRule rule = (PrivacySetting.PrivacyRule)iterator.next();
            builder.append(rule.getTitle());
            if (rule instanceof UserListPrivacyRule) {
               builder.append(' ');
               UserListPrivacyRule listRule = (UserListPrivacyRule)rule;

               for(int i = 0; i < listRule.getSize(); ++i) {
                  int id = listRule.getId(i);
                  // Ids from 2000000000 up stand for friend lists, offset by that value
                  if (id < 2000000000) {
                     UserProfile profile = Friends.getProfile(id);
                     if (profile != null) {
                        builder.append(profile.fullName);
                     } else {
                        builder.append("id");
                        builder.append(id);
                     }
                  } else {
                     int listId = id - 2000000000;
                     FriendFolder folder = Friends.getFolder(listId);
                     if (folder != null) {
                        builder.append(folder.getName());
                     } else {
                        builder.append("list");
                        builder.append(listId);
                     }
                  }

                  if (i != listRule.getSize() - 1) {
                     builder.append(", ");
                  }
               }
            }
         }

         result = builder.toString();
      }

      return result;
   }

   /**
    * Reads "category" plus optional "owners" (user ids) and "lists" (friend-list ids), each with
    * "allowed" and "excluded" int arrays. Example:
    * {"category":"friends","owners":{"excluded":[5]},"lists":{"allowed":[3]}} gives [FRIENDS,
    * Include(2000000003), Exclude(5)], always in the order predefined, Include, Exclude. Throws
    * JSONException when owners or lists is not an object or an array holds a non-integer entry.
    */
   public static List<PrivacySetting.PrivacyRule> parseRules(JSONObject object) throws JSONException {
      String category = object.optString("category", "");
      short index = -1;
      // Switches on the string's hash and confirms with equals to map the category to an index;
      // any other value, including the empty default for a missing key, leaves -1.
      switch(category.hashCode()) {
      case -1942494185:
         if (category.equals("friends_of_friends")) {
            index = 1;
         }
         break;
      case -1313660149:
         if (category.equals("only_me")) {
            index = 4;
         }
         break;
      case -1144722732:
         if (category.equals("friends_of_friends_only")) {
            index = 2;
         }
         break;
      case -1040220445:
         if (category.equals("nobody")) {
            index = 5;
         }
         break;
      case -600094315:
         if (category.equals("friends")) {
            index = 0;
         }
         break;
      case 96673:
         if (category.equals("all")) {
            index = 3;
         }
      }

      PredefinedSet predefined;
      switch(index) {
      case 0:
         predefined = FRIENDS;
         break;
      case 1:
         predefined = FRIENDS_OF_FRIENDS;
         break;
      case 2:
         predefined = FRIENDS_OF_FRIENDS_ONLY;
         break;
      case 3:
         predefined = ALL;
         break;
      case 4:
         predefined = ONLY_ME;
         break;
      // Unknown categories land on NOBODY here, and the check below then drops it.
      default:
         predefined = NOBODY;
      }

      ArrayList rules = new ArrayList();
      // NOBODY is kept only when the category really was "nobody", so an unrecognised category
      // contributes no predefined rule.
      if (predefined != NOBODY || "nobody".equals(category)) {
         rules.add(predefined);
      }

      Include include = new Include();
      Exclude exclude = new Exclude();
      if (object.has("owners")) {
         JSONObject owners = object.getJSONObject("owners");
         JSONArray ids;
         int i;
         if (owners.has("excluded")) {
            ids = owners.getJSONArray("excluded");

            for(i = 0; i < ids.length(); ++i) {
               exclude.addId(ids.getInt(i));
            }
         }

         if (owners.has("allowed")) {
            ids = owners.getJSONArray("allowed");

            for(i = 0; i < ids.length(); ++i) {
               include.addId(ids.getInt(i));
            }
         }
      }

      if (object.has("lists")) {
         JSONObject lists = object.getJSONObject("lists");
         JSONArray listIds;
         int i;
         if (lists.has("excluded")) {
            listIds = lists.getJSONArray("excluded");

            for(i = 0; i < listIds.length(); ++i) {
               // A list id of 3 is stored as 2000000003, which formatSetting and describeIds split
               // back at 2000000000. The int addition wraps for list ids above 147483647.
               exclude.addId(listIds.getInt(i) + 2000000000);
            }
         }

         if (lists.has("allowed")) {
            listIds = lists.getJSONArray("allowed");

            for(i = 0; i < listIds.length(); ++i) {
               include.addId(listIds.getInt(i) + 2000000000);
            }
         }
      }

      // Id rules are added only when they hold at least one id, so empty "allowed" or "excluded"
      // arrays add nothing.
      if (include.ids.size() > 0) {
         rules.add(include);
      }

      if (exclude.ids.size() > 0) {
         rules.add(exclude);
      }

      // With no recognised category and no ids, for example an empty object, the setting reads as
      // ALL.
      if (rules.size() == 0) {
         rules.add(ALL);
      }

      return rules;
   }

   /**
    * Id list of users and offset friend lists that a setting leaves out, using the same id
    * encoding as Include.
    */
   public static class Exclude extends UserListPrivacyRule {
      /**
       * Builds instances from the count-prefixed int sequence that serializeTo writes;
       * createFromSerializer delegates to create.
       */
      public static final Serializer.Creator<Exclude> CREATOR = new Serializer.Creator() {
         public PrivacyRules.Exclude create(Serializer serializer) {
            return new PrivacyRules.Exclude(serializer);
         }

         public PrivacyRules.Exclude[] createArray(int size) {
            return new PrivacyRules.Exclude[size];
         }

         @Override
         public Object createFromSerializer(Serializer serializer) {
            return this.create(serializer);
         }

         public Object[] newArray(int size) {
            return this.createArray(size);
         }
      };
      private ArrayList<Integer> ids = new ArrayList();

      public Exclude() {
      }

      /**
       * Reads a count and then that many ints, exactly the layout serializeTo writes, so changing
       * one side requires changing the other.
       */
      private Exclude(Serializer serializer) {
         int count = serializer.readInt();

         for(int i = 0; i < count; ++i) {
            this.ids.add(serializer.readInt());
         }

      }

      @Override
      public int getSize() {
         return this.ids.size();
      }

      public void addId(int id) {
         this.ids.add(id);
      }

      /**
       * The count goes first so the reader knows how many ints follow.
       */
      public void serializeTo(Serializer serializer) {
         serializer.writeInt(this.ids.size());
         Iterator iterator = this.ids.iterator();

         while(iterator.hasNext()) {
            int id = (Integer)iterator.next();
            serializer.writeInt(id);
         }

      }

      @Override
      public String getTitle() {
         return AppContextHolder.context.getString(2131822952);
      }

      @Override
      public int getId(int index) {
         return (Integer)this.ids.get(index);
      }

      public String getPrefix() {
         return "";
      }

      /**
       * Builds one token per id: user id 5 becomes "-5", and a stored 2000000003 becomes "-list3".
       */
      public List<String> describeIds() {
         ArrayList descriptions = new ArrayList();
         Iterator iterator = this.ids.iterator();

         while(iterator.hasNext()) {
            int id = (Integer)iterator.next();
            if (id < 2000000000) {
               StringBuilder builder = new StringBuilder();
               builder.append("-");
               builder.append(id);
               builder.append("");
               descriptions.add(builder.toString());
            } else {
               StringBuilder builder = new StringBuilder();
               builder.append("-list");
               builder.append(id - 2000000000);
               descriptions.add(builder.toString());
            }
         }

         return descriptions;
      }
   }

   /**
    * One of the server's predefined audiences ("all", "friends", "only_me"...), shown by its title.
    */
   public static class PredefinedSet extends PrivacySetting.PrivacyRule {
      /**
       * Reads title, fullTitle and key in the same order that serializeTo writes them.
       */
      public static final Serializer.Creator<PredefinedSet> CREATOR = new Serializer.Creator<PredefinedSet>() {
         @Override
         public PredefinedSet createFromSerializer(Serializer serializer) {
            return new PredefinedSet(serializer.readString(), serializer.readString(), serializer.readString());
         }

         @Override
         public PredefinedSet[] newArray(int size) {
            return new PredefinedSet[size];
         }
      };
      private final String title;
      private final String fullTitle;
      private final String key;

      public PredefinedSet(String title, String fullTitle, String key) {
         this.title = title;
         this.fullTitle = fullTitle;
         this.key = key;
      }

      @Override
      public String getTitle() {
         return this.title;
      }

      @Override
      public void serializeTo(Serializer serializer) {
         serializer.writeString(this.title);
         serializer.writeString(this.fullTitle);
         serializer.writeString(this.key);
      }
   }

   /**
    * Holds the user ids, and the list ids offset by 2000000000, that are allowed by a setting, in
    * the form of Exclude.
    */
   public static class Include extends UserListPrivacyRule {
      /**
       * Rebuilds the id list through addId from the count-prefixed ints that serializeTo writes.
       */
      public static final Serializer.Creator<Include> CREATOR = new Serializer.Creator<Include>() {
         @Override
         public Include createFromSerializer(Serializer serializer) {
            Include include = new Include();
            int count = serializer.readInt();
            for (int i = 0; i < count; ++i) {
               include.addId(serializer.readInt());
            }
            return include;
         }

         @Override
         public Include[] newArray(int size) {
            return new Include[size];
         }
      };
      private ArrayList<Integer> ids = new ArrayList<>();

      @Override
      public int getSize() {
         return this.ids.size();
      }

      public void addId(int id) {
         this.ids.add(id);
      }

      @Override
      public void serializeTo(Serializer serializer) {
         serializer.writeInt(this.ids.size());
         for (int id : this.ids) {
            serializer.writeInt(id);
         }
      }

      @Override
      public String getTitle() {
         return AppContextHolder.context.getString(com.dalsaza.lite.R.string.privacy_some_users);
      }

      @Override
      public int getId(int index) {
         return this.ids.get(index);
      }
   }

   /**
    * Common view over rules that carry an indexed id list, which formatSetting walks with getSize
    * and getId; valid indexes run from 0 to getSize() - 1.
    */
   public abstract static class UserListPrivacyRule extends PrivacySetting.PrivacyRule {
      public abstract int getId(int index);

      public abstract int getSize();
   }
}
