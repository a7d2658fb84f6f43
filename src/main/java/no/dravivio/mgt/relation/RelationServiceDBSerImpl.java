package no.dravivio.mgt.relation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.msg.AxxException;
import no.dravivio.common.msg.Msg;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.db.DBErrorException;
import no.dravivio.mgt.query.QueryPath;

import org.apache.log4j.Category;

/**
 * Keeps relations in four in-memory HashMaps, each mirrored to its own file by Java serialization.
 * Every change rewrites the whole file of each map it touched, so the cost of a write grows with
 * the size of that map.
 */
public abstract class RelationServiceDBSerImpl implements RelationServiceDB {
    /** category for log4j */
    private Category cat = Category.getInstance("mgt.relation.RelationServiceDB");

    /** the current path - defaults to user.dir */
    private String currentPath = System.getProperty("user.dir");

    /** map associating a relationtype name with a relationtype object */
    private HashMap mRelTypeName2RelTypeObject;

    /** map associating a relationtypename with all relid's */
    private HashMap mRelTypeName2RelIds;

    /** map associating a relation id with a relation object */
    private HashMap mRelId2RelObj;

    /** map associating a relationid with a relationtypename */
    private HashMap mRelId2RelTypeName;

    /** file for rtn2rto map */
     private File rtn2rto;
    /** file for rtn2ri map */
     private File rtn2ri;
    /** file for ri2ro map */
     private File ri2ro;
    /** file for ri2rtn map */
     private File ri2rtn;

    /**
     * Constructs an RelationServceDBSerImpl
     */
    public RelationServiceDBSerImpl() {
        if (cat.isDebugEnabled()) {
            cat.debug("RealtionServieceDBSerImpl constructor called");
        }
    }

    /**
     * Initiates the Relation Service DB
     * @param properties the properties to be used in the init
     * @exception no.dravivio.common.msg.AxxException when unable to read or write to the map files
     * @exception no.dravivio.mgt.db.DBErrorException when unable to create the db storage path
     */
    @Override
    public void init(Properties properties) throws AxxException {
        // A relative value is resolved against the current path, which starts as user.dir. The
        // default "." therefore stores the maps in the working directory itself.
        String path = properties.getProperty("Relation.db.path", ".");
        File root = new File(currentPath, path);
        // An existing directory is reused. Otherwise it and any missing parents are created, and
        // only a failure of both checks aborts init.
        if ((root.isDirectory()) || (root.mkdirs())) {
            currentPath = root.getAbsolutePath();
        } else {
            cat.error("Unable to init the RelationService DB");
            throw new DBErrorException("Unable to create needed directory");
        }
        // The four map files sit side by side under the resolved path. Each is created holding an
        // empty map if it is missing, so a first init leaves four files behind.
        rtn2rto = new File(currentPath, "rtn2rto.map");
        mRelTypeName2RelTypeObject = initMap(rtn2rto.getAbsolutePath());
        rtn2ri = new File(currentPath, "rtn2ri.map");
        mRelTypeName2RelIds = initMap(rtn2ri.getAbsolutePath());
        ri2ro = new File(currentPath, "ri2ro.map");
        mRelId2RelObj = initMap(ri2ro.getAbsolutePath());
        ri2rtn = new File(currentPath, "ri2rtn.map");
        mRelId2RelTypeName = initMap(ri2rtn.getAbsolutePath());
    }

    /**
     * adds a relation to the db
     * @param theRelObject the relation to add
     * @exception no.dravivio.mgt.db.DBErrorException when unable to write to the map files
     */
    @Override
    public void addRelation(Relation theRelObject) throws DBErrorException {
        String theRelId = theRelObject.getId();
        String theRelTypeName = theRelObject.getRelationTypeName();
        synchronized (mRelId2RelObj) {
            mRelId2RelObj.put(theRelId, theRelObject);
        }
        synchronized (mRelId2RelTypeName) {
            mRelId2RelTypeName.put(theRelId, theRelTypeName);
        }
        synchronized (mRelTypeName2RelIds) {
            // The list stored in the map is mutated in place, so a type that already has ids needs
            // no put back. Only a newly made list is stored.
            ArrayList relIdsList = (ArrayList) mRelTypeName2RelIds.get(theRelTypeName);
            boolean firstRelationId = false;
            if (relIdsList == null) {
                firstRelationId = true;
                relIdsList = new ArrayList();
            }
            relIdsList.add(theRelId);
            if (firstRelationId) {
                mRelTypeName2RelIds.put(theRelTypeName, relIdsList);
            }
        }
        // The maps are written only after all three are updated, and each write holds the lock of
        // the map it serializes.
        writeMap(mRelId2RelObj, ri2ro.getAbsolutePath());
        writeMap(mRelId2RelTypeName, ri2rtn.getAbsolutePath());
        // If one of these writes fails, the maps in memory are already changed and the earlier
        // files are already rewritten, so memory and disk can disagree.
        writeMap(mRelTypeName2RelIds, rtn2ri.getAbsolutePath());
    }

