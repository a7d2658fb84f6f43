/*
 * A process-wide key/value store for GUI settings: NE address history, user, timeout, script
 * delay, stop-on-error, log directory and window bounds. All state lives in one static Properties
 * object, and the singleton's accessors read and write that object. loadProperties must run first:
 * it fills the map and remembers the file that store later rewrites. Getters for numeric and flag
 * values supply defaults when a key is absent.
 */
package com.ericsson.clitool.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class UIPropertiesUtil {
    /**
     * Static and shared by every caller; the singleton instance itself carries no state of its
     * own.
     */
    private static Properties prop = new Properties();
    private static UIPropertiesUtil instance =null;
    private static File storeFile = null;
    private static final String NE_KEY = "NE_IP_ADDRESS";

    private static final String USER_KEY = "User";

    private static final String TIMEOUT_KEY = "Timeout";
    private static final String DEFAULT_SCRIPT_DELAY_KEY = "ScriptDefaulDelay";
    
    private static final String STOP_ON_ERROR_KEY = "Stop_On_Error";

    private static final String LOG_FILE_DIR = "Log_File_Dir";

     
    private static final String LOCATION_X = "Location_X";
    
    private static final String LOCATION_Y = "Location_Y";

    private static final String WIDTH = "Width";

    private static final String HEIGHT = "Height";
    
 
    private UIPropertiesUtil() {
        
    }

    public void setNe(String ne) {
        String currentNE = getNe();
        if (currentNE != null) {
            if (!getNe().contains(ne)) {
                setProperties(NE_KEY, getNe() + "|" + ne);
            }
        } else {
            setProperties(NE_KEY, ne);
        }

    }

    public String getNe() {
        return getProperties(NE_KEY);
    }

    public void setUser(String user) {
        
        setProperties(USER_KEY, user);
    }

    public String getUser() {
        return getProperties(USER_KEY);
    }

    public void setTimeout(String timeout) {
        setProperties(TIMEOUT_KEY, timeout);
    }
    
    public void setScriptDelay(String delay) {
        setProperties(DEFAULT_SCRIPT_DELAY_KEY, delay);
     
    }

    /**
     * Absent key yields "60" without writing it back.
     */
    public String getTimeout() {
        String val = getProperties(TIMEOUT_KEY);
        return val == null ? "60" : val;
    }
    
    public void setStopOnError(boolean isEnable) {
        setProperties(STOP_ON_ERROR_KEY, isEnable ? "enable" : "disable" );
    }
    
    /**
     * True unless the stored text is exactly "disable", so a missing key means enabled.
     */
    public boolean enableStopOnError() {
        return !"disable".equals(getProperties(STOP_ON_ERROR_KEY));
        
    }    

    public void setLogFileDir(String dir) {        
        setProperties(LOG_FILE_DIR, dir);
    }

    public String getLogFileDir() {
        return getProperties(LOG_FILE_DIR);
    }
    
    /**
     * Missing coordinates default to 0; a stored non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    public Point getLocation() {
        
        int x = Integer.valueOf(getProperties(LOCATION_X) == null ? "0" : getProperties(LOCATION_X));
        int y = Integer.valueOf(getProperties(LOCATION_Y) == null ? "0" : getProperties(LOCATION_Y));            
        return new Point(x, y);
    }

    public Dimension getSize() {
        int w = Integer.valueOf(getProperties(WIDTH) == null ? "800" : getProperties(WIDTH));
        int h = Integer.valueOf(getProperties(HEIGHT) == null ? "600" : getProperties(HEIGHT));
        return new Dimension(w,h);
    }

    public void setSize(Dimension size) {
        setProperties(WIDTH,String.valueOf(size.width) );
        setProperties(HEIGHT,String.valueOf(size.height) );
    }    
    
    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized UIPropertiesUtil getInstance() {
        if(instance == null) {
            instance = new UIPropertiesUtil();
        }
        return instance;
    }
    /**
     * Remembers the file even when loading fails, and merges its entries into the existing map
     * rather than clearing it.
     */
    public static synchronized void loadProperties(File file) {
        try {
            UIPropertiesUtil.storeFile = file;
            prop.load(new FileInputStream(storeFile));            
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(file +" not found.");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }  
    }

    private void setProperties(String key, String value) {
        prop.setProperty(key, value);
    }

    /**
     * A null key is rejected up front; an absent key yields null for the callers to default.
     */
    private String getProperties(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Argument key is empty");
        }
        return prop.getProperty(key);
    }

    /**
     * Writes the whole map to the file given to loadProperties, replacing its content.
     */
    public void store(String comments) {
        
        try {
            prop.store(new FileOutputStream(storeFile), comments);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(storeFile +" not found.");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }          
    }
    
    public void setLocation(Point loc) {
        setProperties(LOCATION_X, String.valueOf(loc.x));
        setProperties(LOCATION_Y, String.valueOf(loc.y));
    }
    
    /**
     * The pipe must be escaped because split takes a regex; the list is sorted in natural string
     * order, and it is empty when no address is stored.
     */
    public List<String> readIPList() {
        List<String> ips = new ArrayList<String>();
        
        String ipStr = getNe();
        if(ipStr != null) {
            ips = Arrays.asList(ipStr.split("\\|"));
        }
        Collections.sort(ips);
        return ips;
    }
    /**
     * A missing delay is defaulted to "200" and also written into the map, so a later store
     * persists it.
     */
    public String getScriptDelay() {
        String delay = getProperties(DEFAULT_SCRIPT_DELAY_KEY);
        if (delay == null) {
            delay = "200";
            
        }
        setScriptDelay(delay);
        return delay;
    }
}
