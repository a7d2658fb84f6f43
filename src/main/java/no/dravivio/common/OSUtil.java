package no.dravivio.common;

/**
 * Small utility class that makes it possible to check which OS we are running on
 */
public class OSUtil
{
  public final static int UNKNOWN = -1;
  public final static int WINDOWS = 0;
  public final static int SOLARIS = 1;
  public final static int LINUX = 2;
  public final static int MAC = 3;
  public final static int HPUX = 4;

  /**
   * Stays UNKNOWN (-1) when os.name matches none of the prefixes below.
   */
  private static int os = -1;

  /**
   * Runs once, when the class is loaded. A missing os.name property throws NullPointerException
   * here, which makes the class unusable.
   */
  static
  {
    // figure out which os we're running on through the System properties
    String osName = System.getProperty("os.name");
    String osArch = System.getProperty("os.arch");
    System.out.println("OS name: "+osName+" - OS arch:"+osArch);

    // The checks are prefix matches, for example "Windows 10" and "Mac OS X". The order matters
    // only if the prefixes overlap.
    if( osName.startsWith("Windows") )
      os = WINDOWS;
    else if( osName.startsWith("Solaris") || osName.startsWith("SunOS") )
      os = SOLARIS;
    else if( osName.startsWith("Linux") )
      os = LINUX;
    else if (osName.startsWith("Mac"))
      os = MAC;
    else if (osName.startsWith("HP-UX"))
      os = HPUX;
  }

  /** Check if we're running on HPUX
   *
   * @return  boolean  true for HPUX.
   */
  static public boolean isHPUX()
  {
    return os == HPUX;
  }

  /** Check if we're running on Solaris
   *
   * @return  boolean  true for Solaris.
   */
  static public boolean isSolaris()
  {
    return os == SOLARIS;
  }

  /** Check if we're running on Windows
   *
   * @return  boolean  true for Windows.
   */
  static public boolean isWindows()
  {
    return os == WINDOWS;
  }

  /** Check if we're running on Linux
   *
   * @return  boolean  true for Linux.
   */
  static public boolean isLinux()
  {
    return os == LINUX;
  }

  /** Check if we're running on OS X
   *
   * @return  boolean  true for OS X
   */
  static public boolean isMac()
  {
    return os == MAC;
  }

  /** Get the OS as an int
   *
   * @return  int - one of the constants in this class.
   */
  static public int getOS()
  {
    return os;
  }

  /** Test main
   */
  public static void main(String[] args)
  {
    if(OSUtil.isWindows())
      System.out.println("You are running Windows!");
    else if(OSUtil.isSolaris())
      System.out.println("You are running Solaris!");
  }
}
