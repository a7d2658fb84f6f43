/*
 * Sets up the VC cross-connect configuration form. installHandler checks the NE user name,
 * collects the ATM children of the form's object that have a positive MaxActiveVci, and then
 * starts AddListenerThread to wire the form's widgets. The thread puts listeners on the side A and
 * side B ATM combo boxes; each looks the chosen label up in ATM_MocMoi_Mapping and refreshes that
 * side's VPI choice field, E1 interface hint and active VPI/VCI limits. The ShowHints check box
 * shows or hides the six hint nodes, and the four VPI/VCI text fields select their text on focus.
 * The mapping is filled before the thread starts, since the listeners only read it.
 */
package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class VCCCConfFormHandler implements IFormHandler {
    private final static Logger log = Logger.getLogger();

    /**
     * visible and text are property keys passed to AxxFormNode.setProperty, not node names.
     */
    private final static String ATTR_VISIBLE = "visible";

    private final static String ATTR_TEXT = "text";

    private final static String ATTR_SHOWHINTS = "ShowHints";

    /**
     * Attribute names read from the selected ATM object to fill each side's limit hints.
     */
    private final static String ATTR_ACTIVE_VPI_LIMIT = "ActiveVpiLimit";

    private final static String ATTR_ACTIVE_VCI_LIMIT = "ActiveVciLimit";

    /**
     * Names of form nodes that the listener thread looks up with model.getNode.
     */
    private final static String ATTR_VC_CONF_SIDEA_ATM = "VCConfSideAATM";

    private final static String ATTR_VC_CONF_SIDEB_ATM = "VCConfSideBATM";
    private final static String ATTR_MAXACTIVEVCIBIT="MaxActiveVci";

    private final static String ATTR_SIDEA_ACTIVE_VPILIMIT = "SideAActiveVpiLimit";

    private final static String ATTR_SIDEA_ACTIVE_VCILIMIT = "SideAActiveVciLimit";

    private final static String ATTR_VC_CONF_SIDEB_INTERFACES = "VCConfSideBInterfaces";

    private final static String ATTR_VC_CONF_SIDEA_INTERFACES = "VCConfSideAInterfaces";

    private final static String ATTR_SIDEB_ACTIVE_VPI_LIMIT = "SideBActiveVpiLimit";

    private final static String ATTR_SIDEB_ACTIVE_VCI_LIMIT = "SideBActiveVciLimit";

    /**
     * Operation invoked on the NE object in installHandler to learn which user is logged in.
     */
    private final static String GETUSERNAME_METHOD = "getUserName";

    /**
     * MOID of the form's object, taken from the model in installHandler; the ATM search and the
     * AdminStatus read both start from it.
     */
    private MOID moid = null;

    private AxxFormModel model;

    /**
     * Maps each ATM's MocMoi label, which is what the ATM combo boxes return as their selected
     * item, to that ATM's MOID. It is filled in installHandler and read by both ATM listeners.
     */
    private Map<String, MOID> ATM_MocMoi_Mapping = new HashMap<String, MOID>();

    /**
     * One shared listener on all four VPI/VCI text fields. Selecting everything on focus means
     * typed input replaces the old value.
     */
    private FocusListener vciAndVpiFocusListener = new FocusAdapter() {
         public void focusGained(FocusEvent event){
             AxxTextField textField = (AxxTextField)event.getComponent();
             textField.selectAll();
         }
    };
    
    @Override
    public void installHandler(ApplicationContext appContext,
            AxxFormContainer form) {
        this.model = form.getModel();

        moid = model.getMOID();
        
        // The user name is asked from the NE that holds this object, not from the object itself.
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        try {
            String userName = (String)(MgtUtil.getInstance().getMgtService().invoke(neMoid, GETUSERNAME_METHOD, null, null));
            // For view_user nothing is wired, so the form keeps its plain behaviour. If the lookup
            // throws, the error is only logged and setup goes on as it would for any other user.
            if(userName.equals("view_user"))
            {
                return;
            }
        } catch (OperationException e) {
            log.info("Can't get Username",e);
        } catch (MBeanException e) {
            log.info("Can't get Username",e);
        }
        
        DefaultListModel<String> atmListModel = new DefaultListModel<String>();

        MOIDList atmList = RelationSearchUtil.getChildren(moid,
                new String[] { "com.ericsson.mlne.im.common.interfaces.ATM" },
                2);
        // With no ATM children the mapping stays empty, but the listener thread is still started
        // below.
        if (atmList.size() > 0) {
            try {
                AxxEnum adminStatus=(AxxEnum)MgtUtil.getInstance().getAttribute(moid, "AdminStatus");
                // An AdminStatus value of 2 stops setup here, before any ATM is mapped and before
                // the listener thread starts.
                if(adminStatus.value()==2)
                {
                    return ;
                }
               
                for (int i = 0; i < atmList.size(); i++) {
                    MOID atmMoid = atmList.get(i);
                    // MaxActiveVci is read as a Long; a missing value fails when it is unboxed for
                    // the comparison and is caught below.
                    Long vciMaxValue=(Long)MgtUtil.getInstance().getAttribute(atmMoid, "MaxActiveVci");
                    // ATMs whose MaxActiveVci is 0 or less are left out of both the list model and
                    // the mapping.
                    if(vciMaxValue>0){
                        String mocmoi = (String) MgtUtil.getInstance().getAttribute(atmMoid, "MocMoi");
                        atmListModel.addElement(mocmoi);
                        ATM_MocMoi_Mapping.put(mocmoi, atmMoid);
                    }
                   
                }
            }catch (Exception e) {
                log.error("The exception is in VCCCConfFormHandler",e);
            } 
            getATMInterfaces(atmList.get(0));
        }
        // Started last so that moid, model and the mapping are already set when the listeners read
        // them.
        new AddListenerThread(this.model, form).start();

    }

    /**
     * Nothing is undone here; the listeners attached by the thread stay on their components.
     */
    @Override
    public void uninstallHandler(ApplicationContext appContext,
            AxxFormContainer form) {

    }

    /**
     * Runs once for each installHandler call on its own thread. It finds form nodes by name and
     * attaches listeners to their Swing components. The casts assume the VPI/VCI nodes are text
     * fields, the ATM and VPI-choice nodes are combo boxes, and ShowHints is a check box.
     */
    private class AddListenerThread extends Thread {
        AxxFormModel model;

        AxxFormContainer form;

        public AddListenerThread(AxxFormModel model, AxxFormContainer form) {
            this.model = model;
            this.form = form;
        }

        public void run() {
            final AxxFormNode sideAInterfacesNode = model
                    .getNode(ATTR_VC_CONF_SIDEA_INTERFACES);
            final AxxFormNode sideAATMNode = model
                    .getNode(VCCCConfFormHandler.ATTR_VC_CONF_SIDEA_ATM);
            final AxxFormNode sideAActiveVpiLimit = model
                    .getNode(ATTR_SIDEA_ACTIVE_VPILIMIT);
            final AxxFormNode sideAActiveVciLimit = model
                    .getNode(ATTR_SIDEA_ACTIVE_VCILIMIT);
            final AxxFormNode sideAAtmVpiPerVccUsed = model.getNode("SideAAtmVpiPerVccUsed");
            final AxxFormNode vcConfSideAVPI = model.getNode("VCConfSideAVPI");
            final AxxFormNode vcConfSideAVCI = model.getNode("VCConfSideAVCI");
            // form.getComponent returns the form element, and that element's own getComponent
            // gives the Swing widget underneath.
            Attribute  vcConfSideAVPIAttribute = (Attribute) form.getComponent(vcConfSideAVPI);  
            Attribute  vcConfSideAVCIAttribute = (Attribute) form.getComponent(vcConfSideAVCI);  
            JTextField vcConfSideAVPIJtf = (JTextField) vcConfSideAVPIAttribute.getComponent();
            JTextField vcConfSideAVCIJtf = (JTextField) vcConfSideAVCIAttribute.getComponent();
            
            vcConfSideAVCIJtf.addFocusListener(vciAndVpiFocusListener);
            vcConfSideAVPIJtf.addFocusListener(vciAndVpiFocusListener);
            
            
            Attribute sideAAtmVpiPerVccUsedAttribute = ((Attribute)form.getComponent(sideAAtmVpiPerVccUsed));
            final JComboBox< ? > sideAAtmVpiPerVccUsedJCB = (JComboBox<?>)sideAAtmVpiPerVccUsedAttribute.getComponent();
            
            
            Attribute sideAATMElement = (Attribute)form.getComponent(sideAATMNode);
            
            // Kept so the listener can hand the element a new enum through getFormComponent when
            // the ATM changes.
            final IFormElement sideAAtmVpiPerVccUsedElement = form.getElement(sideAAtmVpiPerVccUsed);
           
            final JComboBox< ? > sideAATMCombobox = (JComboBox< ? >) sideAATMElement.getComponent();
            sideAATMCombobox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent event) {
                    // Stays true unless the ATM offers a fixed list of VPIs. It decides whether
                    // the VPI limit hint is filled or blanked.
                    boolean vpiLimitiedNeed=true;
                    Object item = sideAATMCombobox.getSelectedItem();
                    if (item != null) {
                        String moimoc = (String) item;
                        // A label missing from the mapping gives a null MOID, which skips the VPI
                        // list lookup, so the plain VPI field is shown.
                        MOID atmMoid = ATM_MocMoi_Mapping.get(moimoc);
                        AxxEnum vpisEnum = null;
                        if(atmMoid != null){
                           vpisEnum = getVPIExistsed(atmMoid, "SideAAtmVpiPerVccUsed");
                        }                    
                        // With a VPI list, the free VPI text field is hidden and the combo box
                        // offers the listed values instead. Tracking is switched off and the node
                        // is marked unedited while its enum is replaced, and then tracking is
                        // turned back on.
                        if(vpisEnum != null){
                            vcConfSideAVPI.setProperty(ATTR_VISIBLE, false);
                            sideAAtmVpiPerVccUsed.setProperty(ATTR_VISIBLE, true);
                            sideAAtmVpiPerVccUsed.setProperty("track", "false");
                            sideAAtmVpiPerVccUsed.setEdited(false);
                            sideAAtmVpiPerVccUsedElement.getFormComponent(form, model, sideAAtmVpiPerVccUsed, vpisEnum);
                            AxxEnumComboBoxModel axxEnumComboBoxModel =(AxxEnumComboBoxModel) sideAAtmVpiPerVccUsedJCB.getModel();
                            axxEnumComboBoxModel.setEnum(vpisEnum);
                            sideAAtmVpiPerVccUsed.setProperty("track", "true");
                            vpiLimitiedNeed=false;
                        }else{
                            vcConfSideAVPI.setProperty(ATTR_VISIBLE, true);
                            sideAAtmVpiPerVccUsed.setProperty(ATTR_VISIBLE, false);
                        }
                        
                        
                        
                        // For example, linked E1s labelled a and b give the text <html><b>E1
                        // Interface(s)</b><br>a<br>b</html>. With no linked E1s the previous text
                        // stays.
                        ArrayList<String> e1List = getATMInterfaces(atmMoid);
                        if (e1List.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("<html><b>E1 Interface(s)</b>");
                            for (int i = 0; i < e1List.size(); i++) {
                                builder.append("<br>" + e1List.get(i));
                            }
                            builder.append("</html>");
                            sideAInterfacesNode.setProperty(ATTR_TEXT,
                                    builder.toString());
                        }

                        sideAATMNode.setMOID(atmMoid);
                        try {
                            // The VPI limit hint only applies to the free VPI field, so it is
                            // blanked while a VPI list is in use; the VCI limit is refreshed
                            // either way.
                            if(vpiLimitiedNeed){
                                sideAActiveVpiLimit.setProperty(ATTR_TEXT,
                                        MgtUtil.getInstance().getAttribute(
                                                atmMoid, ATTR_ACTIVE_VPI_LIMIT));
                            }else{
                                sideAActiveVpiLimit.setProperty(ATTR_TEXT,"");
                            }
                            
                            sideAActiveVciLimit.setProperty(ATTR_TEXT,
                                    MgtUtil.getInstance().getAttribute(atmMoid,
                                            ATTR_ACTIVE_VCI_LIMIT));
                        } catch (Exception e) {
                            log.error("The exception is in VCCCConfFormHandler",e);
                        }

                    }
                }
            });

            final AxxFormNode sideBATMNode = model
                    .getNode(ATTR_VC_CONF_SIDEB_ATM);
            final AxxFormNode sideBInterfacesNode = model
                    .getNode(ATTR_VC_CONF_SIDEB_INTERFACES);
            final AxxFormNode sideBActiveVpiLimit = model
                    .getNode(ATTR_SIDEB_ACTIVE_VPI_LIMIT);
            final AxxFormNode sideBActiveVciLimit = model
                    .getNode(ATTR_SIDEB_ACTIVE_VCI_LIMIT);
            final AxxFormNode sideBAtmVpiPerVccUsed = model.getNode("SideBAtmVpiPerVccUsed");
            final AxxFormNode vcConfSideBVPI = model.getNode("VCConfSideBVPI");
            final AxxFormNode vcConfSideBVCI = model.getNode("VCConfSideBVCI");
            Attribute vcConfSideBVPIAttribute = (Attribute) form.getComponent(vcConfSideBVPI);  
            Attribute vcConfSideBVCIAttribute = (Attribute) form.getComponent(vcConfSideBVCI);  
            JTextField vcConfSideBVPIJtf = (JTextField) vcConfSideBVPIAttribute.getComponent();
            JTextField vcConfSideBVCIJtf = (JTextField) vcConfSideBVCIAttribute.getComponent();
            vcConfSideBVPIJtf.addFocusListener(vciAndVpiFocusListener);
            vcConfSideBVCIJtf.addFocusListener(vciAndVpiFocusListener);
            final IFormElement sideBAtmVpiPerVccUsedElement = form.getElement(sideBAtmVpiPerVccUsed);
            Attribute sideBAtmVpiPerVccUsedAttribute = ((Attribute)form.getComponent(sideBAtmVpiPerVccUsed));
            final JComboBox< ? > sideBAtmVpiPerVccUsedJCB = (JComboBox<?>)sideBAtmVpiPerVccUsedAttribute.getComponent();
            
            Attribute sideBATMElement = (Attribute)form.getComponent(sideBATMNode);
            final JComboBox< ? > sideBATMJCB = (JComboBox< ? >) sideBATMElement.getComponent();   
            // Same steps as the side A listener, using the side B nodes and the
            // SideBAtmVpiPerVccUsed entry.
            sideBATMJCB.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent event) {
                    boolean vpiLimitiedNeed=true;
                    Object item = sideBATMJCB.getSelectedItem();
                    if (item != null) {
                        String moimoc = (String) item;
                        MOID atmMoid = ATM_MocMoi_Mapping.get(moimoc);
                        AxxEnum vpisEnum = null;
                        if(atmMoid != null){
                           vpisEnum= getVPIExistsed(atmMoid, "SideBAtmVpiPerVccUsed");
                        } 
                        if(vpisEnum != null){
                            vcConfSideBVPI.setProperty(ATTR_VISIBLE, false);
                            sideBAtmVpiPerVccUsed.setProperty(ATTR_VISIBLE, true);
                            sideBAtmVpiPerVccUsed.setProperty("track", "false");
                            sideBAtmVpiPerVccUsed.setEdited(false);
                            sideBAtmVpiPerVccUsedElement.getFormComponent(form, model, sideBAtmVpiPerVccUsed, vpisEnum);
                            AxxEnumComboBoxModel axxEnumComboBoxModel =(AxxEnumComboBoxModel) sideBAtmVpiPerVccUsedJCB.getModel();
                            axxEnumComboBoxModel.setEnum(vpisEnum);
                            sideBAtmVpiPerVccUsed.setProperty("track", "true");
                            vpiLimitiedNeed=false;
                        }else{
                            vcConfSideBVPI.setProperty(ATTR_VISIBLE, true);
                            sideBAtmVpiPerVccUsed.setProperty(ATTR_VISIBLE, false);
                        }
                        
                        
                        ArrayList<String> e1List = getATMInterfaces(atmMoid);
                        if (e1List.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("<html><b>E1 Interface(s)</b>");
                            for (int i = 0; i < e1List.size(); i++) {
                                builder.append("<br>" + e1List.get(i));
                            }
                            builder.append("</html>");
                            sideBInterfacesNode.setProperty(ATTR_TEXT,
                                    builder.toString());
                        }
                        sideBATMNode.setMOID(atmMoid);
                        try {
                            if(vpiLimitiedNeed){
                                sideBActiveVpiLimit.setProperty(ATTR_TEXT,
                                        MgtUtil.getInstance().getAttribute(
                                                atmMoid, ATTR_ACTIVE_VPI_LIMIT));
                            }else{
                                sideBActiveVpiLimit.setProperty(ATTR_TEXT,"");
                            }
                            
                            sideBActiveVciLimit.setProperty(ATTR_TEXT,
                                    MgtUtil.getInstance().getAttribute(atmMoid,
                                            ATTR_ACTIVE_VCI_LIMIT));
                        } catch (Exception e) {
                            log.error("The exception is in VCCCConfFormHandler",e);
                        }
                    }
                }
            });

            AxxFormNode showHintsNode = model.getNode(ATTR_SHOWHINTS);
            Attribute showHintsElement = (Attribute) form
                    .getComponent(showHintsNode);
            final JCheckBox showHintsChecBox = (JCheckBox) showHintsElement
                    .getComponent();
            showHintsChecBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // 1 is ItemEvent.SELECTED, so the six hint nodes are visible only while
                    // ShowHints is checked.
                    boolean flag = e.getStateChange() == 1;
                    sideAInterfacesNode.setProperty(ATTR_VISIBLE, flag);
                    sideAActiveVpiLimit.setProperty(ATTR_VISIBLE, flag);
                    sideAActiveVciLimit.setProperty(ATTR_VISIBLE, flag);

                    sideBInterfacesNode.setProperty(ATTR_VISIBLE, flag);
                    sideBActiveVpiLimit.setProperty(ATTR_VISIBLE, flag);
                    sideBActiveVciLimit.setProperty(ATTR_VISIBLE, flag);
                }
            });
        }

        // Builds an enum of the VPIs listed for the ATM interface (dot separated),
        // defaulting to the lowest one; null if the list is marked with '#' or unreadable.
        private AxxEnum getVPIExistsed(MOID vccMoid, String oidString) {
            // For example, an object id of X:7 gives instance 7 and, for side A, an entry id of
            // SideAAtmVpiPerVccUsed:7 on the same resource. With no ':' the whole object id is
            // used.
            String moidOidString =vccMoid.getObjectId().toString();
            String instanceId = moidOidString.substring(moidOidString.indexOf(":")+1);
            MOID atmIfConfEntryMoid = new MOID("com.ericsson.mlne.im.app.aau.common.AtmIfConfigurationEntry",oidString+":"+instanceId , vccMoid.getResourceId());
            // Because any failure returns null, the caller falls back to the free VPI text field.
            try {
                String vpiPerVccUsedString = MgtUtil.getInstance().getAttribute(atmIfConfEntryMoid, oidString).toString();
                if(vpiPerVccUsedString.contains("#")){
                    return null;
                }else{
                    // For example, 5.0.3 yields the values 5, 0 and 3, each labelled by its own
                    // text, with 0 as the initial value. An empty string or any non-numeric part
                    // makes parseInt throw.
                    String[] vpiPerVccUseds = vpiPerVccUsedString.split("\\.");
                    AxxEnumConstraint axxEnumConstraint = new AxxEnumConstraint();
                    int minVPI = Integer.parseInt(vpiPerVccUseds[0]);
                    int tempVPI = 0;
                    for(int i=0;i<vpiPerVccUseds.length;i++){
                        tempVPI = Integer.parseInt(vpiPerVccUseds[i]);
                        if(minVPI>tempVPI){
                            minVPI = tempVPI;
                        }
                        axxEnumConstraint.addValue(tempVPI, vpiPerVccUseds[i], null);
                    }
                    return new AxxEnum(minVPI, axxEnumConstraint);            
                }
            } catch (Exception e) {
               return null;
            }         
        }

    }
    

    /**
     * Returns the MocMoi labels of the E1s listed in the ATM's ATMLinkedE1s attribute, in list
     * order. A null list gives an empty result, and any failure is logged and returns the labels
     * read so far.
     */
    private ArrayList<String> getATMInterfaces(MOID atmMoid) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            MOIDList linkedE1List = ((MOIDList) MgtUtil.getInstance()
                    .getAttribute(atmMoid, "ATMLinkedE1s"));
            if (linkedE1List != null) {
                for (int i = 0; i < linkedE1List.size(); i++) {
                    result.add((String) MgtUtil.getInstance().getAttribute(
                            linkedE1List.get(i), "MocMoi"));
                }
            }

        } catch (Exception e) {
            log.error("The exception is in VCCCConfFormHandler", e);
        }

        return result;
    }

}
