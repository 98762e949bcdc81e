package org.daltenia.ccaddons.dof.ui;

import java.io.Serializable;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectList;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.pbc.DOFObjectUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyListUI;
import org.daltenia.ccaddons.dof.pbc.INTExportPageXML;
import org.daltenia.ccaddons.dof.ui.tool.DOFProjectInfo;
import org.daltenia.ccaddons.dof.ui.tool.DOFToolLogic;
import org.daltenia.ccaddons.dof.util.DOFBeanUtil;
import org.daltenia.ccaddons.dof.util.DOFJdbcPersistor;
import org.daltenia.ccaddons.dof.util.DOFJdbcPersistorQueryOnly;
import org.daltenia.ccaddons.dof.util.DOFJdbcPersistorQueryOnlyWithTenant;
import org.daltenia.ccaddons.dof.util.DOFJdbcPersistorWithTenant;
import org.daltenia.ccaddons.dof.util.DOFObjectListPersistor;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Special UI object for definition object types.
 */
@CCGenClass (expressionBase="#{d.DOFObjectTypeUI}")
public class DOFObjectTypeUI extends DOFObjectUI implements Serializable
{
    // Optional. When null, class creation notifies nobody. This file only ever calls
    // reactOnClassOrLayoutCreation, never reactOnSave.
    private IListener m_listener; // used to control the UI when a class and / or layout is created
    DOFProjectInfo m_dofProjectInfo;
    String m_jdbcTenant;
    String m_jdbcQuery;
    String m_jdbcTableName;

    // A sample instance is built only inside the layout editor preview. Outside the preview this
    // constructor constructs nothing.
    public DOFObjectTypeUI()
    {
        if (HttpSessionAccess.checkIfInLayoutEditorPreview())
        {
            // Reads the definition of DOFObjectType itself, so the preview edits an object-type
            // definition. The new object is marked as new.
            DOFObjectType dot = DOFRepository.instance().readObjectType(DOFObjectType.class.getName(), true);
            DOFObject dob = new DOFObject(dot);
            dob.setNew(true);
            construct(dob, DOFENUMEditMode.EDIT);
        }
    }

    public DOFObjectTypeUI(DOFObject instance, IDOFObjectPersistor persistor)
    {
        super(instance, persistor);
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        // Must match the expressionBase of the CCGenClass annotation on this class.
        return "#{d.DOFObjectTypeUI}";
    }

    @Override
    protected void createUI()
    {
        // let the super class do its work
        super.createUI();

        // parameterize the property editor of this UI
        DOFPropertyListUI lui = (DOFPropertyListUI) getPuis().get("properties");
        // Runs after super.createUI(), which is assumed to have filled getPuis(). The cast assumes
        // the "properties" entry is a DOFPropertyListUI.
        lui.setHeight("100%");
    }

    public void setDOFObjectUIListener(IListener listener)
    {
        m_listener = listener;
    }

    public IListener getDOFObjectUIListener()
    {
        return m_listener;
    }

    /**
     * Returns project info.
     */
    public DOFProjectInfo getDofProjectInfo()
    {
        return m_dofProjectInfo;
    }

    /**
     * Saves project info.
     */
    public void setDofProjectInfo(DOFProjectInfo dofProjectInfo)
    {
        this.m_dofProjectInfo = dofProjectInfo;
    }

    /**
     * returns the jdbc query defined by the user to be used as persistor parameter
     */
    public String getJdbcQuery()
    {
        return m_jdbcQuery;
    }

    /**
     * sets the jdbc query defined by the user to be used as persistor parameter
     */
    public void setJdbcQuery(String value)
    {
        this.m_jdbcQuery = value;
    }

    /**
     * returns the jdbc table name defined by the user to be used as persistor parameter
     */
    public String getJdbcTableName()
    {
        return m_jdbcTableName;
    }

    /**
     * sets the jdbc table name defined by the user to be used as persistor parameter
     */
    public void setJdbcTableName(String value)
    {
        this.m_jdbcTableName = value;
    }

