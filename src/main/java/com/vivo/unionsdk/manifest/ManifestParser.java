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
      if (is == null) {
         return null;
      } else {
         mc = new ManifestConfig();

         try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, StringDecoder2.decodeString(new byte[]{}, 150));
            int event = parser.getEventType();
            ComponentInfo componentInfo = null;
            IntentFilter filter = null;

            while(event != XmlPullParser.END_DOCUMENT) {
               String nodeTag = parser.getName();
               switch(event) {
               case XmlPullParser.START_TAG:
                  if (StringDecoder.decodeString(new byte[]{}, 84).equals(nodeTag)) {
                     String pData = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 175));
                     String actionData = pData;
                     if (!TextUtils.isEmpty(pData)) {
                        actionData = pData.replace(StringDecoder.decodeString(new byte[]{}, 122), context.getPackageName());
                     }

                     ActivityEntry activityEntry = new ActivityEntry(actionData);
                     boolean oData = Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 89)), true);
                     if (!oData) {
                        mc.addUnthemedActivity(activityEntry);
                     } else {
                        mc.addThemedActivity(activityEntry);
                        String theme = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 179));
                        int themeId = 0;
                        if (!TextUtils.isEmpty(theme)) {
                           // keep only the part after the last separator as the resource name
                           theme = theme.substring(theme.lastIndexOf(StringDecoder.decodeString(new byte[]{}, 153)) + 1, theme.length());
                           if (!TextUtils.isEmpty(theme)) {
                              themeId = context.getResources().getIdentifier(theme, StringDecoder2.decodeString(new byte[]{}, 248), StringDecoder.decodeString(new byte[]{}, 250));
                           }
                        }

                        activityEntry.setTheme(themeId);
                     }

                     componentInfo = activityEntry;
                  } else if (StringDecoder2.decodeString(new byte[]{}, 242).equals(nodeTag)) {
                     String componentInfoName = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 242));
                     ActivityEntry activityEntry = new ActivityEntry(componentInfoName);
                     componentInfo = activityEntry;
                     boolean activityOData = Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 142)), true);
                     if (!activityOData) {
                        mc.addReceiver(activityEntry);
                     }
                  } else if (StringDecoder.decodeString(new byte[]{}, 131).equals(nodeTag)) {
                     String users = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 94));
                     boolean data2 = Helpers.stringToBoolean(users, true);
                     componentInfo = new ComponentInfo(parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 174)));
                     if (!data2) {
                        mc.addProvider(componentInfo);
                     }
                  } else if (StringDecoder2.decodeString(new byte[]{}, 177).equals(nodeTag)) {
                     filter = new IntentFilter();
                     ((ActivityEntry)componentInfo).addIntentFilter(filter);
                  } else if (StringDecoder2.decodeString(new byte[]{}, 178).equals(nodeTag)) {
                     String actionz = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 74));
                     filter.addAction(actionz);
                  } else if (StringDecoder2.decodeString(new byte[]{}, 105).equals(nodeTag)) {
                     String categoryz = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 145));
                     filter.addCategory(categoryz);
                  } else if (StringDecoder.decodeString(new byte[]{}, 22).equals(nodeTag)) {
                     String dataScheme = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 183));
                     if (!TextUtils.isEmpty(dataScheme)) {
                        String dataAuthority = dataScheme.replace(StringDecoder2.decodeString(new byte[]{}, 153), context.getPackageName());
                        filter.addDataScheme(dataAuthority);
                     }

                     String host = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 56));
                     if (!TextUtils.isEmpty(host)) {
                        filter.addDataAuthority(host, (String)null);
                     }

                     String pathPrefix = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 143));
                     if (!TextUtils.isEmpty(pathPrefix)) {
                        filter.addDataPath(pathPrefix, 0);
                     }
                  } else if (StringDecoder.decodeString(new byte[]{}, 29).equals(nodeTag)) {
                     String exportedData = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 126));
                     componentInfo = new ComponentInfo(exportedData);
                     mc.addService(componentInfo);
                  } else if (StringDecoder.decodeString(new byte[]{}, 26).equals(nodeTag)) {
                     String exportedData2 = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 109));
                     String sExported = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 15));
                     String metaValueStr = StringDecoder.decodeString(new byte[]{}, 8).equals(exportedData2) ? StringDecoder2.decodeString(new byte[]{}, 92) : sExported;
                     componentInfo = new MetaEntry(exportedData2, metaValueStr);
                     mc.addMetaEntry((MetaEntry)componentInfo);
                  } else if (StringDecoder2.decodeString(new byte[]{}, 154).equals(nodeTag)) {
                     String writePath = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 112));
                     boolean writePathData = Helpers.stringToBoolean(writePath, true);
                     if (!writePathData) {
                        String readPath = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 166));
                        mc.addDrawable(readPath);
                     }
                  } else if (StringDecoder.decodeString(new byte[]{}, 190).equals(nodeTag)) {
                     String readPathData = parser.getAttributeValue((String)null, StringDecoder.decodeString(new byte[]{}, 4));
                     boolean readPathData1 = Helpers.stringToBoolean(readPathData, true);
                     if (!readPathData1) {
                        String readPath1 = parser.getAttributeValue((String)null, StringDecoder2.decodeString(new byte[]{}, 23));
                        mc.addLayout(readPath1);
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

               event = parser.next();
            }
         } catch (Exception ex) {
            LOG.d(StringDecoder2.decodeString(new byte[]{}, 16), StringDecoder2.decodeString(new byte[]{}, 235), ex);
         } finally {
            if (is != null) {
               try {
                  is.close();
               } catch (IOException ignored) {
                  ;
               }
            }

         }

         return mc;
      }
   }
}
