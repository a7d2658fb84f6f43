/*
 * Builds two-role Relation objects between two MOIDs and the string ids they are stored under.
 * Most builders use the roles "parent" and "child". getRelation takes its roles from the caller
 * and picks the id form from the relation type: "XCRelation" relations get a MOID-string id and
 * all others get the default id.
 */
package no.dravivio.mgt.relation;

import no.dravivio.mgt.MOID;

/**
 * A utility class used when you want, for some reason to create a Relation of some sort.
 *
 */
public class RelationUtil {
	private static final String PARENT_ROLE = "parent";
	private static final String CHILD_ROLE = "child";
	private static final String AXX_REL_TYPE = "AXXRelation";
	
	public static final String CON_SDH_XC_REL = "XCRelation";
	
	public static Relation getParentChildRlation(MOID parent, MOID child) {
		Role[] roleArray = new Role[2];
		roleArray[0] = new Role(PARENT_ROLE,parent);
		roleArray[1] = new Role(CHILD_ROLE,child);
		return new Relation(createDefaultRelationId(parent,child),AXX_REL_TYPE, roleArray);
	}
	
	/**
	 * Unlike getRlationWithRLType, the id here always uses the MOID-string form, whatever type is
	 * passed.
	 */
	public static Relation getXCFabricRlation(MOID parent, MOID child, String XCFRelationType) {
		Role[] roleArray = new Role[2];
		roleArray[0] = new Role(PARENT_ROLE,parent);
		roleArray[1] = new Role(CHILD_ROLE,child);
		return new Relation(createRelationIdWithMoidString(parent,child),XCFRelationType, roleArray);
	}
	
	public static Relation getRlationWithRLType(MOID parent, MOID child, String relationType) {
		Role[] roleArray = new Role[2];
		roleArray[0] = new Role(PARENT_ROLE,parent);
		roleArray[1] = new Role(CHILD_ROLE,child);
		return new Relation(createDefaultRelationId(parent,child), relationType, roleArray);
	}
	
	/**
	 * Concatenates parent class name, parent object id, child class name, child object id and
	 * parent resource id with no separators, so Card/1 and Port/2 on resource 7 give
	 * "Card1Port27". The object ids and the parent resource id must be non-null.
	 */
	public static String createDefaultRelationId(MOID parent, MOID child) {
	  StringBuffer relIdBuff = new StringBuffer();
	  relIdBuff.setLength(0);
	  relIdBuff.append(parent.getClassname());
	  relIdBuff.append(parent.getObjectId().getId());
	  relIdBuff.append(child.getClassname());
	  relIdBuff.append(child.getObjectId().getId());
	  relIdBuff.append(parent.getResourceId().getId());
		return relIdBuff.toString();
	}
	
	/**
	 * Creates an Id which is a concatenated MOIDString
	 */
	public static String createRelationIdWithMoidString(MOID from,MOID toMoid){
	  StringBuffer relIdBuff = new StringBuffer();
	  relIdBuff.setLength(0);
	  
	  relIdBuff.append(from.toString());
	  relIdBuff.append(toMoid.toString());
	  
	  return relIdBuff.toString();
	}

	public static Relation getRelation(MOID from, MOID to, String roleA, String roleB, String relType) {
		Role[] roleArray = new Role[2];
		roleArray[0] = new Role(roleA,from);
		roleArray[1] = new Role(roleB,to);
		return new Relation(creatRelationId(from, to, relType),relType, roleArray);		
	}

	private static String creatRelationId(MOID from, MOID to, String relationType) {
		// relationType must not be null, since equals is called on it.
		if(relationType.equals(CON_SDH_XC_REL)) {
			return createRelationIdWithMoidString(from,to);
		}
		else 
			return createDefaultRelationId(from,to);
	}

}
