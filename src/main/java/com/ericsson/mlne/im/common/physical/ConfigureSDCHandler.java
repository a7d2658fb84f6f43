/*
 * Fills an SDC details form, drives the DADE calibration button, and refreshes the form header
 * when the RAU sub-band has changed. installHandler reads the SDC table reference and support
 * flag, puts a listener on the start button, and writes four status labels from the parallel
 * attribute, label and id arrays. It then compares the RAUIndex label with the sub-band parsed
 * from MocMoi; when they differ it starts FormRefreshWorker, which waits for the header to match
 * and then refreshes the viewer. The button listener uses the button's own caption as its state:
 * starting writes state 2, launches DADEProcedureWorker to poll the calibration status and
 * switches the caption to abort, while aborting writes state 3 and flags that worker to stop. The
 * moid and m_formModel fields are set in installHandler and read later by the helpers and workers.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class ConfigureSDCHandler implements IFormHandler{
    /**
     * Button captions also serve as the listener's state; actionPerformed matches them exactly, so
     * the spaces around the abort caption are part of the value.
     */
    private final String initiateDADE = "Initiate DADE Procedure";
    private final String abortDADE = " Abort DADE Procedure  ";	
        
    /**
     * Used both to find the button node in the form and as the attribute name written with the
     * DADE control state.
     */
    private final String startDadeButtonId = "MMUSdcDadeStart";
    /**
     * Attribute on the form's MOID that holds a reference to the SDC table entry.
     */
    private final String sdcTableName ="ModemSDC";

    /**
     * Index of the DADE status entry in each of the three parallel arrays below.
     */
    private static final int DADE_STATUS_POS = 0;
    /**
     * Must equal the length of each parallel array, because the loops index all three with the
     * same i.
     */
    private static final int NO_OF_ENTRIES = 4;// 4 attributes
    /**
     * Compared with value() of the MMUSdcPath and MMUSdcActualPath enums.
     */
    private static final int SDC_PATH_MAIN= 3;
    private static final int SDC_PATH_AUTO= 2;

    // form attribute ids
    private static final String[] attributeNames = {
        "MMUSdcDadeStatus",
        "TRXSdcDateTimeCalibration",
	"MMUSdcGain",
        "TRXSdcSerialNumber",
    };
    /**
     * Form node ids, parallel to attributeNames: entry i of attributeNames is read, prefixed with
     * lables[i], and written as the text of node lableIds[i].
     */
    private static final String[] lableIds = {
        "sdcStatus",
        "sdcCalibrationTime",
	"sdcGain",
        "trxSerialNo",
    };
    // form attribute labels
    private static final String[] lables = {
        "DADE Status   ",
        "Calibration Time   ",
	"SDC Gain   ",
        "TRX SDC Serial Number   ",
    };

    private Logger log = Logger.getLogger();
    /**
     * Set in installHandler only when SDC is supported; SetAttributeValue dereferences it, so
     * label writes depend on that branch having run.
     */
    private AxxFormModel m_formModel = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        
       // Null when the table lookup fails, which skips the button and label setup but not the
       // header check below.
       AttRef attriRet = GetAttRef(form);
       
	if( attriRet != null && IsSdcSupported(attriRet.getMoid())) {
           // Button wiring and the label fill need both a table reference and IsMMUSdcSupported
           // true on the referenced MOID.
           Component dadeComp = form.getComponent(form.getModel().getNode(startDadeButtonId));
           m_formModel = form.getModel();
           if (dadeComp instanceof JButton) {
              JButton dadeButton = (JButton) dadeComp;      
              dadeButton.addActionListener(new DadeProcedureButtonListener(attriRet.getMoid(), m_formModel, form));
           }    

           for (int i = 0; i < NO_OF_ENTRIES; i++) {
                 // The default "" means that a failed read still shows the label text followed by
                 // 25 spaces.
                 String value = GetAttributeValue(attriRet.getMoid(),lables[i], attributeNames[i], "");       
                 SetAttributeValue(lableIds[i],"text", value);
          }
       }

      //handle form header in case the sub-band is changed
      try{
          AxxFormModel formModel = form.getModel();
          // Kept in the field because getSubBandFromHeader and FormRefreshWorker read it later.
          moid = formModel.getMOID();
          AxxEnum rauIndex = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, "RAUIndex");
          Integer rauValue = rauIndex.value();
          String rauLabel = rauIndex.getLabel();
          String subBdFormHeader = "";
          // A label of "Not available" skips parsing, and the check below then never starts a
          // refresh.
          if (rauLabel.equals("Not available"))
              subBdFormHeader = "Not available";
          else{
              subBdFormHeader = getSubBandFromHeader();
              // For value 255 the raw text after the slash is compared as it is; for any other
              // value it is first cut down to its leading digit run.
              if(rauValue != UNKNOWN_RAU_SUB_BAND)
                 subBdFormHeader = extractSubBand(subBdFormHeader);
          }
          // A refresh starts only when the label and the parsed header differ, the label is
          // neither placeholder, and the header is non-empty; for example, label 42 with header 41
          // starts one, but an empty header does not.
          if (!rauLabel.equals(subBdFormHeader) && !rauLabel.equals("<Unknown>") && !rauLabel.equals("Not available") && !subBdFormHeader.isEmpty()){
              formModel.getNode("ProgressText").setProperty("text", 
                     "Updating the header after RAU Sub-band is changed...");
              showProgressBar(form, formModel, "ProgressGroup", "ProgressAttributeGroup");
              // Hides the SDC nodes while waiting; the worker's done() then refreshes the viewer.
              changeNodesStatus(formModel, new String[] {"SDC TRX", "SupportedSDCRAU" }, "visible", false);              
              worker = new FormRefreshWorker(rauLabel, rauValue);
              worker.execute();
          }
      }catch(NullPointerException npe){
          // do nothing, this happen when this form does not have the attributes
      }catch(Exception e){
          // Other failures, such as a bad cast or a MocMoi with fewer than two space-separated
          // tokens, are only logged.
          log.error(e);
      }
      
    }
    
    /**
     * parse from header a two last digits which represent sub-band
     * @return
     * @throws Exception 
     */
    private String getSubBandFromHeader() throws Exception{
        // Takes the next-to-last space-separated token of MocMoi and returns the part after its
        // first slash; for example, "X 3/41 Y" gives "41", and a token without a slash is returned
        // whole because indexOf gives -1.
        String mocMoi = MgtUtil.getInstance().getAttribute(moid,"MocMoi").toString();
        String[] choppedStrs = mocMoi.split(" ");
        String subBDPart = choppedStrs[choppedStrs.length-2];
        String subBdFormHeader = subBDPart.substring(subBDPart.indexOf("/")+1, subBDPart.length());
        return subBdFormHeader;
    }
    
    /**
     * extract only two digits from the sub-band e.g., 29042 --> 42
     * @param mocmoi
     * @return 
     */
    private String extractSubBand(String mocmoi){
        String result = "";
        try{
            // The possessive \D*+ skips leading non-digits and group 1 takes the first digit run
            // after them; for example, "SB42" gives "42", "12a34" gives "12", and text with no
            // digits leaves result as "".
            Pattern regex = Pattern.compile("\\D*+(\\d+)");
            Matcher m = regex.matcher(mocmoi);
            if (m.lookingAt()) {                   
               result = m.group(1);        
            }
        }catch(Exception e){             
        }
        return result;
    }
       
    private void showProgressBar(AxxFormContainer formContainer, AxxFormModel formModel,
                      String group, String attrGroup) {
        // The cast assumes the attrGroup node is rendered as an AttributeGroup; its previous
        // children are removed, so repeated calls leave a single bar.
        AttributeGroup progressGroup = (AttributeGroup)formContainer.getComponent(formModel.getNode(attrGroup));
        JProgressBar suProgressBar = new JProgressBar();
        progressGroup.removeAll();
        progressGroup.add(suProgressBar, 0);
        suProgressBar.setIndeterminate(true);
        formModel.getNode(group).setProperty("visible", true);
    }                      
    
    /**
     * Nodes missing from the model are skipped rather than causing a failure.
     */
    public void changeNodesStatus(AxxFormModel formModel, String[] attributes, String property, Object value) {
        for (String attr : attributes) {
            AxxFormNode node = formModel.getNode(attr);
            if (node != null) {
               node.setProperty(property, value);
            }  
        }  
    }
   
    /**
     * Waits off the event thread for the MocMoi header to catch up with the new RAU label, then
     * refreshes the viewer.
     */
    private class FormRefreshWorker extends SwingWorker<Object,Object> {                       
        private String rauLabel = "";
        private int rauValue = -1;
         
        FormRefreshWorker(String rauLabel, Integer rauValue){
            this.rauLabel = rauLabel;
            this.rauValue = rauValue;
        }
          
        @Override
        protected Object doInBackground() throws Exception {    
             refreshForm(rauLabel,rauValue);
             return null;
        }   
              
        @Override
        protected void done(){
            // done() runs on the event thread even if doInBackground threw, so the viewer is
            // refreshed whether or not the header matched in time.
            MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
            if(view != null){ 
                view.refresh();
            }
        }
         
        private void refreshForm(String rauLabel, Integer rauValue) throws Exception{
            long startTime =  System.currentTimeMillis();
            long endTime;
            String updateHeader;
            // Rereads MocMoi with no pause between reads until the parsed value equals rauLabel or
            // more than 5000 ms have passed; endTime is taken before each read, so the last read
            // may start just at the limit.
            do{
                endTime =  System.currentTimeMillis();
                updateHeader = getSubBandFromHeader();
                if(rauValue != UNKNOWN_RAU_SUB_BAND)
                    updateHeader = extractSubBand(updateHeader);
            }while(!rauLabel.equals(updateHeader) && ((endTime - startTime) <= 5000));        
        }
    } 
    /**
     * Set in installHandler before any header parsing; getSubBandFromHeader reads it.
     */
    private MOID moid;
    private FormRefreshWorker worker;
    /**
     * RAUIndex value for which the sub-band text is compared without digit extraction.
     */
    private final int UNKNOWN_RAU_SUB_BAND = 255;
    /**
     * {@inheritDoc}
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    }
    
    /**
     * Appends spaces until the string is 25 characters long, so "Calibrated" gets 15 spaces;
     * longer strings are returned unchanged.
     */
    private String PadWithSpace(String str) {
        int len = str==null ? 25: str.length();
        for (int i = 0; i < 25-len; i++) 
            str = str + " ";
        return str;
    }
    
    private void SetAttributeValue(String node, String property, String value) {
        m_formModel.getNode(node).setProperty(property, value);        
    }
    
    /**
     * An enum yields its label and a string is used as it is; any other type, or a failed read,
     * keeps defaultValue. The result is the header immediately followed by the padded value.
     */
    private String GetAttributeValue(MOID mo, String header, String attribute, String defaultValue) {
        String value = defaultValue;       
        try {
            Object obj = MgtUtil.getInstance().getAttribute(mo, attribute);
            if (obj instanceof AxxEnum) {
              value = ((AxxEnum)obj).getLabel();
            }else if (obj instanceof java.lang.String) {
              value = (java.lang.String)obj;
            }
        } catch (Exception e1) {
              e1.printStackTrace();
        }       
   
        return header + PadWithSpace(value);                
    }
    
    /**
     * Returns null when the lookup throws; a result of another type raises ClassCastException,
     * which the same catch also handles.
     */
    private AttRef GetAttRef(final AxxFormContainer form) {
        AttRef attriRet = null;
        try {
            attriRet = (AttRef)MgtUtil.getInstance().getAttribute(form.getModel().getMOID(), this.sdcTableName);
        } catch (Exception e) {
            log.error("Error occurs when getting SDC table MOID", e);
        }
        return attriRet;
    }
    
    /**
     * Any failure, or a null attribute, counts as not supported.
     */
    private boolean IsSdcSupported(final MOID mo) {
       Boolean isSdcSupported = null;
        try {
            isSdcSupported = (Boolean)MgtUtil.getInstance().getAttribute(mo, "IsMMUSdcSupported");
        } catch (Exception e) {
            isSdcSupported = false;
        }
       return isSdcSupported==null ? false : isSdcSupported;
           
     }   
    
    /**
     * One listener per button; its worker field keeps the last started DADEProcedureWorker so that
     * an abort can flag it.
     */
    private class DadeProcedureButtonListener implements ActionListener{
        private DADEProcedureWorker worker;
        private MOID sdcMoid;
        private String SDCPATH_DIFFRENT_FROM_MAIN = "The calibration can be traffic affecting when either SDC Channel Oper Status or SDC Channel Configuration\n is different from MAIN. ";
        private String SDCPATH_DIFFRENT_FROM_AUTO = "Performing a calibration on a system already working in AUTO mode can be traffic affecting.\n Change SDC Channel Configuration before performing a new calibration."; 
        
        DadeProcedureButtonListener(MOID sdcMoid, AxxFormModel formModel,AxxFormContainer form){
            this.sdcMoid = sdcMoid;
            // Replaces the given MOID with one built from the SDC entry's grandparent index, so
            // every later read and write targets that MOID; it becomes null when either
            // containment lookup returns null.
            this.sdcMoid = updateMoidWithCorrectIndex();
        }
            
        @Override
        public void actionPerformed(ActionEvent e){                
           int initiateDade = 2; // DadeProcedureState.initiateDADE;
           int abortDade = 3;    // DadeProcedureState.abortDade;
           String dadeStatus = "";
           JButton dadeProcedureButton = (JButton)e.getSource(); 
           String currentText = dadeProcedureButton.getText();
           // The caption decides the action: the initiate caption starts a calibration, the abort
           // caption stops it, and any other text does nothing.
           if(currentText.compareTo(initiateDADE) == 0){    
                final ApplicationContext appContext = ApplicationManager.getInstance().getApplicationContext("Desktop");  
               
                try{
                    AxxEnum mmuSDCPath = (AxxEnum)MgtUtil.getInstance().getAttribute(sdcMoid,"MMUSdcPath");
                    AxxEnum mmuSdcActualPath = (AxxEnum)MgtUtil.getInstance().getAttribute(sdcMoid,"MMUSdcActualPath");
                    // A configured or actual path other than MAIN (3) asks for confirmation, and
                    // any answer other than 0 cancels. A configured path of AUTO (2) also fails
                    // this test, so it first gets this warning and then the one below.
                    if (( mmuSDCPath.value() != SDC_PATH_MAIN ||  mmuSdcActualPath.value() != SDC_PATH_MAIN) && 0 != appContext.showWarningDialog(SDCPATH_DIFFRENT_FROM_MAIN, "Warning",JOptionPane.OK_CANCEL_OPTION)){                       
                           return;
                    }
                    if (( mmuSDCPath.value() == SDC_PATH_AUTO ) && 0 != appContext.showWarningDialog(SDCPATH_DIFFRENT_FROM_AUTO, "Warning",JOptionPane.OK_CANCEL_OPTION)){                       
                           return;
                    }
                }catch (Exception e1){
                    // A failed read, or a missing path enum that makes value() throw, lands here
                    // and cancels the start.
                    appContext.showErrorDialog("valid SDC path failed!");
                    return;
                }               
                                                                 
                // Captured before the state write, so the worker can later compare it with the
                // status after calibration.
                dadeStatus = GetAttributeValue(sdcMoid, lables[DADE_STATUS_POS], attributeNames[DADE_STATUS_POS], "<Unknown>");
               
                // A failed write is only logged, so the worker still starts and the caption still
                // changes.
                changeDadeProcedureState(sdcMoid, initiateDade);                
               
                worker = new DADEProcedureWorker(dadeProcedureButton, sdcMoid);
                worker.SetDadeStatus(dadeStatus);               
                worker.execute();                          
                dadeProcedureButton.setText(abortDADE);
           } else if(currentText.compareTo(abortDADE) == 0){                
                dadeStatus = GetAttributeValue(sdcMoid, lables[DADE_STATUS_POS], attributeNames[DADE_STATUS_POS], "<Unknown>");

                // Writes state 3 and resets the caption at once, without waiting for the worker to
                // stop.
                changeDadeProcedureState(sdcMoid,abortDade);                
                dadeProcedureButton.setText(initiateDADE);
                   
                if(worker != null){
                   // The status read at abort time replaces the one from the start, so refreshForm
                   // compares against this one.
                   worker.SetDadeStatus(dadeStatus);
                   // This is the class's own no-argument cancel, which only sets a flag read by
                   // the polling loop; the SwingWorker keeps running, and its done() later sets
                   // the caption again.
                   worker.cancel();
                }                
           }   
        }

        private void changeDadeProcedureState(MOID sdcMoid, int dadeState){
            try{                    
                     MgtUtil.getInstance().setAttribute(sdcMoid,startDadeButtonId,dadeState);
            }catch(Exception dadeError){
                log.error("Error occurs when setting DADE procedure state(xfMMUSdcDadeControl) to " + dadeState + ". ", dadeError);                   
            }                               
        }
        
        private MOID updateMoidWithCorrectIndex(){
           MOID parentMoid = null;
           String physicalContainedIn = "entPhysicalContainedIn.";
           SnmpAdapter snmpAdapter = getAdapter(sdcMoid.getResourceId());
           // entPhysicalContainedIn gives the index of the containing entity, so two reads walk
           // from the SDC entry to its container and then to that container's container; for
           // example, entry 7 in slot 5 in unit 1 yields the OID without index plus 1.
           Integer slotIndex = (Integer) snmpAdapter.getAttribute(physicalContainedIn + MOIDUtil.getIndexPart(sdcMoid), null);
           if(slotIndex != null){
              Integer mmuIndex = (Integer) snmpAdapter.getAttribute(physicalContainedIn + slotIndex, null);
              if(mmuIndex != null){
                 parentMoid  = new MOID(sdcMoid.getClassname(),	MOIDUtil.getOidWithoutIndex(sdcMoid) + mmuIndex, sdcMoid.getResourceId());                    
              }
           }
           return parentMoid;                      
        }
      
        /**
         * Looks up the resource in the MBeanContainer and returns its SNMP adapter, or null when
         * the resource is not an SnmpResource or the lookup throws.
         */
        private SnmpAdapter getAdapter(RID resourceId){
           ServiceLocator locator = ServiceLocator.getInstance();
           MBeanContainer cont = (MBeanContainer) locator
           .lookup("MBeanContainer", true);
           SnmpAdapter adapter = null;
           
           try {
              ManagedResource res = cont.getMResource(resourceId);
              if (res instanceof SnmpResource) {
                  SnmpResource snmpRes = (SnmpResource) res;
                  adapter = snmpRes.getAdapter();
              }
           } catch (Exception e) {
              Logger.getLogger().error(e);
           }
           return adapter;
        }
        
        /**
         * Polls the DADE status on a background thread until it leaves state 4, then reloads the
         * labels and refreshes the viewer.
         */
        private class DADEProcedureWorker extends SwingWorker<Object,Object> {
            private AbstractButton button;
            /**
             * Set by cancel() from the event thread and read by the polling loop.
             */
            private boolean isCancelled = false;                       
            private MOID sdcMoid;                       
            private String m_dadeStatus = "";
          
            DADEProcedureWorker(AbstractButton button, MOID sdcMoid){
                this.button = button; 
                this.sdcMoid = sdcMoid;
            }
        
            public void cancel(){
                this.isCancelled = true;
            }

            public void SetDadeStatus(String dadeStatus){
                m_dadeStatus = dadeStatus;                
            }
            
            @Override
            protected Object doInBackground() throws Exception  {
                int  dadeStatus = 4; //duringCalibration
                int waitTime = 1001; 
                String value = "";
                String dadeStatusStr1 = "";
                String dadeStatusStr2 = "";               
               
                dadeStatusStr1 = GetAttributeValue(sdcMoid,lables[DADE_STATUS_POS], attributeNames[DADE_STATUS_POS], "<Unknown>");
                SetAttributeValue(lableIds[DADE_STATUS_POS], "text", dadeStatusStr1);
                // The wait cursor and the disabled MMUSdcPath field last for the whole polling
                // loop.
                SetBusy(true);
                
                SetAttributeValue("MMUSdcPath", "enabled", "false");
                try {
// Each read of 4 either ends the loop, when cancelled, or waits at least 1001 ms before the next
// read; any other value ends the loop.
ForLoop:             
               do {          
                     // An exception or a null result here ends the polling early; the finally
                     // block below still restores the busy cursor and the path field.
                     dadeStatus = (Integer)getSnmpResource().getAttribute(sdcMoid, "MMUSdcDadeStatus");
                     if (dadeStatus == 4) {    // DADE is still "duringCalibration"  
                           if( isCancelled) {
                                break ForLoop;
                           }                        
                           Util.sleepAtLeast(waitTime);    
                     }           
               } while(dadeStatus == 4); // DADE is still "duringCalibration"              
                            
                } finally {
                SetBusy(false);  
                SetAttributeValue("MMUSdcPath", "enabled", "true");
                }
                // However polling ended, all four labels are reread here, with "<Unknown>" as the
                // default.
                for (int i = 0; i < NO_OF_ENTRIES; i++) {
                       value = GetAttributeValue(sdcMoid,lables[i], attributeNames[i], "<Unknown>");
                       SetAttributeValue(lableIds[i],"text", value);
                }
                
                dadeStatusStr2 = GetAttributeValue(sdcMoid,lables[DADE_STATUS_POS], attributeNames[DADE_STATUS_POS], "<Unknown>"); 
                // Compares the status captured when the button was pressed, or when abort was
                // pressed, with the status now.
                refreshForm(m_dadeStatus,dadeStatusStr2);
                return null;
            }

            private void SetBusy(boolean busy){
                DesktopWindow dw = ApplicationManager.getInstance().getApplication("Desktop");
                dw.setCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR);
            }
            
            /**
             * refreshes the form; after a status mismatch it first polls the DADE
             * status every 1s until it is calibrated, for at most 10s
             */
            private void refreshForm(String dadeStatus1,String dadeStatus2){
                long startTime,endTime;
                MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
                // Both strings carry the same label prefix and padding, so when both values are at
                // most 25 characters they have equal length and contains holds only if they are
                // equal; a changed status that includes "Mismatch" leads to the wait, and any
                // other outcome refreshes at once.
                if(!dadeStatus1.contains(dadeStatus2)){                   
                   if(dadeStatus2.contains("Mismatch")){                      
                      startTime =  System.currentTimeMillis();
                      String latestDadeStatusStr;
                      do{
                        endTime =  System.currentTimeMillis();
                        // The 10000 ms check comes before each one-second sleep, so the viewer is
                        // refreshed after about ten reads even if "Calibrated" never appears.
                        if( (endTime - startTime) > 10000 ){
                           view.refresh();
                           return;
                        }
                        try{
                          Thread.sleep(1000);
                        }catch(InterruptedException e){        
                          log.error(e);
                        }                         
                         latestDadeStatusStr = GetAttributeValue(sdcMoid,lables[DADE_STATUS_POS], attributeNames[DADE_STATUS_POS], "<Unknown>"); 
                      }while(!latestDadeStatusStr.contains("Calibrated"));
                      
                      view.refresh();
                      
                   }else{
                      view.refresh();
                   }                      
                }else{
                   view.refresh();
                }           
           }

           @Override
           protected void done(){
               // Runs on the event thread after doInBackground returns or throws, so the caption
               // goes back to the initiate text even after an error.
               button.setText(initiateDADE);                  
           }           
                  
           private SnmpResource getSnmpResource(){
               // The resource comes from SnmpUtil rather than from the resource id of sdcMoid.
               return (SnmpResource)SnmpUtil.getSnmpResource();
           }
        }
    } 
}
