/*
 * Table model for ring rows that sends create, delete and edit requests through mbtable, using its
 * own row listener in place of any earlier ones. An edit is split in two: plain attribute values
 * go to the ring table row through editRows, while GUIAttRef values held in the model's edited-row
 * map are committed separately as the ring configuration. The order of these two saves depends on
 * whether the edit sets Enabled to true. Committed references are then dropped from the edited-row
 * map.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxMultiTableRowListener;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.OfflineTableRef;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

import org.apache.commons.collections.Predicate;

public class RingTableModel extends AxxMBTableModel {

   public RingTableModel() {
      // rowListener is already set here because field initializers run before the constructor
      // body; earlier listeners are dropped so that only this one handles row operations.
      removeAllRowListener();
      addRowListener(rowListener);
   }

   private AxxMultiTableRowListener rowListener = new AxxMultiTableRowListener() {

      // Converts each row map to an AttributeList and adds them all in one mbtable call.
      public AxxIterator createRows(ArrayList rows) throws Exception {
         int num = rows.size();
         AttributeList list[] = new AttributeList[num];
         for (int i = 0; i < num; ++i) {
            list[i] = ConvUtil.toAttributeList((Map) rows.get(i));
         }
         return mbtable.addRows(list);
      }

      // Each row map must hold its MOID under Id; all collected MOIDs are deleted in one call.
      public AxxIterator deleteRows(ArrayList rows) throws Exception {
         int num = rows.size();
         MOIDList list = new MOIDList();
         for (int i = 0; i < num; ++i) {
            Map row = (Map) rows.get(i);
            MOID moid = (MOID) row.get("Id");
            list.add(moid);
         }
         return mbtable.deleteRows(list);
      }

      public void rowReplaced(Map oldRow, Map newRow) {
         RingTableModel.this.rowReplaced(oldRow, newRow);
      }


      private MoAttributeList[] removeEmpty(MoAttributeList[] list) {

         List<MoAttributeList> nonEmpty = new ArrayList<MoAttributeList>();
         for (int i = 0; i < list.length; ++i) {
            if (list[i] != null) {
               nonEmpty.add(list[i]);
            }
         }
         return nonEmpty.toArray(new MoAttributeList[0]);
      }

      // Keeps only values that are not GUIAttRef, so plain values go to editRows and references
      // are left for saveRingConf.
      private Predicate predicate = new Predicate() {

         public boolean evaluate(Object o) {

            return !(o instanceof GUIAttRef);
         }
      };

      // rows and attributes are parallel lists, with attributes.get(i) holding the changed values
      // of rows.get(i). Only the iterator of the last row is returned. It is an empty iterator
      // when that row had no plain values, and null when rows is empty.
      public AxxIterator setRows(ArrayList rows, ArrayList attributes) throws Exception {
         int num = rows.size();
         AxxIterator iter = null;
         for (int i = 0; i < num; ++i) {
            boolean edited = false;
            boolean saveRingConfFirst = false;

            // Holds at most one entry and stays null when no plain attribute changed.
            MoAttributeList list[] = new MoAttributeList[1];
            Map row = (Map) rows.get(i);
            MOID moid = (MOID) row.get("Id");
            Map attr = (Map) attributes.get(i);


            AttributeList alist = ConvUtil.toAttributeList(attr, predicate);
            saveRingConfFirst = isSaveRingConfFirst(alist);

            if (alist.size() > 0) {
               list[0] = new MoAttributeList(moid);
               list[0].addAll(alist);

               edited = true;
            }

            // When ring protection is being enabled, the ring configuration is committed before the ring table row

            if (saveRingConfFirst) {
               // Protection is being switched on, so the configuration references are committed
               // before the row edit.
               saveRingConf(row);
               if (edited) {
                  iter = saveRingTable(list);
               } else {
                  iter = EmptyIterator.getInstance();
               }
            } else {
               if (edited) {
                  iter = saveRingTable(list);
               } else {
                  iter = EmptyIterator.getInstance();
               }
               // In every other case the row is edited first and the configuration is committed
               // after it.
               saveRingConf(row);
            }
         }
         return iter;
      }

      // True when any attribute named Enabled is true; Enabled=false, or no Enabled attribute at
      // all, gives false.
      private boolean isSaveRingConfFirst(AttributeList list) {

         boolean isSaveRingConfFirst = false;
         for (Attribute attr : list) {
            if (attr.getName().equals("Enabled") && attr.getBooleanValue() == true) {
               isSaveRingConfFirst = true;
            }
         }

         return isSaveRingConfFirst;
      }

      private AxxIterator saveRingTable(MoAttributeList[] list) throws OperationException, MBeanException {

         return mbtable.editRows(list);
      }

      private void saveRingConf(Map row) throws Exception {
         // Reads this row's pending edits from the model's edited-row map; null means there is
         // nothing to commit.
         Map editedAttributes = (Map) getEditedRows().get(row);
         ArrayList remove = new ArrayList();

         if (editedAttributes != null) {
            Iterator iter2 = editedAttributes.keySet().iterator();
            while (iter2.hasNext()) {
               Object name = iter2.next();
               Object value = editedAttributes.get(name);
               // Only GUIAttRef values that are not OfflineTableRef are committed, each with a
               // null argument.
               if (value instanceof GUIAttRef && value instanceof OfflineTableRef == false) {

                  // Names are collected here and removed only after the loop, not while the map's
                  // key set is being iterated.
                  remove.add(name);
                  ((GUIAttRef) value).commit(null);
               }
            }
         }

         int count = remove.size();


         if (editedAttributes != null) {
            for (int j = 0; j < count; ++j) {
               editedAttributes.remove(remove.get(j));
            }
         }
      }

   };
}
