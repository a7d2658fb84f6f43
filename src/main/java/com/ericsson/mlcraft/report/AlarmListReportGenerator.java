/*
 * Builds the alarm-list section of a configuration report from the alarm table of the EventHistory
 * client application. If that application is not running, it is started, kept hidden and disposed
 * of afterwards. getReport waits for the table to refresh, then turns the table model into a DOM
 * under an AlarmList element. formatTime and formatSource then rewrite the time and source cells
 * in place. The result is serialized without an XML declaration so it can sit inside the outer
 * report.
 */
package com.ericsson.mlcraft.report;

import com.ericsson.client.appl.EventHistory;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;

import java.io.StringWriter;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.Env;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlarmListReportGenerator extends AbstractReportGenerator
{
    /**
     * Key under which the EventHistory application context holds the alarm table model.
     */
    String modelIds = "Alarms";
	/**
	 * Shadows the inherited static field of the same name; formatSource reads this one.
	 */
	protected static ManagementServer mgtServer = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
	

    public AlarmListReportGenerator(MOID rootMoid)
    {
        super(rootMoid);
    }
    
    public String getReport()
    {
		// Records whether this call started EventHistory, so that only a window opened here is
		// hidden and later disposed.
		boolean isEventHistoryNotRunning = false;
		String xmlString = null;
		EventHistory eventAlarmHistory = null;
    	
		DesktopWindow eventHistory = ApplicationManager.getInstance().getApplication("EventHistory");
		if(eventHistory == null){
			isEventHistoryNotRunning = true;
			// Starts the application by command and allows one second before looking it up again;
			// if it is still absent, null is returned.
			CommandManager.getInstance().execute("EventHistory.Run()",null);
			try {Thread.sleep(1000);} catch (Exception e) {}
		}
		eventHistory = ApplicationManager.getInstance().getApplication("EventHistory");
		if(eventHistory == null)
    		return null;
			
		eventAlarmHistory = (EventHistory)(Object)eventHistory;
		if(isEventHistoryNotRunning)
		eventHistory.setVisible(false);
		
		final ApplicationContext appContext = eventHistory.getApplicationContext();
		eventAlarmHistory.refresh();
	        
		// After a one-second pause, the loop polls once a second until the status bar's second
		// component, its progress indicator, is hidden.
		try{Thread.sleep(1000);} catch (Exception e) {}
		
		// Wait while the status bar's progress component is shown
		while(eventAlarmHistory.getStatusbar().getComponent(1).isVisible())
		{
			try{Thread.sleep(1000);} catch (Exception e) {}
		}
		// Any failure while building or serializing is swallowed, leaving xmlString null; the
		// cleanup below still runs.
		try{
		    Object object = appContext.get(modelIds);
			
	        AxxTableModel model = (AxxTableModel)object;
	        
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        Document document = builder.newDocument();
	        
	        Node root = document;
	        // The table model writes its rows under an AlarmList root; the passes below find its
	        // cell elements by their name attribute.
	        root.appendChild(model.getDOM(document, "AlarmList"));
			
	        document = formatTime(document);
	        document = formatSource(document);
	        
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The declaration is left out because the returned text is inserted into a report that
			// already starts with its own header.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
			xmlString = result.getWriter().toString();
		}catch(Exception e)
		{
		}
		if(isEventHistoryNotRunning)
		eventHistory.dispose();
		
		return xmlString;
    }

	
	
	/**
	 * Resolves each Source cell. If getIdx returns 0, the cell shows the NE's Name attribute.
	 * Otherwise the entity cache for the current equipment resource is asked for interface info,
	 * then physical info, and the cell shows that entity's class and instance separated by a
	 * space. Any exception leaves that cell unchanged.
	 */
	private Document formatSource(Document document) {
		RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MLNE_EntityCacheIf cache = MLNE_EntityCache.instance(rid);
		
		NodeList nodelist = document.getElementsByTagName("cell");
		for(int i=0; i<nodelist.getLength(); i++)
		{
			Node divNode = nodelist.item(i);
			 
			  if(divNode.getNodeType() == Node.ELEMENT_NODE){
				  Element divElement = (Element) divNode;
				  String attrValue = divElement.getAttribute("name");
				  if(attrValue.equals("Source"))
				  {
					  try{
					  	String source = divElement.getTextContent();
					  	Long instanceIdx = getIdx(source);
					  	if(instanceIdx == 0){
					  		String neName = (String) mgtServer.getAttribute(rootMoid, "Name");
					  		divElement.setTextContent(neName);
					  	}
					  	else
					  	{
					  		MLNE_IfInfo ifInfo = cache.getIfInfo(instanceIdx);
					  		if(ifInfo == null)
					  		{
					  			MLNE_PhysInfo physInfo = cache.getPhysInfo(instanceIdx);
					  			divElement.setTextContent(physInfo.getMoc() + " " + physInfo.getMoi());
					  		}
					  		else
					  			divElement.setTextContent(ifInfo.getMoc() + " " + ifInfo.getMoi());
					  	}
					  }catch(Exception e){}
				  }
			  }
		}
		return document;
	}



	/**
	 * Takes the text after the first comma and splits it at colons. For example, "a,ifx:12" gives
	 * 12, while "a,eqroot:5" gives 0. A missing comma or colon, or a non-numeric piece, also gives
	 * 0.
	 */
	private Long getIdx(String source) {
		Long idx = 0L;
		try{
		String delims1 = "[,]";
		String delims2 = "[:]";
		String[] tokens1 = source.split(delims1);
		String[] tokens2 = tokens1[1].split(delims2);
		if(tokens2[0].equals("eqroot"))
			return idx;
		idx = Long.parseLong(tokens2[1]);
		}catch(Exception e){}
		return idx;
		
	}



	/**
	 * Treats each AlarmTime cell's text as milliseconds since the epoch and replaces it with the
	 * long date-time format; text that does not parse as a long is left as it was.
	 */
	private Document formatTime(Document document) {
		NodeList nodelist = document.getElementsByTagName("cell");
		for(int i=0; i<nodelist.getLength(); i++)
		{
			Node divNode = nodelist.item(i);
			 
			  if(divNode.getNodeType() == Node.ELEMENT_NODE){
				  Element divElement = (Element) divNode;
				  String attrValue = divElement.getAttribute("name");
				  if(attrValue.equals("AlarmTime"))
				  {
					  try{
					  	String timestamp = divElement.getTextContent();
					  	Date date = new Date(Long.parseLong(timestamp));
					  	AxxDateFormat date1 = new AxxDateFormat(AxxDateFormat.Format.DATE_TIME_FORMAT_LONG);
					  	divElement.setTextContent(date1.format(date));
					  }
					  catch(Exception e){
					  	}
				  }
			  }
		}
		return document;
	}



	private Document removeHeader(Document document)
	{
		NodeList nodelist = document.getElementsByTagName("?xml");
		for(int i=0; i<nodelist.getLength(); i++)
		{
			Node xmlNode = nodelist.item(i);
			document.removeChild(xmlNode);
		}	
		return document;
	}

}
