package com.ericsson.mlcraft.report;

import com.ericsson.mlne.utils.MMUUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.relation.RelationService;

/**
 * This class is the superclass of all report generators
 */
public abstract class AbstractReportGenerator {
    /**
     * Constants
     */
    private static final String FILE_HEADER = "<?xml version='1.0' encoding='ISO-8859-1'?>";
    private static final String STYLE_SHEET_REF_PART1 = "<?xml-stylesheet type='text/xsl' href='";
    private static final String STYLE_SHEET_REF_PART2 = "'?>";
    private static final String REPORT_TAG = "ConfigurationReport";
    private static final String DEFAULT_REPORT_TITLE = "Configuration Report";

    /**
     * Fields
     */
    private String lastCreatedReportFilePath = "";
    private String lastCreatedReportStyleSheetFilePath = "";
    
    /**
     * Protected fields
     */
    protected static final String StyleSheetFile_LOCATION = "../res/config/report";  
    /**
     * Taken from the TMP environment variable; when it is unset this is null and File(null, name)
     * resolves the report against the working directory.
     */
    protected static final String REPORT_LOCATION = System.getenv("TMP");
    protected static ManagementServer mgtServer = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
    protected static RelationService relService = (RelationService) ServiceLocator.getInstance().lookup("RelationService", true);
    protected static Logger log = Logger.getLogger();
    protected static TranslationManager tm = TranslationManager.getInstance();
    protected MOID rootMoid = null;
    
    protected String defaultReportFileName = "";
    protected String defaultStyleSheetFileName = "";
    
    public abstract String getReport();
    
    /**
     * Any failure here is only logged, so defaultStyleSheetFileName and defaultReportFileName may
     * stay empty and the object is still built.
     */
    public AbstractReportGenerator(MOID rootMoid)
    {
    	this.rootMoid = rootMoid;

    	try 
    	{
    		String neType = Class.forName(rootMoid.getClassname()).getSimpleName(); 
    		boolean isCN510R2 = MMUUtil.isCN510_R2(getNeMoid());
    		boolean isCN810R2 = MMUUtil.isCN810_R2(getNeMoid());
    		boolean isCN810 = MMUUtil.isCN810(getNeMoid());

    		// These node types share one style sheet; every other type uses "<simple class
    		// name>_ConfigurationReport.xsl", e.g. "CN510_ConfigurationReport.xsl" for a class
    		// named CN510.
    		if(isCN510R2 || isCN810R2 || isCN810)
    		{
    			defaultStyleSheetFileName = "MLTN_ConfigurationReport.xsl";
    		}
    		else
    		{
    			defaultStyleSheetFileName = neType + "_" + REPORT_TAG + ".xsl";	
    		}
    		
    		String neName = (String) mgtServer.getAttribute(rootMoid, "Name");
        	// Dashes, spaces and colons are stripped so the timestamp is usable in a file name,
        	// e.g. "2-3-4 10:20" becomes "234_1020".
        	String dateAndTime = new DateToDateTimeShortConverter().convert(new Date()).toString().replace("-", "").replace(" ", "_").replace(":", "");
    		defaultReportFileName = neName + "_" + dateAndTime + ".xml";	 
    	} 
    	catch (MBeanException e) 
    	{
    		log.error(e);
		} 
    	catch (OperationException e) 
    	{
    		log.error(e);
    	} 
    	catch (ClassNotFoundException e) 
    	{
    		log.error(e);
    	}
    }

    /**
     * Adds new string into the specified string buffer
     * @param strBuff The string buffer
     * @param appStr The string
     */
    protected void append(StringBuffer strBuff, String appStr)
    {
        strBuff.append(appStr);
    }
    
    /**
     * Adds new string to the string buffer and adds a new line
     * @param strBuff The string buffer
     * @param appStr The string
     */
    protected void appendNewLine(StringBuffer strBuff, String appStr)
    {
        append(strBuff, appStr + "\n");
    }

    /**
     * Returns true if the specified string is not defined, else returns
     * false
     * @param param The string
     * @return True if not defined, else false
     */
    protected boolean notDefined(String param)
    {
        return ((param == null) || (param.equals("")));
    }
    