    /**
     * adds a relationtype to the store
     * @param obj the relationtype to add
     * @exception no.dravivio.mgt.relation.InvalidRelationTypeException when a relation with the same name exists
     * @exception no.dravivio.mgt.db.DBErrorException when unable to write map files
     */
    @Override
    public void addRelationType(RelationType obj) throws InvalidRelationTypeException, DBErrorException {
        String relTypeName = obj.getName();
        RelationType theType = null;
        // The lookup and the put below take the lock separately. Two threads adding the same name
        // can both pass this check, and the later put wins.
        synchronized (mRelTypeName2RelTypeObject) {
            theType = (RelationType) mRelTypeName2RelTypeObject.get(relTypeName);
        }
        if (theType != null) {
            String errMsg = "Relation " + relTypeName + " allready exists";
            throw new InvalidRelationTypeException(errMsg);
        }
        synchronized (mRelTypeName2RelTypeObject) {
            mRelTypeName2RelTypeObject.put(obj.getName(), obj);
        }
        // Only the type map is persisted, because adding a type touches no relation ids.
        writeMap(mRelTypeName2RelTypeObject, rtn2rto.getAbsolutePath());
    }

    /**
     * Finds all mbeans referenced by the relation with relationId.
     * Returns a Map with mbeans as key (and the role names as value), which are
     * referenced by the relation. If the relation was not found a
     * RelationNotFoundException is thrown.
     * @param relationId the id of the relation to look for
     * @return the mapping MOID -> ArrayList(roleName)
     * @exception no.dravivio.mgt.relation.RelationNotFoundException thrown when the id is unknown
     * @exception no.dravivio.mgt.db.DBErrorException when an error occours
     */
    @Override
    public Map findReferencedMBeans(String relationId) throws RelationNotFoundException,
        DBErrorException {
        if (relationId == null) {
            throw new IllegalArgumentException("relationId cannot be null!");
        }
        Relation relation = null;
        synchronized (mRelId2RelObj) {
            relation = (Relation) mRelId2RelObj.get(relationId);
        }
        if (relation == null) {
            throw new RelationNotFoundException("No Relation with id " + relationId);
        }
        return relation.getReferencedMBeans();
    }

    /**
     * 
     * @param relTypeName the name of the reltype
     * @param fromRole the role of the mbean to start from
     * @param fromInstance the instance of the mbean to start from
     * @param toRole the role of the result mbeans
     * @param toClass theclass of the result mbeans
     * @return list over matching results
     * @exception no.dravivio.mgt.relation.RelationNotFoundException not relation with given name found
     */
    @Override
    public RelationResult[] getReferencedMBeans(String relTypeName, String fromRole,
                                                MOID fromInstance, String toRole,
                                                String toClass) throws RelationNotFoundException
    {
        throw new RuntimeException("not implemented");
    }

    /**
     * finds all relations which references the mbean. Returns a Map with ids as the
     * key (and the role names the mbean is refering to as value), which refers to the mbean
     * itself. Using relTypeName = "*" gives all relations. Using roleName = "*"
     * gives all roles.
     * @param instance the mbean to use in the search
     * @param relTypeName the name of the reltype
     * @param roleName the role to search
     * @return the mapping relId (String) -> ArrayList(String)
     * @exception no.dravivio.mgt.db.DBErrorException when an error occours
     */
    @Override
    public Map findReferencingRelations(MOID instance, String relTypeName, String roleName) throws DBErrorException {
        HashMap returnMap = new HashMap();
        // A null roleName or relTypeName throws NullPointerException here. Only "*" acts as a
        // wildcard; any other value must match exactly.
        boolean allRoles = roleName.equals("*");
        ArrayList theRelationIds = new ArrayList();
        if (relTypeName.equals("*")) {
            ArrayList allArrays = null;
            synchronized (mRelTypeName2RelIds) {
                // The values are copied under the lock, but the id lists inside are the live ones,
                // so addAll below reads them without the lock.
                allArrays = new ArrayList(mRelTypeName2RelIds.values());
            }
            if (allArrays.iterator().hasNext()) {
                theRelationIds = new ArrayList();
            }
            Iterator iter = allArrays.iterator();
            while (iter.hasNext()) {
                ArrayList lRelIdArray = (ArrayList) iter.next();
                // With "*", the ids of every type are merged into one list. With no types at all
                // the list stays empty and the result is an empty map.
                theRelationIds.addAll(lRelIdArray);
            }
        } else {
            synchronized (mRelTypeName2RelIds) {
                // An unknown type name yields null here, which the null check below turns into an
                // empty result.
                theRelationIds = (ArrayList) mRelTypeName2RelIds.get(relTypeName);
            }
        }
        if (theRelationIds != null) {
            Iterator relIdIter = theRelationIds.iterator();
            while (relIdIter.hasNext()) {
                String currentId = (String) relIdIter.next();
                Relation currentRelation = null;
                synchronized (mRelId2RelObj) {
                    currentRelation = (Relation) mRelId2RelObj.get(currentId);
                }
                // The relation found for each id is used without a null check, so the id lists and
                // the relation map must stay in step. The map from getReferencedMBeans is cast to
                // HashMap.
                HashMap beanMap = (HashMap) currentRelation.getReferencedMBeans();
                if (beanMap.containsKey(instance)) {
                    if (allRoles) {
                        // With all roles, the role list of the instance is returned as is. A named
                        // role returns the same full list, but only when it contains that role.
                        returnMap.put(currentId, beanMap.get(instance));
                    } else {
                        ArrayList roleNameList = (ArrayList) beanMap.get(instance);
                        boolean found = false;
                        Iterator rnlIter = roleNameList.iterator();
                        while (!found && rnlIter.hasNext()) {
                            String currentRoleName = (String) rnlIter.next();
                            if (currentRoleName.equals(roleName)) {
                                found = true;
                            }
                        }
                        if (found) {
                            returnMap.put(currentId, roleNameList);
                        }
                    }
                }
            }
        }
        return returnMap;
    }

