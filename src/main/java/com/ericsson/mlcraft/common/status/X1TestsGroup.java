/*
 * Lists bit error rate tests on E1 or DS1 interfaces. addFieldInfo writes a header (four labels
 * and a space), sorts the objects alphanumerically, then adds one row per object: the interface
 * name, three BertEntry values, and either a Stop Test button or a space. In the running-tests
 * group with more than one object, it then adds a Stop All Tests button. Whether an interface is
 * E1 or DS1 is decided once, from the first object's network element, and applies to every row.
 * isAuthorized does not depend on the table.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class X1TestsGroup extends AttributeGroupHelper {
    /**
     * A testType equal to this value gets a Stop Test button per row; any other value gets a space
     * instead.
     */
    private static final int TESTTYPE_RUNNING = 1;
    /**
     * The Stop All Tests button is added only when the group id equals this value.
     */
    private static final String X1_RUNNING_TESTS_GROUP_ID = "X1_RUNNING_TESTS_GROUP";
    
    private int testType;

    /**
     * Joins the type prefix to the OID when per-row interface MOIDs are built.
     */
    protected static final char MOID_IDX_SEPERATOR = ':';

    /**
     * Constructor.
     *
     * @param groupId Identifier for the group.
     * @param testType running/terminated tests.
     * @param title Title to be shown in the group.
     * @param moids List of moids to get data from.
     */
    public X1TestsGroup(final String groupId, final int testType, final String title, final MOIDList moids, final MBeanContext mBeanContext) {
        super(groupId, title, moids, mBeanContext);
        this.testType = testType;
    }

    protected void resolveHeaderFieldInfo(final List<FieldInfo> fieldInfo) {
        final LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);

        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Interface", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "BER", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Elapsed time", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Out of sync time", headerOptions));
        // The header is five entries wide, the same as each content row: a label, three values,
        // and a button or space.
        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

    }

    protected void resolveContentFieldInfo(final List<FieldInfo> fieldInfo) {
        final LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");
        final LabelOptions labelOptions = new LabelOptions(false);
        final ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
        // Stays false when the list is empty, when the SystemType read fails (the exception is
        // swallowed), or when the value is not 2.
        boolean isAnsi = false;
        if (moids.size() > 0) {
        	final MOID neMoid = IMUtil.getInstance().getNe(moids.get(0));
        	AxxEnum sysType = null;
        	try {
				sysType = (AxxEnum) MgtUtil.getInstance().getAttribute(neMoid, "SystemType");
			} catch (final Exception e) {
				// Ignore the reason for not being able to fetch the attribute
			}
        	// System type 2 denotes an ANSI node
        	if(sysType != null && sysType.value() == 2) {
        		isAnsi = true;
        	}
        }
        try {
            MOID moid;
            // The try block wraps the whole loop, so a failure on one object stops all later rows
            // and skips the Stop All button; rows already added stay.
            for (int i = 0; i < moids.size(); i++) {
            	if(isAnsi) {
            		// Builds a DS1 MOID with the same resource id, whose object id is "DS1" plus
            		// ':' plus the OID string; an OID string s gives "DS1:s".
            		moid = new MOID("com.ericsson.mlne.im.common.interfaces.DS1", "DS1" + MOID_IDX_SEPERATOR + OIDTools.getOID(moids.get(i)), moids.get(i).getResourceId());
            	} else {
            		moid = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1" + MOID_IDX_SEPERATOR + OIDTools.getOID(moids.get(i)), moids.get(i).getResourceId());	
            	}            
				// The name is read before any of the row's fields are added, so a failed read adds
				// nothing for this object.
				final String mocMoi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, moid, null, null, firstLabelOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "BertEntry.BertResult", null, labelOptions, valueOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "BertEntry.ConvertedBertRealTimeElapsed", null, labelOptions, valueOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "BertEntry.ConvertedOutOfSyncTime", null, labelOptions, valueOptions));

				if (testType == TESTTYPE_RUNNING) {
					// The button's action text embeds a BertEntry MOID built from the interface
					// MOID's object id, so it carries the "DS1:" or "E1:" prefix.
					fieldInfo.add(new FieldInfo(FieldInfo.BUTTON, null, moid, "Stop Test", null, new LabelOptions(false, 0, 1.0, "StopTest('" + (new MOID("com.ericsson.mlne.im.common.interfaces.BertEntry", moid.getObjectId().getId(), moid.getResourceId())) + "')"), valueOptions));
				} else {
					// Terminated tests have no button, so a space fills the fifth column.
					fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
				}
            }
            // With a single object no Stop All button is added, since that row already has its own
            // Stop Test button.
            if (id.equals(X1_RUNNING_TESTS_GROUP_ID) && moids.size() > 1) {
                // add space to have a distance to the above group
                final MOIDList bertMoids = new MOIDList(moids.size());
                for (int i = 0; i < moids.size(); i++) {
                    // These BertEntry MOIDs take the object ids of the incoming moids directly,
                    // without the DS1/E1 prefix used for the per-row buttons.
                    bertMoids.add(new MOID("com.ericsson.mlne.im.common.interfaces.BertEntry", moids.get(i).getObjectId().getId(), moids.get(i).getResourceId()));
                }
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

                // The button has no MOID; its action text holds the string form of the whole
                // BertEntry list.
                fieldInfo.add(new FieldInfo(FieldInfo.BUTTON, null, null, "Stop All Tests", null, new LabelOptions(false, 0, 1.0, "StopAllTests('" + bertMoids + "')"), valueOptions));
            }
        } catch (final MBeanException e) {
            log.error(e);
        } catch (final OperationException e) {
            log.error(e);
        }
    }

    public boolean isAuthorized() {
        final String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
        // Authorized only when the feature named by the translated "$GUEST_USER_FEATURE" key is
        // not enabled.
        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    }

    @Override
    protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
        resolveHeaderFieldInfo(fieldInfo);
        // Sorting runs after the header and before the content, so rows follow the sorted order.
        sortAlphaNumeric(moids);
        resolveContentFieldInfo(fieldInfo);
    }


}
