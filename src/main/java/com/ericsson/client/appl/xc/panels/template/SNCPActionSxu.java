/*
 * Opens a form dialog on the SNCP objects of the first selected cross-connect row and, on apply,
 * copies the form's edits to the matching SNCP objects of the other selected rows before
 * committing the form itself. openSNCPWindow builds the dialog once, points it at the first
 * selected row and stores that row in openedMoid, which apply later treats as the origin row.
 * getSelectedMOIDs reads the table selection afresh on each call, so apply acts on the rows
 * selected when the user applies. hasSNCP tells whether the first selected row refers to any SNCP
 * object.
 */
package com.ericsson.client.appl.xc.panels.template;

import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;

import no.dravivio.client.appl.xc.AbstractXcClient;
import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.appl.xc.cmd.SNCPAction;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.FormDialog;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Action used to open up the SNCP dialog.
 *
 */
public class SNCPActionSxu extends SNCPAction
{
	private static final Logger log = Logger.getLogger();
	
	private static final long serialVersionUID = 2083389943322453127L;
	/**
	 * Created on the first openSNCPWindow call and reused afterwards; later calls only give it a
	 * new address, and its apply override reads openedMoid and the selection each time it runs.
	 */
	FormDialog dlg=null; 
	/**
	 * First selected row at the last opening; apply skips it when copying edits, since the form's
	 * own commit saves it.
	 */
	private MOID openedMoid = null;
	

