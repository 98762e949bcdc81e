package org.daltenia.ccaddons.pbc.ccpbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.daltenia.ccaddons.pbc.datagridview2dofw.CCDataGridView2DOFW;
import org.daltenia.ccaddons.pbc.datagridview2dofw.CCDataGridView2OneCellDOFW;
import org.junit.jupiter.api.Test;

class DofwTagsTest
{
    @Test
    void eachEntityGridTagNamesTheGridItsNameSays()
    {
        assertEquals(CCDataGridView2DOFW.class.getName(), new DATAGRIDVIEW2DOFWComponentTag().getPageBeanClassName());
        assertEquals(CCDataGridView2OneCellDOFW.class.getName(), new DATAGRIDVIEW2ONECELLDOFWComponentTag().getPageBeanClassName());
    }
}
