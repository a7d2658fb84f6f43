package com.ericsson.mlcraft.common.xframework;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Common super class for ML resolvers
 */
public abstract class MLResolver {

    protected ManagementServer managementServer;
    protected RelationService relationService;

    /**
     * Cache lifetime in milliseconds; a cached child older than this is looked up again through
     * the relation service.
     */
    public static final long EXPIRE_TIME = 1000;
    /**
     * Keyed by parent MOID text + child class name + high-slot flag, e.g. "<moid>" + "MMU" +
     * "true".
     */
    public Map<String, MOID> searchMap = new ConcurrentHashMap<String, MOID>();
    /**
     * Time each child MOID was stored; read for every searchMap hit, so both maps are written
     * together.
     */
    public Map<MOID, Long> timeMap = new ConcurrentHashMap<MOID, Long>();

    /**
     * Finds the child of a given MOID using a relation search depth of 5.
     *
     * @param moid          The parent MOID from which to search
     * @param className     class name of the child
     * @param isHighSlot    whether the child in the high slot is wanted
     * @return              the moid of child
     */
    protected MOID getChildMoid( MOID moid, String className, boolean isHighSlot ) {
        return getChildMoid( moid, className, isHighSlot, 5 );
    }

    private AxxEnum chassisType = null;
    /**
     * The moid argument is not used; the chassis type comes from Util, and the last value read is
     * kept if the call throws.
     */
    protected AxxEnum getChassisType( MOID moid ) {
       managementServer = getManagementServer();
       try {
          chassisType = Util.getChassisType();
       } catch ( Exception e ) {
          Logger.getLogger().error( e );
       }
       return chassisType;
    }
    /**
     * Finds the child of a given MOID
     *
     * @param moid          The parent MOID from which to search
     * @param className     class name of the child
     * @param isHighSlot    whether the child in the high slot is wanted
     * @param depth         relation search depth
     * @return              the moid of child
     */
    protected MOID getChildMoid( MOID moid, String className, boolean isHighSlot, int depth ) {
       String classNames[] = { className };
       return getChildMoid( moid, classNames, isHighSlot, depth );
    }
    /**
     * Finds the child of a given MOID
     *
     * @param moid          The parent MOID from which to search
     * @param classNames    class names of the child
     * @param isHighSlot    whether the child in the high slot is wanted
     * @param depth         relation search depth
     * @return              the moid of child
     */
    protected MOID getChildMoid( MOID moid, String[] classNames, boolean isHighSlot, int depth ) {
         String key = null;
        // Each class name is tried in turn, and a fresh hit for any of them is returned without a
        // relation search.
        for( int cacheIndex = 0; cacheIndex < classNames.length; cacheIndex++ ){
           key = cacheKey( moid, classNames[cacheIndex], isHighSlot );
           MOID chachedMoid = searchMap.get(key);
           if( chachedMoid != null ) {
              // Stale entries are never removed here; they are skipped and overwritten when a new
              // result is stored.
              long lastTime = timeMap.get(chachedMoid).longValue();
              long currentTime = Calendar.getInstance().getTimeInMillis();
              if( currentTime - lastTime <= EXPIRE_TIME ) {
                    return chachedMoid;
              }
           }
        }
        MOID retMoid = null;

        // If the parent itself is an instance of a wanted class, the parent is returned and
        // nothing is cached.
        for( int checkIndex = 0; checkIndex < classNames.length; checkIndex++ ){
            if( getManagementServer().isInstanceOf( moid, classNames[checkIndex] ) ) {
               return moid;
            }
         }

        for( int classIndex = 0; classIndex < classNames.length; classIndex++ ){
        String className = classNames[classIndex];
        String toClass[] = { className };
        MOID foundMoid = retMoid;

        //retmoid is not found from class cache,so relation search is performed
        try {
           // The search runs once per class name, and a later class overwrites retMoid found for
           // an earlier one.
           RelationResult result[] = getRelationService().getReferencedMBeans( "*", "parent", moid, "child", toClass, depth );
           if ( result.length > 1 ) {
              for ( int i = 0; i < result.length; i++ ) {
                 // The SNMP index is the text after the last ':' of the object id; a non-numeric
                 // tail throws NumberFormatException, which is not caught here.
                 String index = result[i].getMOID().getObjectId().getId();
                 index = index.substring( index.lastIndexOf( ":" ) + 1 );
                 long idx = Long.parseLong( index );

                 long prefix = StaticSnmpIdxHelper.instance().getPrefix( idx );
                 long slotNo = 0;
                 // Even slot numbers count as low slot and odd ones as high slot; prefixes
                 // 0x6/0x7E map to slot 2 (low), 0x5/0x7D to slot 3 (high), and any other prefix
                 // to slot 0 (low).
                 if ( prefix == 0x7 || prefix == 0x7F ) {
                    slotNo = StaticSnmpIdxHelper.instance().getSlotNo( idx );
                 } else if ( prefix == 0x6 || prefix == 0x7E ) {
                    slotNo = 2;
                 } else if ( prefix == 0x5 || prefix == 0x7D ) {
                    slotNo = 3;
                 } else {
                    slotNo = 0;
                 }
                 // For an MMU under a RadioLinkTerminal the slot comes from the radio link model
                 // instead: the result matching the terminal's MMU index is low slot, the
                 // companion index is high slot.
                 if ( "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal".equals( moid.getClassname() )
                       && "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU".equals( className ) ) {
                       String oid = moid.getObjectId().toString();
                       // The terminal index is the numeric tail of the parent's object id, and
                       // getRLT is called with it without a null check.
                       Integer rltIdx = new Integer( oid.substring( oid.lastIndexOf( ":" ) + 1 ) );
                       IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT( rltIdx );
                       int lowSlotMMU = rlt.getRelationIndexByType( IRadioLinkTermNode.RelationType.MMU );
                       int highSlotMMU = rlt.getRelationIndexByType( IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION );
                       if ( lowSlotMMU == idx && !isHighSlot ) {
                          retMoid = result[i].getMOID();
                          break;
                       } else if ( highSlotMMU == idx && isHighSlot ) {
                          retMoid = result[i].getMOID();
                          break;
                       }
                 } else if ( slotNo % 2 == 0 && !isHighSlot ) {
                    retMoid = result[i].getMOID();
                    break;
                 } else if ( slotNo % 2 != 0 && isHighSlot ) {
                    retMoid = result[i].getMOID();
                    break;
                 }
              }
           } else if( result.length == 1 ){
              retMoid = result[0].getMOID();
           } else if( classIndex >= classNames.length ) {
        	   Logger.getLogger().error( "MLResolver: Child not found, moid=" + moid + ", className=" + className
        			   + ", isHighSlot=" + isHighSlot );

           }
        } catch ( RelationNotFoundException e ) {
           Logger.getLogger().warn( e );
        }
        if ( retMoid != foundMoid ) {
           key = cacheKey( moid, className, isHighSlot );
        }
     }
        // the concurrent maps accept no null keys or values
        if ( retMoid != null ) {
           // key holds the class name whose search gave the result, so the result is cached
           // under that name only.
           searchMap.put(key,retMoid);
           timeMap.put(retMoid,new Long(Calendar.getInstance().getTimeInMillis()));
        }
        return retMoid;
    }