    /**
     * The dialog is shown only when the selection yields at least one MOID.
     */
    public void openSNCPWindow()
    {
    
		MOID[] moids = getSelectedMOIDs();
		if (dlg == null)
		{
			dlg = new FormDialog(TranslationManager.getInstance().getString("$XcClient.SNCP"),appContext.getDesktopWindow(), false)
			{
				// On apply, edits made on the row the form shows are copied to every other
				// selected row before the dialog's own model is committed.
				public boolean apply()
				{
					// Re-read at apply time, so rows selected after the dialog opened also receive
					// the edits.
					MOID[] moidArray = SNCPActionSxu.this.getSelectedMOIDs();
					// apply the edited values to the other selected rows as well
					if(moidArray != null && moidArray.length > 0)
					{
						// Each edit list carries the MOID of the object it came from, which the
						// code below matches against the origin row or its SNCPA and SNCPB
						// objects.
						MoAttributeList[] list = getFormContainer().getModel().getEditedAttributes();
						// The row the form was opened on is the one it shows, so its SNCPA and SNCPB
						// objects identify which edit list belongs to which side.
						MOID originMoid = SNCPActionSxu.this.openedMoid;
						MOID sncpA = null;
						MOID sncpB = null;
						try
						{
								// If a lookup fails, the error is only logged and the reference
								// stays null, so edit lists from that side find no target and are
								// not copied.
								sncpA = (MOID) MgtUtil.getInstance().getMgtService().getAttribute(originMoid, "SNCPA");
								sncpB = (MOID) MgtUtil.getInstance().getMgtService().getAttribute(originMoid, "SNCPB");
						}
						catch (MBeanException e)
						{
							log.error(e);
						}
						catch (OperationException e)
						{
							log.error(e);
						}
						if (moidArray != null && list != null)
						{
							for (MoAttributeList editList : list)
							{
								MOID attributeMoid = editList.getMOID();
								int len = moidArray.length;
								boolean isvalid = true;
								//Check does the HoldOffTime is in range
								//if the HoldOffTime is invalid,doesn't set the attribute values
								Attribute holdOffTime = editList.getAttributeList().getAttribute("HoldOffTime");
								// A HoldOffTime outside its step constraint sets isvalid false,
								// which ends the target loop at once, so that list is copied to no
								// other row; the commit below still runs.
								if ( holdOffTime != null )
								{
									AxxStepDouble holdOffTimeInteger = (AxxStepDouble)holdOffTime.getValue();
									AxxDoubleStepConstraint holdOffTimeConstraint = (AxxDoubleStepConstraint)holdOffTimeInteger.getConstraint();
									isvalid = holdOffTimeConstraint.isLegal( holdOffTimeInteger.doubleValue());
								}
								// The row the form shows is skipped, as the commit below saves it.
								for (int i = 0; i < len && isvalid; i++)
								{
									try
									{
										MOID targetMoid = moidArray[i];
										if (targetMoid != null && targetMoid.compareTo(originMoid) != 0)
										{
											
												MOID targetSncpA = (MOID) MgtUtil.getInstance().getMgtService().getAttribute(targetMoid, "SNCPA");
												MOID targetSncpB = (MOID) MgtUtil.getInstance().getMgtService().getAttribute(targetMoid, "SNCPB");
											
											boolean shouldsave = true;
											AttributeList attrList = editList.getAttributeList();
											boolean changeInA = false;
											boolean changeInB = false;
											// A name ending in "A" marks a change on side A and
											// any other name a change on side B. A list with
											// SNCP_TypeA and TraceMismatch sets both flags, and
											// one holding only HoldOffTime counts as side B.
											for (int j = 0; j < attrList.size(); j++)
											{
												if (attrList.get(j).getName().endsWith("A"))
												{
													changeInA = true;
												}
												else
												{
													changeInB = true;
												}
											}
											// The target's SNCP_Type is overlaid with any edited
											// SNCP_TypeA. Only when the result is 2 are
											// TraceMismatch, ExcessiveError and SignalDegrade read
											// and overlaid with the edited ...A values. The list
											// is not saved if one is missing or all three are 2.
											// The overlaid values serve only this check; attrList
											// itself is what gets written.
											if (changeInA)
											{
												AxxEnum sncpType = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(targetSncpA, "SNCP_Type");
												Attribute sncpTypeNew = attrList.getAttribute("SNCP_TypeA");
												if (sncpTypeNew != null)
												{
													sncpType.setValue(((AxxEnum) sncpTypeNew.getValue()).value());
												}
												// Example: the target has type 1 and all three
												// values at 2, and the edit sets SNCP_TypeA to 2
												// with no other changes. The merged type is 2 and
												// all three values are 2, so shouldsave becomes
												// false.
												if (((Integer)sncpType.getValue()) == 2)
												{
													AxxEnum TraceMismatch = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(targetSncpA, "TraceMismatch");
													AxxEnum ExcessiveError = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(targetSncpA, "ExcessiveError");
													AxxEnum SignalDegrade = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(targetSncpA, "SignalDegrade");
													Attribute TraceMismatchNew = attrList.getAttribute("TraceMismatchA");
													Attribute ExcessiveErrorNew = attrList.getAttribute("ExcessiveErrorA");
													Attribute SignalDegradeNew = attrList.getAttribute("SignalDegradeA");
													if (TraceMismatchNew != null && TraceMismatch != null)
													{
														TraceMismatch.setValue(((AxxEnum) TraceMismatchNew.getValue()).value());
													}
													if (ExcessiveErrorNew != null && ExcessiveError != null)
													{
														ExcessiveError.setValue(((AxxEnum) ExcessiveErrorNew.getValue()).value());
													}
													if (SignalDegradeNew != null && SignalDegrade != null)
													{
														SignalDegrade.setValue(((AxxEnum) SignalDegradeNew.getValue()).value());
													}
													
													if (TraceMismatch == null || ExcessiveError == null || SignalDegrade == null)
													{
														log.warn(" One of SNCP attributes is null");
														shouldsave = false;
													}
													else if (TraceMismatch.value() == 2 && ExcessiveError.value() == 2 && SignalDegrade.value() == 2)
													{
														shouldsave = false;
													}
												}
											}
											// Side B follows the same steps, using the names
											// without the A suffix and the target's SNCPB object.
											if (changeInB)
											{
												AxxEnum sncpType = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(targetSncpB, "SNCP_Type");
												Attribute sncpTypeNew = attrList.getAttribute("SNCP_Type");
												if (sncpTypeNew != null)
												{
													sncpType.setValue(((AxxEnum) sncpTypeNew.getValue()).value());
												}
												if (((Integer)sncpType.getValue()) == 2)
												{
													AxxEnum TraceMismatch = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(targetSncpB, "TraceMismatch");
													AxxEnum ExcessiveError = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(targetSncpB, "ExcessiveError");
													AxxEnum SignalDegrade = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(targetSncpB, "SignalDegrade");
													Attribute TraceMismatchNew = attrList.getAttribute("TraceMismatch");
													Attribute ExcessiveErrorNew = attrList.getAttribute("ExcessiveError");
													Attribute SignalDegradeNew = attrList.getAttribute("SignalDegrade");
													if (TraceMismatchNew != null && TraceMismatch != null)
													{
														TraceMismatch.setValue(((AxxEnum) TraceMismatchNew.getValue()).value());
													}
													if (ExcessiveErrorNew != null && ExcessiveError != null)
													{
														ExcessiveError.setValue(((AxxEnum) ExcessiveErrorNew.getValue()).value());
													}
													if (SignalDegradeNew != null && SignalDegrade != null)
													{
														SignalDegrade.setValue(((AxxEnum) SignalDegradeNew.getValue()).value());
													}
													
													if (TraceMismatch == null || ExcessiveError == null || SignalDegrade == null)
													{
														log.warn(" One of SNCP attributes is null");
														shouldsave = false;
													}
													else if (TraceMismatch.value() == 2 && ExcessiveError.value() == 2 && SignalDegrade.value() == 2)
													{
														shouldsave = false;
													}
												}
											}
											// A list from the origin row itself is written to the
											// target row as it stands. A list from the origin's
											// SNCPA or SNCPB goes to the target's object on the
											// same side, and one matching neither gets no target.
											if (attributeMoid.compareTo(originMoid) != 0)
											{
												if (sncpA != null && attributeMoid.compareTo(sncpA) == 0)
													//it's SNCPA
													targetMoid = targetSncpA;
												else if (sncpB != null && attributeMoid.compareTo(sncpB) == 0)
													//it's SNCPB
													targetMoid = targetSncpB;
												else
												{
													Logger.getLogger().error("Unable to find matching MOID!");
													targetMoid = null;
												}
											}
											// Lists that passed the checks and found a target are
											// written straight through the management service,
											// apart from the form model's commit.
											if (targetMoid != null && shouldsave)
											{
												MgtUtil.getInstance().getMgtService().setAttributes(targetMoid, attrList);
											}
											
										}
									}
									catch (MBeanException t)
									{
										// A failure on one target is logged and the loop goes on
										// with the next selected row.
										String msg = "Failed setting attribute when applying changes to " + "the multiple selected attributes through the forms dialog.";
										log.error(msg, new ApplicationException(msg, t));
									}
									catch (OperationException e)
									{
										log.error(e);
									}
								}
							}
						}
					}
					// Runs whether or not any copy above was written; this commit is what saves
					// the origin row's own edits.
					boolean result = true;
					try
					{
						result = getFormContainer().getModel().commit(appContext);
					}
					catch (Throwable t)
					//catch everything so that the dialog wont close.
					{
						String msg = "Unable to commit changes";
						Logger.getLogger().error(msg + this.address, t);
						showErrorDialog(msg + "\n" + this.address);
						result = false;
					}
					if (result)
					{
						// Keep the dialog open and refresh it.
						super.refresh();
					}
					// false reports a failed commit; true follows a commit and a refresh of the
					// form.
					return result;
				}
			};
			dlg.setShowRefresh(true);
			dlg.setApplicationContext(appContext);
		}
		// The form shows only the first selected row; the other rows are reached only through
		// apply.
		if (moids.length > 0)
		{
			AbstractXcPanel panel = ((AbstractXcClient) (Object) appContext.getDesktopWindow())
			.getXcPanel();
			String form = panel.getSNCPform();
			String address = "form://" + form + "?moid='" + moids[0] + "'";
			openedMoid = moids[0];
			dlg.setAddress(new Address(address));
			dlg.getContentPane().setMinimumSize(new Dimension(400, 200));
			KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
			// Get rid of the default button so that enter is allowed.
			dlg.setDefaultButton(null);
			dlg.setVisible(true);
			
		}
    }

