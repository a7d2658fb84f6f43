/*
 * Builds the list of instance MOIDs for the root equipment object, answering both searches on its
 * class and searches that give no class name. With no class name, it lists the root at the fixed
 * "eqroot" object id and every MOID reached from it through parent-to-child relations, keeping
 * only those whose object id equals the requested one, or all of them when none is requested. Any
 * class name is answered with the root alone.
 */
package com.ericsson.mlcraft.common.discovery;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class MLTN_RootInstanceLoader extends MLNE_InstanceLoader
{
	private static final String EQROOT_OBJ_ID = "eqroot";


	public MLTN_RootInstanceLoader()
	{
		init();
	}

	private void init()
	{
		registerPattern( "com.ericsson.mltn.im.MLTN" );
		// also register a pattern without class name
		registerPattern( (String)null );
	}

	@Override
	protected MOIDList getInstances( MOID searchMoid )
	{
		String className = searchMoid.getClassname();

		MOIDList mList = new MOIDList();
		
		if ( className == null )
		{
			MOID start = new MOID( "com.ericsson.mltn.im.MLTN", EQROOT_OBJ_ID, resource.getRID() );

			String[] toClasses = { "*" };

			OID searchOid = searchMoid.getObjectId();

			try
			{
				// Object ids are compared with equals, so an equal OID matches; a null id
				// matches all.
				if ( searchOid == null || searchOid.equals( start.getObjectId() ) )
					mList.add( start );

				// Follows parent-to-child relations from the root to every class. If no relation
				// is found, the empty catch returns whatever was collected, which is at most the
				// root.
				RelationResult[] result = getRelationService().getReferencedMBeans( "*", "parent", start,
						"child", toClasses, 10 );
				for ( int i = 0; i < result.length; i++ )
				{
					if ( searchOid == null || searchOid.equals( result[i].getMOID().getObjectId() ) )
					{
						mList.add( result[i].getMOID() );
					}
				}
			}
			catch ( RelationNotFoundException e )
			{
			}
		}
		else
		{
			// The requested object id is not compared on this path; the root MOID is returned for
			// any class name.
			mList.add( new MOID( "com.ericsson.mltn.im.MLTN", EQROOT_OBJ_ID, resource.getRID() ) );
		}

		return mList;
	}

}
