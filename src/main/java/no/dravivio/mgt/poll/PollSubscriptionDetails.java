/*
 * A Quartz JobDetail that holds poll entries grouped by an interval string in milliseconds, read
 * from the "pollconfig" configuration for the equipment type and class hierarchy. The
 * package-private constructor builds one job per interval: the name is the id, the group is the
 * interval, the map holds that interval's list, and the job class is PollSubscription, which reads
 * its entries back by group. The public addEntry methods fill the map of a detail built with the
 * id only. handleAVC finds the first entry that matches a change notification and returns its
 * keys.
 */
package no.dravivio.mgt.poll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.notification.AVCNotification;

import org.quartz.JobDetail;

public class PollSubscriptionDetails extends JobDetail
{
	/**
	 * Keys of the map returned by handleAVC.
	 */
	public static final String MOID = "POLL_ENTRY_MOID";
	public static final String INTERVAL = "POLL_ENTRY_INTERVAL";
	public static final String ATTRIBUTE = "POLL_ENTRY_ATTRIBUTE";
	private static final long serialVersionUID = 7438980880937126926L;
	/**
	 * Insertion order is kept, so handleAVC searches intervals in the order they were first added.
	 */
	private Map<String, List<PollEntry>> intervalEntryMap = new LinkedHashMap<String, List<PollEntry>>();
	private String id = null;
    
    
    public PollSubscriptionDetails(String id)
    {
		super();
		this.id = id;
        this.setName(id);
	}

    PollSubscriptionDetails(String id, String interval, List<PollEntry> pollEntrySet)
    {
        super();
		this.id = id;
        this.setName(id);
        this.setGroup(interval);
        
		// The list is stored as given, so PollSubscription works on this same list object.
		intervalEntryMap.put(interval, pollEntrySet);
		this.setJobClass(PollSubscription.class);
    }
    
    /**
     * Appends to the list for the computed interval and creates that list on first use. Duplicates
     * are not checked, so adding the same MOID and attribute twice gives two entries.
     */
    public PollEntry addEntry(MOID moid, String attName, String sourceId, boolean reportOnlyChanges)
	{
		if (moid == null)
        {
        	throw new IllegalArgumentException("MOID reference can not be null");
        }
        if (attName == null)
        {
        	throw new IllegalArgumentException("Attribute name can not be null");
        }
        String interval = getInterval(moid, attName);
        List<PollEntry> pollEntryList = intervalEntryMap.get(interval);  
		if (pollEntryList == null)
		{
			pollEntryList = new ArrayList<PollEntry>();
		}
		PollEntry entry = new PollEntry(moid, attName, sourceId, interval, reportOnlyChanges);
		pollEntryList.add(entry);
		intervalEntryMap.put(interval, pollEntryList);
		
		return entry;
	}
    
    /**
     * Same as the other addEntry, but also records formMoid and efficiency, which
     * PollSubscription.processForEfficiency uses to choose between a batch read, a direct read and
     * the alarm strategy.
     */
    public PollEntry addEntry(MOID moid, MOID formMoid, String attName, String sourceId, boolean reportOnlyChanges, int efficiency)
	{
		if (moid == null)
        {
        	throw new IllegalArgumentException("MOID reference can not be null");
        }
        if (attName == null)
        {
        	throw new IllegalArgumentException("Attribute name can not be null");
        }
        
		String interval = getInterval(moid, attName);
		
        List<PollEntry> pollEntryList = intervalEntryMap.get(interval);  
		if (pollEntryList == null)
		{
			pollEntryList = new ArrayList<PollEntry>();
		}
		PollEntry entry = new PollEntry(moid, formMoid, attName, sourceId, interval, reportOnlyChanges, efficiency);
		pollEntryList.add(entry);
		intervalEntryMap.put(interval, pollEntryList);
		return entry;
	}

    /**
     * Looks first at the class's own map, then at each ancestor in the set's iteration order until
     * an interval is found. After that it uses the container's "default", and finally "30000".
     * Configured values are seconds, converted by appending "000", so "15" becomes "15000". The
     * default entry is returned as stored, without conversion.
     */
    @SuppressWarnings("unchecked")
    private String getInterval(MOID moid, String attName)
    {
        ConfigManager cmgr = ConfigManager.Default.lookup();
		ManagementServer mgt = (ManagementServer)ServiceLocator.getInstance().lookup("ManagementServer", true);
		ConfigContainer container = cmgr.getContainer("pollconfig", mgt.getEquipmentType(moid.getResourceId()), true);
		// retrieve interval from config
		String interval = null;
		Map<String, String> map = (Map<String, String>)container.get(moid.getClassname());
		if (map != null)
		{
			interval = map.get(attName);
		}
		Set<String> ancestors = mgt.getAncestors(moid.getClassname());
		Iterator<String> iter = ancestors.iterator();
		// go through the ancestors/superclasses until we find a valid interval
		while (iter.hasNext() && interval == null)
		{
			String nextAncestor = iter.next();
			map = (Map<String, String>)container.get(nextAncestor);
			if (map != null)
			{
				interval = map.get(attName);
			}
		}
		if (interval == null)
		{
			// if no interval specified, use the default value if present
			interval = (String)container.get("default");
			if (interval == null)
			{
				interval = "30000"; // assume 30 seconds (30000 millis)
			}
		}
		else
		{
			//convert seconds to millis and return
			interval = interval + "000";
		}
        return interval;
    }

	/**
	 * Returns the live map, so callers see and change the stored lists.
	 */
	Map<String, List<PollEntry>> getAllEntries()
	{
		return intervalEntryMap;
	}
	
    /**
     * A known interval returns its stored list; an unknown one returns an immutable empty list.
     */
    List<PollEntry> getEntries(String interval)
    {
		List<PollEntry> pollEntries = intervalEntryMap.get(interval);
		if (pollEntries != null)
		{
			return pollEntries;
		}
		return Collections.emptyList();
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Scans every attribute against all intervals and entries, and returns on the first match. The
	 * other attributes in the same notification are ignored, and null is returned when nothing
	 * matches.
	 */
	@SuppressWarnings("unchecked")
	Map<String,Object> handleAVC(AVCNotification avc)
	{
		MOID moid = (MOID)avc.getSource();
		AttributeList attList = avc.getAttributeList();
		Iterator<Attribute> iterator = attList.iterator();
		while (iterator.hasNext())
		{
			Attribute att = iterator.next();
			Iterator<String> it = intervalEntryMap.keySet().iterator();
			while (it.hasNext())
			{
				String interval = it.next();
				List<PollEntry> list = intervalEntryMap.get(interval);
				Iterator<PollEntry> iter = list.iterator();
				while (iter.hasNext())
				{
					PollEntry pollEntry = iter.next();
					if (pollEntry.getMoid().equals(moid) && pollEntry.getAttName().equals(att.getName()))
					{
						if (Logger.getLogger().isDebugEnabled())
						{
							Logger.getLogger().debug("AVC : " + moid.toString() + " Attribute " + att.toString());
						}
						Map<String, Object> map = new HashMap<String, Object>();
						map.put(MOID, pollEntry.getMoid());
						map.put(ATTRIBUTE, att);
						map.put(INTERVAL, interval);
						return map;
					}
				}
			}
			
		}
		return null;
	}
    
}
