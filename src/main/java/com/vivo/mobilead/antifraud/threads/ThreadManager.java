/*
 * Keeps one process-wide set of Handlers keyed by small ints: keys 1, 2, 4, 6 and 7 each own a
 * started HandlerThread, and key 3 is the main looper. Callers take the singleton and post
 * Runnables by key, and a thread-id map lets code ask which key it is running on. quitAll stops
 * every background looper, clears both maps and drops the instance, so the next getInstance builds
 * fresh threads.
 */
package com.vivo.mobilead.antifraud.threads;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import strings.decode.StringDecoder;

public class ThreadManager {

	private static String emptyString = "";
	private static ThreadManager instance;
	
	
	private static int[] threadKeys = { 1, 2, 4, 6, 7 };
	private static int threadKeyOne = 1, threadKeyTwo = 2, threadKeyFour = 4, 
			threadKeySix = 6, threadKeySeven = 7, mainThreadKey = 3 ;
	private Map<Long, Integer> threadKeyMap = new HashMap<Long, Integer>();
	
	private SparseArray<Handler> handlers = new SparseArray<Handler>();

	private ThreadManager() {

		for (int key : threadKeys) {
			// The thread is started before getLooper is called, because getLooper blocks until the
			// thread has prepared its looper.
			HandlerThread thr = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 137) + key);
			thr.start();
			Handler handler = new Handler(thr.getLooper());
			
			threadKeyMap.put(thr.getLooper().getThread().getId(), key);
			handlers.put(key, handler);
		}
		
		// 将主线程加入到handler中
		Handler handler = new Handler(Looper.getMainLooper());
		threadKeyMap.put(handler.getLooper().getThread().getId(), mainThreadKey);
		handlers.put(mainThreadKey, handler);
	}

	private int getThreadKey(long threadId){
		return threadKeyMap.get(threadId);
	}
	
	public static synchronized void quitAll() {
		if (null != instance) {
			Handler mainHandler = new Handler(Looper.getMainLooper());

			Iterator<Entry<Long, Integer>> iteratorMap = instance.threadKeyMap.entrySet().iterator();

			while (iteratorMap.hasNext()) {

				Entry<Long, Integer> entry = iteratorMap.next();
				
				// 不要把UI 线程退掉
				if (entry.getKey() != mainHandler.getLooper().getThread().getId()) {
					
					Handler handler = instance.getHandler( entry.getValue());
				
					handler.removeCallbacksAndMessages(null);;
					
					// quitSafely only exists from API 18, so older releases fall back to quit.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
						handler.getLooper().quitSafely();
					else
						handler.getLooper().quit();
				}
			}

			instance.threadKeyMap.clear();
			instance.handlers.clear();
			// Handlers already held by callers still point at the stopped loopers, so posting
			// through them has no effect.
			instance = null;
		}
	}
	
	/**
	 * Threads are created lazily on the first call, and again on the first call after quitAll.
	 */
	public static synchronized ThreadManager getInstance() {
		if (null == instance)
			synchronized (ThreadManager.class) {
				if (null == instance) {
					instance = new ThreadManager();
				}
			}
		return instance;
	}
	
	/**
	 * Unboxing throws NullPointerException when the calling thread is not one of the six
	 * registered threads.
	 */
	public final int currentThreadKey() {
		return threadKeyMap.get(Thread.currentThread().getId());
	}
	
	public final Handler getHandler(int key) {
		return handlers.get(key);
	}
	
	
	public final void postTask(Runnable r, int key) {
		postTaskFull(r, key, false, 0, false);
	}
	
	
	public final void postTaskDelayed(Runnable r, int key, long delay, boolean replace) {
		postTaskFull(r, key, false, delay, replace );
	}
	
	
	/**
	 * replace removes queued copies of the same Runnable before posting, and frontOfQueue ignores
	 * delay. An unknown key, or any key on an instance after quitAll, posts nothing.
	 */
	public final void postTaskFull(Runnable r, int key, boolean frontOfQueue, long delay, boolean replace ) {
		
		Handler handler = getHandler(key);
		
		if( null == handler )
			return ;
		
		if(replace){
			handler.removeCallbacks(r);
		}
		
		if (frontOfQueue)
			handler.postAtFrontOfQueue(r);
		else
			handler.postDelayed(r, delay);
	}
}
