package no.dravivio.coreim.sysmgt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.db.DataSourceInfo;
import no.dravivio.common.db.Storage;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

/**
 * A row of the {@link DataSourceTable}: one data source of the system, whose object id is the
 * name of the data source. The attributes named like the entries of its {@link DataSourceInfo}
 * ("Data Source", "Description", "Storage Backend", "URL", "User", "JDBC Version") are read from
 * the storage each time; any other attribute is handled as usual.
 */
public class DataSourceEntry extends DefaultDynamicMBean {

    private static final long serialVersionUID = -6122745091238412270L;

    public DataSourceEntry(MBeanInfo info) {
        super(info);
    }

    /**
     * @return the information of the data source of this row, or null if the storage has no such
     *         data source any more
     */
    private DataSourceInfo findInfo() {
        // The object id of the row is the name of its data source.
        String name = getId().getObjectId().getId();
        // The storage is asked on every read, so the values are current. If the data source has
        // gone, every attribute falls back to the inherited handling.
        List<DataSourceInfo> infos = Storage.getInstance().getDatasourceInfo();
        if (infos != null) {
            Iterator<DataSourceInfo> iter = infos.iterator();
            while (iter.hasNext()) {
                DataSourceInfo info = iter.next();
                if (name.equals(info.getDataSourceName())) {
                    return info;
                }
            }
        }
        return null;
    }

    public Object getAttribute(String attribute) {
        DataSourceInfo info = findInfo();
        // A key of the data source info hides an inherited attribute of the same name.
        if (info != null && info.containsKey(attribute)) {
            return info.get(attribute);
        }
        return super.getAttribute(attribute);
    }

    /**
     * The attributes in the order asked for; a null array reads all attributes as usual.
     */
    public AttributeList getAttributes(String[] attributes) {
        // Both a null array and a data source that has gone are handed whole to the inherited
        // handling.
        DataSourceInfo info = (attributes == null) ? null : findInfo();
        if (info == null) {
            return super.getAttributes(attributes);
        }
        List<String> others = new ArrayList<String>();
        for (int i = 0; i < attributes.length; i++) {
            if (!info.containsKey(attributes[i])) {
                others.add(attributes[i]);
            }
        }
        // Only the names not found in the info are asked of the superclass, and only when there is
        // at least one.
        AttributeList fromSuper = others.isEmpty() ? new AttributeList()
                : super.getAttributes(others.toArray(new String[others.size()]));
        AttributeList result = new AttributeList();
        for (int i = 0; i < attributes.length; i++) {
            if (info.containsKey(attributes[i])) {
                result.add(new Attribute(attributes[i], info.get(attributes[i])));
            } else {
                // A name that the superclass did not return is left out, so the result can be
                // shorter than the names asked for.
                Attribute att = fromSuper.getAttribute(attributes[i]);
                if (att != null) {
                    result.add(att);
                }
            }
        }
        // Only the inherited part can carry an exception, so its flag is taken over.
        result.setContainsException(fromSuper.containsException());
        return result;
    }
}
