/*
 * Management bean for a user role that keeps its named XML resources in a table referenced by the
 * "Resources" attribute. Each table row has a Name, a Resource reference to an XMLResource object
 * holding the text in its Data attribute, a LastModified date and a Writable flag. setResource
 * adds, updates or removes a resource by name, and getResource returns the text for a name.
 * getResources fills an empty table from files under ../res/roleConfig before returning it. All
 * reads and writes go through the context's management server and through table proxies made by
 * MBeanProxy.
 */
package no.dravivio.coreim.usermgt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

public class Role extends DefaultDynamicMBean implements RoleMBean {

    private Logger log = Logger.getLogger("im.usermgt.Role");

    private static final String ATTR_ROLE_RESOURCES = "Resources";

    private static final String ATTR_ROLE_NAME = "RoleName";

    /**
     * @see no.dravivio.mgt.DefaultDynamicMBean
     */
    public Role(MBeanInfo info) {
        super(info);
    }

    /**
     * Sets the given resource on this role. A new resource will be created if the given id not already is defined. If
     * data is null and the resource is defined in the role it will be deleted.
     *
     * @param id   the id for the resource
     * @param data the data for the resource, can be null.
     */
    public void setResource(String id, String data) {
        // There are three cases. With both id and data, the named resource is updated or created.
        // With an id and no data, it is removed. With no id, nothing happens.
        if (id != null && data != null) {
            TableRef resources = (TableRef) getAttribute(ATTR_ROLE_RESOURCES);
            String currentRoleId = (String) getAttribute(ATTR_ROLE_NAME);
            try {
                MOID[] rows = ((AxxMBTableMBean) MBeanProxy.createInstance(resources.getMoid(), context.getManagementServer())).getRows();
                MOID found = null;
                // Rows are matched by their "Name" attribute in a linear scan, and the first match
                // wins.
                for (int i = 0; i < rows.length; i++) {
                    String name = (String) context.getManagementServer().getAttribute(rows[i], "Name");
                    if (name.equals(id)) {
                        found = rows[i];
                        break;
                    }
                }
                if (found != null) {
                    Attribute att = new Attribute("LastModified", new Date());
                    // For an existing row, only its LastModified stamp is set here. The row object
                    // itself, reached as a UserManagementResourceMBean, receives the new data.
                    context.getManagementServer().setAttribute(found, att);
                    UserManagementResourceMBean bean = (UserManagementResourceMBean) MBeanProxy.createInstance(found, context.getManagementServer());
                    bean.newXmlResource(data);
                } else {
                    // The backing XMLResource is named "<RoleName>_<id>" under this role's
                    // resource id; for example, role "admin" with id "menu.xml" gives
                    // "admin_menu.xml".
                    MOID res = new MOID("no.dravivio.coreim.usermgt.XMLResource", currentRoleId + "_" + id, getId().getResourceId());
                    // The identifier returned by create is used from here on, both for the Data
                    // attribute and for the table row.
                    res = context.getManagementServer().create(res, null, null);
                    context.getManagementServer().setAttribute(res, new Attribute("Data", data));
                    AttributeList list = new AttributeList();
                    list.add(new Attribute("Name", id));
                    list.add(new Attribute("Resource", res));
                    list.add(new Attribute("LastModified", new Date()));
                    list.add(new Attribute("Writable", Boolean.TRUE));
                    ((AxxMBTableMBean) MBeanProxy.createInstance(resources.getMoid(), context.getManagementServer())).addRow(list);
                }
            } catch (Exception e) {
                // Any failure in the lookup, the creation or the row insert is only logged; the
                // caller gets no exception.
                log.error("Unable to set resource : " + id, e);
            }
        } else if (id != null && data == null) {
            TableRef resources = (TableRef) getAttribute(ATTR_ROLE_RESOURCES);
            try {
                MOID[] rows = ((AxxMBTableMBean) MBeanProxy.createInstance(resources.getMoid(), context.getManagementServer())).getRows();
                MOID found = null;
                for (int i = 0; i < rows.length; i++) {
                    String name = (String) context.getManagementServer().getAttribute(rows[i], "Name");
                    if (name.equals(id)) {
                        found = rows[i];
                        break;
                    }
                }
                if (found != null) {
                    // Removal deletes the XMLResource the row points to, then the row itself.
                    MOID res = ((AttRef) context.getManagementServer().getAttribute(found, "Resource")).getMoid();
                    super.delete(res);
                    ((AxxMBTableMBean) MBeanProxy.createInstance(resources.getMoid(), context.getManagementServer())).deleteRow(found);
                } else {
                    log.debug("Unable to find resource with id : " + id);
                }
            } catch (Exception e) {
                log.error("Unable to delete resource : " + id, e);
            }
        }
    }

