/*
 * Reads an XML description of app components from a stream with a pull parser and collects what it
 * finds into a ManifestConfig. parse walks the parser events in order. Each start tag whose name
 * equals one of the decoded tag constants does one of two things: it records a component, meta
 * entry or resource name in the config, or it adds data to an intent filter. Two locals carry
 * state from one tag to the next. componentInfo holds the last component seen, so a following
 * filter tag can attach to it, and filter holds the current IntentFilter that later action,
 * category and data tags fill. Parsing stops at the first exception, and the stream is closed in
 * every case.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
   /**
    * 解析输入流中的XML配置，解析结束后关闭输入流

    * @param context
    * @param is XML内容的输入流

    * @return ManifestConfig 解析得到的配置；输入流为空时返回null
    */
   public static ManifestConfig parse(Context context, InputStream is) {
      ManifestConfig mc;
      // A null stream yields null, while an empty or broken stream still yields a ManifestConfig,
      // so callers can tell "no input" apart from "nothing parsed".
      if (is == null) {
         return null;
      } else {
         mc = new ManifestConfig();

         try {
            XmlPullParser parser = Xml.newPullParser();
            // The input encoding is a decoded constant rather than left to the parser to detect.
            parser.setInput(is, StringDecoder2.decodeString(new byte[]{}, 150));
            int event = parser.getEventType();
            // These two locals outlive a single tag: child tags are handled on later loop passes
            // and rely on what the enclosing tag stored here.
            ComponentInfo componentInfo = null;
            IntentFilter filter = null;

            while(event != XmlPullParser.END_DOCUMENT) {
               // getName gives no tag name for non-tag events, but only START_TAG is acted on
               // below, so that value is never compared.
               String nodeTag = parser.getName();
               switch(event) {
               case XmlPullParser.START_TAG:
                  if (StringDecoder.decodeString(new byte[]{}, 84).equals(nodeTag)) {
                     String rawActivityName = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 175));
                     String activityName = rawActivityName;
                     if (!TextUtils.isEmpty(rawActivityName)) {
                        // Every occurrence of a decoded placeholder in the class name is replaced
                        // with the host app's package name, so one XML file can serve any package.
                        activityName = rawActivityName.replace(StringDecoder.decodeString(new byte[]{}, 122), context.getPackageName());
                     }

                     ActivityEntry activityEntry = new ActivityEntry(activityName);
                     boolean oData = Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 89)), true);
                     // A false result from stringToBoolean (called with true as the fallback
                     // argument) files the entry as unthemed and skips the theme lookup; any other
                     // result files it as themed.
                     if (!oData) {
                        mc.addUnthemedActivity(activityEntry);
                     } else {
                        mc.addThemedActivity(activityEntry);
                        String theme = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 179));
                        int themeId = 0;
                        // If the separator is absent, lastIndexOf gives -1, the +1 makes it 0, and
                        // the whole string is kept. A value ending in the separator leaves an
                        // empty name, so themeId stays 0.
                        if (!TextUtils.isEmpty(theme)) {
                           // keep only the part after the last separator as the resource name
                           theme = theme.substring(theme.lastIndexOf(StringDecoder.decodeString(new byte[]{}, 153)) + 1, theme.length());
                           if (!TextUtils.isEmpty(theme)) {
                              // getIdentifier returns 0 when no resource matches, so a missing
                              // theme also ends up as 0.
                              themeId = context.getResources().getIdentifier(theme, StringDecoder2.decodeString(new byte[]{}, 248), StringDecoder.decodeString(new byte[]{}, 250));
                           }
                        }

                        activityEntry.setTheme(themeId);
                     }

                     componentInfo = activityEntry;
                  } else if (StringDecoder2.decodeString(new byte[]{}, 242).equals(nodeTag)) {
                     String receiverName = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 242));
                     // Receivers are built as ActivityEntry, so later filter tags attach to them
                     // too. The entry becomes the current component even when it is not added to
                     // the config.
                     ActivityEntry activityEntry = new ActivityEntry(receiverName);
                     componentInfo = activityEntry;
                     boolean activityOData = Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 142)), true);
                     if (!activityOData) {
                        mc.addReceiver(activityEntry);
                     }
                  } else if (StringDecoder.decodeString(new byte[]{}, 131).equals(nodeTag)) {
                     String users = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 94));
                     boolean data2 = Helpers.stringToBoolean(users, true);
                     // Unlike the receiver branch, this branch makes a plain ComponentInfo, so
                     // filter tags that follow it are not attached to any component.
                     componentInfo = new ComponentInfo(parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 174)));
                     if (!data2) {
                        mc.addProvider(componentInfo);
                     }
                  } else if (StringDecoder2.decodeString(new byte[]{}, 177).equals(nodeTag)) {
                     filter = new IntentFilter();
                     // When the current component is not an ActivityEntry, or none has been seen
                     // yet, the new filter is kept only in the local and is still filled by the
                     // action, category and data tags that follow.
                     if (componentInfo instanceof ActivityEntry) {
                        ((ActivityEntry)componentInfo).addIntentFilter(filter);
                     }
                  } else if (StringDecoder2.decodeString(new byte[]{}, 178).equals(nodeTag)) {
                     String action = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 74));
                     filter.addAction(action);
                  } else if (StringDecoder2.decodeString(new byte[]{}, 105).equals(nodeTag)) {
                     String category = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 145));
                     filter.addCategory(category);
                  } else if (StringDecoder.decodeString(new byte[]{}, 22).equals(nodeTag)) {
                     String dataScheme = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 183));
                     if (!TextUtils.isEmpty(dataScheme)) {
                        // The scheme gets the same package-name substitution as activity names,
                        // which gives each app its own scheme.
                        String scheme = dataScheme.replace(StringDecoder2.decodeString(new byte[]{}, 153), context.getPackageName());
                        filter.addDataScheme(scheme);
                     }

                     String host = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 56));
                     if (!TextUtils.isEmpty(host)) {
                        // A null port registers the host with no port restriction.
                        filter.addDataAuthority(host, (String)null);
                     }

                     String pathPrefix = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 143));
                     if (!TextUtils.isEmpty(pathPrefix)) {
                        // Type 0 is PatternMatcher.PATTERN_LITERAL, so this path is added as a
                        // literal match.
                        filter.addDataPath(pathPrefix, 0);
                     }
                  } else if (StringDecoder.decodeString(new byte[]{}, 29).equals(nodeTag)) {
                     String serviceName = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 126));
                     componentInfo = new ComponentInfo(serviceName);
                     // Services are added without checking any flag attribute.
                     mc.addService(componentInfo);
                  } else if (StringDecoder.decodeString(new byte[]{}, 26).equals(nodeTag)) {
                     String metaName = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 109));
                     String declaredValue = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 15));
                     // For one decoded name, the declared value is ignored and a fixed decoded
                     // value is stored instead. Every other name keeps the value written in the
                     // XML.
                     String metaValueStr = StringDecoder.decodeString(new byte[]{}, 8).equals(metaName) ? StringDecoder2.decodeString(new byte[]{}, 92) : declaredValue;
                     componentInfo = new MetaEntry(metaName, metaValueStr);
                     mc.addMetaEntry((MetaEntry)componentInfo);
                  } else if (StringDecoder2.decodeString(new byte[]{}, 154).equals(nodeTag)) {
                     String writePath = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 112));
                     boolean writePathData = Helpers.stringToBoolean(writePath, true);
                     // Drawables, layouts and strings follow the same pattern: only a false flag
                     // result adds the resource name to the config.
                     if (!writePathData) {
                        String drawableName = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 166));
                        mc.addDrawable(drawableName);
                     }
                  } else if (StringDecoder.decodeString(new byte[]{}, 190).equals(nodeTag)) {
                     String readPathData = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 4));
                     boolean readPathData1 = Helpers.stringToBoolean(readPathData, true);
                     if (!readPathData1) {
                        String layoutName = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 23));
                        mc.addLayout(layoutName);
                     }
                  } else if (StringDecoder2.decodeString(new byte[]{}, 101).equals(nodeTag)) {
                     String readPathData2 = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 252));
                     boolean readPathData3 = Helpers.stringToBoolean(readPathData2, true);
                     if (!readPathData3) {
                        readPathData2 = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 216));
                        mc.addString(readPathData2);
                     }
                  }
                  break;
               }

               // next() is called after every event, not only start tags, which moves the loop on
               // until END_DOCUMENT.
               event = parser.next();
            }
         } catch (Exception ex) {
            // Any exception, from the parser or from a branch above, ends the loop. The config
            // filled so far is still returned below.
            LOG.d(StringDecoder2.decodeString(new byte[]{}, 16), StringDecoder2.decodeString(new byte[]{}, 235), ex);
         } finally {
            if (is != null) {
               try {
                  // The stream is closed here even after a failure. An IOException from close is
                  // swallowed, so it cannot replace the result.
                  is.close();
               } catch (IOException ignored) {
                  ;
               }
            }

         }

         // The result may be partial if parsing stopped early. Components added before the failure
         // stay in it.
         return mc;
      }
   }
}
