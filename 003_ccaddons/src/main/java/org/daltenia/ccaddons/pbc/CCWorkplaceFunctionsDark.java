/*
 * Dark-themed workplace functions: after base setup, the constructor sets dark style variants on
 * the outlook bar and its content, and the function tree built by the superclass gets dark grid
 * and node variants.
 */
package org.daltenia.ccaddons.pbc;

import org.daltenia.workplace.IWorkpageDispatcher;

public class CCWorkplaceFunctionsDark extends CCWorkplaceFunctions
{
    public CCWorkplaceFunctionsDark( IWorkpageDispatcher owner )
    {
        super( owner );
        configureStyleVariants();

    }

    protected void configureStyleVariants()
    {
        setStylevariantOutlookBar( "ccaddons_wp_dark" );
        setStylevariantOutlookBarContent( "riscbutton" );
    }
    
    protected CCWorkplaceFunctionTree createWorkplaceFunctionTree()
    {
        // Keeps the superclass's tree and only restyles it.
        CCWorkplaceFunctionTree result = super.createWorkplaceFunctionTree();
        result.setStylevariantGrid( "ccaddons_wp_dark" );
        result.setStylevariantTreeNode( "ccaddons_wp_dark" );
        return result;
    }
}
