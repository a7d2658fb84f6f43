package no.dravivio.client.appl.formviewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import no.dravivio.client.appl.license.EnhancedLicenseOperation;
import no.dravivio.client.appl.license.EnhancedLicenseService;
import no.dravivio.client.appl.license.LicenseAttributeIndexHandler;
import no.dravivio.client.appl.license.LicenseNotificationHandler;
import no.dravivio.client.appl.license.LicenseNotificationMessage;
import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MOID;

/**
 * <p>
 * Performs the necessary operations behind the scene so that the FormViewer<br>
 * can operate with the formNode's license information.
 * </p>
 *
 */
class FormLicenseHandler {

    private AxxFormModel model;
    private EnhancedLicenseService enhancedLicenseService;
    private static final Logger log = Logger.getLogger(FormLicenseHandler.class);
    private LicenseAttributeIndexHandler licIndexHandler;
    private LicenseNotificationHandler notificationHandler;

    /**
     * Returns a new FormLicenseHandler for the given <br>
     * <arg>AxxFormModel</arg>.
     * @param model AxxFormModel
     * @param notificationHandler LicenseNotificationHandler
     * @return FormLicenseHandler
     */
    public synchronized static FormLicenseHandler getInstance(AxxFormModel model, LicenseNotificationHandler notificationHandler) {
        // Each call builds a new handler; the synchronized keyword does not make it a singleton.
        return new FormLicenseHandler(model, notificationHandler);
    }

    /**
     * Similar to getInstance but without the AxxFormModel.
     * @param notificationHandler LicenseNotificationHandler
     * @return FormLicenseHandler instance
     */
    public synchronized static FormLicenseHandler getInstance(LicenseNotificationHandler notificationHandler) {
        return FormLicenseHandler.getInstance(null, notificationHandler);
    }

    /**
     * Construct with a model
     * @param model AxxFormModel
     * @param notificationHandler LicenseNotificationHandler
     */
    private FormLicenseHandler(AxxFormModel model, LicenseNotificationHandler notificationHandler) {
        // The handler is set up here before the service lookup; init sets it up again once the
        // service is present.
        this.updateModel(model);
        this.notificationHandler = notificationHandler;
        this.init();
    }

    /**
     * Updates the FormLicenseHandler with a given model and
     * sets up the license index handler named by the model's root.
     * @param model AxxFormModel
     */
    public void updateModel(AxxFormModel model) {
        this.model = model;
        this.updateHandler();
    }

    /**
     * Does nothing while no model is set.
     */
    private void updateHandler() {
        if (model == null) {
            return;
        }
        String handlerName = (String) model.getRoot().getProperty("licenseIndexHandler");
        if (handlerName != null && handlerName.length() > 0) {
            try {
                Class<?> handler = Class.forName(handlerName);
                this.licIndexHandler = (LicenseAttributeIndexHandler) handler.newInstance();
            } catch (ClassNotFoundException e) {
                log.error("Cannot find LicenseAttributeIndexHandler: " + handlerName, e);
            } catch (InstantiationException e) {
                log.error("Instantiaion failed for LicenseAttributeIndexHandler: " + handlerName, e);
            } catch (IllegalAccessException e) {
                log.error("Cannot access the constructor of LicenseAttributeIndexHandler: " + handlerName, e);
            }
        } else {
            licIndexHandler = new DefaultLicenseAttributeIndexHandler();
        }
    }

    /**
     * Performs initialization operations.
     * Retrieves the necessary services from
     * the ServiceLocator.
     */
    private void init() {
        // The lookup may leave the service null, and every license path checks for that before
        // use.
        this.enhancedLicenseService = (EnhancedLicenseService) ServiceLocator.getInstance()
            .lookup(EnhancedLicenseService.class.getSimpleName(), true);
        this.updateHandler();
    }


