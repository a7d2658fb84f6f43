/*
 * Builds a ClearRelatedCachesListener from the listener properties in the Ehcache configuration.
 * attributes and attributesTobeCleared are each split on colons into lists, and removeRecursively
 * is optional.
 */
package no.dravivio.il.snmp.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

/*
 *  "configuration.xml"需要有如下格式
 *  监听器会监听cache中的element删除事件，当element被删除时，同时删除其它的相关属性。
 *  1. attributes: 需要监听的属性名称，多个的话通过":"分隔
 *  2. attributesTobeCleared: 需要删除的相关属性，多个的话通过":"分隔
 *  3. cache名称和属性名称之间通过"$"符号分隔，删除时使用被删除element的instance
 *  4. 如果没有"$"符号，则清空与该名称对应的整个cache
 *  5. removeRecursively: 可选，默认为true
 */
public class ClearRelatedCachesListenerFactory extends CacheEventListenerFactory{

	private final String ATTRIBUTE_SEPARATOR=":";
	
	public CacheEventListener createCacheEventListener(
			Properties properties) {
		String isRemoveRecursively = properties.getProperty("removeRecursively");
		
		// attributes and attributesTobeCleared must both be present, since each is split directly.
		return 	new ClearRelatedCachesListener(
				 createListFromArray(properties.getProperty("attributes").split(ATTRIBUTE_SEPARATOR)),
				 createListFromArray(properties.getProperty("attributesTobeCleared").split(ATTRIBUTE_SEPARATOR)),
				 (isRemoveRecursively==null)?true:new Boolean(isRemoveRecursively).booleanValue());
	}
	
	private List<String> createListFromArray(String[] stringArray){
		List<String> list = new ArrayList<String>();
		for(String value : stringArray){
			list.add(value);
		}
		return list;
	}

}
