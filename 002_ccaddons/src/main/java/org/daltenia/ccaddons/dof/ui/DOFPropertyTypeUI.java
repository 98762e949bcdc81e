package org.daltenia.ccaddons.dof.ui;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.pbc.DOFObjectUI;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByDirectDefinition;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByEnum;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByJdbcQuery;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByJdbcQueryConcatenatedColumns;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByProperties;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Special UI object for definition property types.
 */
@CCGenClass(expressionBase = "#{d.DOFPropertyTypeUI}")
public class DOFPropertyTypeUI extends DOFObjectUI implements Serializable
{

    /**
     * These are form inputs only. They reach the instance only through the onVVS handlers below.
     */
    String m_vvsPropertyFile;
    String m_vvsSQL;
    String m_vvsDirectDefinition;
    String m_vvsEnumerationClass;
    String m_vvsSQLConcatenated;

    public DOFPropertyTypeUI()
    {
        // Builds a preview sample only inside the layout editor. Unlike DOFObjectTypeUI, the
        // sample is not marked as new.
        if (HttpSessionAccess.checkIfInLayoutEditorPreview())
        {
            DOFObjectType dot = DOFRepository.instance().readObjectType(DOFPropertyType.class.getName(), true);
            DOFObject dob = new DOFObject(dot);
            construct(dob, DOFENUMEditMode.EDIT);
        }
    }

    public DOFPropertyTypeUI(DOFObject instance, IDOFObjectPersistor persistor)
    {
        super(instance, persistor);
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        // Must match the expressionBase of the CCGenClass annotation on this class.
        return "#{d.DOFPropertyTypeUI}";
    }

    // ********************************************************************************************
    //
    // Valid value sets
    //
    // ********************************************************************************************

    /**
     * returns the field reference used for the valid value set by direct definition
     */
    public String getVvsDirectDefinition()
    {
        return m_vvsDirectDefinition;
    }

    /**
     * sets the field reference used for the valid value set by direct definition
     */
    public void setVvsDirectDefinition(String value)
    {
        this.m_vvsDirectDefinition = value;
    }

    /**
     * returns the field reference used for the valid value set by Enumeration
     */
    public String getVvsEnumerationClass()
    {
        return m_vvsEnumerationClass;
    }

    /**
     * sets the field reference used for the valid value set by Enumeration
     */
    public void setVvsEnumerationClass(String value)
    {
        this.m_vvsEnumerationClass = value;
    }

    /**
     * returns the field reference used for the valid value set by SQL with concatenated columns
     */
    public String getVvsSQLConcatenated()
    {
        return m_vvsSQLConcatenated;
    }

    /**
     * sets the field reference used for the valid value set by SQL with concatenated columns
     */
    public void setVvsSQLConcatenated(String value)
    {
        this.m_vvsSQLConcatenated = value;
    }

    /**
     * returns the field reference used for the valid value set by property file
     */
    public String getVvsPropertyFile()
    {
        return m_vvsPropertyFile;
    }

    /**
     * sets the field reference used for the valid value set by property file
     */
    public void setVvsPropertyFile(String value)
    {
        this.m_vvsPropertyFile = value;
    }

    /**
     * returns the field reference used for the valid value set by sql query
     */
    public String getVvsSQL()
    {
        return m_vvsSQL;
    }

    /**
     * sets the field reference used for the valid value set by sql query
     */
    public void setVvsSQL(String value)
    {
        this.m_vvsSQL = value;
    }

    /**
     * VVS by direct definition
     */
    public void onVVSDirectDefinition(ActionEvent event)
    {
        // All five VVS handlers write the same validValuesProviderId, so the last one confirmed
        // wins. The value has the form "class(parameter)" with the input inserted untrimmed. For
        // example, "A;B" gives the DOFValidValuesProviderByDirectDefinition name followed by
        // "(A;B)".
        if (isEmpty(m_vvsDirectDefinition))
        {
            Statusbar.outputAlert("Please define the valid values.");
        }
        else
        {
            getInstance().setPropertyValue("validValuesProviderId",
                    DOFValidValuesProviderByDirectDefinition.class.getName() + "(" + m_vvsDirectDefinition + ")");
        }
    }

    /**
     * VVS by Enumeration
     */
    public void onVVSEnumeration(ActionEvent event)
    {
        if (isEmpty(m_vvsEnumerationClass))
        {
            Statusbar.outputAlert("Please define the class name of the Enumeration.");
        }
        else
        {
            getInstance().setPropertyValue("validValuesProviderId",
                    DOFValidValuesProviderByEnum.class.getName() + "(" + m_vvsEnumerationClass + ")");
        }
    }

    /**
     * VVS by SQL query with concatenated columns
     */
    public void onVVSSQLConcatenated(ActionEvent event)
    {
        if (isEmpty(m_vvsSQLConcatenated))
        {
            Statusbar.outputAlert("Please define the SQL query.");
        }
        else
        {
            getInstance().setPropertyValue("validValuesProviderId",
                    DOFValidValuesProviderByJdbcQueryConcatenatedColumns.class.getName() + "(" + m_vvsSQLConcatenated + ")");
        }
    }

    /**
     * VVS by property file
     */
    public void onVVSPropertyFile(ActionEvent event)
    {
        if( isEmpty(m_vvsPropertyFile)) {
            // A blank input leaves the current validValuesProviderId unchanged.
            Statusbar.outputAlert("Please define a property file name.");
        } else {
            getInstance().setPropertyValue("validValuesProviderId",
                    DOFValidValuesProviderByProperties.class.getName() + "(" + m_vvsPropertyFile + ")");
        }
    }

    /**
     * VVS by SQL query
     */
    public void onVVSSQL(ActionEvent event)
    {
        if (isEmpty(m_vvsSQL))
        {
            Statusbar.outputAlert("Please define the SQL query.");
        }
        else
        {
            getInstance().setPropertyValue("validValuesProviderId", DOFValidValuesProviderByJdbcQuery.class.getName() + "(" + m_vvsSQL + ")");
        }
    }

    /**
     * Null and whitespace-only strings both count as empty.
     */
    private boolean isEmpty(String s)
    {
        if (s == null)
            return true;
        if (s.trim().length() == 0)
            return true;
        return false;
    }

}
