/*
 * Builds a radio table for an attribute-group form. With the MMU constructor, addFieldInfo adds
 * three header labels, then three text fields for each RAU child of that MMU: the RAU, its first
 * RF child and its matching RAU_IF. Each field's value options carry a configure command for that
 * object. RF children that are not found are queried from the management service, then looked up a
 * second time. The matching RAU_IF is found by comparing "Moi" attribute values split on slashes
 * and dots; with the generic constructor mmuMoid stays null and no fields are added.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.Arrays;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.query.QueryPath;

public class LeafNodeRadiosGroup extends AttributeGroupHelper
{

    /**
     * Shared by every row cell, so the cells show no label of their own.
     */
    private static final LabelOptions LABEL_OPTION_NO_LABEL = new LabelOptions( false );

    /**
     * Set only by the MMU constructor; while it is null, addFieldInfo adds nothing.
     */
    private MOID mmuMoid = null;
    
    /**
     * Format templates whose '%s' createConfigureField fills with the MOID, giving for example
     * Rau.Configure(moid:'<moid>').
     */
    private String cmdRau = "Rau.Configure(moid:'%s')";
    private String cmdRf = "Rf.OpenRFConfig(moid:'%s')";
    private String cmdRauIf = "RauIf.Configure(moid:'%s')";

    public LeafNodeRadiosGroup(String id, String title, MOIDList moids, MBeanContext context)
    {
        super(id, title, moids, context);
    }
    
    public LeafNodeRadiosGroup(String id, MOID mmu, MBeanContext context)
    {
        // No MOID list is passed, because rows come from the MMU's children instead.
        super(id, "Radios", null, context);
        mmuMoid = mmu;
    }

    @Override
    protected void addFieldInfo( List<FieldInfo> fieldInfo )
    {
        if ( mmuMoid != null )
        {
            // Header widths are 180 for the Radio column and 100 for RF and RAU IF; the headers
            // are added in the same order as the three fields added for each RAU below.
            LabelOptions headerOptionsLong = new LabelOptions( true, 2, 1.0, null, 180, 16 );
            LabelOptions headerOptionsShort = new LabelOptions( true, 2, 1.0, null, 100, 16 );
            
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "Radio", headerOptionsLong ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "RF", headerOptionsShort ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "RAU IF", headerOptionsShort ) );
            
            MOIDList rauMOIDs = RelationSearchUtil.getChildren( mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" );
            // RAU_IF children are fetched once for the whole MMU and then searched for each RAU in
            // queryRAUIFOfRAU.
            MOIDList rauIFMOIDs = RelationSearchUtil.getChildren( mmuMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF" );
            
            for ( int i = 0; i < rauMOIDs.size(); i++ )
            {
                MOID rauMoid = rauMOIDs.get( i );
                MOIDList rfMoidList = RelationSearchUtil.getChildren( rauMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RF" );
                if ( null == rfMoidList || rfMoidList.size() == 0 )
                {
                    // RF children not found yet: query them under this RAU and look again
                    MgtUtil.getInstance().getMgtService().queryMBeans( new QueryPath( new MOID( "com.ericsson.mlne.im.app.rl.common.interfaces.RF", "RF:*", rauMoid.getResourceId() ), true ) );
                    // Second lookup after the query; if RF children are still absent, this RAU is
                    // skipped.
                    rfMoidList = RelationSearchUtil.getChildren( rauMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RF" );
                    if ( null == rfMoidList || rfMoidList.size() == 0 )
                    {
                        continue;
                    }
                }
                // Only the first RF child fills the RF column.
                MOID rfMoid = rfMoidList.get( 0 );
                
                try
                {
                    // The lookup runs before any field is added. If reading a Moi attribute
                    // throws, none of this RAU's three fields are added, and the loop goes on with
                    // the next RAU.
                    MOID rauIfMoid = queryRAUIFOfRAU( rauMoid, rauIFMOIDs );
        
                    fieldInfo.add( createConfigureField( rauMoid, cmdRau ) );
                    fieldInfo.add( createConfigureField( rfMoid, cmdRf ) );
                    fieldInfo.add( createConfigureField( rauIfMoid, cmdRauIf ) );
                }
                catch ( MBeanException e )
                {
                    log.error( e );
                }
                catch ( OperationException e )
                {
                    log.error( e );
                }
            }
        }
    }

    /**
     * Returns the first RAU_IF whose Moi parts equal the RAU's Moi parts, or null when none does.
     * Because '/' and '.' are both separators, "1/2" and "1.2" both split to ["1","2"] and count
     * as a match.
     */
    private MOID queryRAUIFOfRAU( MOID rauMoid, MOIDList rauIFMOIDs ) throws OperationException, MBeanException
    {
        String[] rauMoi = ((String)context.getManagementServer().getAttribute( rauMoid, "Moi" )).split( "[/\\.]" );
        
        for ( MOID rauIf : rauIFMOIDs )
        {
            String[] rauIfMoi = ((String)context.getManagementServer().getAttribute( rauIf       , "Moi" )).split( "[/\\.]" );
            
            if ( Arrays.equals(rauMoi, rauIfMoi) )
                return rauIf;
        }
        
        return null;
    }

    private FieldInfo createConfigureField(MOID moid, String cmd)
    {
        // Passing moid inside an Object array lets it fill the single '%s' through varargs.
        ValueOptions valueOptCmd = new ValueOptions( false, 2, 1.0f, String.format( cmd, new Object[] {moid} ) );

        // Builds a label-less text field bound to the object's "MocMoi" attribute; the command
        // travels in the value options.
        return new FieldInfo( FieldInfo.TEXT, null, moid, "MocMoi", null, LABEL_OPTION_NO_LABEL, valueOptCmd );
    }
}