    /**
     * Appends element to the specified string buffer
     * @param strBuff The string buffer
     * @param reportTag The tag value
     * @param value The value
     */
    protected void appendReportElement(StringBuffer strBuff, String reportTag, String value)
    {
    	// Name, Contact and NELocation are wrapped in CDATA, so their raw value is used there
    	// instead, with any "]]>" split across two CDATA sections.
    	if((!reportTag.equals("Name"))&&(!reportTag.equals("Contact"))&&(!reportTag.equals("NELocation")))
    	{
    		// Ampersands and angle brackets are escaped; quotes are left as they are, which is valid
    		// in element content.
    		String newValue = value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
    		String reportElement = "<" + reportTag + ">" + newValue + "</" + reportTag + ">";
        	appendNewLine(strBuff, reportElement);
    	}
    	else
    	{
    		String CDATAValue = "<![CDATA[" + value.replace("]]>", "]]]]><![CDATA[>") + "]]>";
    		String reportElement = "<" + reportTag + ">" + CDATAValue + "</" + reportTag + ">";
        	appendNewLine(strBuff, reportElement);
    	}
        
    }

    
    /**
     * Adds report element to the specified string buffer
     * @param strBuff The string buffer
     * @param moid The moid
     * @param attribute The attribute name
     * @param reportTag The tag value
     * @param converter The converter
     */
    protected void appendReportElement(StringBuffer strBuff, MOID moid, String attribute, String reportTag, IReportValueConverter converter)
    {
        // "-" is what the report shows when the attribute is missing, empty or cannot be read.
        String value = "-";
        // A null or empty tag falls back to the attribute name as the element name.
        if (notDefined(reportTag))
        {
            reportTag = attribute;
        }

        value = getDisplayedMsgForAttr(moid, attribute, converter, value);

        appendReportElement(strBuff, reportTag, value);
    }

	/**
	 * The value parameter is the fallback, returned unchanged on null, empty or any read or
	 * conversion error; errors are only logged as warnings.
	 */
	protected String getDisplayedMsgForAttr(MOID moid, String attribute, IReportValueConverter converter, String value) 
	{
		try{
    		Object tmpValue = mgtServer.getAttribute(moid, attribute);
    	    if (tmpValue != null && !tmpValue.toString().equals(""))
    	    {
                // A converter takes precedence; without one, enum values are shown by their label
                // and everything else by toString.
                if (converter != null)
                {
                    tmpValue = converter.convert(tmpValue);
                }
                else
                {
                    if (tmpValue instanceof AxxEnum)
                    {
                        AxxEnum tmpEnum = (AxxEnum) tmpValue;
                        tmpValue = tmpEnum.getLabel();
                    }
                }
                value = tmpValue.toString();
    	    }
    	}
    	catch(Exception e)
    	{
    		log.warn(e);
    	}
		return value;
	}
    
    protected void appendReportElement(StringBuffer strBuff, MOID moid, String attribute, String reportTag)
    {
    	appendReportElement(strBuff, moid, attribute, reportTag, null);
    }