    /**
     * Returns a Collection of all the relation types managed by this service.
     * @return The Collection of all the relation types; cannot be null.
     * @exception no.dravivio.mgt.db.DBErrorException when an error occours
     */
    @Override
    public Collection getAllRelationTypes() throws DBErrorException {
        ArrayList relTypeList = null;
        synchronized (mRelTypeName2RelTypeObject) {
            // A copy is returned, so callers may change it without touching the store. The copy is
            // empty, never null, when no types exist.
            relTypeList = new ArrayList(mRelTypeName2RelTypeObject.values());
        }
        return relTypeList;
    }

    /**
     * Returns the Relation with id relId.
     * @param relId the id of the relation to look for
     * @return the Relation when found
     * @exception no.dravivio.mgt.relation.RelationNotFoundException thrown when the id is unknown
     * @exception no.dravivio.mgt.db.DBErrorException when an error occours
     */
    @Override
    public Relation getRelation(String relId) throws RelationNotFoundException,
        DBErrorException {
        Relation returnValue = null;
        synchronized (mRelId2RelObj) {
            returnValue = (Relation) mRelId2RelObj.get(relId);
        }
        if (returnValue == null) {
            String s = "No Relation with id " + relId;
            throw new RelationNotFoundException(s);
        }
        return returnValue;
    }

    /**
     * Returns the RelationType object for relation type named relTypeName.
     * @param relTypeName the name of the relation to look for
     * @return the RelationType when found
     * @exception no.dravivio.mgt.relation.RelationTypeNotFoundException when the name is unknown
     * @exception no.dravivio.mgt.db.DBErrorException when an error occours
     */
    @Override
    public RelationType getRelationType(String relTypeName) throws
        RelationTypeNotFoundException, DBErrorException {
        RelationType returnType = null;
        synchronized (mRelTypeName2RelTypeObject) {
            returnType = (RelationType) mRelTypeName2RelTypeObject.get(relTypeName);
        }
        if (returnType == null) {
            String errMsg = "Unknown RelationType:" + relTypeName;
            throw new RelationTypeNotFoundException(errMsg);
        }
        return returnType;
    }

    /**
     * removes the relation with the given id
     * @param relId the id of the relation to remove
     * @exception no.dravivio.mgt.relation.RelationNotFoundException no relation with the id in question
     */
    @Override
    public void removeRelation(String relId) throws RelationNotFoundException, DBErrorException {
        // getRelation throws for an unknown id before anything is removed.
        Relation lRelation = getRelation(relId);
        String relTypeName = lRelation.getRelationTypeName();
        synchronized (mRelTypeName2RelIds) {
            ArrayList relIdArray = (ArrayList) mRelTypeName2RelIds.get(relTypeName);
            // This assumes the type still has an id list. If the type was removed while its
            // relation stayed reachable, this get returns null.
            relIdArray.remove(relId);
        }
        synchronized (mRelId2RelTypeName) {
            mRelId2RelTypeName.remove(relId);
        }
        synchronized (mRelId2RelObj) {
            mRelId2RelObj.remove(relId);
        }
        writeMap(mRelTypeName2RelIds, rtn2ri.getAbsolutePath());
        writeMap(mRelId2RelTypeName, ri2rtn.getAbsolutePath());
        writeMap(mRelId2RelObj, ri2ro.getAbsolutePath());
    }

