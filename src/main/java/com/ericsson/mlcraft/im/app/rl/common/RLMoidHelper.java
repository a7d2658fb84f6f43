/*
 * Static lookups that walk the managed object tree around a radio link terminal or hop to find its
 * MMU, RAU and RF interface instances for the low or high slot at the near or far end. Near end
 * lookups go through get, which collects candidates of one class, either as direct children for
 * MMU classes or from below up to two RAUs, and then picks one by comparing slot numbers read from
 * the index suffix. Far end lookups instead scan the children and test each numeric index with
 * StaticSnmpIdxHelper's high slot checks. The unprotected high slot helpers find a single MMU,
 * compute its pair slot and look for an MMU in that slot.
 */
package com.ericsson.mlcraft.im.app.rl.common;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;

public class RLMoidHelper implements MLCraftConstants
	{
		/**
		 * The class has only static members, so the private constructor stops it from being
		 * instantiated.
		 */
		private RLMoidHelper()
			{

			}

		public static MOID getUnprotHighSlotTerm(MOID moid)
			{
				MOID termMoid= null;

				MOID childMoid = getUnprotHighSlotMMU(moid);

				// Gives null when no high slot MMU is found; otherwise it gives the terminal that
				// RelationSearchUtil finds for that MMU.
				if (childMoid != null)
					{
						termMoid = RelationSearchUtil.getTerminal(childMoid, "dummy");
					}
				return termMoid;
			}

		/***********************************************************************
		 * Returns the RF interface of the low or high slot, near end or far end.
		 *
		 * @param farEnd
		 * @param highSlot
		 */

		public static MOID getRFMoid(MOID moid, boolean farEnd, boolean highSlot)
			{
				String rfClass= null;
				StaticSnmpIdxHelper ssih = StaticSnmpIdxHelper.instance();
				if (!farEnd)
					{
						rfClass = "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End";
						// Near end RF interfaces are picked by slot number in get.
						return get(moid, highSlot, rfClass);
					}

				// Far end RF interfaces are gathered from below the first RAU found, and also from
				// below the second when exactly two were found; a third or later RAU is not
				// searched.
				MOIDList rauMoids = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 3);
				if (!rauMoids.isEmpty())
					{
						MOIDList moidList = RelationSearchUtil.getChildren(rauMoids.get(0), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End", 2);

						if (rauMoids.size() == 2)
							{
								moidList.addAll(RelationSearchUtil.getChildren(rauMoids.get(1), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End",
										2));
							}

						for (int i = 0; i < moidList.size(); i++)
							{
								OID oid = moidList.get(i).getObjectId();
								// The part after the first colon is parsed as the index, e.g.
								// "RF_Far_End:123" gives 123. An id with no colon is parsed whole,
								// because indexOf returns -1 and -1 + 1 is 0. A non-numeric
								// remainder throws NumberFormatException.
								long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));

								// farEnd is true on this path, so only highSlot and the index test
								// decide; the first candidate whose high slot test agrees with
								// highSlot is returned.
								if (farEnd && !highSlot && !ssih.isFarEndIfIdxHighSlot(idx))
									{
										return moidList.get(i);
									}
								else if (farEnd && highSlot && ssih.isFarEndIfIdxHighSlot(idx))
									{
										return moidList.get(i);
									}
							}
					}
				// null when no RAU exists or no candidate's slot matches.
				return null;
			}

		/***********************************************************************
		 * Returns the RF interface of the low or high slot; the far end is
		 * taken from the index of the given MOID.
		 *
		 * @param highSlot
		 */

		public static MOID getRFMoid(MOID moid, boolean highSlot)
			{
				String rfClass= null;
				StaticSnmpIdxHelper ssih = StaticSnmpIdxHelper.instance();
				// The far end is read from the id itself: "T:3:farEnd" counts as far end, and
				// "T:3" does not. After that the lookup matches the three-argument getRFMoid.
				boolean farEnd = moid.getObjectId().getId().indexOf(":farEnd")>=0;
				if (!farEnd)
					{
						rfClass = "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End";
						return get(moid, highSlot, rfClass);
					}

				MOIDList rauMoids = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 3);
				if (!rauMoids.isEmpty())
					{
						MOIDList moidList = RelationSearchUtil.getChildren(rauMoids.get(0), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End", 2);

						if (rauMoids.size() == 2)
							{
								moidList.addAll(RelationSearchUtil.getChildren(rauMoids.get(1), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End",
										2));
							}

						for (int i = 0; i < moidList.size(); i++)
							{
								OID oid = moidList.get(i).getObjectId();
								long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));

								if (farEnd && !highSlot && !ssih.isFarEndIfIdxHighSlot(idx))
									{
										return moidList.get(i);
									}
								else if (farEnd && highSlot && ssih.isFarEndIfIdxHighSlot(idx))
									{
										return moidList.get(i);
									}
							}
					}
				// null when no RAU exists or no candidate's slot matches.
				return null;
			}

		/*******************************************************************************
		 * Returns the RAU of the low or high slot, near end or far end.
		 *
		 * @param farEnd
		 * @param highSlot
		 */

		public static MOID getRAUMoid(MOID moid, boolean farEnd, boolean highSlot)
			{

				String rauClass= null;
				StaticSnmpIdxHelper ssih = StaticSnmpIdxHelper.instance();
				if (!farEnd)
					{
						rauClass = "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End";
						return get(moid, highSlot, rauClass);
					}

				// Far end RAUs are searched below moid itself and tested with
				// isFarEndPhysIdxHighSlot, unlike RF interfaces, which use isFarEndIfIdxHighSlot.
				MOIDList moidList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End", 3);

				for (int i = 0; i < moidList.size(); i++)
					{
						OID oid = moidList.get(i).getObjectId();
						long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));

						if (farEnd && !highSlot && !ssih.isFarEndPhysIdxHighSlot(idx))
							{
								return moidList.get(i);
							}
						else if (farEnd && highSlot && ssih.isFarEndPhysIdxHighSlot(idx))
							{
								return moidList.get(i);
							}
					}
				return null;
			}

		/***********************************************************************
		 * Returns the MMU of the low or high slot, near end or far end.
		 *
		 * @param farEnd
		 * @param highSlot
		 */

		public static MOID getMMUMoid(MOID moid, boolean farEnd, boolean highSlot)
			{
				StaticSnmpIdxHelper ssih = StaticSnmpIdxHelper.instance();
				if (!farEnd)
					{
						return get(moid, highSlot, "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End");
					}

				MOIDList moidList = null;

				// A terminal of class RL_XF_MLE_Terminal_Far_End is searched for MMU2_Far_End
				// children; any other class is searched for MMU2_X_Far_End.
				if(moid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End"))
				{
					moidList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End", 1);
				}
				else
				{
					moidList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End", 1);
				}

				for (int i = 0; i < moidList.size(); i++)
					{
						OID oid = moidList.get(i).getObjectId();
						long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));

						if (farEnd && !highSlot && !ssih.isFarEndPhysIdxHighSlot(idx))
							{
								return moidList.get(i);
							}
						else if (farEnd && highSlot && ssih.isFarEndPhysIdxHighSlot(idx))
							{
								return moidList.get(i);
							}
					}
				return null;
			}

		/**
		 * Get the near end low slot MMU of the terminal of the hop containing the given terminal
		 * @param radioTerminalMoid
		 */
		public static MOID getNearEndLSMMUMoid(MOID radioTerminalMoid)
			{
				// Resolves the hop's Radio_Link_Terminal, or its far end terminal when the given
				// id holds ":farEnd", and then asks for the low slot MMU with farEnd false. A null
				// terminal is passed on to getMMUMoid unchanged.
				return getMMUMoid(getRLXFMLTNTermMOID(radioTerminalMoid), false, false);
			}

		public static MOID getUnprotHighSlotMMU(MOID termMoid)
			{

				MOIDList newMoids = null;

				newMoids =  RelationSearchUtil.getChildren(termMoid,
					"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 1);

				MOID mmuLow = null;

				// Continues only when exactly one MMU is found below the terminal; with none or
				// with two, the method returns null.
				if (newMoids.size() == 1)
					{

						// The class name must contain "MMU" after its first character, which a
						// package-qualified name does.
						if (newMoids.get(0).getClassname().indexOf("MMU") > 0)
							{
								mmuLow = newMoids.get(0);
							}

						long lowSlotNo = getSlotNo(mmuLow);

						long pairSlotNo = Util.getPairSlot(lowSlotNo);

						// The single MMU counts as the low slot only when its pair slot from
						// Util.getPairSlot has a higher number; then the MMU is looked for in that
						// pair slot. Otherwise the method returns null.
						if (pairSlotNo > lowSlotNo)
							{
								// The Slot MOID is built from the pair slot's SNMP index in the
								// terminal's resource. queryMBeans checks that the slot exists
								// before an MMU2_X child is looked for.
								MOID slotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:"
										+ StaticSnmpIdxHelper.instance().getSlotIdx(pairSlotNo), termMoid.getResourceId());

								ManagementServer managementServer = MgtUtil.getInstance().getMgtService();

								MOIDList mList = managementServer.queryMBeans(slotMoid);

								if (mList.size() == 0)
									{
										return null;
									}

								MOID mmuMoid = RelationSearchUtil.getChild(slotMoid,
										"com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X", 1);

								if (mmuMoid != null)
									{
										return mmuMoid;
									}
							}
					}

				return null;
			}

		public static MOID getUnprotHighSlotRAU(MOID termMoid)
			{

				MOID mmuMoid = getUnprotHighSlotMMU(termMoid);

				if (mmuMoid == null)
					{
						return null;
					}

				// Returns a RAU related to the high slot MMU, or null when there is no such MMU.
				return RelationSearchUtil.getChild(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
			}

		public static MOID getUnprotHighSlotRF(MOID termMoid)
			{

				MOID mmuMoid = getUnprotHighSlotMMU(termMoid);

				if (mmuMoid == null)
					{
						return null;
					}

				MOIDList ml = RelationSearchUtil.getChildren(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);

				// Takes the first RAU below the high slot MMU and gives null when there is none.
				if (ml.isEmpty())
					{
						return null;
					}

				// slot holds the first RAU found below the high slot MMU, and the RF interface is
				// looked up below it.
				MOID slot = ml.get(0);

				return RelationSearchUtil.getChild(slot, "com.ericsson.mlne.im.app.rl.common.interfaces.RF", 3);
			}

		/**********************************************************************
		 * Picks the low or high slot instance of the given class below moid.
		 */
		protected static MOID get(MOID moid, boolean highSlot, String className)
			{
				MOIDList moidList = null;
				// A class name containing "mmu" in any letter case takes its candidates straight
				// from moid's children; other classes go through the RAUs below moid.
				if (className.toLowerCase().indexOf("mmu") != -1)
					{
						moidList = RelationSearchUtil.getChildren(moid, className, 1);
					}
				else
					{
						MOIDList rauMoids = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 3);

						MOID classMoid = new MOID(className, "dummy", moid.getResourceId());

						// A MOID of className is built only so that isInstanceOf can test whether
						// the class is a RAU class; if it is, the RAUs themselves are the
						// candidates.
						if (MgtUtil.getInstance().getMgtService().isInstanceOf(classMoid,
								"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"))
							{
								moidList = rauMoids;
							}
						else
							{
								// Without any RAU there is nothing to pick, so null is returned.
								if (rauMoids.isEmpty())
									{
										return null;
									}

								moidList = RelationSearchUtil.getChildren(rauMoids.get(0), className, 2);

								if (rauMoids.size() == 2)
									{
										moidList.addAll(RelationSearchUtil.getChildren(rauMoids.get(1), className, 2));
									}
							}
					}

				// A single candidate is returned whichever slot was asked for. With two
				// candidates, the lower slot number wins for the low slot and the higher one for
				// the high slot, e.g. slots 3 and 4 with highSlot true give the second. Equal
				// slots give the second entry. Zero candidates or more than two give null.
				if (moidList.size() == 1)
					{
						return moidList.get(0);
					}
				if (moidList.size() == 2)
					{
						String index1 = moidList.get(0).getObjectId().getId();

						// The prefix up to the first colon is removed only when that colon is
						// after position 0: "RAU:42" becomes "42", and a bare "42" stays as it is.
						index1 = index1.indexOf(":") > 0 ? index1.substring(index1.indexOf(":") + 1) : index1;

						long slotNo1 = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(index1));

						String index2 = moidList.get(1).getObjectId().getId();

						index2 = index2.indexOf(":") > 0 ? index2.substring(index2.indexOf(":") + 1) : index2;

						long slotNo2 = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(index2));

						if (!highSlot)
							{
								if (slotNo1 < slotNo2)
									{
										return moidList.get(0);
									}
								else
									{
										return moidList.get(1);
									}
							}
						else
							{
								if (slotNo1 > slotNo2)
									{
										return moidList.get(0);
									}
								else
									{
										return moidList.get(1);
									}
							}
					}

				return null;
			}

		/**********************************************************************
		 * Used to obtain the slot number from the index of the given MOID
		 *
		 * @param moid
		 * @return long slotNo
		 */
		public static long getSlotNo(MOID moid)
			{

				String lowIndex = moid.getObjectId().getId();

				// The remainder must be numeric, or Long.parseLong throws NumberFormatException.
				lowIndex = lowIndex.indexOf(":") > 0 ? lowIndex.substring(lowIndex.indexOf(":") + 1) : lowIndex;

				return StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(lowIndex));

			}

		/**
		 * Returns MOID of the radio_link_terminal or radio_link_terminal_far_end of the
		 * RL hop containing the given radioTerminalMoid.
		 * Return null if not found.
		 *
		 * @param radioTerminalMoid
		 * @return MOID
		 */
		public static MOID getRLXFMLTNTermMOID(MOID radioTerminalMoid)
			{
				String index = radioTerminalMoid.getObjectId().getId();
				// Example: "T:3:farEnd" becomes ":3:farEnd" here and ":3" on the next line, so the
				// hop id is "Radio_Link_Hop:3". An id with no colon makes substring throw
				// StringIndexOutOfBoundsException.
				index = index.substring(index.indexOf(":"));
				index = index.substring(0, index.lastIndexOf(":"));
				MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop" + index, radioTerminalMoid.getResourceId());
				String className = "";
				if (isFarEnd(radioTerminalMoid))
					{
						className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End";
					}
				else
					{
						className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
					}
				// The first terminal child of the hop is returned, or null when there is none.
				MOIDList list = RelationSearchUtil.getChildren(hopMoid, className, 1);
				if (list.size() > 0)
					{
						return  list.get(0);
					}
				return null;
			}

		// True when the index marks a far end terminal
        private static boolean isFarEnd(MOID radioTerminalMoid)
            {
                return radioTerminalMoid.getObjectId().getId().indexOf(":farEnd") >= 0;
            }
	}