    /**
     * Builds the search cache key of a parent MOID, a child class name and the slot choice
     *
     * @param moid          The parent MOID from which to search
     * @param className     class name of the child
     * @param isHighSlot    whether the child in the high slot is wanted
     * @return              the cache key
     */
    private static String cacheKey( MOID moid, String className, boolean isHighSlot ) {
        return moid.toString() + className + Boolean.toString(isHighSlot);
    }


    /**
     * Injects a ManagementServer
     *
     * @param mgtService the ManagementServer to use, must not be null
     */
    public void setManagementServer( ManagementServer mgtService ) {
        if ( mgtService == null ) {
            throw new IllegalArgumentException( "ManagementServer property cannot be set to null." );
        }
        this.managementServer = mgtService;
    }


    /**
     * Returns the ManagementServer, fetched from MgtUtil on first use
     *
     * @return the ManagementServer instance
     */
    protected ManagementServer getManagementServer() {
        if ( managementServer == null ) {
            managementServer = MgtUtil.getInstance().getMgtService();
        }
        return managementServer;
    }


    /**
     * Returns the RelationService, fetched from MgtUtil on first use
     *
     * @return the RelationService instance
     */
    protected RelationService getRelationService() {
        if ( relationService == null ) {
            relationService = MgtUtil.getInstance().getRelationService();
        }
        return relationService;
    }
}
