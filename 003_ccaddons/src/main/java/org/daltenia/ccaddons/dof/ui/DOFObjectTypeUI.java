/*
 * Extends the generic DOFObjectUI to edit a DOFObjectType record held as a DOFObject, adding
 * actions that fill its fields from small inputs or open modal tools. Persistence buttons write a
 * persistor class name into classNamePersistor, with the tenant column in parentheses for the
 * tenant variants. Query and table-name buttons write extReference. Several actions first convert
 * the current instance to a DOFObjectType pojo with DOFBeanUtil.createPojo and pass it to
 * DOFToolLogic or to a popup, whose callbacks close the popup and write results back into the
 * instance. m_dofProjectInfo is passed to the SQL comparison and class creation tools, so it
 * should be set before either is opened.
 */
package org.daltenia.ccaddons.dof.ui;

import java.io.Serializable;
import java.util.List;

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
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.util.HttpSessionAccess;

@CCGenClass(expressionBase = "#{d.DOFObjectTypeUI}")
public class DOFObjectTypeUI extends DOFObjectUI implements Serializable {

    /**
     * Outside the layout editor preview this constructor sets up no instance; the two-argument
     * constructor supplies one directly.
     */
    public DOFObjectTypeUI() {
        // in editor we wish to be able to test page with default testdata
        if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
            DOFObjectType dot = DOFRepository.instance().readObjectType(DOFObjectType.class.getName(), true);
            DOFObject dob = new DOFObject(dot);
            // Marked as new, since this object has no stored counterpart.
            dob.setNew(true);
            construct(dob, DOFENUMEditMode.EDIT);
        }
    }

    public DOFObjectTypeUI(DOFObject instance, IDOFObjectPersistor persistor) {
        super(instance, persistor);
    }

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.DOFObjectTypeUI}";
    }

    @Override
    protected void createUI() {
        super.createUI();
        // Relies on the base class having registered a DOFPropertyListUI under properties;
        // otherwise the cast fails, or lui is null and the next line throws.
        DOFPropertyListUI lui = (DOFPropertyListUI) getPuis().get("properties");
        lui.setHeight("100%");
    }

    /**
     * reactOnClassOrLayoutCreation is called after a generated class has been saved, but only when
     * a listener is set.
     */
    public static interface IListener {

        public void reactOnSave();

        public void reactOnClassOrLayoutCreation();
    }

    private IListener m_listener;

    public void setDOFObjectUIListener(IListener listener) {
        m_listener = listener;
    }

    public IListener getDOFObjectUIListener() {
        return m_listener;
    }

    DOFProjectInfo m_dofProjectInfo;

    public DOFProjectInfo getDofProjectInfo() {
        return m_dofProjectInfo;
    }

    public void setDofProjectInfo(DOFProjectInfo dofProjectInfo) {
        this.m_dofProjectInfo = dofProjectInfo;
    }

    /**
     * Values typed into dialogs; they reach the instance only when the matching OK action copies
     * them in.
     */
    String m_jdbcTenant;

    String m_jdbcQuery;

    String m_jdbcTableName;

    public String getJdbcQuery() {
        return m_jdbcQuery;
    }

    public void setJdbcQuery(String value) {
        m_jdbcQuery = value;
    }

    public String getJdbcTableName() {
        return m_jdbcTableName;
    }

    public void setJdbcTableName(String value) {
        m_jdbcTableName = value;
    }

    /**
     * Converts the instance to a DOFObjectType pojo for the comparison tool; properties taken over
     * are added back through addProperties. Any failure while preparing or opening the popup is
     * shown in the status bar instead of being thrown.
     */
    public void onCompareWithSQLAction(ActionEvent event) {
        try {
            DOFObjectType dot = (DOFObjectType) DOFBeanUtil.createPojo(getInstance());
            DOFToolSQLCompare ui = new DOFToolSQLCompare();
            // The callbacks capture ui, so each one closes the popup it belongs to.
            ui.prepare(m_dofProjectInfo, dot, new DOFToolSQLCompare.IListener() {

                public void reactOnTakeOver(List<DOFPropertyType> propertyTypes) {
                    addProperties(propertyTypes);
                    closePopup(ui);
                }

                public void reactOnCancel() {
                    closePopup(ui);
                }

            });
            // A close by the user goes through the same closePopup call as cancel.
            openModalPopup(ui, "SQL Comparison", 850, 700, new ModalPopup.IModalPopupListener() {
                public void reactOnPopupClosedByUser() {
                    closePopup(ui);
                }
            });
        } catch (Throwable t) {
            Statusbar.outputAlert(t.getMessage());
        }
    }

    public String getJdbcTenant() {
        return m_jdbcTenant;
    }

    public void setJdbcTenant(String value) {
        m_jdbcTenant = value;
    }

    /**
     * Typing TENANT_ID stores DOFJdbcPersistorWithTenant's full class name followed by
     * (TENANT_ID); the check trims the input, but the stored value is taken as typed.
     */
    public void onOKJDBCTenantPersistence(ActionEvent event) {
        if (isEmpty(m_jdbcTenant)) {
            Statusbar.outputAlert("Please define tenant-column.");
            return;
        }
        getInstance().setPropertyValue("classNamePersistor",
                DOFJdbcPersistorWithTenant.class.getName() + "(" + m_jdbcTenant + ")");
    }

    public void onOKJDBCQueryOnlyTenantPersistence(ActionEvent event) {
        if (isEmpty(m_jdbcTenant)) {
            Statusbar.outputAlert("Please define tenant-column.");
            return;
        }
        getInstance().setPropertyValue("classNamePersistor",
                DOFJdbcPersistorQueryOnlyWithTenant.class.getName() + "(" + m_jdbcTenant + ")");
    }

    /**
     * The non-tenant variants need no input and always end with empty parentheses.
     */
    public void onOKJDBCPersistence(ActionEvent event) {
        getInstance().setPropertyValue("classNamePersistor", DOFJdbcPersistor.class.getName() + "()");
    }

    public void onOKJDBCQueryOnlyPersistence(ActionEvent event) {
        getInstance().setPropertyValue("classNamePersistor", DOFJdbcPersistorQueryOnly.class.getName() + "()");
    }

    public void onOKObjectListPersistence(ActionEvent event) {
        getInstance().setPropertyValue("classNamePersistor", DOFObjectListPersistor.class.getName() + "()");
    }

    public void onExportLayoutXML(ActionEvent event) {
        INTExportPageXML ui = new INTExportPageXML();
        DOFObjectType dot = (DOFObjectType) DOFBeanUtil.createPojo(getInstance());
        // The XML is built from a pojo of the instance's current values, so unsaved edits are
        // included.
        String xml = DOFToolLogic.createLayoutXML(dot, "PB");
        ui.prepare(xml, null);
        openModalPopup(ui, "Export Layout XML", 500, 500, new ModalPopup.IModalPopupListener() {
            public void reactOnPopupClosedByUser() {
                closePopup(ui);
            }
        });
    }

    /**
     * The query and table-name actions both write extReference, so whichever OK action runs last
     * overwrites the other.
     */
    public void onOKQueryAction(ActionEvent event) {
        if (isEmpty(m_jdbcQuery)) {
            Statusbar.outputAlert("No query defined.");
            return;
        }
        getInstance().setPropertyValue("extReference", m_jdbcQuery);
    }

    public void onOKTableNameAction(ActionEvent event) {
        if (isEmpty(m_jdbcTableName)) {
            Statusbar.outputAlert("No table name defined.");
            return;
        }
        getInstance().setPropertyValue("extReference", m_jdbcTableName);
    }

    /**
     * Once the class is saved, its name is written back into classNameDetailUI.
     */
    public void onCreateDetailUIClassAction(ActionEvent event) {
        DOFObjectType dot = (DOFObjectType) DOFBeanUtil.createPojo(getInstance());
        DOFToolLogic.UIClassGenerationInfo gi = DOFToolLogic.createClassGenerationInfoForDetailUIClass(dot);
        openUIClassCreator(gi, "classNameDetailUI", "Detail class creation");
    }

    /**
     * A null property name means the list class name is not stored on the instance; only the
     * listener is told.
     */
    public void onCreateListClassAction(ActionEvent event) {
        DOFObjectType dot = (DOFObjectType) DOFBeanUtil.createPojo(getInstance());
        DOFToolLogic.UIClassGenerationInfo gi = DOFToolLogic.createClassGenerationInfoForListUIClass(dot);
        openUIClassCreator(gi, null, "List class creation");
    }

    /**
     * On save, the popup closes first, then the class name is stored under propertyName if one is
     * given, then the listener is notified if one is set.
     */
    private void openUIClassCreator(DOFToolLogic.UIClassGenerationInfo gi, String propertyName, String title) {
        DOFUIClassCreator ui = new DOFUIClassCreator();
        ui.prepare(m_dofProjectInfo, gi, new DOFUIClassCreator.IListener() {
            public void reactOnSaved(String className, String jspName) {
                closePopup(ui);

                if (propertyName != null)
                    getInstance().setPropertyValue(propertyName, className);

                if (m_listener != null)
                    m_listener.reactOnClassOrLayoutCreation();
            }

            public void reactOnCancel() {
                closePopup(ui);
            }
        });
        openModalPopup(ui, title, 600, 700, new DefaultModalPopupListener(this, ui));
    }

    /**
     * Appends the converted properties straight to the instance's properties list without checking
     * for duplicates, then refreshes the list editor so the new rows are shown.
     */
    private void addProperties(List<DOFPropertyType> propertyTypes) {
        List<DOFObject> propertyDofos = DOFBeanUtil.createFromPojoList(propertyTypes);
        DOFObjectList dl = (DOFObjectList) getInstance().getPropertyValue("properties");
        dl.getList().addAll(propertyDofos);
        DOFPropertyListUI lui = (DOFPropertyListUI) getPuis().get("properties");
        lui.getListEditorUI().updateListDueToFilterUpdate();
    }

    /**
     * Blank counts as empty: null, an empty string and a string of spaces all return true.
     */
    private boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

}
