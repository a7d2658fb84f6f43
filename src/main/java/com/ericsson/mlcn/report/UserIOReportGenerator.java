/*
 * Builds a text report of an element's user input and output settings as XML-style tags under one
 * UserIOConfiguration element. getReport first records whether the element is CN810 or CN810_R2,
 * writes the input table only when it is neither, and always writes the output table. Both table
 * methods reach their table by turning the root's table reference into a proxy and reading each
 * row object's attributes. They pass failures back to getReport, which logs the three caught
 * exception types and returns the text built so far.
 */
package com.ericsson.mlcn.report;

import com.ericsson.mlcraft.report.AbstractReportGenerator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class UserIOReportGenerator extends AbstractReportGenerator
{
    public UserIOReportGenerator(MOID rootMoid)
    {
        super(rootMoid);
    }

    public String getReport()
    {
        StringBuffer reportContents = new StringBuffer();
        try
        {
			appendNewLine(reportContents, "<UserIOConfiguration>");
			// Either model flag counts; the combined value is written as the text true or false.
			Boolean isCN810 = isCN810(rootMoid) || isCN810_R2(rootMoid);
			appendNewLine(reportContents, "<IsCN810>"+isCN810+"</IsCN810>");		
			if (!isCN810) // CN810 has no user inputs
			{
				generateUserIOInputReport(reportContents);
			}
			// Because the table methods throw rather than catch, a failure while writing inputs
			// also skips the outputs and the closing tag.
			generateUserIOOutputReport(reportContents);
			appendNewLine(reportContents, "</UserIOConfiguration>");
		} catch (OperationException e)
        {
            log.error(e);
        } catch (MBeanException e)
        {
            log.error(e);
        } catch (ClassNotFoundException e)
        {
            log.error(e);
        }
        return reportContents.toString();
    }


    /**
     * Appends one UserInput block per row of the root's UserInputTable, with Enable passed through
     * the enable-status converter; an empty table yields an empty UserInputs block.
     */
    private void generateUserIOInputReport(StringBuffer reportContents) throws OperationException, MBeanException, ClassNotFoundException
    {
        appendNewLine(reportContents, "<UserInputs>");
        TableRef userInputTableRef = (TableRef) mgtServer.getAttribute(rootMoid, "UserInputTable");
        AxxMBTableMBean userInputTable = (AxxMBTableMBean) MBeanProxy.createInstance(userInputTableRef.getMoid(), mgtServer);
        MOID[] userInputs = userInputTable.getRows();
        for ( int i = 0; i < userInputs.length; i++ )
        {
            appendNewLine(reportContents, "<UserInput>");
            appendReportElement(reportContents, userInputs[i], "Label", null, null);
            appendReportElement(reportContents, userInputs[i], "Enable", null, new BooleanToEnableStatusConverter());
            appendReportElement(reportContents, userInputs[i], "Config", null, null);
            appendReportElement(reportContents, userInputs[i], "ProbableCause", null, null);
            appendReportElement(reportContents, userInputs[i], "Severity", null, null);
            appendReportElement(reportContents, userInputs[i], "SpecificProblem", null, null);
            appendNewLine(reportContents, "</UserInput>");
        }
        appendNewLine(reportContents, "</UserInputs>");
    }

    /**
     * Same walk over UserOutputTable; Enable and each of the five alarm-severity flags go through
     * the enable-status converter, while the other fields are passed with no converter.
     */
    private void generateUserIOOutputReport(StringBuffer reportContents) throws OperationException, MBeanException, ClassNotFoundException
    {
        appendNewLine(reportContents, "<UserOutputs>");
        TableRef userOutputTableRef = (TableRef) mgtServer.getAttribute(rootMoid, "UserOutputTable");
        AxxMBTableMBean userOutputTable = (AxxMBTableMBean) MBeanProxy.createInstance(userOutputTableRef.getMoid(), mgtServer);
        MOID[] userOutputs = userOutputTable.getRows();
        for ( int i = 0; i < userOutputs.length; i++ )
        {
            appendNewLine(reportContents, "<UserOutput>");
            appendReportElement(reportContents, userOutputs[i], "Label", null, null);
            appendReportElement(reportContents, userOutputs[i], "Name", null, null);
            appendReportElement(reportContents, userOutputs[i], "Enable", null, new BooleanToEnableStatusConverter());
            appendReportElement(reportContents, userOutputs[i], "ControlledBy", null, null);
            appendReportElement(reportContents, userOutputs[i], "Active", null, null);
            appendReportElement(reportContents, userOutputs[i], "AlarmSeverityCleared", null, new BooleanToEnableStatusConverter());
            appendReportElement(reportContents, userOutputs[i], "AlarmSeverityCritical", null, new BooleanToEnableStatusConverter());
            appendReportElement(reportContents, userOutputs[i], "AlarmSeverityMajor", null, new BooleanToEnableStatusConverter());
            appendReportElement(reportContents, userOutputs[i], "AlarmSeverityMinor", null, new BooleanToEnableStatusConverter());
            appendReportElement(reportContents, userOutputs[i], "AlarmSeverityWarning", null, new BooleanToEnableStatusConverter());
            appendNewLine(reportContents, "</UserOutput>");
        }
        appendNewLine(reportContents, "</UserOutputs>");
    }
    
	/**
	 * Reads IsCN810 from the eqroot object with the same resource id as the given object; any
	 * exception, such as a null flag failing to unbox, gives false.
	 */
	private boolean isCN810(MOID m)
	{
		MOID cn810 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m.getResourceId());
		try
		{
			return (Boolean) MgtUtil.getInstance().getAttribute(cn810, "IsCN810");
		} catch ( Exception e )
		{
			return false;
		}
	}

	/**
	 * Same lookup for IsCN810_R2, also false on any error.
	 */
	private boolean isCN810_R2(MOID m)
	{
		MOID cn810 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m.getResourceId());
		try
		{
			return (Boolean) MgtUtil.getInstance().getAttribute(cn810, "IsCN810_R2");
		} catch ( Exception e )
		{
			return false;
		}
	}    
}