    private String loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        // The whole file is read into one array, so files over Integer.MAX_VALUE bytes are
        // rejected before allocation.
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new EnvironmentException("File too big" + file.getName());
        }
        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked for, so the loop keeps reading until the array is
        // full or the stream ends.
        while (offset < bytes.length
            && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // A stream that ends before the length reported by the file system raises an error instead
        // of returning truncated text.
        if (offset < bytes.length) {
            throw new EnvironmentException("Could not completely read file " + file.getName());
        }

        is.close();
        // Bytes are decoded with the platform default charset.
        String s = new String(bytes);
        return s;
    }

    private void readResources(File filePathDescriptor, String currentRoleId, TableRef resources) {
        // A missing directory is skipped without any message.
        if (filePathDescriptor.exists()) {
            try {
                File files[] = filePathDescriptor.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        // Only regular files are read and subdirectories are skipped. Each file
                        // name becomes the resource id.
                        if (files[i].isFile()) {
                            String id = files[i].getName();
                            String data = loadFile(files[i]);
                            MOID res = new MOID("no.dravivio.coreim.usermgt.XMLResource", currentRoleId + "_" + id, getId().getResourceId());
                            ManagementServer mgt = context.getManagementServer();
                            MOIDList l = mgt.queryMBeans(res);
                            if (!l.isEmpty()) {
                                mgt.setAttribute(res, new Attribute("Data", data));
                            } else {
                                res = mgt.create(res, null, null);
                                mgt.setAttribute(res, new Attribute("Data", data));
                                AttributeList list = new AttributeList();
                                list.add(new Attribute("Name", id));
                                list.add(new Attribute("Resource", res));
                                // LastModified takes the file's own modification time rather than
                                // the current time.
                                list.add(new Attribute("LastModified", new Date(files[i].lastModified())));
                                list.add(new Attribute("Writable", Boolean.TRUE));
                                ((AxxMBTableMBean) MBeanProxy.createInstance(resources.getMoid(), mgt)).addRow(list);
                            }
                        }
                    }
                }
            } catch (Exception ioex) {
                // One failing file ends the scan, so later files in the directory stay unread.
                log.error("Unable to load default settings for Role.", ioex);
            }
        }
    }

    /**
     * Get reference to the actual resources of this role. The resources will be automatically created if not defined.
     *
     * @return a reference to the resources table
     */
    public TableRef getResources() {
        TableRef resources = (TableRef) defaultGetObject(ATTR_ROLE_RESOURCES);
        try {
            MOID[] rows = ((AxxMBTableMBean) MBeanProxy.createInstance(resources.getMoid(), context.getManagementServer())).getRows();
            // Files are read only while the table is empty; once any row exists they are not read
            // again.
            if (rows.length == 0) {
                // The path is relative and is resolved against the process working directory.
                File filePathDescriptor = new File("../res/roleConfig");
                String currentRoleId = getId().getObjectId().getId();
                readResources(filePathDescriptor, currentRoleId, resources);
                // The role's own subdirectory is read second. A file with the same name as one in
                // the common directory maps to the same XMLResource, so its content replaces the
                // common one while the first row is kept.
                readResources(new File(filePathDescriptor.getAbsolutePath() + "/" + currentRoleId), currentRoleId, resources);
                resources = (TableRef) defaultGetObject(ATTR_ROLE_RESOURCES);
            }
        } catch (Exception ioex) {
            log.error("Unable to load default settings for Role.", ioex);
        }
        return resources;
    }

    /**
     * Get the resource with the given id. This method will return null if the id is null or the resource with the given
     * id isnt defined.
     *
     * @param id the id of the resource to return data for
     * @return the resource data
     */
    public String getResource(String id) {
        if (id == null) {
            return null;
        }
        TableRef resources = (TableRef) getAttribute(ATTR_ROLE_RESOURCES);
        // A reference without a table identifier means no resources exist yet, so null is returned
        // without a lookup.
        if (resources.getMoid() == null) {
            return null; //No resources defined
        }
        try {
            MOID[] rows = ((AxxMBTableMBean) MBeanProxy.createInstance(resources.getMoid(), context.getManagementServer())).getRows();
            MOID found = null;
            for (int i = 0; i < rows.length; i++) {
                String name = (String) context.getManagementServer().getAttribute(rows[i], "Name");
                if (name.equals(id)) {
                    found = rows[i];
                    break;
                }
            }
            if (found != null) {
                MOID res = ((AttRef) context.getManagementServer().getAttribute(found, "Resource")).getMoid();
                // The text comes from the "Data" attribute of the XMLResource that the matching
                // row references.
                return (String) context.getManagementServer().getAttribute(res, "Data");
            } else {
                log.debug("Unable to find resource with id : " + id);
                return null;
            }
        } catch (Exception e) {
            // Lookup failures are logged at debug level and reported as null, the same as an
            // unknown id.
            log.debug("Unable to get resource : " + id, e);
            return null;
        }
    }
}