    /**
     * Handles the licensed attribute nodes in the following sequence:
     * 1. check if there is licIndexHandler and enhancedLicenseService initialized.
     * 2. Loop through the nodes
     * 3. For each node, skip it if lazy. If not lazy and it has a static license,
     *    set the static status and tooltip. Otherwise group it by MOID.
     * 4. getLicenseAttributeStatus(MOID, String[]) to get the license per <MOID>.
     *    Then for the corresponding attribute <AxxFormNode>, set the status and tooltip.
     * 5. for the notification list, messages with warning or error status
     *    are sent to the notification handler.
     */
    public void handleLicensedAttributes() {
        if (this.licIndexHandler == null || this.enhancedLicenseService == null ||
                this.enhancedLicenseService.isConnectionOK() == false) {
            this.notificationHandler.clearAllMessages();
            return;
        }
        // Throws if no model is set, but only after the early exit above.
        checkModelIsNull();
        Object skipLicenseNotificationCheck = this.model.getRoot().getProperty("skipLicenseNotificationCheck");
        // The property must be the String "true"; a Boolean TRUE is not equal to it, so the check
        // does not skip.
        if (skipLicenseNotificationCheck != null && "true".equals(skipLicenseNotificationCheck)) {
            this.notificationHandler.clearAllMessages();
            return;
        }
        AxxFormNode[] nodes = this.model.getAllNodes();
        Map<MOID, Set<AxxFormNode>> map = new HashMap<MOID, Set<AxxFormNode>>();
        for (AxxFormNode node : nodes) {
            if ((!"licensedAttribute".equals(node.getTag()))&&(!"licensedTable".equals(node.getTag()))) {
                continue;
            }
            if (FormUtil.getBoolean(node.getProperty("lazy"))) { // skip lazy form node.
                continue;
            }
            if (this.checkStaticLicenseAndHandle(node)) {
                continue;
            }
            // Nodes sharing a MOID are grouped so the service is asked once for each MOID with all
            // its attribute ids.
            if (map.get(node.getMOID()) == null) {
                Set<AxxFormNode> idSet = new HashSet<AxxFormNode>();
                idSet.add(node);
                map.put(node.getMOID(), idSet);
            } else {
                map.get(node.getMOID()).add(node);
            }
        }
        this.handleLicenseForMoid(map);
    }

