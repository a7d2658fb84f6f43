/*
 * Backs one row of the port protection table and turns raw row attributes into values the GUI
 * table can show and edit. Port indexes are mapped to their LAN interfaces through the physical
 * port hierarchy, the protection mode and active port become enums, and a status bit becomes a
 * severity. Writes go through setAttribute on this row's moid. The active interface can only be
 * changed in switch mode 2 while the primary LAN counts as connected.
 */
package com.ericsson.mlne.im.fa.ethernet_portprotection;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.ButtonCommand;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class EPPTable extends MrBean {

    public static final String RESET_BUTTON_TEXT = "Reset";
  
    private static final String LINK_NAME = "LinkName";

    private static final long serialVersionUID = -8535374906934336871L;

    public EPPTable(MBeanInfo type) {
        super(type);
    }

    public GUIAttRef getPrimaryLan() {
        int ifIndex = (Integer) getAttribute("Index");
        return createGUIAttRef(ifIndex);
    }

    public GUIAttRef getSecondaryLan() {
        int ifIndex = (Integer) getAttribute("ProtectionPort2");
        return createGUIAttRef(ifIndex);
    }

    /**
     * Derives the severity from bit position 0 of ProtectionStatusBits and returns its value as a
     * colored enum, replacing the zero enum created first.
     */
    public AxxEnum getUnableToProtect(){
      AxxEnum alarm = new AxxEnum(0);
      ByteArray bits = (ByteArray) defaultGetObject("ProtectionStatusBits");
      alarm = new AxxColorEnum(BitsWrap.getSeverityFromBits(bits, 0).value(), "MLCRAFT_SEVERITY");
    return alarm;
    }
        
    public AxxEnum getSwitchMode() {
        Integer protectionMode = (Integer)getAttribute("ProtectionMode");
        AxxEnum switchMode = new AxxEnum(1,"SNCP_SWITCH_MODE");
        switchMode.setValue(protectionMode.intValue());
        return switchMode;
  }

    public void setSwitchMode(AxxEnum switchMode) {
       setAttribute(moid, new Attribute("ProtectionMode", switchMode.value()));
    }

    /**
     * The choices are labelled with the link names of the two LANs: value 1 shows the primary
     * LAN's name and value 2 the secondary's, and the stored ActivePort picks the current one.
     * Each call resolves both LANs again.
     */
    public AxxEnum getActiveInterface() {
      Integer switchStatus = (Integer)getAttribute("ActivePort");
      AxxEnumConstraint constraint = new AxxEnumConstraint("EN_SWITCH_STATUS");
      constraint.addValue(1, (String)getPrimaryLan().get(LINK_NAME), "");
      constraint.addValue(2, (String)getSecondaryLan().get(LINK_NAME), "");
      AxxEnum select = new AxxEnum(switchStatus.intValue(), constraint);
      return select;
  }
    
    /**
     * Writes ActivePort only when the switch mode is 2 and the primary LAN counts as connected; in
     * any other case the choice is dropped without error.
     */
    public void setActiveInterface(AxxEnum activeInterface) {
      AxxEnum switchMode = getSwitchMode();
      boolean isConnected = isPrimaryLanConnected();
      if(switchMode.value()== 2){
        if(isConnected ){
            setAttribute(moid, new Attribute("ActivePort", activeInterface.value()));
        }
      }
  }

    public AxxInteger getNumberOfSwitches() {
        Integer nos = (Integer)resource.getAttribute(moid, "NumberOfSwitches");
        return new AxxInteger(nos.longValue());
    }

    public ButtonCommand getResetSwitchCounter() {
      return new ButtonCommand(RESET_BUTTON_TEXT, new ResetSwitchCounterAction());
    }

    /**
     * Finds the physical port "TR:" plus the index on this row's resource, takes its first LAN
     * interface child and returns a reference to it carrying that LAN's MocMoi attribute under
     * LinkName.
     */
    private GUIAttRef createGUIAttRef(int ifIndex) {
      MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:" + ifIndex, moid.getResourceId());
      MOIDList lan = RelationSearchUtil.getChildren(searchMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);
      GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(lan.get(0)));
      interfaceGuiAttRef.add(LINK_NAME, getAttribute(lan.get(0), "MocMoi"));
      return interfaceGuiAttRef;
    }

    /**
     * Connected means the pull-down attribute of the primary LAN was read and is not 513; a failed
     * read is logged and reported as not connected.
     */
    private boolean isPrimaryLanConnected(){
      boolean isConnected = false;
      int ifIndex = (Integer) getAttribute("Index");
      MOID primarySearchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:"+ifIndex,moid.getResourceId());
      MOIDList primaryLan = RelationSearchUtil.getChildren(primarySearchMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);   
      AxxEnum activeLanConnected = null;
      try {
        activeLanConnected = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(primaryLan.get(0) ,"LanStatusAndConfig.PullDownInterfaceUsage");
        if(activeLanConnected.value() != 513){
          isConnected = true;
        }
      }catch(OperationException e){
        Logger.getLogger().warn(e);
      }catch(MBeanException e){
        Logger.getLogger().warn(e);
      }
        
      return isConnected;
      
    }

}
