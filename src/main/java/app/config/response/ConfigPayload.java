/*
 * Builds a configuration object from JSON: two top-level integers, two optional Limits blocks, an
 * optional GroupList and a list of ConfigItem entries that is also indexed by name. All parsing
 * happens in the constructor, and the getters return what it stored. Every key is produced by a
 * StringDecoder or AltStringDecoder call. The nested classes are inner, non-static classes, so
 * each one is created through the ConfigPayload instance that parses it.
 */
package app.config.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppLog2;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

public class ConfigPayload {
	
		public String className;
		
		public int limit;
		public int retryCount;
		public Limits primaryLimits;
		public Limits secondaryLimits;
		public GroupList groupList;
		public List<ConfigItem> items;
		public HashMap<String, ConfigItem> itemsByName;
		
		/**
		 * A null argument is logged and the constructor returns early, which leaves items,
		 * itemsByName and every sub-block null and the integers at 0. Inside the try, any
		 * exception is printed and swallowed, so fields set before the failure keep their values
		 * and later fields stay at their defaults.
		 */
		public ConfigPayload (JSONObject aJSONObject){
			className = ConfigPayload.class.getSimpleName();
			if(aJSONObject == null){
				AppLog2.logDebugWithTrace(className,AltStringDecoder.decodeString(new byte[] {}, 146));
				return;
			}
			try{
				limit = aJSONObject.optInt(StringDecoder.decodeString(new byte[] {53, 73, 106, 104, 103, 117, 109, 50, 50, 55, 114, 67, 10},135));
				retryCount = aJSONObject.optInt(StringDecoder.decodeString(new byte[] {},239));
				aJSONObject.optInt(StringDecoder.decodeString(new byte[] {},14));
				aJSONObject.optInt(AltStringDecoder.decodeString(new byte[] {},64));
				// Each sub-block is built only when its key holds a JSON object or array;
				// otherwise the field stays null, so callers of the getters must handle null.
				if(aJSONObject.optJSONObject(StringDecoder.decodeString(new byte[] {},79)) != null)
					primaryLimits = new Limits(aJSONObject.optJSONObject(AltStringDecoder.decodeString(new byte[] {},119)));
				if(aJSONObject.optJSONObject(StringDecoder.decodeString(new byte[] {},255)) != null)
					secondaryLimits = new Limits(aJSONObject.optJSONObject(StringDecoder.decodeString(new byte[] {},17)));
				if(aJSONObject.optJSONArray(AltStringDecoder.decodeString(new byte[] {},39)) != null)
					groupList = new GroupList(aJSONObject.optJSONArray(AltStringDecoder.decodeString(new byte[] {},202)));
			
				JSONArray itemArray = aJSONObject.optJSONArray(StringDecoder.decodeString(new byte[] {},96));
				
				// Both collections are created before the loop, so they are non-null after parsing
				// even when the item array is missing or empty.
				items = new ArrayList<ConfigPayload.ConfigItem>();
				itemsByName = new HashMap<String, ConfigItem>();
				if (itemArray != null && itemArray.length() > 0)	{
					for (int i = 0; i < itemArray.length(); i++) {
						// getJSONObject throws if an element is not an object, and the catch below
						// ends the loop. For example, with [obj, 5, obj] only the first item is
						// kept.
						JSONObject jsonObject = itemArray.getJSONObject(i);
						ConfigItem item = new ConfigItem(jsonObject);
						// When two items share a name, the map keeps the later one while the list
						// keeps both, so items.size() can exceed itemsByName.size().
						itemsByName.put(item.name, item);
						items.add(item);
					}					
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			
		}

		public GroupList getGroupList() {
			return groupList;
		}

		public int getLimit() {
			return limit;
		}
		
		public int getRetryCount(){
			return retryCount;
		}
		
		public Limits getPrimaryLimits() {
			return primaryLimits;
		}
		
		public Limits getSecondaryLimits() {
			return secondaryLimits;
		}

		public class EntryGroup {
			public String label;
			
			public ConfigItem item;
			
			/**
			 * The same JSON object supplies both the label and the ConfigItem, so the item's
			 * fields come from keys that sit beside the label.
			 */
			public EntryGroup (JSONObject aEntryGroupObject){
				label = aEntryGroupObject.optString(StringDecoder.decodeString(new byte[] {},159));
				item  = new ConfigItem(aEntryGroupObject);
			}
		}
		
		public class ConfigItem {
			public String name;
			public int code;
			public int minLevel;
			public int maxLevel;
			public int stepSize;
			public int threshold;
			public int weight;
			public int rank;
			public int depth;
			public int offset;
			public int category;
			public int flags;
		
			public int score;
			
			/**
			 * Most numeric fields default to -1 when the key is absent or not numeric. code, flags
			 * and score default to 0, so for those three a missing key looks the same as an
			 * explicit 0.
			 */
			public ConfigItem (JSONObject aConfigItemObject){
				name = aConfigItemObject.optString(StringDecoder.decodeString(new byte[] {},74));
				code = aConfigItemObject.optInt(StringDecoder.decodeString(new byte[] {},13));
				minLevel = aConfigItemObject.optInt(StringDecoder.decodeString(new byte[] {},187),-1);
				maxLevel = aConfigItemObject.optInt(AltStringDecoder.decodeString(new byte[] {},229),-1);
				stepSize = aConfigItemObject.optInt(AltStringDecoder.decodeString(new byte[] {},30),-1);
				threshold = aConfigItemObject.optInt(AltStringDecoder.decodeString(new byte[] {},112),-1);
				weight = aConfigItemObject.optInt(StringDecoder.decodeString(new byte[] {},193),-1);
				rank = aConfigItemObject.optInt(AltStringDecoder.decodeString(new byte[] {},145),-1);
				depth = aConfigItemObject.optInt(AltStringDecoder.decodeString(new byte[] {},206),-1);
				offset = aConfigItemObject.optInt(AltStringDecoder.decodeString(new byte[] {},153),-1);
				category = aConfigItemObject.optInt(AltStringDecoder.decodeString(new byte[] {},14),-1);
				flags = aConfigItemObject.optInt(AltStringDecoder.decodeString(new byte[] {},224));
				
				score = aConfigItemObject.optInt(StringDecoder.decodeString(new byte[] {},96));
			}

		}

		public class Limits {
			public int baseValue;
			public int bonus;
			public int capValue;
			public int floorValue;
			public int ceilValue;
			
			public int maxRetries;
			public int delayMs;
			
			/**
			 * bonus, capValue, floorValue and ceilValue use -1 as their missing marker, while
			 * baseValue, maxRetries and delayMs fall back to 0.
			 */
			public Limits (JSONObject aJSONObject){
				baseValue = aJSONObject.optInt(StringDecoder.decodeString(new byte[] {},221));
				bonus = aJSONObject.optInt(AltStringDecoder.decodeString(new byte[] {},53),-1);
				capValue = aJSONObject.optInt(AltStringDecoder.decodeString(new byte[] {},118),-1);
				floorValue = aJSONObject.optInt(AltStringDecoder.decodeString(new byte[] {},76),-1);
				ceilValue = aJSONObject.optInt(StringDecoder.decodeString(new byte[] {},246),-1);
				
				maxRetries = aJSONObject.optInt(AltStringDecoder.decodeString(new byte[] {},48));
				delayMs = aJSONObject.optInt(AltStringDecoder.decodeString(new byte[] {},17));
			}
		}
		
		public class GroupList {
			public List<EntryGroup> entries = new ArrayList<ConfigPayload.EntryGroup>();
			public HashMap<String, EntryGroup> entriesByName = new HashMap<String, ConfigPayload.EntryGroup>();
			
			/**
			 * The first element that is not an object stops the loop, and the entries added before
			 * it are kept. For duplicate labels, entriesByName keeps the last group while entries
			 * keeps all of them.
			 */
			public GroupList  (JSONArray aJSONArray){
				try {
					for (int i = 0; i < aJSONArray.length(); i++) {
						JSONObject entryObj = aJSONArray.getJSONObject(i);
						EntryGroup group = new EntryGroup(entryObj);
						
						entries.add(group);
						entriesByName.put(group.label, group);
					}
				} catch (Exception ex) { 
					ex.printStackTrace();
				}
			}
		}
}