    /**
     * Collects all messages, sets each node's status from the highest severity of its messages,
     * and then sends only warnings and errors.
     */
    private void handleLicenseForMoid(Map<MOID, Set<AxxFormNode>> map) {
        List<LicenseNotificationMessage> notificationList = new ArrayList<LicenseNotificationMessage>();
        if (map.size() > 0) {
            AxxFormNode[] nodes = null;
            MOID moid = null;
            Iterator<MOID> nodesMap = map.keySet().iterator();
            while (nodesMap.hasNext()) {
                moid = nodesMap.next();
                nodes = map.get(moid).toArray(new AxxFormNode[0]);
                String[] attrs = new String[nodes.length];
                // Node ids are assumed unique within a MOID; a repeated id keeps only the last
                // node for its status update.
                Map<String, AxxFormNode> idMap = new HashMap<String, AxxFormNode>();
                for (int i = 0; i < attrs.length; i++) {
                    attrs[i] = nodes[i].getId();
                    idMap.put(attrs[i], nodes[i]);
                }
                Map<String, List<LicenseNotificationMessage>> resultMap = this.enhancedLicenseService.
                        getLicenseAttributeStatus(moid, attrs, this.licIndexHandler);
                Iterator<String> iterator = resultMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String attr = iterator.next();
                    List<LicenseNotificationMessage> attrLicenseMessageList = resultMap.get(attr);
                    notificationList.addAll(attrLicenseMessageList);
                    Map.Entry<LicenseStatus, String> result = EnhancedLicenseOperation.calculateHighestSeverityAndTooltip(attrLicenseMessageList);
                    setStatusAndTooltip(idMap.get(attr), result.getKey(), result.getValue());
                }
            }
        }
        // Without enhanced license support, node statuses are still set but no notifications are
        // sent.
        if (this.enhancedLicenseService.isSupportedEnhancedLicense()) {
            notificationList = this.handleCraftAndBasicLicenseNotificationMessage(notificationList);
            this.notificationHandler.notifyMessage(this.filterNotificationListToDisplay(notificationList));
        }
    }

    private List<LicenseNotificationMessage> handleCraftAndBasicLicenseNotificationMessage(
            List<LicenseNotificationMessage> notificationList) {
        LicenseNotificationMessage craftLicenseNotificationMsg = this.enhancedLicenseService.getCraftLicenseStatus();

        // The craft license message always goes first; it is added even when the service returns
        // null.
        notificationList.add(0, craftLicenseNotificationMsg);// insert the craft license message to the first position
        List<LicenseNotificationMessage> basicLicenseAttributesList =  this.enhancedLicenseService.getBasicLicenseAttributeStatus();
        if (null != basicLicenseAttributesList && basicLicenseAttributesList.size() > 0) {
            notificationList.addAll(basicLicenseAttributesList);
        }
        return notificationList;
    }

    /**
     * Keeps only WARNING and ERROR messages, compared by ordinal.
     */
    private List<LicenseNotificationMessage> filterNotificationListToDisplay(List<LicenseNotificationMessage> notificationList) {
        List<LicenseNotificationMessage> displayMsg = new ArrayList<LicenseNotificationMessage>();
        for (LicenseNotificationMessage message : notificationList) {
            int value = message.getStatus().ordinal();
            if (LicenseStatus.WARNING.ordinal() == value || LicenseStatus.ERROR.ordinal() == value) {
                displayMsg.add(message);
            }
        }
        return displayMsg;
    }

    /**
     * Handles <arg>AxxFormNode</arg> that has a licensedAttribute tag.
     * <p>
     * <b>For static licensed attribute:</b>
     * <li> If node has static attribute information, then the license checking should be bypassed.
     * <li> Read from the node and get the following: licenseStatus, licenseToolTip
     * <li> Set the static information for license.
     * <p>
     * <b>For dynamic licensed attribute:</b>
     * <li>Get the license information from the license service for the FormNode (attr)
     *     and set the status and tooltip from it.
     * <p>It will also notify the <arg>LicenseNotificationHandler</arg> to display the 
     *    message notification to user after checking the license status.
     *    If license status is ERROR or WARNING -> Notify user with message <br>
     * </p>
     * @param node   AxxFormNode
     */
    public void handleLicenseNode(AxxFormNode node) {
        // Throws before the tag check if no model is set. Unlike the bulk path, only
        // "licensedAttribute" is accepted here, not "licensedTable".
        checkModelIsNull();
        if (!"licensedAttribute".equals(node.getTag())) {
            log.warn("the form node \""+node.getId()+"\" is not a licensed attribute");
            return;
        }
        if (this.checkStaticLicenseAndHandle(node)) {
            return;// if static license handled we should return after this
        }
        if (this.licIndexHandler == null || this.enhancedLicenseService == null) {
            return;//no index handler or license service found, so do nothing
        }
        //Handle as dynamic license
        this.handleDynamicLicense(node);
    }

    /**
     * Returns true only when a known static status was applied. An unknown status string is logged
     * and the node falls through to the dynamic check. A static license on an attribute the
     * service does not treat as licensed becomes NO_LICENSE_NEEDED with no tooltip.
     */
    private boolean checkStaticLicenseAndHandle(AxxFormNode node) {
        Object staticStatus = node.getProperty("staticStatus");
        Object staticTooltip = node.getProperty("staticTooltip");
        LicenseStatus staticLicStatus = LicenseStatus.getStatus((String)staticStatus);
        if (staticStatus != null && staticLicStatus == null) {
            log.error("doesn't find static license status type for :\""+staticStatus+"\"");
        } else if (staticLicStatus == null || this.enhancedLicenseService == null) {
            return false;
        } else {
            boolean isValid = this.enhancedLicenseService.isValidLicenseAttribute(node.getMOID(), node.getId());
            if (!isValid) {
                staticLicStatus = LicenseStatus.NO_LICENSE_NEEDED;
                staticTooltip = null;
            }
            this.setStatusAndTooltip(node, staticLicStatus, (String)staticTooltip);
            return true;
        }
        return false;
    }

    private void handleDynamicLicense(AxxFormNode node) {
        // Warnings and errors are sent one at a time here, unlike the bulk path, which sends a
        // single filtered list.
        List<LicenseNotificationMessage> messageList = this.enhancedLicenseService.
                getLicenseAttributeStatus(node.getMOID(), node.getId(), this.licIndexHandler);
        for (LicenseNotificationMessage message : messageList) {
            int value = message.getStatus().ordinal();
            if (LicenseStatus.WARNING.ordinal() == value || LicenseStatus.ERROR.ordinal() == value) {
                this.notificationHandler.notifyMessage(message);
            }
        }
        Map.Entry<LicenseStatus, String> result = EnhancedLicenseOperation.calculateHighestSeverityAndTooltip(messageList);
        this.setStatusAndTooltip(node, result.getKey(), result.getValue());
    }

    private void setStatusAndTooltip(final AxxFormNode node, final LicenseStatus status, final String tooltip) {
        // Node properties are changed on the Swing event thread, since this can run from a worker
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run () {
                node.setProperty("license_status", status);
                node.setProperty("license_tip", tooltip);
            }
        });
    }

    private void checkModelIsNull() {
        if (this.model == null) {
            throw new RuntimeException("model should not be null. Call method of UpdateModel to add");
        }
    }

}