    /**
     * Returns null when no row is selected. Otherwise it returns the MOIDs held as user data of
     * the selected rows, in selection order, leaving out rows without one, so the array can be
     * empty even when rows are selected.
     */
    private MOID[] getSelectedMOIDs()
	{
		AxxTable table = (AxxTable) appContext.get(AxxTable.class);
		XcTableModel model = (XcTableModel) table.getModel();
		int[] rows = table.getSelectedRows();
		ArrayList<MOID> list = new ArrayList<MOID>();
		for (int i = 0; i < rows.length; i++)
		{
			MOID moid = (MOID) model.getUserData(rows[i]);
			if (moid != null)
			{
				list.add(moid);
			}
		}
		MOID[] moids = new MOID[list.size()];
		for (int i = 0; i < moids.length; i++)
		{
			moids[i] = list.get(i);
		}
		return (rows.length > 0) ? moids : null;
	}
    

	/**
	 * True once the first selected row has one of the panel's SNCP names set to a reference with a
	 * non-null MOID. An empty selection gives false, and so does a failed lookup, which is logged.
	 */
	@Override
	public boolean hasSNCP()
	{
		try
		{
			MOID[] moids = getSelectedMOIDs();
			if (null == moids || moids.length == 0)
			{
				return false;
			}
			AbstractXcPanel panel = ((AbstractXcClient) (Object) appContext.getDesktopWindow())
					.getXcPanel();
			String[] sncpNames = panel.getSNCPNames();
			for (int i = 0; i < sncpNames.length; i++)
			{
				if (((AttRef) MgtUtil.getInstance().getMgtService().getAttribute(moids[0], sncpNames[i]) != null) 
					&& ((AttRef) MgtUtil.getInstance().getMgtService().getAttribute(moids[0], sncpNames[i])).getMoid() != null)
					return true;
			}
		}
		catch (MBeanException t)
		{
			log.error(t);
		}
		catch (OperationException t)
		{
			log.error(t);
		}
		return false;
	}
    
    
}