    /**
     * Popup SQL comparison dialog to follow the SQL/DOF coherence.
     */
    public void onCompareWithSQLAction(ActionEvent event)
    {
        try
        {
            // The dialog works on a POJO copy of the instance. The instance only changes when the
            // user takes over properties.
            DOFObjectType dot = (DOFObjectType) DOFBeanUtil.createPojo(getInstance());
            DOFToolSQLCompare ui = new DOFToolSQLCompare();
            // Both outcomes close the popup. On take-over, the properties are added before the
            // popup is closed.
            ui.prepare(m_dofProjectInfo, dot, new DOFToolSQLCompare.IListener()
            {
                @Override
                public void reactOnTakeOver(List<DOFPropertyType> propertyTypes)
                {
                    addProperties(propertyTypes);
                    closePopup(ui);
                }

                @Override
                public void reactOnCancel()
                {
                    closePopup(ui);
                }
            });
            openModalPopup(ui, "SQL Comparison", 850, 700, new ModalPopup.IModalPopupListener()
            {
                @Override
                public void reactOnPopupClosedByUser()
                {
                    closePopup(ui);
                }
            });
        }
        catch(Throwable t)
        {
            // Any failure, including one while preparing, only shows the message in the status
            // bar. In that case the popup is not opened.
            Statusbar.outputAlert(t.getMessage());
        }

    }

    /**
     * returns the jdbc tenant that shall be used for definition
     */
    public String getJdbcTenant()
    {
        return m_jdbcTenant;
    }

    /**
     * sets the jdbc tenant that shall be used for definition
     */
    public void setJdbcTenant(String value)
    {
        this.m_jdbcTenant = value;
    }
    
    /**
     * User wants "this.classNamePersistor" to be set with JDBC Persistor using the tenant column.
     */
    public void onOKJDBCTenantPersistence(ActionEvent event)
    {
        // A null or whitespace-only tenant column is rejected. The stored value has the form
        // "class(tenant)" with the tenant inserted untrimmed. For example, "TENANT_ID" gives the
        // fully qualified DOFJdbcPersistorWithTenant name followed by "(TENANT_ID)".
        if (isEmpty(m_jdbcTenant))
        {
            Statusbar.outputAlert("Please define tenant-column.");
            return;
        }
        getInstance().setPropertyValue("classNamePersistor", DOFJdbcPersistorWithTenant.class.getName() + "(" + m_jdbcTenant + ")");
    }

    /**
     * User wants "this.classNamePersistor" to be set with query only JDBC Persistor using the tenant column.
     */
    public void onOKJDBCQueryOnlyTenantPersistence(ActionEvent event)
    {
        if (isEmpty(m_jdbcTenant))
        {
            Statusbar.outputAlert("Please define tenant-column.");
            return;
        }
        getInstance().setPropertyValue("classNamePersistor", DOFJdbcPersistorQueryOnlyWithTenant.class.getName() + "(" + m_jdbcTenant + ")");
    }
    
    /**
     * User wants "this.classNamePersistor" to be set with JDBC Persistor.
     */
    public void onOKJDBCPersistence(ActionEvent event)
    {

        // Empty parentheses mean the persistor gets no parameter. Every persistor action
        // overwrites classNamePersistor, so the last one confirmed wins.
        getInstance().setPropertyValue("classNamePersistor", DOFJdbcPersistor.class.getName() + "()");
    }

    /**
     * User wants "this.classNamePersistor" to be set with query only JDBC Persistor 
     */
    public void onOKJDBCQueryOnlyPersistence(ActionEvent event)
    {
        getInstance().setPropertyValue("classNamePersistor", DOFJdbcPersistorQueryOnly.class.getName() + "()");
    }

    /**
     * User wants "this.classNamePersistor" to be set with ObjectList Persistor.
     */
    public void onOKObjectListPersistence(ActionEvent event)
    {
        getInstance().setPropertyValue("classNamePersistor", DOFObjectListPersistor.class.getName() + "()");
    }
    
    /**
     * Popups the XML dialog.
     */
    public void onExportLayoutXML(ActionEvent event)
    {
        INTExportPageXML ui = new INTExportPageXML();
        DOFObjectType dot = (DOFObjectType) DOFBeanUtil.createPojo(getInstance());
        String xml = DOFToolLogic.createLayoutXML(dot, "PB");
        ui.prepare(xml, null);
        openModalPopup(ui, "Export Layout XML", 500, 500, new ModalPopup.IModalPopupListener()
        {
            @Override
            public void reactOnPopupClosedByUser()
            {
                closePopup(ui);
            }
        });
    }

