/*
 * Applies one fixed line thickness to map objects and makes it the map's default thickness.
 * Execute targets the selection, or the working set when nothing is selected, inside one undo
 * edit. The static setLineWeight does the work on each object.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxElement;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.common.val.AxxInteger;

public class LineWeightAction extends AxxAction {

	private int weight;

	public LineWeightAction( ApplicationContext appContext, int weight ) {

		// The name and icon come from the weight, so weight 2 gives "LineWeightAction2" and
		// "draw/LineWeight2.gif".
		super( "LineWeightAction" + weight, "", "draw/LineWeight" + weight
				+ ".gif", "Set the line weight to " + weight, null, 'N' );
		this.weight = weight;
		this.appContext = appContext;
	}

	public AxxResult execute( AxxParam params ) {		

		AxxMap map = (AxxMap)appContext.get( AxxMap.class );
		Object[] objects = map.getSelectedObjects();
		map.startUndoEdit( "line weight" );
				
		// The default thickness below is still set when both the selection and the working set are
		// empty.
		if( objects.length == 0  )
			objects = map.getWorkingSet();

		setLineWeight( objects, this.weight );

		map.setDefaultLineThickness( this.weight );
		map.finishUndoEdit();
		return OK;
	}
	
	
	public static void setLineWeight( Object[] objects, int weight ) {
		
		for( int i=0; i<objects.length; i++ ) {
			
			// Objects that are neither LxElement nor MapGroup are skipped.
			if( objects[ i ] instanceof LxElement )
				((LxElement)objects[ i ]).setLineThickness( weight );
			
			else if( objects[ i ] instanceof MapGroup )
				((MapGroup)objects[ i ]).setLineThickness( weight );
		}
	}	
	
	
	public static class OpenParam extends AxxParam {
		public AxxInteger weight = AxxInteger.create( 0L , null, "Line weight" );				
	}
}
