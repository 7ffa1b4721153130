/*
 * Process-wide registry that maps the calling app's package name to a page id and each page id to
 * its PageInfo, so a page can be found from a package. init must run before register, which reads
 * the stored application context to accept only the host app's own package. findPage goes from
 * package to id to PageInfo and returns null at any missing step.
 */
package com.vivo.sdkplugin.data;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * APP信息注册单例
 */
public class Registry {

    private static Registry instance = null;
    private Context appContext;
    //存储调起方包名绑定到广告上报信息的映射
    private HashMap<String, String> pageNames;
    //广告上报信息映射表，第一个参数为广告ID
    private HashMap<String, PageInfo> pages;
    //调起方包名;
    private String callingPackage = null;

    private Registry() {
        pageNames = new HashMap<>();
        pages = new HashMap<>();
    }

    /**
     * Lazily creates the single instance; the lock on the class keeps two threads from creating
     * two.
     */
    public synchronized static Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }

    public PageInfo getPage(String pageId) {
        return pages.get(pageId);
    }

    public void setCallingPackage(String appPackage) {
        callingPackage = appPackage;
    }

    public String getCallingPackage() {
        return callingPackage;
    }

    /**
     * SDK初始化，只保存第一次传入的应用上下文
     *
     * @param appContext ： 宿主app应用上下文
     */
    public void init(Context appContext) {
        if (this.appContext != null) {
            return;
        }
        // Stores the application context rather than the given one; later calls are ignored even
        // when they pass another context.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     *  app注册流程，传参为app包名映射信息以及广告id信息
     * @param appPackage ： 注册包名
     * @param pageInfo   ： 自定义广告信息
     * @param bindPage   ： 捆绑的广告
     */
    public void register(String appPackage, PageInfo pageInfo, PageInfo bindPage) {
        String msg = StringDecoder.decodeString(new byte[]{}, 45) + appPackage + StringDecoder.decodeString(new byte[]{}, 87) + appContext.getPackageName();
        LOG.i(StringDecoder2.decodeString(new byte[]{}, 116), msg);
        //进行包名校验，只能注册自己APP的包名
        if (appContext.getPackageName().equals(appPackage)) {
            synchronized (pages) {
                // 仅支持当前应用的上报
                //修改app广告上报对应关系
                pages.put(pageInfo.getAdId(), pageInfo);
                if (bindPage != null) {
                    pages.put(bindPage.getAdId(), bindPage);
                }
            }
            //修改app包名对应的广告上报信息
            pageNames.put(appPackage, pageInfo.getAdId());
        }
    }

    public void unregister(String pageId, int versionCode) {
        pageNames.remove(pageId);

    }

    /**
     * 通过包名查询页面上报信息映射表
     * @param appPackage ： 包名信息
     * @return 对应的页面信息，未找到时返回null
     */
    public PageInfo findPage(String appPackage) {
        if (TextUtils.isEmpty(appPackage) || pageNames.size() <= 0) {
            return null;
        }

        String id = pageNames.get(appPackage);
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        return pages.get(id);
    }

}
