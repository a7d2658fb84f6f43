/*
 * Builds an XML-style inventory report for the element under rootMoid. It queries the relation
 * service for chassis and top-level modules and collects each top module's sub-modules. It then
 * writes a hardware section for the first chassis plus all collected modules, and a software
 * section for the modules only. Sub-modules are deduplicated by object id, but repeated RMM and
 * SFP entries are kept; the software section then drops RMM and SFP modules and any RAU whose
 * OperStatus value is 3. All relation queries finish before any output is written.
 */
package com.ericsson.pod.report;

import com.ericsson.mlcraft.report.AbstractReportGenerator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.relation.RelationResult;

public class PODInventoryReportGenerator extends AbstractReportGenerator
{
	
	public PODInventoryReportGenerator( MOID rootMoid )
	{		
		super( rootMoid );
	}

	/**
	 * Returns the same array when it already has the required number of slots; otherwise it
	 * returns a new array of at least double the size, with the old contents copied in. For
	 * example, length 100 with required 101 gives a 200-slot array. Callers must reassign the
	 * result, because growth returns a different array.
	 */
	private static RelationResult[] ensureCapacity( RelationResult[] array, int required )
	{
		if ( required <= array.length )
		{
			return array;
		}
		RelationResult[] grown = new RelationResult[Math.max( required, array.length * 2 )];
		System.arraycopy( array, 0, grown, 0, array.length );
		return grown;
	}
	
