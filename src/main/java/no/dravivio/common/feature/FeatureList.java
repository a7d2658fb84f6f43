/*
 * Insertion-ordered map from feature key to Feature, with enable queries layered on top. Entities
 * are checked against their feature keys, and getEnabled and clone fill new lists with cloned
 * Features.
 */
package no.dravivio.common.feature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class FeatureList extends LinkedHashMap<String,Feature>
	implements Serializable {
    static final long serialVersionUID = -7643564832277704579L;

	public FeatureList()
	{
	}

	/**
	 * An entity with no keys counts as enabled; otherwise one enabled key is enough, e.g. keys {a,
	 * b} with only b enabled gives true.
	 */
	public boolean isEnabled(FeatureEntity entity)
	{
		boolean result = true;
		if(entity.hasFeatureKeys()) {
			result = false;
			Set<String> keys = entity.getFeatureKeys();
			Iterator<String> iter = keys.iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				if(isEnabled(key)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public boolean add(Feature feature) {
		// Replacing a key keeps its map position and carries the old enabled state into the new
		// Feature unless either one is locked; the result is always true.
		Feature old = put(feature.getKey(), feature);
		if (old != null && !old.isLocked() && !feature.isLocked())
			feature.setEnabled(old.isEnabled());
		return true;
	}

	public void addAll (Collection<Feature> c)
	{
		Iterator<Feature> iter = c.iterator();
		while (iter.hasNext()) {
			add(iter.next());
		}
	}

	public boolean isDefined(String featureKey)
	{
		return keySet().contains(featureKey);
	}

	public boolean isEnabled (String featureKey)
	{
		Feature feature = getFeature(featureKey);
		boolean isEnabled = (feature != null && feature.isEnabled());
		return isEnabled;
	}

	public FeatureList getEnabled()
	{
		FeatureList result = new FeatureList();
		Iterator<Feature> iter = values().iterator();
		while(iter.hasNext()) {
			Feature feature = iter.next();
			if(feature.isEnabled()) {
				result.add((Feature)feature.clone());
			}
		}
		return result;
	}

	public void setEnabled(String featureKey, boolean isEnabled)
		throws FeatureNotSupportedException
	{
		Feature feature = getFeature(featureKey);
		if(feature != null) {
			// A locked feature ignores the change; only an undefined key raises the exception.
			feature.setEnabled(isEnabled);
		}
		else {
			throw new FeatureNotSupportedException(featureKey);
		}
	}

	public Feature getFeature (String featureKey)
	{
		Feature feature = get(featureKey);
		return feature;
	}

	public Object clone ()
	{
		FeatureList list = new FeatureList();
		Iterator<Map.Entry<String,Feature>> iter = entrySet().iterator();
		while(iter.hasNext()) {
			Feature feature = iter.next().getValue();
			list.add((Feature)feature.clone());
		}
		return list;
	}

	public static Collection<String> parseNameList(String str) {
		// Commas and spaces both separate names, so "a, b,c" gives [a, b, c]; a blank string
		// yields an immutable empty set rather than a list.
		StringTokenizer tok = new StringTokenizer(str,", ");
		Collection<String> result;
		if (tok.hasMoreTokens()) {
			result = new ArrayList<String>();
			do {
				result.add(tok.nextToken());
			} while (tok.hasMoreTokens());
		} else {
			result = Collections.emptySet();
		}
		return result;
	}
}