    /**
     * user has typed jdbc query in field 
     */
    public void onOKQueryAction(ActionEvent event)
    {
        if (isEmpty(m_jdbcQuery))
        {
            Statusbar.outputAlert("No query defined.");
        }
        else
        {
            // The query and the table name both write extReference, so whichever is confirmed last
            // wins. DOFToolSQLCompare.prepare uses extReference as its default table name.
            getInstance().setPropertyValue("extReference", m_jdbcQuery);
        }
    }

    /**
     * user has typed jdbc table name
     */
    public void onOKTableNameAction(ActionEvent event)
    {
        if (isEmpty(m_jdbcTableName))
        {
            Statusbar.outputAlert("No table name defined.");
        }
        else
        {
            getInstance().setPropertyValue("extReference", m_jdbcTableName);
        }
    }

    // *********************************************************************************************
    // Class creation
    // *********************************************************************************************
    /**
     * Creates the outline for the detail UI class.
     */
    public void onCreateDetailUIClassAction(ActionEvent event)
    {
        DOFObjectType dot = (DOFObjectType) DOFBeanUtil.createPojo(getInstance());
        DOFToolLogic.UIClassGenerationInfo gi = DOFToolLogic.createClassGenerationInfoForDetailUIClass(dot);
        // The generated detail class name is written back into "classNameDetailUI". The list
        // variant passes null, so no property is set for it.
        openUIClassCreator(gi, "classNameDetailUI", "Detail class creation");
    }
    
    /**
     * Creates the outline for the list UI class.
     */
    public void onCreateListClassAction(ActionEvent event)
    {
        DOFObjectType dot = (DOFObjectType) DOFBeanUtil.createPojo(getInstance());
        DOFToolLogic.UIClassGenerationInfo gi = DOFToolLogic.createClassGenerationInfoForListUIClass(dot);
        openUIClassCreator(gi, null, "List class creation");
    }

    private void openUIClassCreator(DOFToolLogic.UIClassGenerationInfo gi, String propertyName, String title)
    {
        DOFUIClassCreator ui = new DOFUIClassCreator();
        ui.prepare(m_dofProjectInfo, gi, new DOFUIClassCreator.IListener()
        {
            @Override
            public void reactOnSaved(String className, String jspName)
            {
                // The popup is closed before the property is updated and the listener is told.
                closePopup(ui);
                if (propertyName != null)
                {
                    getInstance().setPropertyValue(propertyName, className);
                }
                if (m_listener != null)
                {
                    m_listener.reactOnClassOrLayoutCreation();
                }
            }

            @Override
            public void reactOnCancel()
            {
                closePopup(ui);
            }
        });
        openModalPopup(ui, title, 600, 700, new DefaultModalPopupListener(this, ui));
    }

    // *********************************************************************************************
    // Helper
    // *********************************************************************************************
    /**
     * Adds properties in SQL analysis to properties of current object.
     */
    private void addProperties(List<DOFPropertyType> propertyTypes)
    {
        // New properties are appended at the end of the list. No check for duplicates is made
        // here.
        List<DOFObject> propertyDofos = DOFBeanUtil.createFromPojoList(propertyTypes);
        // Assumes the "properties" value is a DOFObjectList whose getList() accepts additions.
        DOFObjectList dl = (DOFObjectList) getInstance().getPropertyValue("properties");
        dl.getList().addAll(propertyDofos);
        DOFPropertyListUI lui = (DOFPropertyListUI) getPuis().get("properties");
        // Refreshes the list editor so the appended rows become visible.
        lui.getListEditorUI().updateListDueToFilterUpdate();
    }

    private boolean isEmpty(String s)
    {
        // Null and whitespace-only strings both count as empty.
        return s == null || s.trim().length() == 0 ? true : false;
    }

    /**
     * Require this UI object to notify on class / layout creation and on save.
     */
    public interface IListener
    {
        /**
         * Nofity class and / or layout has been created.
         */
        public void reactOnClassOrLayoutCreation();

        /**
         * Nofity object has been saved.
         */
        public void reactOnSave();
    }

}
