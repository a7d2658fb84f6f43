/*
 * Reads the listener properties from the Ehcache configuration and builds an
 * IndividualConfiguredAttributeListener. attributes is split on colons, and both time values apply
 * to every listed attribute.
 */
package no.dravivio.il.snmp.cache;

import java.util.Properties;

import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

/*
 *  "configuration.xml"需要有如下格式
 *  监听器会监听cache中的element新增事件。
 *  1. 某些属性需要单独设置它的timeToIdleSeconds 和 timeToLiveSeconds,而不是使用cache container的默认值
 *  2. attributes: 需要设置的属性名称，多个的话通过":"分隔
 *  3. timeToIdleSeconds 和 timeToLiveSeconds: 对所有列出的属性生效，未设置时为0
 */
public class IndividualConfiguredAttributeListenerFactory extends CacheEventListenerFactory{

    @Override
	public CacheEventListener createCacheEventListener(
			Properties properties) {
		// attributes must be set, since it is split directly.
		String uncachedAttributes = properties.getProperty("attributes");
		String[] attributes = uncachedAttributes.split(":");

		// A missing or empty value gives 0 seconds. Any other value must parse as an int, or
		// Integer.parseInt throws NumberFormatException.
		String timeToIdleSecondsStr = (properties.getProperty("timeToIdleSeconds")==null)?"0":properties.getProperty("timeToIdleSeconds");
		int timeToIdleSeconds = 0;
		if(timeToIdleSecondsStr.length()>0){
			timeToIdleSeconds = Integer.parseInt(timeToIdleSecondsStr);
		}
		
		String timeToLiveSecondsStr = (properties.getProperty("timeToLiveSeconds")==null)?"0":properties.getProperty("timeToLiveSeconds");
		int timeToLiveSeconds = 0;
		if(timeToLiveSecondsStr.length()>0){
			timeToLiveSeconds = Integer.parseInt(timeToLiveSecondsStr);
		}
		return new IndividualConfiguredAttributeListener(attributes,timeToIdleSeconds,timeToLiveSeconds);
	}

}
