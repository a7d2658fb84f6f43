/*
 * String constants for the map designer, grouped under general, command and menu headings. Each
 * value is "$MapDesigner." followed by the part of the constant's name after STR_. As interface
 * fields they are implicitly public, static and final, and an implementing class can use them
 * without qualification.
 */
package no.dravivio.client.appl.mapdesigner;

public interface MapDesignerConstants {
   
   // general
   public static final String STR_WEIGHT = "$MapDesigner.WEIGHT";
   public static final String STR_TYPE = "$MapDesigner.TYPE";
   public static final String STR_FILL = "$MapDesigner.FILL";
   public static final String STR_COLOR = "$MapDesigner.COLOR";
   public static final String STR_PATTERN = "$MapDesigner.PATTERN";
   public static final String STR_LINE = "$MapDesigner.LINE";
   public static final String STR_CYCLIC = "$MapDesigner.CYCLIC";
   public static final String STR_BACKGROUND = "$MapDesigner.BACKGROUND";
   public static final String STR_FOREGROUND = "$MapDesigner.FOREGROUND";

   // commands
   public static final String STR_HEIGHT = "$MapDesigner.HEIGHT";
   public static final String STR_WIDTH = "$MapDesigner.WIDTH";
   public static final String STR_SIZE = "$MapDesigner.SIZE";

   
   // menus
   public static final String STR_HELP = "$MapDesigner.HELP";
   public static final String STR_NEW = "$MapDesigner.NEW";
   public static final String STR_OBJECTBROWSER = "$MapDesigner.OBJECTBROWSER";
}
