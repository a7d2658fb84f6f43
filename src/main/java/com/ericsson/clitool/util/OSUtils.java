/*
 * Classifies the host operating system once, when the class is loaded, and exposes the result as
 * an int code plus one boolean test per platform.
 */
package com.ericsson.clitool.util;

import no.dravivio.common.Logger;

public class OSUtils
   {
	public static final int	UNKNOWN	= -1;
	public static final int	WINDOWS	= 0;
	public static final int	SOLARIS	= 1;
	public static final int	LINUX	= 2;
	public static final int	MAC = 3;
	public static final int HPUX = 4;
	
    /**
     * Holds UNKNOWN (-1) unless the static block matches a known prefix.
     */
    private static int 	os = UNKNOWN;
    private static Logger logger = Logger.getLogger();

    private OSUtils()
       {
       }

    static 
       { 
    	String osName = System.getProperty("os.name");
    	String osArch = System.getProperty("os.arch");
    	
    	logger.debug("OS name: " + osName + " - OS arch:" + osArch);
    	
        // Matching is by os.name prefix, so a name such as "Windows 10" maps to WINDOWS and both
        // "SunOS" and "Solaris" map to SOLARIS; any other name, for example "FreeBSD", leaves the
        // code at UNKNOWN.
        if (osName.startsWith("Windows"))
           os = WINDOWS;
        else
        if (osName.startsWith("Solaris") || osName.startsWith("SunOS"))
           os = SOLARIS;
        else
         if (osName.startsWith("Linux"))
            os = LINUX;
         else
          if (osName.startsWith("Mac"))
             os = MAC;
          else
            if (osName.startsWith("HP-UX"))
                os = HPUX;
       }

    public static boolean isHPUX()
       {
        return os == HPUX;
       }
    
    public static boolean isSolaris()
       {
        return os == SOLARIS;
       }

    public static boolean isWindows()
       {
        return os == WINDOWS;
       }

    public static boolean isLinux()
        {
         return os == LINUX;
        }

    public static boolean isMac()
        {
         return os == MAC;
        }

    public static int getOS()
       {
        return os;
       }
   }
