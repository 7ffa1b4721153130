/*
 * Inspects an Android view and its ViewGroup ancestors to report display facts: whether an ad
 * passes a level limit, alpha percentages, effective visibility, and which sibling views overlap
 * it on screen. Every walk climbs getParent() while the parent is a ViewGroup, so it ends at the
 * hierarchy root. The overlap methods share one pipeline: take the view's global visible rect,
 * make it non-negative with absRect, find the view's index with indexOfChild, and then describe
 * each later sibling whose rect intersects, either as JSON or as text. In every alpha method, an
 * alpha of 0 on the starting view counts as 1, which is 100 percent.
 */
package com.vivo.mobilead.util.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdObject;
import com.vivo.mobilead.model.AdClickInfo;

import java.util.ArrayList;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewUtils {
    /**
     * Returns false only when both arguments are non-null, the limit is set, and a non-exempt ad
     * object has a level at or above it; every other case returns true. For example, with limit 3,
     * level 3 fails and level 2 passes.
     */
    public static boolean isAdValid(AdModel adModel, AdClickInfo adClickInfo) {
            if (adModel != null && adClickInfo != null) {
                    // A limit of -1 turns the level check off.
                    if (adClickInfo.limit != -1) {
                    AdObject adObject = adModel.getAdObject();
                    if (adObject != null && !adObject.isExempt() && adObject.getLevel() >= adClickInfo.limit) {
                            return false;
                    }
        }
     }

      return true;
    }

    /**
     * Builds the view's own "name plus alpha" entry, then adds a separator and one entry for each
     * ViewGroup ancestor. Returns "" for a null view or one that is not VISIBLE. Ancestor
     * visibility is not checked.
     */
    public static String getViewChain(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            StringBuilder uuid = new StringBuilder();
            uuid.append(ViewUtils.describeViewAlpha(view));
            View curr = view;
            do {
                // Stops at the root, where the parent is no longer a ViewGroup.
                if (!(curr.getParent() instanceof ViewGroup)) {
                            break;
                        }
                    ViewGroup parent = (ViewGroup) curr.getParent();
                    uuid.append(StringDecoder.decodeString(new byte[]{}, 58));
                    // As with the starting view, an ancestor alpha of 0 is written as 100. An
                    // alpha of 0.5 gives 50.
                    uuid.append(parent.getClass().getSimpleName()+StringDecoder.decodeString(new byte[]{}, 215)+(int)((parent.getAlpha() == 0F ? 1F : parent.getAlpha()) * 100));
                    curr = parent;
            } while (true);
            return uuid.toString();
        } else {
            return "";
        }
    }

      /**
       * Starts from the view's own alpha and climbs until the first ancestor whose alpha is lower,
       * then uses that ancestor's alpha. Ancestors higher up are not examined. Example: view 0.8,
       * parent 1.0, grandparent 0.5 gives 50. Returns -1 for null or on any exception. Visibility
       * is not considered.
       */
      public static int getInheritedAlphaPercent(View view)
      {
        if (view == null)
        {
          return -1;
        }
        float baseAlpha;
        try
        {
          baseAlpha = view.getAlpha() == 0.0F ? 1.0F : view.getAlpha();
          View currentViewGroup = view;
          while (true)
          {
            if ((currentViewGroup.getParent() instanceof ViewGroup))
            {
              ViewGroup parentView = (ViewGroup)currentViewGroup.getParent();
              currentViewGroup = parentView;
              // An ancestor alpha of 0 is not remapped, so such an ancestor makes the result 0.
              if (parentView.getAlpha() < baseAlpha) {
                baseAlpha = parentView.getAlpha();
                break ;
              }
            }
            else
            {
              break;
            }
          }
        }catch (Exception e){
          return -1;
        }
        return (int)(baseAlpha * 100.0F);
      }

      /**
       * Returns -1 for null or a view that is not VISIBLE. The percentage is truncated, so alpha
       * 0.456 gives 45.
       */
      public static int getAlphaPercent(View view)
      {
        if ((view == null) || (view.getVisibility() != View.VISIBLE)) {
          return -1;
        }
        return (int)((view.getAlpha() == 0.0F ? 1.0F : view.getAlpha()) * 100.0F);
      }

      /**
       * Returns null when the view is null, not VISIBLE, not on screen, or has any ancestor that
       * is not VISIBLE. Otherwise returns an array with one JSON entry for each overlapping later
       * sibling at every level, which may be empty.
       */
      public static JSONArray getCoveringViewsJson(View view)
      {
        if ((view == null) || (view.getVisibility() != View.VISIBLE)) {
          return null;
        }
        Rect visibleRect = new Rect();
        if (!view.getGlobalVisibleRect(visibleRect)) {
          return null;
        }
        Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);
        absRect(viewRect);
        JSONArray coveringViews = new JSONArray();
        // The parameter is reassigned to each ancestor in turn, so overlap is always tested
        // against the original view's rect at every level.
        while ((view.getParent() instanceof ViewGroup))
        {
          ViewGroup viewGroup = (ViewGroup)view.getParent();
          if (viewGroup.getVisibility() != View.VISIBLE) {
            return null;
          }
          // Only children after the view's index are examined; in default drawing order these are
          // drawn on top of it.
          int i = indexOfChild(view, viewGroup);
          for (int j = i + 1; j < viewGroup.getChildCount(); j++)
          {
            View child = viewGroup.getChildAt(j);
            Rect childRect = new Rect();
            // The return value is ignored, so a sibling that is off screen is still tested using
            // whatever rect this call left.
            child.getGlobalVisibleRect(childRect);
            absRect(childRect);
            if (Rect.intersects(viewRect, childRect))
            {
              // Invisible siblings give null here and are left out of the array.
              JSONObject childJson = buildViewRectJson(child);
              if (childJson != null)
              {
                coveringViews.put(childJson);
              }
            }
          }
          view = viewGroup;
        }
        return coveringViews;
      }

      /**
       * Writes the screen position as left, top, right = left + width, bottom = top + height.
       * Example: location (10, 20), size 100x50 gives 10, 20, 110, 70, joined by decoded
       * separators. The result is stored under the view's simple class name, or null if the JSON
       * put throws.
       */
      private static JSONObject buildViewRectJson(View view)
      {
        if ((view == null) || (view.getVisibility() != View.VISIBLE)) {
          return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int locationX = location[0];
        int locationY = location[1];
        StringBuilder builder = new StringBuilder();
        builder.append(locationX);
        builder.append(StringDecoder2.decodeString(new byte[]{-23}, 197));
        builder.append(locationY);
        builder.append(StringDecoder.decodeString(new byte[]{}, 84));
        builder.append(locationX + view.getWidth());
        builder.append(StringDecoder2.decodeString(new byte[]{72}, 100));
        builder.append(locationY + view.getHeight());
        try
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put(view.getClass().getSimpleName(), builder.toString());
          return localJSONObject;
        }
        catch (Exception localException) {
          return null;
        }
      }

      /**
       * Gives the same four screen coordinates as buildViewRectJson, but as a bare string with its
       * own decoded separators. Returns "" for null or a view that is not VISIBLE.
       */
      public static String getViewRectString(View view) {
        if ((view == null) || (view.getVisibility() != View.VISIBLE)) {
          return "";
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int locationX = location[0];
        int locationY = location[1];
        StringBuilder builder = new StringBuilder();
        builder.append(locationX);
        builder.append(StringDecoder2.decodeString(new byte[]{118}, 90));
        builder.append(locationY);
        builder.append(StringDecoder2.decodeString(new byte[]{-107}, 185));
        builder.append(locationX + view.getWidth());
        builder.append(StringDecoder2.decodeString(new byte[]{78}, 98));
        builder.append(locationY + view.getHeight());
        return builder.toString();
      }

      /**
       * Joins the overlap descriptions with a decoded separator. Returns "" when the view is null,
       * hidden, off screen, or has a hidden ancestor.
       */
      public static String getCoveringViewsString(View view)
      {
        List<String> coveringViews = getCoveringViewDescriptions(view);
        if (coveringViews == null) {
          return "";
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (String viewDescription : coveringViews)
        if (!TextUtils.isEmpty(viewDescription)) {
          // index counts only the entries already appended, so empty descriptions cause neither a
          // leading separator nor a doubled one.
          if (index > 0) {
              builder.append(StringDecoder.decodeString(new byte[]{}, 124));
          }
          builder.append(viewDescription);
          index++;
        }
        return builder.toString();
      }

      /**
       * Prefixes the screen coordinates with the class simple name. Returns "" when the view is
       * not VISIBLE, and getCoveringViewsString then drops it.
       */
      private static String describeView(View view)
      {
        if ((view == null) || (view.getVisibility() != View.VISIBLE)) {
          return "";
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int locationX = location[0];
        int locationY = location[1];
        StringBuilder sb = new StringBuilder();
        sb.append(view.getClass().getSimpleName());
        sb.append(StringDecoder2.decodeString(new byte[]{-97}, 165));
        sb.append(locationX);
        sb.append(StringDecoder.decodeString(new byte[]{}, 29));
        sb.append(locationY);
        sb.append(StringDecoder.decodeString(new byte[]{}, 37));
        sb.append(locationX + view.getWidth());
        sb.append(StringDecoder.decodeString(new byte[]{}, 30));
        sb.append(locationY + view.getHeight());
        return sb.toString();
      }

      /**
       * Has no visibility check, unlike the other describers, so getViewChain can always start
       * with the view itself.
       */
      private static String describeViewAlpha(View view)
      {
        if (view == null) {
          return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(view.getClass().getSimpleName());
        sb.append(StringDecoder2.decodeString(new byte[]{82}, 104));
        sb.append((int)((view.getAlpha() == 0.0F ? 1.0F : view.getAlpha()) * 100.0F));
        return sb.toString();
      }

      /**
       * Uses the same walk as getCoveringViewsJson, but collects text. Invisible siblings that
       * overlap are added as "" and not skipped.
       */
      private static List<String> getCoveringViewDescriptions(View view)
      {
        if ((view == null) || (view.getVisibility() != View.VISIBLE)) {
          return null;
        }
        Rect targetRect = new Rect();
        if (!view.getGlobalVisibleRect(targetRect)) {
          return null;
        }
        Rect globalRect = new Rect();
        view.getGlobalVisibleRect(globalRect);
        absRect(globalRect);
        ArrayList<String> result = new ArrayList<String>();
        for (;;)
        {
          if ((view.getParent() instanceof ViewGroup))
          {
            ViewGroup parent = (ViewGroup)view.getParent();
            // A hidden ancestor cancels the whole result, not just that level.
            if (parent.getVisibility() != View.VISIBLE) {
                return null;
            }
            int index = indexOfChild(view, parent);
            for (int i = index + 1; i < parent.getChildCount(); i++)
            {
              View sibling = parent.getChildAt(i);
              Rect siblingRect = new Rect();
              sibling.getGlobalVisibleRect(siblingRect);
              absRect(siblingRect);
              if (Rect.intersects(globalRect, siblingRect)) {
                result.add(describeView(sibling));
              }
            }
            view = parent;
            continue;
          }
          break;
        }
        return result;
      }

      /**
       * Replaces each coordinate with its absolute value, so (-20, 5, 30, 40) becomes (20, 5, 30,
       * 40). The rect is changed in place.
       */
      private static void absRect(Rect rect)
      {
        if (rect == null) {
          return;
        }
        rect.set(Math.abs(rect.left), Math.abs(rect.top), Math.abs(rect.right), Math.abs(rect.bottom));
      }

      // Returns the child count when the child is not found
      private static int indexOfChild(View child, ViewGroup parent)
      {
        // Matches by reference, not equals.
        for (int i = 0; i < parent.getChildCount(); i++) {
          if (parent.getChildAt(i) == child) {
            return i;
          }
        }
        // Callers scan from index + 1, so a child that is not found leads to an empty sibling
        // scan.
        return parent.getChildCount();
      }

      /**
       * Returns GONE for null, the view's own visibility if it is not VISIBLE, the visibility
       * (INVISIBLE or GONE) of the nearest ancestor that is not VISIBLE, or else VISIBLE.
       */
      public static int getEffectiveVisibility(View view)
      {
        if (view == null) {
          return View.GONE;
        }
        int selfVisibility = view.getVisibility();
        View parentView = view;
        if (selfVisibility != View.VISIBLE) {
          return view.getVisibility();
        }
        while ((parentView.getParent() instanceof ViewGroup))
        {
          ViewGroup parent = (ViewGroup)parentView.getParent();
          if (parent.getVisibility() != View.VISIBLE) {
            return parent.getVisibility();
          }
          parentView = parent;
        }
        return View.VISIBLE;
      }

      /**
       * True only when the view and every ViewGroup ancestor up to the root are VISIBLE.
       */
      public static boolean isVisibleInHierarchy(View view)
      {
        if ((view == null) || (view.getVisibility() != View.VISIBLE)) {
          return false;
        }
        for (View parent = view;; parent = (ViewGroup)parent.getParent()) {
          if (!(parent.getParent() instanceof ViewGroup))
          {
            return true;
          }
          // The first hidden ancestor ends the loop, and the method returns false.
          if (((ViewGroup)parent.getParent()).getVisibility() != View.VISIBLE) {
            break;
          }
        }
        return false;
    }

}
