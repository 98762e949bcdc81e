/*
 * Builds and manages an editable form for one DOFObject. construct stores the instance and edit
 * mode, reads the authorization for its object type, creates one DOFPropertyUI per property type
 * (kept by property id), and then lays out a dynamic content tree whose rows bind to those UIs.
 * The layout follows the object type's rendering sequence, where entries wrapped in @ insert row
 * lines and nested foldable panes. Configuration actions open modal editors on a bean copy of the
 * object type or a property type; on take-over the copy is written back, the object type is saved
 * to the repository and createUI rebuilds the form.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.util.DOFBeanUtil;
import org.daltenia.ccaddons.dof.util.DOFLog;
import org.daltenia.ccaddons.dof.util.DOFProcessing;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.jsfserver.defaultscreens.Clipboard;
import org.daltenia.jsfserver.defaultscreens.DefaultScreens;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.componentnodes.FOLDABLEPANENode;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANCOMPONENTNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWLINENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

public class DOFObjectUI extends PageBeanComponent
                implements
                    DOFPropertyUI.IListener
{
    /**
     * The object being edited; construct must set it first, since nearly every other method
     * dereferences it.
     */
    DOFObject                                     m_instance;

    /**
     * Current edit mode; READ makes getEnabled return false, and setMode pushes each change to the
     * existing property UIs.
     */
    DOFENUMEditMode                               m_mode;

    /**
     * Property UIs keyed by property type id; rebuilt by createPropertyUIs and referenced by the
     * rendered rows through puis['id'].
     */
    Map<String, DOFPropertyUI>                    m_propertyUIs            = new HashMap<String, DOFPropertyUI>();

    /**
     * Holds the generated component tree, which renderContent replaces on every rebuild.
     */
    DYNAMICCONTENTBinding                         m_content                = new DYNAMICCONTENTBinding();

    /**
     * Rendering sequence last used by renderContent; configureSequence reorders it and writes it
     * back to the detail rendering.
     */
    List<String>                                  m_currentSequence        = new ArrayList<String>();

    /**
     * Used by save and passed on to detail UIs opened from configure; may be null when built
     * through the no-argument constructor.
     */
    IDOFObjectPersistor                           m_persistor;

    /**
     * Bound into the top pane width via pbx("width").
     */
    String                                        m_width                  = "100%";

    /**
     * Authorization for the object type, obtained once in construct.
     */
    IDOFAuthorization.AuthorizationInfo           m_authorization;

    /**
     * Constructor for the outside
     */
    public DOFObjectUI()
    {
    }

    /**
     * Constructor inside
     */
    public DOFObjectUI(DOFObject instance, IDOFObjectPersistor persistor)
    {
        m_persistor = persistor;
        construct(instance, DOFENUMEditMode.EDIT);
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{PB}";
    }

    /**
     * Construct (the call from the outside)
     */
    public void construct(DOFObject instance)
    {
        // Defaults to EDIT mode.
        construct(instance, DOFENUMEditMode.EDIT);
    }

    public void construct(DOFObject instance, DOFENUMEditMode mode)
    {
        m_instance = instance;
        m_mode = mode;
        // Authorization depends only on the object type, not on the instance.
        m_authorization = DOFUtil.createAuthorization().getAuthorizationForObjectType(m_instance.getObjectType());
        // Property UIs are created before layout, because the layout binds rows to them by id.
        createUI();
        // Validates without status output, so the first display shows no error message yet.
        validate(false);
    }

    public boolean getEnabled()
    {
        // Editing needs both a non-READ mode and edit permission; for example, EDIT mode without
        // permission still yields false.
        if (getMode() == DOFENUMEditMode.READ)
            return false;
        if (getAuthorization().isAllowedToEdit() == false)
            return false;
        return true;
    }

    @Override
    public DOFObject getInstance()
    {
        return m_instance;
    }

    public DOFObjectType getObjectType()
    {
        return m_instance.getObjectType();
    }

    @Override
    public DOFENUMEditMode getMode()
    {
        return m_mode;
    }

    public void setMode(DOFENUMEditMode mode)
    {
        m_mode = mode;
        for (DOFPropertyUI pui : m_propertyUIs.values())
        {
            pui.setEditMode(m_mode);
        }
    }

    public Map<String, DOFPropertyUI> getPuis()
    {
        return m_propertyUIs;
    }

    public DYNAMICCONTENTBinding getContent()
    {
        return m_content;
    }

    public String getWidth()
    {
        return m_width;
    }

    public void setWidth(String width)
    {
        m_width = width;
    }

    public void onValidateAction(ActionEvent event)
    {
        // Unlike construct, an explicit validation also reports the invalid text to the status
        // bar.
        validate(true);
    }

    public void onPaneAction(ActionEvent event)
    {

    }

    public void onAction(ActionEvent event)
    {
    }

    public void onOpenConfiguration(ActionEvent event)
    {
        openPageConfigurationDialog();
    }

    @Override
    public void configure(final DOFPropertyType propertyType)
    {
        // The editor works on a DOFObject copy built from the property type bean, so changes reach
        // the real property type only on take-over.
        final DOFObject doo = DOFBeanUtil.createFromPojo(propertyType);
        final DOFObjectUI dui = DOFUtil.createDetailUI(doo, m_persistor);
        final DOFObjectEditorUI deui = new DOFObjectEditorUI();
        deui.prepare(dui, new DOFObjectEditorUI.IListener()
        {
            public void reactOnTakenOver()
            {
                // Writes the edited values back into the property type, then saves the owning
                // object type and rebuilds the form so the new settings take effect.
                DOFBeanUtil.updatePojo(propertyType, doo);
                // update the repository immediately
                updateDOFObjectType();
                closePopup(deui);
                createUI();
            }

            public void reactOnCancel()
            {
                closePopup(deui);
            }
        });
        // The popup is titled with the property name and sized by the editor object's own screen
        // width and height.
        ModalPopup popup = openModalPopup(deui,
                                          propertyType.getName(),
                                          doo.getObjectType().getScreenWidth(),
                                          doo.getObjectType().getScreenHeight(),
                                          new ModalPopup.IModalPopupListener()
                                          {
                                              public void reactOnPopupClosedByUser()
                                              {
                                                  closePopup(deui);
                                              }
                                          });
        popup.setUndecorated(true);
    }

    /**
     * Move sequence element
     */
    @Override
    public void configureSequence(final String movedId, final String refId, boolean inFront)
    {
        // Dropping an element onto itself leaves the order unchanged.
        if (ValueManager.checkIfStringsAreEqual(movedId, refId) == true)
            return;
        // The moved id is removed first, so the reference index is found in the shortened list;
        // for example, moving a behind c in [a,b,c] gives [b,c], c at index 1, then insertion at 2
        // gives [b,c,a].
        m_currentSequence.remove(movedId);
        int index = m_currentSequence.indexOf(refId);
        if (inFront)
            m_currentSequence.add(index, movedId);
        else
            m_currentSequence.add(index + 1, movedId);
        // The new order is stored in the detail rendering before the rebuild, because
        // renderContent reloads the sequence from the object type.
        m_instance.getObjectType().getDetailRendering().defineSequence(m_currentSequence);
        createUI();
        updateDOFObjectType();
    }

    public String getPopupMenu()
    {
        // A configuration menu is offered only while DOFUIContext has editing enabled; null means
        // no menu.
        if (DOFUIContext.isEditingEnabled() == true)
            return "DOF_OBJECT_CONFIGURE";
        return null;
    }

    /**
     * Property UI listener
     */
    @Override
    public IDOFAuthorization.AuthorizationInfo getAuthorization()
    {
        return m_authorization;
    }

    public IDOFObjectPersistor getPersistor()
    {
        return m_persistor;
    }

    public void exportConfigurationXML()
    {
        // Serialises the object type through the repository and copies the text to the client
        // clipboard.
        String xml = DOFRepository.instance().marshalObjectType(m_instance.getObjectType());
        DefaultScreens.getSessionAccess().getClipboard();
        Clipboard.copyToClientClipboard(xml);
    }

    public void exportXML()
    {
        final INTExportPageXML ui = new INTExportPageXML();
        // Exports the XML of the layout currently held in the content binding.
        ui.prepare(m_content.findCurrentXML(), null);
        openModalPopup(ui, "Export Layout XML", 500, 500, new ModalPopup.IModalPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                closePopup(ui);
            }
        });
    }

    /**
     * Logic to open the config UI
     */
    public void openPageConfigurationDialog()
    {
        // Same copy and take-over pattern as configure, but for the object type itself; the detail
        // UI gets no persistor.
        final DOFObject doo = DOFBeanUtil.createFromPojo(m_instance.getObjectType());
        final DOFObjectUI dui = DOFUtil.createDetailUI(doo, null);
        final DOFObjectEditorUI deui = new DOFObjectEditorUI();
        deui.prepare(dui, new DOFObjectEditorUI.IListener()
        {
            public void reactOnTakenOver()
            {
                DOFBeanUtil.updatePojo(m_instance.getObjectType(), doo);
                updateDOFObjectType();
                closePopup(deui);
                createUI();
            }

            public void reactOnCancel()
            {
                closePopup(deui);
            }
        });
        // The popup title is the object type id.
        ModalPopup popup = openModalPopup(deui,
                                          m_instance.getObjectType().getId(),
                                          doo.getObjectType().getScreenWidth(),
                                          doo.getObjectType().getScreenHeight(),
                                          new ModalPopup.IModalPopupListener()
                                          {
                                              public void reactOnPopupClosedByUser()
                                              {
                                                  closePopup(deui);
                                              }
                                          });
        popup.setUndecorated(true);
    }

    /**
     * Logic which updates the persisted DOFObjectType
     */
    private void updateDOFObjectType()
    {
        // Persists the object type, not the instance; every configuration path ends here before
        // rebuilding.
        DOFRepository.instance().saveObjectType(m_instance.getObjectType());

    }

    /**
     * Create UI
     */
    protected void createUI()
    {
        CLog.L.log(CLog.LL_INF, "creating UI: " + m_instance.getObjectType());
        createPropertyUIs();
        renderContent();
    }

    /**
     * In this method the screen is rendered / re-rendered
     */
    protected void renderContent()
    {
        // The previous sequence is discarded; it is replaced by the freshly computed one below.
        m_currentSequence.clear();
        // The top pane is the bottom of the container stack and the root handed to the content
        // binding.
        PANENode topPaneNode = new PANENode().setRowdistance(5).setWidth(pbx("width")).setHeight("100%");
        Stack<ROWDYNAMICCONTENTBinding.ComponentNode> containerStack = new Stack<ROWDYNAMICCONTENTBinding.ComponentNode>();
        containerStack.push(topPaneNode);
        List<String> sequence = DOFUtil.getRenderingSequence(m_instance.getObjectType());
        // Keeps the sequence just rendered, so configureSequence reorders exactly what the user
        // sees.
        m_currentSequence = sequence;
        for (String seq : sequence)
        {
            // Each entry goes into the innermost open container: the top pane or the latest
            // foldable pane not yet closed.
            ROWDYNAMICCONTENTBinding.ComponentNode currentContainer = containerStack.peek();
            // there are hints to render something else
            if (seq.startsWith("@") && seq.endsWith("@"))
            {
                // Row lines are added to the innermost open container, like other elements.
                if (seq.equals("@rowline@"))
                {
                    ROWLINENode rl = new ROWLINENode();
                    currentContainer.addSubNode(rl);
                }
                // A begin entry may carry parameters in parentheses that become pane attributes;
                // the pane sits in its own row and receives the following entries until
                // "@foldable_end@".
                if (seq.startsWith("@foldable_begin"))
                {
                    ROWNode r = new ROWNode();
                    currentContainer.addSubNode(r);
                    FOLDABLEPANENode f = new FOLDABLEPANENode().setRowdistance(5).setWidth("100%");
                    applyParameters(seq, f);
                    r.addSubNode(f);
                    containerStack.push(f);
                }
                if (seq.equals("@foldable_end@"))
                {
                    // Closing returns to the enclosing container; any other hint text matches none
                    // of these branches and adds nothing.
                    containerStack.pop();
                }
                continue;
            }
            // take UIs for normal properties
            DOFPropertyType pt = m_instance.getObjectType().findPropertyType(seq);
            // Entries naming no property type of this object type are skipped.
            if (pt != null)
            {
                ROWNode r = new ROWNode().setComment(pt.getId());
                currentContainer.addSubNode(r);
                // The row's component binds to the map returned by getPuis at this property's id,
                // so it shows the UI made by createPropertyUIs.
                PAGEBEANCOMPONENTNode pb = new PAGEBEANCOMPONENTNode().setPagebeanbinding(pbx("puis['" + pt.getId() + "']"));
                r.addSubNode(pb);
                continue;
            }

        }
        // The finished tree replaces the previous content in one step.
        m_content.setContentNode(topPaneNode);
    }

    protected void applyParameters(String seq, ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        // Parameter text lies between the first '(' and the last ')'; with no '(' or with the last
        // ')' before it, nothing is applied. For example, "@foldable_begin(x)@" yields "x" for
        // ValueManager to decode.
        int startIndex = seq.indexOf("(");
        if (startIndex < 0)
            return;
        int endIndex = seq.lastIndexOf(")");
        if (endIndex < startIndex)
            return;
        String ps = seq.substring(startIndex + 1, endIndex);
        Map<String, String> params = ValueManager.decodeComplexValue(ps);
        for (String param : params.keySet())
        {
            String value = params.get(param);
            node.addAttribute(param, value);
        }
    }

    /**
     * Create the UI for all property types, put into the puis collection
     */
    protected void createPropertyUIs()
    {
        // Clearing first means property types that no longer exist lose their UI.
        m_propertyUIs.clear();
        List<DOFPropertyType> sortedPts = DOFUtil.getSortedPropertyTypes(m_instance.getObjectType());
        for (DOFPropertyType pt : sortedPts)
        {
            DOFPropertyUI pui = createPropertyUI(pt);
            // Property types for which no UI is created are left out of the map.
            if (pui != null)
                m_propertyUIs.put(pt.getId(), pui);
        }
    }

    /**
     * Create the UI for a single property type, to be overridden if customized
     * behaviour is wanted
     */
    protected DOFPropertyUI createPropertyUI(DOFPropertyType propertyType)
    {
        // Override hook; the default delegates to DOFUtil with this component as listener.
        return DOFUtil.createPropertyUI(this, propertyType);
    }

    /**
     * Status handling general
     */
    protected void updateStatus()
    {
        // Only reports problems; a valid status produces no output.
        if (m_instance.getStatus().isValid() == false)
        {
            Statusbar.outputError(m_instance.getStatus().getInvalidText());
        }
    }

    protected boolean validate(boolean withStatusUpdate)
    {
        // Validation writes its result into the instance status, which is read back below.
        DOFProcessing.validate(m_instance);
        if (withStatusUpdate)
            updateStatus();
        return m_instance.getStatus().isValid();
    }

    protected boolean save(boolean withStatusUpdate)
    {
        // Any Throwable, including Errors, is caught and turned into a false result; it is logged
        // at info level, and the status bar message appears only when requested.
        try
        {
            DOFProcessing.save(m_instance, m_persistor);
            return true;
        }
        catch (Throwable t)
        {
            DOFLog.L.log(DOFLog.LL_INF, "Problem when saving", t);
            if (withStatusUpdate)
            {
                Statusbar.outputError("Problem when saving: " + t.getMessage());
            }
            return false;
        }
    }

}
