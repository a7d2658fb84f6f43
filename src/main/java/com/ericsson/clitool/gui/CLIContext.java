/*
 * Application-wide singleton holding shared state in a concurrent map keyed by the CTX_ names,
 * plus a list of up to ten recently used script paths. The history queue is itself stored in the
 * map under the history key, and each change made through saveToHistoryList or clearHistoryList is
 * written straight to a properties file by syncScriptHistoryToDisk. Setting the session state also
 * notifies the registered CLIConnect, so the connection view follows state changes.
 */
package com.ericsson.clitool.gui;

import com.ericsson.clitool.auto.AutoExecutor;
import com.ericsson.clitool.util.CLIToolUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import no.dravivio.common.Logger;

public final class CLIContext {
	
	private static final String SCRIPT_HISTORY_PROPERTIES = "script_history.properties";
	private static CLIContext instance = new CLIContext();
	
	public static final String CTX_SCRIPTS_HISTORY_LIST = "HISTORY_LIST";
	public static final String CTX_SELECTED_NE = "host";
	public static final String CTX_PASSWORD = "Password";
	public static final String CTX_VIEWUSER_PASSWORD = "viewuser_Password";
	public static final String CTX_SESSION_STATE ="Session_state";
	public static final String CTX_SCRIPT_FILE_DIR ="Script_file_dir";
	public static final String CTX_PRECOMMANDS ="Pre_Commands";
	public static final String CTX_PREDEFINED_SCRIPT ="NA";
	
	private AutoExecutor executorRef = null;
	private CLIConnect cliconnet = null;
	
	private Map<String, Object> ctxMap = new ConcurrentHashMap<String, Object>();
	private LinkedBlockingQueue<String> scriptHistoryQueue = new LinkedBlockingQueue<String>(10);
	
	static {
		// The instance already exists when this block runs, so its queue can be registered; reset
		// repeats this after clearing the map.
		instance.ctxMap.put(CTX_SCRIPTS_HISTORY_LIST, instance.scriptHistoryQueue);
	}
	
	private CLIContext(){}
	
	public static CLIContext getInstance(){
		return instance;
	}
	
	public void reset(){
		// History is written out while the queue still holds it; the clear that follows leaves the
		// file untouched, so those entries can be loaded again later.
		syncScriptHistoryToDisk();
		
		ctxMap.clear();
		scriptHistoryQueue.clear();
		getInstance().ctxMap.put(CTX_SCRIPTS_HISTORY_LIST, getInstance().scriptHistoryQueue);
		
	}
	
	public void setCliconnet(CLIConnect cliconnet){
		this.cliconnet = cliconnet;
		// Pushes the current session state at once so a newly registered CLIConnect starts in
		// step; it receives null if no state has been stored yet.
		this.cliconnet.fireStatusChange((AutoExecutor.SessionState)getContext("Session_state"));
	}
	
	/**
	 * The listener is notified before the value is stored, so during fireStatusChange getContext
	 * still returns the previous state. A session-state value that is not a SessionState fails the
	 * cast and is not stored, and any null value makes ConcurrentHashMap.put throw
	 * NullPointerException.
	 */
	public void setContext(String key, Object value){
		if(CTX_SESSION_STATE.equals(key) && cliconnet!=null){
			cliconnet.fireStatusChange((AutoExecutor.SessionState)value);
		}
		ctxMap.put(key, value);
	}
	
	public Object getContext(String key){
		return ctxMap.get(key);
	}
	
	public String getContextString(String key){
		Object obj = getContext(key);
		if(obj instanceof String){
			return (String)obj;
		}else{
			return "";
		}
	}

	public AutoExecutor getExecutorRef() {
		return executorRef;
	}

	public void setExecutorRef(AutoExecutor executorRef) {
		this.executorRef = executorRef;
	}

	/**
	 * Keeps the newest entry at the tail: a path already present is moved to the end, and at ten
	 * entries the oldest is polled first so add never exceeds the capacity. With a..j held, saving
	 * c gives a,b,d..j,c, while saving k drops a.
	 */
	public void saveToHistoryList(String scriptFile){
		if(scriptHistoryQueue.contains(scriptFile)){
			scriptHistoryQueue.remove(scriptFile);
		}
		
		if(scriptHistoryQueue.size() == 10){
			scriptHistoryQueue.poll();
		}
		
		scriptHistoryQueue.add(scriptFile);
		
		syncScriptHistoryToDisk();
	}
	
	public void syncScriptHistoryToDisk(){
		File scriptHistoryFile = CLIToolUtils.createSystemDefaultFile(SCRIPT_HISTORY_PROPERTIES, null);
		Properties scriptHistoryProps = new Properties();
		// Keys run from 1 to n, oldest to newest, in queue order.
		int entryIdx = 1;
		for(String scriptHistoryEntry : scriptHistoryQueue){
			scriptHistoryProps.put(entryIdx+"", scriptHistoryEntry);
			++entryIdx;
		}
		
		try {
			scriptHistoryProps.store(new FileOutputStream(scriptHistoryFile), "script history");
		} catch (IOException e) {
			Logger.getLogger().error(e);
		}
	}
	
	public void loadScriptHistoryFromDisk(){
		File scriptHistoryFile = CLIToolUtils.createSystemDefaultFile(SCRIPT_HISTORY_PROPERTIES, null);
		Properties scriptHistoryProps = new Properties();
		
		try {
			// A missing or unreadable file is logged and loading continues with no entries.
			scriptHistoryProps.load(new FileInputStream(scriptHistoryFile));
		} catch (IOException e) {
			Logger.getLogger().error(e);
		}
		
		Object[] keys = scriptHistoryProps.keySet().toArray();
		// numeric keys: shorter first, so "10" sorts after "9"
		Arrays.sort(keys, new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				String s1 = o1.toString();
				String s2 = o2.toString();
				if (s1.length() != s2.length()) {
					return s1.length() - s2.length();
				}
				return s1.compareTo(s2);
			}
		});
		// Entries are appended to whatever the queue already holds; add throws
		// IllegalStateException once the capacity of 10 is reached, so this relies on the queue
		// having room, as when it is empty.
		for (Object historyEntry : keys) {
			scriptHistoryQueue.add(scriptHistoryProps.getProperty(historyEntry.toString()));
		}
	}
	
	public int getHistoryListSize(){
		return scriptHistoryQueue.size();
	}
	
	public void clearHistoryList(){
		scriptHistoryQueue.clear();
		
		syncScriptHistoryToDisk();
	}
	
	public void syncNEList(String newNE){
		UIPropertiesUtil.getInstance().setNe(newNE);
		CLIContext.getInstance().setContext(CLIContext.CTX_SELECTED_NE, newNE);
	}
	
	
}
