/*
 * Builds a combined report by running other report generators, chosen by name through a mapping
 * file for the node's class, and concatenating their output. The constructor loads the map from
 * report name to generator class, leaving it empty for four node types. getReport creates each
 * selected generator reflectively with the same root MOID and appends its report text.
 */
package com.ericsson.mlcraft.report;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;

/**
 * This class generates a report by combining the sub reports
 * mapped to their generator classes for the NE type
 */
public class CompleteNEReportGenerator extends AbstractReportGenerator
{
	/**
	 * Fields
	 */
	private String[] reportsToGenerate = null;
	/**
	 * Maps a sub-report name to its generator class name; a repeated name keeps the last class
	 * listed.
	 */
	private HashMap<String, String> reportGeneratorMapper = new HashMap<String, String>();
	
	/**
	 * Constants
	 */
	public static final String ALL_REPORTS = "AllReports";
	
	/**
	 * Constructor
	 * @param rootMoid The root moid
	 * @param reportsToGenerate The reports to be generated
	 */
    public CompleteNEReportGenerator(MOID rootMoid, String[] reportsToGenerate)
    {
        super(rootMoid);
        this.reportsToGenerate = reportsToGenerate;
        
		boolean isCN510R2 = MMUUtil.isCN510_R2(getNeMoid());
		boolean isCN810R2 = MLNEUtil.isType(MLNE.NodeType.CN_810_R2);
		boolean isCN810 = MLNEUtil.isType(MLNE.NodeType.CN_810);
		boolean isML6651 = MLNEUtil.isType(MLNE.NodeType.ML6651);
		

		// For these node types no mapping is read, so getReport yields an empty string for
		// ALL_REPORTS.
		if(isCN510R2 || isCN810R2 || isCN810 || isML6651)
        {
        	return;
        }
        
        // Set up the report generator mapping list
        Env reportEnv = null;    
        
        try
        {
        	String neType = Class.forName(rootMoid.getClassname()).getSimpleName(); 
    		// A root class named Foo, for example, gives ../res/config/report/Foo.Reports.env.xml;
    		// each entry in its reportmappings list supplies a report and a class string.
    		String reportMappingFile = StyleSheetFile_LOCATION + "/" + neType + ".Reports.env.xml";
    		reportEnv = new Env(reportMappingFile, false);
    		
    		@SuppressWarnings("rawtypes")
    		List reportMapperList = reportEnv.getList("reportmappings");
    		
    		if (reportMapperList != null)
    		{
    			Iterator<?> it = reportMapperList.iterator();  	
    			
	        	while(it.hasNext())
	        	{
	        		Env reportMapping = (Env) it.next();
	            	String subReport = reportMapping.getString("report");
	            	String subReportGeneratorClass = reportMapping.getString("class");
	            	reportGeneratorMapper.put(subReport, subReportGeneratorClass); 	
	        	}
    		}
        }
    	catch (Exception e) 
        {
    		log.error(e);
        } 
    }
    
	public String getReport()
	{
	    StringBuffer reportContents = new StringBuffer();
	    AbstractReportGenerator tmpReport = null;
	    
	    try
	    {
	    	// ALL_REPORTS counts only as the first element and runs every mapped generator in the
	    	// HashMap's unspecified order. A null or empty array throws here and gives an empty
	    	// report.
	    	if (reportsToGenerate[0].equals(ALL_REPORTS))
	    	{
	    		Collection<String> generatorClassNames = reportGeneratorMapper.values();
	    		Object[] allReports = generatorClassNames.toArray();
	    		
	    		for (int i = 0; i < allReports.length; i++)
	    		{
		    		String generatorClassName = (String) allReports[i];
		    		// Each generator class needs a public constructor taking a MOID.
		    		tmpReport = (AbstractReportGenerator)Class.forName(generatorClassName).getConstructor(MOID.class).newInstance(rootMoid);
		    		append(reportContents, tmpReport.getReport());	    			
	    		}
	    	}
	    	else
	    	{
	    		for (int i = 0; i < reportsToGenerate.length; i++)
		    	{
		    		// An unmapped name gives a null class name, so Class.forName throws; the loop
		    		// ends, but sub-reports already appended are still returned.
		    		String generatorClassName = reportGeneratorMapper.get(reportsToGenerate[i]);
		    		tmpReport = (AbstractReportGenerator)Class.forName(generatorClassName).getConstructor(MOID.class).newInstance(rootMoid);
		    		append(reportContents, tmpReport.getReport());
		    	}
	    	}
	    }
		catch (Exception e)
		{
		    log.error(e);		    
		} 
		
		return reportContents.toString();
	}
}
