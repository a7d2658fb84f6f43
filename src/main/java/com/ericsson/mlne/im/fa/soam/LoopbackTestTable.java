/*
 * Row bean of the loopback test table, converting between device attributes and the values the
 * table shows. The test status comes from the Test attribute, and TestWithoutError compares the
 * counters of the LoopbackReply object that shares this row's object id. The LBM interval is shown
 * in seconds and stored in milliseconds. setAttributes drops whichever destination field the
 * DestIsMepId flag makes unused. The TestListening flag kept here is held in memory only.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.ButtonCommand;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class LoopbackTestTable extends MrBean  {
    private static final long serialVersionUID = 5784344355057317847L;

    // to indicate whether the current testing is under the procedure of listening result in background.
    private boolean isTestListening = false;

    public LoopbackTestTable(MBeanInfo info) {
        super(info);

    }

    public ButtonCommand getTest() {
        // Each call returns a new Start button bound to a fresh LoopbackTestConnAction.
        return new ButtonCommand("Start", new LoopbackTestConnAction());
    }

    public AxxColorEnum getTestStatus() {
        // Test value 1 gives status 1; any other value gives status 0.
        int isTest = (Integer) resource.getAttribute(moid, "Test");
        if (isTest == 1) {
            return new AxxColorEnum(1, "LB_LT_TEST_STATUS");
        } else {
            return new AxxColorEnum(0, "LB_LT_TEST_STATUS");
        }
    }

    public String getTLVTypeSetting() {
        return "String";// type have no choice now
    }

    public String getTestWithoutError() {
        MOID loopBackReplyMoid = new MOID("com.ericsson.mlne.im.fa.soam.LoopbackReply", moid.getObjectId().toString(),
                moid.getResourceId());
        String respons = "No";
        if (loopBackReplyMoid != null) {
            // The counters start at 0 and keep that value if reading fails. Sent 0 gives "Yes";
            // sent 5 and received 5 gives "Yes"; sent 5 and received 3 gives "No".
            int recived = 0;
            int sentNumber = 0;
            try {
                recived = Integer.parseInt(getAttribute(loopBackReplyMoid, "LBRReceived").toString());
                sentNumber = Integer.parseInt(getAttribute(loopBackReplyMoid, "PacketSentNumber").toString());
            } catch (Exception e) {
                log.error("Occurs problem when reading data from LoopbackReply");
            }

            if (0 == sentNumber) {
                respons = "Yes";
            } else if (0 != sentNumber && recived == sentNumber) {
                respons = "Yes";
            }
        }
        return respons;
    }
    

    public Integer getTLVLength() {
        // A missing value gives 0; otherwise the value is parsed from its text form.
        Object obj = resource.getAttribute(moid, "TLVLength");
        if (obj != null) {
            return Integer.valueOf(obj.toString());
        } else
            return 0;
    }

    public void setLBMTransmissionInterval(AxxStepDouble value) {
        resource.setAttribute(moid, "LBMTransmissionInterval",convertAxxStepDoubleToInteger(value));
    }
    
    private Integer convertAxxStepDoubleToInteger(AxxStepDouble value){
        // Seconds to milliseconds, truncated by intValue. For example, 1.5 becomes 1500.
        Double doubleValue = value.doubleValue()*1000;
        return doubleValue.intValue();
    }

    public AxxStepDouble getLBMTransmissionInterval() {
    	// This default is returned unchanged unless the device value is a Long.
    	AxxStepDouble ret = new AxxStepDouble(1.0, 1.0, 60.0, 0.1);
        Object obj = resource.getAttribute(moid, "LBMTransmissionInterval");
        if (obj instanceof Long)
        {
        	  // Milliseconds to seconds, rounded to one decimal through the formatter. For
        	  // example, 2500 gives 2.5, and 1234 gives "1.2", which becomes 1.2. The US locale
        	  // keeps '.' as the decimal point so that Double.valueOf can parse the result.
        	  Double value =  ((Long) obj/(double)1000);
        	 
        	 // the DecimalFormat subclass of NumberFormat keeps the given number of fraction digits.
        	 NumberFormat  df = NumberFormat.getInstance(Locale.US);
        	 if (df instanceof DecimalFormat){
        	 ((DecimalFormat) df).setMaximumFractionDigits(1);
         	 ((DecimalFormat) df).setMinimumFractionDigits(1);
        	 }
        	 ret.setValue(Double.valueOf(df.format(value)));// format returns a String, Double.valueOf turns it back into a double
        }
        return ret;
    }

    /**
     * invoked when start tests
     */
    public void setTestListening(boolean isListening) {
        isTestListening = isListening;
    }

    /**
     * invoked when refreshing elements,to indicate whether need to listen the result in background.
     */
    public boolean getTestListening() {
        return isTestListening;
    }
    
    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        // clear attribute which needn't set
        Attribute destIsMepId = attributes.getAttribute("DestIsMepId");
        
        if (destIsMepId != null) {
            if (destIsMepId.getBooleanValue()) {
                attributes.removeAttribute("DestMACAddr");
            } else {
                attributes.removeAttribute("DestMEP");

            }
        }
        return super.setAttributes(attributes);

    }

}
