package org.daltenia.ccaddons.dof.ui.tool;

import org.daltenia.ccaddons.dof.DOFObjectType;

/**
 * Convencience methods for dummy data for testing
 * 
 *
 */
public class DOFTest
{
    /**
     * Absolute paths and a null callback, so no JDBC class loader is available.
     */
    public static DOFProjectInfo testCreateProjectInfo()
    {
        // create project info with hard coded parameters
        DOFProjectInfo result = new DOFProjectInfo(
            "C:/dev_projects/sample_crm/src",
            "C:/dev_projects/sample_crm/webcontent",
            null);
        return result;
    }


    public static DOFObjectType testCreateObjectType()
    {
        DOFObjectType  result = new DOFObjectType(); 
        // Id and external reference deliberately share one value.
        result.setId( "VEKUND" );
        result.setExtReference( "VEKUND" );
        return result;
    }
}
