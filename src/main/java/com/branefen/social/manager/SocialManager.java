/*
 * Singleton registry of SocialPlatform agents. init reads agent class names from configured XML
 * entries, loads and initializes each class, and reads the default agent type from an XML asset.
 * An agent joins the list only when its own init runs the completion runnable. Activity lifecycle
 * calls go to every registered agent. The social operations find an agent by its integer type
 * through getAgent, and many of them post their work to the main thread through MainThread.
 * Results go either to the caller's callbacks or to SocialBridge methods. Callbacks that ask for
 * wxAppid are queued until setWxAppid supplies a value.
 */
package com.branefen.social.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.torletor.SocialBridge;
import com.torletor.platform.base.SocialPlatform;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.util.MainThread;
import app.util.AppLog2;
import app.util.AssetLoader;
import app.net.report.SdkManager;
import app.settings.ConfigManager;
import app.service.ResultCallback;
import app.service.SdkConfig;
import app.service.StringResultCallback;
import app.service.EventListener;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Listeners for launch results. The list is created lazily by registerMiniProgramCallbacks and
     * stays null until then, which is why both dispatch methods check for null first.
     */
    private List<EventListener> miniProgramCallbacks;
    /**
     * Agents in registration order. getAgent returns the first agent whose getType matches, so an
     * agent added later with a duplicate type is never found.
     */
    private List<SocialPlatform> agents = new ArrayList();
    /**
     * Type used by getDefaultAgent. init sets it to 1 and may replace it with 2, 3 or 4 from the
     * asset. Before init it is 0.
     */
    private int defaultAgentType = 0;
    /**
     * Guards init so that config loading and class loading run once per instance.
     */
    private boolean initialized = false;
    /**
     * Callbacks waiting for wxAppid. It is copy-on-write so that notifyWxAppid can remove entries
     * while it iterates. It is created on the first registerWxConfigCallback call.
     */
    private CopyOnWriteArrayList<StringResultCallback> wxConfigCallbacks;
    /**
     * Volatile so that a value written by setWxAppid on one thread is seen by
     * registerWxConfigCallback on another. A null or empty value means registration queues the
     * callback.
     */
    private volatile String wxAppid;
    /**
     * Class names gathered by loadAgentConfig. The list is static and shared, which is why it is
     * cleared before each fill.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {
    };
    private static SocialManager instance = null;

    /**
     * Returns the live agent list rather than a copy. The init completion runnable in
     * loadAgentClass uses it to register a new agent.
     */
    public static List getAgents(SocialManager manager) {
        return manager.agents;
    }

    // Collects agent class names from the XML entries listed under the configured value.
    private void loadAgentConfig(Context context) {
        AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 46), StringDecoder.decodeString(new byte[]{}, 226));
        // A null context skips everything, including the clear, so agentClassNames keeps whatever
        // it held.
        if (context != null) {
            agentClassNames.clear();
            try {
                try {
                    // The configured value tells AssetLoader.loadEntries what to read. Each entry
                    // it returns is one XML document held as a string.
                    String config = ConfigManager.getDefault().getValue(StringDecoder.decodeString(new byte[]{}, 61));
                    AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 156) + config);
                    List<String> assets = AssetLoader.loadEntries(context, config);
                    AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 214) + assets);
                    // With no entries the method returns with the name list empty, so init loads
                    // no agents.
                    if (assets == null || assets.size() == 0) {
                        AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decodeString(new byte[]{}, 205));
                        return;
                    }
                    for (String item : assets) {
                        // Each entry is parsed from its bytes in the platform default charset. Any
                        // parse or IO exception escapes the loop to the handlers below, so later
                        // entries are skipped while names already gathered are kept.
                        Element docEle = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(item.getBytes())).getDocumentElement();
                        if (docEle != null) {
                            AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decodeString(new byte[]{}, 161));
                            // Only the first element with the decoded tag name counts. Its text is
                            // used as the class name that loadAgentClass loads. An entry without
                            // that element adds nothing.
                            Element classNameNode = (Element) docEle.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 130)).item(0);
                            if (classNameNode != null) {
                                agentClassNames.add(classNameNode.getTextContent());
                                AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 145) + classNameNode.getTextContent());
                            }
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (ParserConfigurationException ex) {
                    ex.printStackTrace();
                } catch (SAXException ex) {
                    ex.printStackTrace();
                }
            } catch (Throwable throwable) {
                // Any other throwable is logged and rethrown, so it propagates out of init. init
                // has already set initialized, so the load is not retried.
                AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 116), StringDecoder.decodeString(new byte[]{}, 218));
                throw throwable;
            }
            AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decodeString(new byte[]{}, 144));
        }
    }

    /**
     * Loads className with this class's loader. If the class implements SocialPlatform, it is
     * created through its no-arg constructor and init is called on it with the SDK context. The
     * agent is added to agents only when that init runs the completion runnable. Exceptions from
     * loading or creating the class are caught and the class is skipped. A null name is ignored.
     */
    private void loadAgentClass(final String className) {
        AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 74) + className);
        if (className != null) {
            final Class<SocialPlatform> platformClass = SocialPlatform.class;
            ClassLoader classLoader = getClass().getClassLoader();
            try {
                Class<?> agentClazz = classLoader.loadClass(className);
                // Classes that are not SocialPlatform implementations are not instantiated.
                if (platformClass.isAssignableFrom(agentClazz)) {
                    final SocialPlatform agent = (SocialPlatform) agentClazz.newInstance();
                    AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decodeString(new byte[]{}, 186));
                    agent.init(SdkManager.getSharedInstance().getContext(), new Runnable() {
                        @Override
                        public void run() {
                            AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decodeString(new byte[]{}, 102) + className);
                            getAgents(SocialManager.this).add(agent);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes the current wxAppid to each callback in the queue's snapshot and removes each one
     * after it runs, so a single registration is answered once. It locks on the class object. With
     * no queue or an empty queue it only logs.
     */
    private void notifyWxAppid() {
        synchronized (SocialManager.class) {
            if (this.wxConfigCallbacks != null && this.wxConfigCallbacks.size() != 0) {
                // The copy-on-write iterator walks a snapshot, so the remove inside the loop does
                // not disturb the iteration.
                Iterator iterator = this.wxConfigCallbacks.iterator();
                while (iterator.hasNext()) {
                    StringResultCallback callback = (StringResultCallback) iterator.next();
                    callback.onResult(this.wxAppid);
                    this.wxConfigCallbacks.remove(callback);
                }
            } else {
                AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 137));
            }
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Runs once per instance under the instance lock. It gathers class names, loads each agent,
     * then picks the default agent type. Lookups find only agents whose init has already called
     * back.
     */
    public void init() {
        synchronized (this) {
            if (!this.initialized) {
                // The flag is set before loading. A failure partway through therefore leaves the
                // instance marked initialized, and later calls skip loading.
                this.initialized = true;
                loadAgentConfig(SdkManager.getSharedInstance().getContext());
                for (String className : agentClassNames) {
                    loadAgentClass(className);
                }
                // 1 is the fallback. It stays when the asset is missing or unreadable, because the
                // exception is caught below. It also stays when the asset has no type element or
                // names an unknown type.
                this.defaultAgentType = 1;
                // The default agent type is read from an XML asset.
                try {
                    Element docEle = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(SdkManager.getSharedInstance().getContext().getAssets().open(StringDecoder2.decode(new byte[]{}, 184))).getDocumentElement();
                    if (docEle != null) {
                        // Only the first matching element is read. Its text is compared
                        // case-insensitively against four decoded names, in order, mapping to 1,
                        // 2, 3 and 4; any other text keeps 1.
                        Element typeNode = (Element) docEle.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 97)).item(0);
                        if (typeNode != null) {
                            String defaultTypeStr = typeNode.getTextContent();
                            if (defaultTypeStr.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 18))) {
                                this.defaultAgentType = 1;
                            } else if (defaultTypeStr.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 33))) {
                                this.defaultAgentType = 2;
                            } else if (defaultTypeStr.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 106))) {
                                this.defaultAgentType = 3;
                            } else if (defaultTypeStr.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 93))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Calls init first so agents are loaded before they receive onCreate. The other lifecycle
     * forwards do not call init, so before init they iterate an empty list.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (SocialPlatform agent : this.agents) {
            agent.onCreate(activity);
        }
    }

    /**
     * This method and the lifecycle forwards below pass the call to every agent currently in
     * agents, in registration order.
     */
    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialPlatform agent : this.agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onStop(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onStart(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialPlatform agent : this.agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialPlatform agent : this.agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialPlatform agent : this.agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    /**
     * Every agent receives every activity result. Nothing here filters by requestCode, so each
     * agent must ignore codes that are not its own.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialPlatform agent : this.agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Returns null when no registered agent has defaultAgentType, for example before init has run.
     */
    public SocialPlatform getDefaultAgent() {
        return getAgent(this.defaultAgentType);
    }

    /**
     * Linear scan that returns the first agent whose getType equals agentType, or null. That is
     * why every caller checks for null.
     */
    public SocialPlatform getAgent(int agentType) {
        for (SocialPlatform agent : this.agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }
        return null;
    }

    /**
     * This query and the similar ones below look the agent up through getInstance(), which is this
     * object once the singleton exists. They return false, or null, when no agent matches.
     */
    public boolean isSupportSocialAgent(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Stores the value before notifying so queued callbacks receive it. Even a null or empty value
     * empties the queue, because notifyWxAppid passes along whatever is stored.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        notifyWxAppid();
    }

    public boolean isInited(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * Copies the agent's user info into a fresh map through SdkConfig.setParams. It returns null
     * when no agent matches or the agent has no info.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SdkConfig sdkConfig = agent.getUserInfo();
            if (sdkConfig != null) {
                HashMap<String, String> params = new HashMap<>();
                sdkConfig.setParams(params);
                return params;
            }
        }
        return null;
    }

    /**
     * Same copy pattern as getUserInfo, applied to the agent's last login result.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SdkConfig sdkConfig = agent.getLoginResult();
            if (sdkConfig != null) {
                HashMap<String, String> params = new HashMap<>();
                sdkConfig.setParams(params);
                return params;
            }
        }
        return null;
    }

    /**
     * The result goes to SocialBridge through LoginTaskCallback, not back to the caller.
     */
    public void login(int agentType) {
        MainThread.post(new LoginTask(this, agentType));
    }

    /**
     * guideType becomes the loginType that LoginWithTypeTask passes to the agent.
     */
    public void login(int agentType, int guideType) {
        MainThread.post(new LoginWithTypeTask(this, agentType, guideType));
    }

    /**
     * Here the caller's callback gets the result. It receives null, on the main thread, when no
     * agent matches, so it must accept a null SdkConfig.
     */
    public void login(final int agentType, final ResultCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * If wxAppid is already non-empty, the callback runs at once on the caller's thread. Otherwise
     * it is queued until setWxAppid. A null callback is ignored, but the queue is still created.
     */
    public void registerWxConfigCallback(StringResultCallback callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback != null) {
            if (TextUtils.isEmpty(this.wxAppid)) {
                this.wxConfigCallbacks.add(callback);
            } else {
                callback.onResult(this.wxAppid);
            }
        }
    }

    /**
     * In UpdateUserInfoTask an infoType of 0 selects the plain updateUserInfo call, and any other
     * value is passed to the agent as a type. Results go to SocialBridge.
     */
    public void updateUserInfo(int agentType, int infoType) {
        MainThread.post(new UpdateUserInfoTask(this, agentType, infoType));
    }

    /**
     * The caller's callback receives the result, or null when no agent matches.
     */
    public void updateUserInfo(final int agentType, final ResultCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. No agent means the params are not applied anywhere.
     */
    public void setUserInfo(int type, HashMap<String, String> params) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(params);
        }
    }

    public void logout(final int agentType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * A decoded key must be present in params. A decoded entry is then parsed with
     * Integer.parseInt as the agent type, so non-numeric text throws NumberFormatException inside
     * the posted runnable.
     */
    public void share(HashMap<String, String> params) {
        final HashMap<String, String> finalParams = params;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                HashMap hashMap = finalParams;
                if (hashMap != null && hashMap.get(StringDecoder.decodeString(new byte[]{}, 151)) != null) {
                    SocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt(finalParams.get(StringDecoder.decodeString(new byte[]{}, 55))));
                    if (agent != null) {
                        agent.share(finalParams, new ResultCallback() {
                            @Override
                            public void onResult(SdkConfig sdkConfig) {
                                if (sdkConfig != null) {
                                    new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 136));
                                    sdkConfig.getCode();
                                    // Only a non-null result is reported to
                                    // SocialBridge.sppsrPoGMEP, as the agent's type and the result
                                    // code.
                                    SocialBridge.sppsrPoGMEP(agent.getType(), sdkConfig.getCode());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously. It returns false when params is null, the decoded key is missing or no
     * agent matches; otherwise it returns the agent's own inviteEnable answer.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        Boolean enable = Boolean.valueOf(false);
        if (params == null || params.get(StringDecoder.decodeString(new byte[]{}, 104)) == null) {
            return enable;
        }
        SocialPlatform agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{}, 174))));
        if (agent != null) {
            return Boolean.valueOf(agent.inviteEnable());
        }
        return enable;
    }

    /**
     * Same key check and type parsing as share. The agent's invite result is received and ignored.
     */
    public void invite(HashMap<String, String> params) {
        final HashMap<String, String> finalParams = params;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                HashMap hashMap = finalParams;
                if (hashMap != null && hashMap.get(StringDecoder.decodeString(new byte[]{}, 238)) != null) {
                    SocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt(finalParams.get(StringDecoder.decodeString(new byte[]{}, 187))));
                    if (agent != null) {
                        agent.invite(finalParams, new ResultCallback() {
                            @Override
                            public void onResult(SdkConfig sdkConfig) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Same lookup as share(params), but the caller's callback gets the result. If the key is
     * missing or no agent matches, the callback is never called.
     */
    public void share(HashMap<String, String> params, final ResultCallback callback) {
        final HashMap<String, String> finalParams = params;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                HashMap hashMap = finalParams;
                if (hashMap != null && hashMap.get(StringDecoder2.decode(new byte[]{}, 72)) != null) {
                    SocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt(finalParams.get(StringDecoder.decodeString(new byte[]{}, 187))));
                    if (agent != null) {
                        agent.share(finalParams, callback);
                    }
                }
            }
        });
    }

    /**
     * Like share(params), but through the agent's shareWithDialog. Non-null results go to
     * SocialBridge.sppsrPoGMEP with the agent type and code.
     */
    public void shareWithDialog(HashMap<String, String> params) {
        final HashMap<String, String> finalParams = params;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                HashMap hashMap = finalParams;
                if (hashMap != null && hashMap.get(StringDecoder2.decode(new byte[]{}, 24)) != null) {
                    SocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt(finalParams.get(StringDecoder.decodeString(new byte[]{}, 100))));
                    if (agent != null) {
                        agent.shareWithDialog(finalParams, new ResultCallback() {
                            @Override
                            public void onResult(SdkConfig sdkConfig) {
                                if (sdkConfig != null) {
                                    new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 110));
                                    sdkConfig.getCode();
                                    SocialBridge.sppsrPoGMEP(agent.getType(), sdkConfig.getCode());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The caller's callback is never called when the key is missing or no agent matches.
     */
    public void shareWithDialog(HashMap<String, String> params, final ResultCallback callback) {
        final HashMap<String, String> finalParams = params;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                HashMap hashMap = finalParams;
                if (hashMap != null && hashMap.get(StringDecoder2.decode(new byte[]{}, 164)) != null) {
                    SocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt(finalParams.get(StringDecoder.decodeString(new byte[]{}, 150))));
                    if (agent != null) {
                        agent.shareWithDialog(finalParams, callback);
                    }
                }
            }
        });
    }

    /**
     * If path contains the decoded marker, every occurrence of the second decoded string is
     * removed before launching. A null or empty path is passed through unchanged.
     */
    public void launchMiniProgram(int type, String id, String path) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(id, (TextUtils.isEmpty(path) || !path.contains(StringDecoder.decodeString(new byte[]{}, 175))) ? path : path.replace(StringDecoder2.decode(new byte[]{}, 213), ""));
        }
    }

    /**
     * Only nameSpace 3 has any effect. getPackageInfo throws when the checked package is not
     * installed. Control then jumps to the catch, which starts the second intent built from uin
     * instead of id.
     */
    public void launchPage(int nameSpace, String id, String uin) {
        if (nameSpace == 3) {
            try {
                SdkManager.getSharedInstance().getContext().getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 237), 0);
                SdkManager.getSharedInstance().getContext().startActivity(new Intent(StringDecoder.decodeString(new byte[]{}, 97), Uri.parse(StringDecoder.decodeString(new byte[]{}, 203) + id)));
            } catch (Exception e) {
                SdkManager.getSharedInstance().getContext().startActivity(new Intent(StringDecoder2.decode(new byte[]{}, 137), Uri.parse(StringDecoder.decodeString(new byte[]{}, 252) + uin)));
            }
        }
    }

    /**
     * Posted to the main thread. Nothing happens when no agent of that type is registered.
     */
    public void openApplication(final int type) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses the agent of type 1. The callback receives null, on the main thread, when that
     * agent is not registered.
     */
    public void openWxCustomer(final String userNickname, final String userPhone, final ResultCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(userNickname, userPhone, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Each result is copied into a map and passed to
     * SocialBridge.DPAHc without the agent type. The result must be non-null because setParams is
     * called on it directly.
     */
    public void askPeopleForSomething(final int source, final String[] scene, final String message, final String url, final int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(source, scene, message, url, new ResultCallback() {
                @Override
                public void onResult(SdkConfig sdkConfig) {
                    HashMap<String, String> params = new HashMap<>();
                    sdkConfig.setParams(params);
                    SocialBridge.DPAHc(params);
                }
            });
        }
    }

    /**
     * Calls onEvent on each non-null listener, in registration order. Nothing happens before
     * registerMiniProgramCallbacks has created the list.
     */
    public void dispatchLaunchAppResult(String retCode, int agentType, String errMsg, String extMsg) {
        List<EventListener> list = this.miniProgramCallbacks;
        if (list != null && !list.isEmpty()) {
            for (EventListener listener : this.miniProgramCallbacks) {
                if (listener == null) {
                    continue;
                }
                listener.onEvent(retCode, agentType, errMsg, extMsg);
            }
        }
    }

    /**
     * Same fan-out as dispatchLaunchAppResult, but through onError.
     */
    public void dispatchLaunchMiniProgramResult(int retCode, String errMsg, String extMsg) {
        List<EventListener> list = this.miniProgramCallbacks;
        if (list != null && !list.isEmpty()) {
            for (EventListener listener : this.miniProgramCallbacks) {
                if (listener == null) {
                    continue;
                }
                listener.onError(retCode, errMsg, extMsg);
            }
        }
    }

    /**
     * Creates the list on first use. Null listeners are not added. Duplicates are kept, so a
     * listener registered twice hears each result twice.
     */
    public void registerMiniProgramCallbacks(EventListener eventListener) {
        if (miniProgramCallbacks == null) {
            miniProgramCallbacks = new ArrayList<>();
        }
        if (eventListener != null) {
            miniProgramCallbacks.add(eventListener);
        }
    }
}