    /**
     * removes the relationtype with relTypeName
     * @param relTypeName the name of the relationtype to remove
     * @exception no.dravivio.mgt.db.DBErrorException when unable to update the map files
     */
    @Override
    public void removeRelationType(String relTypeName) throws DBErrorException {
        RelationType toRemove = null;
        synchronized (mRelTypeName2RelTypeObject) {
            // The type is removed before the check, so a missing name changes nothing and is
            // reported as a DBErrorException, not as a not-found exception.
            toRemove = (RelationType) mRelTypeName2RelTypeObject.remove(relTypeName);
        }
        if (toRemove == null) {
            throw new DBErrorException("RelationType not found!");
        }
        ArrayList relationIds = null;
        synchronized (mRelTypeName2RelIds) {
            // Every relation of the type goes with it. The id list taken from the map drives the
            // removals from the two per-id maps.
            relationIds = (ArrayList) mRelTypeName2RelIds.remove(relTypeName);
        }
        if (relationIds != null) {
            Iterator idIter = relationIds.iterator();
            while (idIter.hasNext()) {
                String currentId = (String) idIter.next();
                synchronized(mRelId2RelObj) {
                    mRelId2RelObj.remove(currentId);
                }
                synchronized(mRelId2RelTypeName) {
                    mRelId2RelTypeName.remove(currentId);
                }
            }
            // These three files are rewritten only when the type had relations. The type file is
            // always rewritten.
            writeMap(mRelTypeName2RelIds, rtn2ri.getAbsolutePath());
            writeMap(mRelId2RelObj, ri2ro.getAbsolutePath());
            writeMap(mRelId2RelTypeName, ri2rtn.getAbsolutePath());
        }
        writeMap(mRelTypeName2RelTypeObject, rtn2rto.getAbsolutePath());
    }

    /**
     * initializes a HashMap from a file. If it does not exist it will be
     * created.
     * @param fileName the map file to read or write (if not existing)
     * @return The initialized hashMap in question
     * @exception no.dravivio.common.msg.AxxException if a problem occurs
     */
    private HashMap initMap(String fileName) throws AxxException {
        File mapFile = new File(fileName);
        HashMap theMap;
        // A missing file is created at once with an empty map. Later writeMap calls depend on the
        // file existing.
        if (!mapFile.exists()) {
            try {
                theMap = new HashMap();
                // On an IOException the stream is left open, because close is not reached.
                ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(mapFile));
                output.writeObject(theMap);
                output.flush();
                output.close();
            } catch (IOException ex) {
                cat.error("initMap caught IOE: " + ex.getMessage(), ex);
                Msg msg = new Msg(1,
                                  -10000,
                                  "initMap caught Exception for file:" + fileName, ex);
                throw new AxxException(msg);
            }
        } else {
            try {
                ObjectInputStream input = new ObjectInputStream(new FileInputStream(mapFile));
                // The file must hold a serialized HashMap. Any other content fails here with a
                // ClassCastException, which is not caught.
                theMap = (HashMap) input.readObject();
                input.close();
            } catch (ClassNotFoundException ex) {
                cat.error("initMap caught CNFE: " + ex.getMessage(), ex);
                Msg msg = new Msg(1,
                                  -10000,
                                  "initMap caught Exception for file:" + fileName, ex);
                throw new AxxException(msg);
            } catch (IOException ex) {
                cat.error("initMap caught IOE: " + ex.getMessage(), ex);
                Msg msg = new Msg(1,
                                  -10000,
                                  "initMap caught Exception for file:" + fileName, ex);
                throw new AxxException(msg);
            }
        }
        return theMap;
    }

    /**
     * writes the map to the file
     * @param map the map to write
     * @param fileName the name of the file to write to
     * @exception no.dravivio.mgt.db.DBErrorException when writing to the file fails
     */
    private void writeMap(HashMap map, String fileName)
        throws DBErrorException {
        File mapFile = new File(fileName);
        // Writes refuse to create a file. Only initMap creates them, so init must have run first
        // and the file must not have been deleted since.
        if (!mapFile.exists()) {
            cat.error("Map file does not exist!");
            throw new DBErrorException("Invalid map file: " + mapFile.getAbsolutePath());
        }
        try {
            // The file is truncated before the map is written, so a failure part way through
            // leaves it incomplete.
            synchronized (map) {
                ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(mapFile));
                output.writeObject(map);
                output.flush();
                output.close();
            }
           } catch (IOException ex) {
            cat.error("writeMap caught IOE: " + ex.getMessage());
            // Only the message of the IOException is passed on, not the exception itself.
            throw new DBErrorException(ex.getMessage());
        }
    }

    @Override
    public RelationResult[] queryMBeans(QueryPath qp) {
        throw new RuntimeException("not implemented yet");
    }
}