    protected MOID getNeMoid(){
		// Depends on the environment holding an "EQUIPMENT.MOID" object; its resource id is used
		// to look up the NE from the equipment root.
		RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
    	MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rid));
    	
    	return neMoid;
	}
    
    /**
     * Creates a new report file with the specified values
     * @param reportTitle The report title
     * @param fileName The file name
     * @param styleSheetFilePath The style sheet file path
     */
    public void createReportFile(String reportTitle, String fileName, String styleSheetFilePath)
    {
        // Set default values if none defined
        if (notDefined(reportTitle))
        {
            reportTitle = DEFAULT_REPORT_TITLE;
        }

        if (notDefined(fileName))
        {
            fileName = defaultReportFileName;
        }

        // The extension is forced so copyReport can derive the style sheet name by replacing
        // ".xml" with ".xsl".
        if (!fileName.endsWith(".xml"))
        {
            fileName = fileName + ".xml";
        }

        PrintWriter pw = null;
        
        try
        {
            File reportFile = new File(REPORT_LOCATION, fileName);
            // Recorded before writing, so it points at the intended file even if writing later
            // fails.
            lastCreatedReportFilePath = reportFile.getCanonicalPath();
            
            // Create the style sheet file path
            File styleSheetFile = null;
            if (notDefined(styleSheetFilePath))
            {
            	styleSheetFile = new File(StyleSheetFile_LOCATION, defaultStyleSheetFileName);
            }
            else
            {
            	styleSheetFile = new File(styleSheetFilePath);
            }
            
            // The canonical path is written into the stylesheet processing instruction and later
            // matched textually by copyReport, so both must use this same string.
            styleSheetFilePath = styleSheetFile.getCanonicalPath();
            lastCreatedReportStyleSheetFilePath = styleSheetFilePath;

            // Create the report text
            StringBuffer reportContents = new StringBuffer();
            
            appendNewLine(reportContents, FILE_HEADER);
            // The report root encloses Title, Generated and one Ne element that holds Label, Ip
            // and the subclass's getReport output.
            appendNewLine(reportContents, STYLE_SHEET_REF_PART1 + styleSheetFilePath + STYLE_SHEET_REF_PART2);
            appendNewLine(reportContents, "<" + REPORT_TAG + ">");

            appendReportElement(reportContents, "Title", reportTitle);
            appendReportElement(reportContents, "Generated", (new DateToDateTimeMediumConverter()).convert(new Date()).toString());

            // Add node element
            appendNewLine(reportContents, "<Ne>");
            appendReportElement(reportContents, rootMoid, "Name", "Label", null);
            appendReportElement(reportContents, rootMoid, "IPAddress", "Ip", null);

            // Add the report
            append(reportContents, getReport());

            appendNewLine(reportContents, "</Ne>");

            appendNewLine(reportContents, "</" + REPORT_TAG + ">");

            // An existing file with the same name is replaced rather than appended to.
            if (reportFile.exists())
            {
            	reportFile.delete();
            }

            // Write to the file
            pw = new PrintWriter(new FileWriter(reportFile));
            // Any exception only gets logged, so a half-built or absent file may be left with the
            // paths above already set.
            pw.println(reportContents.toString());
            pw.close();
        } 
        catch (Exception e)
        {
            log.error(e);
        }
    }

    /**
     * Returns the report file path of last created
     * report
     * @return The report file path
     */
    public String getLastCreatedReportFilePath()
    {
        return lastCreatedReportFilePath;
    }
    
    /**
     * Returns the style sheet file path of last created
     * report file
     * @return The style sheet file path
     */
    public String getLastCreatedReportStyleSheetFilePath()
    {
    	return lastCreatedReportStyleSheetFilePath;
    }
    
    /**
     * Returns contents of last created report file
     * @return The report file contents
     */
    public String getLastCreatedReportContents()
    {
        // Lines are rejoined with "\n" whatever the file's original line endings were.
        String line = "";
        StringBuffer reportContents = new StringBuffer();
        
        try
        {
            File reportFile = new File(getLastCreatedReportFilePath());
            BufferedReader br = new BufferedReader(new FileReader(reportFile));
            
            while ((line = br.readLine()) != null)
            {
                appendNewLine(reportContents, line);
            }
            
            br.close();                
        } 
        catch (Exception e)
        {
            log.error(e);
        }

        return reportContents.toString();
    }

    /**
     * Returns contents of style sheet file
     * @return The style sheet file contents
     */
    public String getLastCreatedReportStyleSheetContents()
    {
        String line = "";
        StringBuffer styleSheetContents = new StringBuffer();
        
        try
        {
            File styleSheetFile = new File(getLastCreatedReportStyleSheetFilePath());
            BufferedReader br = new BufferedReader(new FileReader(styleSheetFile));
            
            while ((line = br.readLine()) != null)
            {
                appendNewLine(styleSheetContents, line);
            }
            
            br.close();                
        } 
        catch (Exception e)
        {
            log.error(e);
        }

        return styleSheetContents.toString();
    }

    /**
     * Copies current report to the specified file path, including
     * the style sheet file (The file contents is the same but the
     * file name of the copied style sheet will be set to the same
     * as the report name)
     * @param destinationFilePath The destination file path
     */
    public void copyReport(String destinationFilePath)
    {
        String line = "";
        BufferedReader br = null;
        PrintWriter pw = null;
        
        try
        {
            // Copy the report
            File originalReportFile = new File(getLastCreatedReportFilePath());
            File reportFileToCopy = new File(destinationFilePath);
    		// The copied style sheet is named after the destination, e.g. "site.xml" gives
    		// "site.xsl" in the same directory.
    		String newStyleSheetName = reportFileToCopy.getName().replace(".xml", ".xsl");
            br = new BufferedReader(new FileReader(originalReportFile));
            pw = new PrintWriter(new FileWriter(reportFileToCopy));
            
            while ((line = br.readLine()) != null)
            {
                // Need to replace the style sheet name
                if (line.contains(getLastCreatedReportStyleSheetFilePath()))
                {
                    line = line.replace(getLastCreatedReportStyleSheetFilePath(), newStyleSheetName);
                }
                
                pw.println(line);
            }

            // Close the streams
            br.close();
            pw.close();

            // Copy the style sheet
            File originalStyleSheetFile = new File(getLastCreatedReportStyleSheetFilePath());
            File styleSheetFileToCopy = new File(reportFileToCopy.getParent(), newStyleSheetName);

            br = new BufferedReader(new FileReader(originalStyleSheetFile));
            pw = new PrintWriter(new FileWriter(styleSheetFileToCopy));
            
            while ((line = br.readLine()) != null)
            {
                pw.println(line);
            }
            
            br.close();
            pw.close();               
        } 
        catch (Exception e)
        {
            log.error(e);
        }
    }
    
    /**
     * This converter will convert a boolean into an 
     * enum value of IF_ADMIN_STATUS
     */
    public class BooleanToIfAdminStatusConverter implements IReportValueConverter
    {
		/**
		 * true maps to enum value 1 and anything else to 2; a null or non-Boolean input throws,
		 * which getDisplayedMsgForAttr catches and turns into the fallback.
		 */
		public Object convert(Object o) 
        {
			Boolean b = (Boolean)o;			
			int value = (b.equals(Boolean.TRUE))?1:2;
			return new AxxEnum(value, "IF_ADMIN_STATUS").getLabel();
		}
    }
    
    /**
     * This converter will convert a boolean into an 
     * enum value of ENABLE_STATUS
     */
    public class BooleanToEnableStatusConverter implements IReportValueConverter
    {
		public Object convert(Object o) 
        {
			Boolean b = (Boolean)o;			
			int value = (b.equals(Boolean.TRUE))?1:2;
			return new AxxEnum(value, "ENABLE_STATUS").getLabel();
		}
    }
    
    /**
     * This converter will convert a boolean into an 
     * enum value of YES_NO
     */
    public class BooleanToYesNoConverter implements IReportValueConverter
    {
		public Object convert(Object o) 
        {
			Boolean b = (Boolean)o;			
			int value = (b.equals(Boolean.TRUE))?1:2;
			return new AxxEnum(value, "YES_NO").getLabel();
		}
    }
    
    /**
     * This converter will convert a boolean into an 
     * enum value of ON_OFF
     */
    public class BooleanToOnOffConverter implements IReportValueConverter
    {
		public Object convert(Object o) 
        {
			Boolean b = (Boolean)o;			
			int value = (b.equals(Boolean.TRUE))?1:2;
			return new AxxEnum(value, "ON_OFF").getLabel();
		}
    }
    
    /**
     * This converter will convert a date into 
     * a string based on the Format
     * DATE_TIME_FORMAT_MEDIUM
     */
    public class DateToDateTimeMediumConverter implements IReportValueConverter
    {
		public Object convert(Object o) 
        {
			Date d = (Date)o;			
			AxxDateFormat formatter = new AxxDateFormat(AxxDateFormat.Format.DATE_TIME_FORMAT_MEDIUM);
			return formatter.format(d);
		}
    }
    
    /**
     * This converter will convert a date into 
     * a string based on the Format
     * DATE_TIME_FORMAT_SHORT
     */
    public class DateToDateTimeShortConverter implements IReportValueConverter
    {
		public Object convert(Object o) 
        {
			Date d = (Date)o;			
			AxxDateFormat formatter = new AxxDateFormat(AxxDateFormat.Format.DATE_TIME_FORMAT_SHORT);
			return formatter.format(d);
		}
    }
}