	public String getReport()
	{
		StringBuffer reportContents = new StringBuffer();

		final int MODULES_MAX = 100;

		RelationResult[] chassisResults = null;
		RelationResult[] topModules = null;

		RelationResult[] allModules;
		// Initial capacity of 100 holds top-level modules plus their sub-modules; the array
		// grows when more entries are found.
		allModules = new no.dravivio.mgt.relation.RelationResult[MODULES_MAX];
		int modulesIndex = 0;

		try
		{
			// Both queries follow the parent/child relation from rootMoid with a class filter and
			// the argument 3; only the first chassis result is used later.
			chassisResults = relService.getReferencedMBeans( "AXXRelation",
					"parent", rootMoid, "child",
					new String[]
					{ "com.ericsson.mlne.im.barebone.chassis.Chassis" }, 3 );

			topModules = relService.getReferencedMBeans( "AXXRelation",
					"parent", rootMoid, "child",
					new String[]
					{ "com.ericsson.mlne.im.common.physical.Module" }, 3 );

			// Each top module is stored before its own sub-modules, so every parent comes directly
			// ahead of its children in allModules.
			for ( int i = 0; i < topModules.length; i++ )
			{

				allModules = ensureCapacity( allModules, modulesIndex + 1 );
				allModules[modulesIndex++] = topModules[i];
				RelationResult[] subModules = relService.getReferencedMBeans(
						"AXXRelation", "parent", topModules[i].getMOID(), "child",
						new String[]
						{ "com.ericsson.mlne.im.common.physical.Module" }, 3 );

				/*
				 * keep each sub-module once, plus any repeated RMM and SFP modules
				 */
				List<OID> OIDList = new LinkedList<OID>();
				RelationResult relationResult2;
				// The kept entries are copied out below in the set's iteration order, not the
				// query order, so sub-module order in the report can differ from the relation
				// result order.
				Set<RelationResult> keptSubModules = new HashSet<RelationResult>();
				for ( int m = 0; m < subModules.length; m++ )
				{
					// OIDList.contains is a linear scan, so the cost of this check grows with the
					// square of the sub-module count.
					if ( !OIDList.contains( subModules[m].getMOID().getObjectId() ) )
					{
						OIDList.add( subModules[m].getMOID().getObjectId() );
						relationResult2 = subModules[m];
						keptSubModules.add( relationResult2 );
					}
					// add repeated RMM and SFP modules to list
					else
					{
						// A repeated id is still kept when it is an RMM or an SFP. There are two
						// separate checks, but an entry matching both stays in the set only once.
						if ( mgtServer.isInstanceOf( subModules[m].getMOID(), "com.ericsson.mlne.im.barebone.npu.RMM" ) )
						{
							keptSubModules.add( subModules[m] );
						}
						if ( mgtServer.isInstanceOf( subModules[m].getMOID(), "com.ericsson.mlne.im.common.physical.SFP" ) )
						{
							keptSubModules.add( subModules[m] );
						}
					}
				}
				int index = 0;
				RelationResult[] rResult = new RelationResult[keptSubModules.size()];
				Iterator<RelationResult> itor = keptSubModules.iterator();
				while ( itor.hasNext() )
				{
					rResult[index++] = itor.next();
				}
				subModules = rResult;
				if ( subModules.length > 0 )
				{
					// Grow before copying so arraycopy has room for the whole batch; for example,
					// index 98 with 5 sub-modules needs 103 slots.
					allModules = ensureCapacity( allModules, modulesIndex + subModules.length );
					System.arraycopy( subModules, 0, allModules, modulesIndex,
							subModules.length );
					modulesIndex += subModules.length;
				}
			}

		}
		catch ( Exception e )
		{
			// Any failure while querying logs the exception and returns an empty report rather
			// than a partial one.
			log.error( e );
			return "";
		}

		// Slot 0 holds the first chassis result and slots 1 to modulesIndex hold the modules, so
		// the hardware section lists the chassis first.
		RelationResult[] hwModules = new RelationResult[modulesIndex + 1];
		System.arraycopy( chassisResults, 0, hwModules, 0, 1 );
		System.arraycopy( allModules, 0, hwModules, 1, modulesIndex );
		
		// The software list holds the modules only, trimmed to modulesIndex so the unused null
		// slots left in allModules are never visited.
		RelationResult[] swModules = new RelationResult[modulesIndex];
		System.arraycopy( allModules, 0, swModules, 0, modulesIndex );
		
		appendNewLine( reportContents, "<Inventory>" );
		
		try
		{

			appendNewLine( reportContents, "<HardwareInventory>" );
			for ( int i = 0; i < hwModules.length; i++ )
			{
				appendNewLine( reportContents, "<Module>" );

				appendReportElement( reportContents, hwModules[i].getMOID(), "Moc", null, null );
				appendReportElement( reportContents, hwModules[i].getMOID(), "HardwareProductNumber", null, null );

				// The branch is chosen by loading the MOID's class name and testing whether it is
				// assignable to the physical Module class. Entries that are not Modules get "-"
				// for revision, serial and asset instead of attribute lookups.
				if ( Class.forName( "com.ericsson.mlne.im.common.physical.Module" ).isAssignableFrom(
						Class.forName( hwModules[i].getMOID().getClassname() ) ) )
				{
					appendReportElement( reportContents, hwModules[i].getMOID(), "HardwareRevision", null, null );
					appendReportElement( reportContents, hwModules[i].getMOID(), "SerialNumber", null, null );
					appendReportElement( reportContents, hwModules[i].getMOID(), "AssetID", null, null );	
				}
				else
				{
					appendReportElement( reportContents, "HardwareRevision", "-" );
					appendReportElement( reportContents, "SerialNumber", "-" );
					appendReportElement( reportContents, "AssetID", "-" );
				}

				appendNewLine( reportContents, "</Module>" );
			} // End for i
			
			appendNewLine( reportContents, "</HardwareInventory>" );

			appendNewLine( reportContents, "<SoftwareInventory>" );
			
			for ( int i = 0; i < swModules.length; i++ )	
			{
				/*
				 * filter out all RMM and SFP modules
				 */
				if ( ( ( !mgtServer.isInstanceOf( swModules[i].getMOID(), "com.ericsson.mlne.im.barebone.npu.RMM" ) ) &&
						( !mgtServer.isInstanceOf( swModules[i].getMOID(), "com.ericsson.mlne.im.common.physical.SFP" ) ) ) )
					{

						// An RAU is printed only when its OperStatus value differs from 3; every
						// other remaining module is printed with the same three software fields.
						if ( mgtServer.isInstanceOf( swModules[i].getMOID(), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" ) )
						{
							// filter out RAU if record is present, but stopped
							AxxEnum operStatus = (AxxEnum) mgtServer.getAttribute( swModules[i].getMOID(), "OperStatus" );
							if ( operStatus.value() != 3 )
							{

								appendNewLine( reportContents, "<Module>" );

								appendReportElement( reportContents, swModules[i].getMOID(), "Moc", null, null );
								appendReportElement( reportContents, swModules[i].getMOID(), "SoftwareProductNumber", null, null );
								appendReportElement( reportContents, swModules[i].getMOID(), "SoftwareRevision", null, null );

								appendNewLine( reportContents, "</Module>" );
							}
						}
						else
						{
							appendNewLine( reportContents, "<Module>" );

							appendReportElement( reportContents, swModules[i].getMOID(), "Moc", null, null );
							appendReportElement( reportContents, swModules[i].getMOID(), "SoftwareProductNumber", null, null );
							appendReportElement( reportContents, swModules[i].getMOID(), "SoftwareRevision", null, null );

							appendNewLine( reportContents, "</Module>" );
						}
					}
			} // End for i
			
			appendNewLine( reportContents, "</SoftwareInventory>" );			
		}

		catch ( Exception e )
		{
			// An output failure is only logged, and the closing Inventory tag below is still
			// appended to whatever text was written before the failure.
			log.error( e );
		}

		appendNewLine( reportContents, "</Inventory>" );  

		return reportContents.toString();
	
	}
   
}
