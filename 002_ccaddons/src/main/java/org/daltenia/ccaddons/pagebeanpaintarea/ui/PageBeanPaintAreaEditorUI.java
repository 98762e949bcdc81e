/*
 * Editor bean for one paint area config, which it loads by id. It lists the other configs as
 * draggable components, shows a preview, and lets the user place, move, select, remove and
 * parameterize the contained instances. init reads the config, fills the component grid and copies
 * the parameter ids into m_configOwnParamIds, then calls refreshPreview. refreshPreview rebuilds
 * the parameter list from those slots, saves the config and creates a new preview, with the
 * current instance marked as selected. The preview's listener sends drops and edit clicks back
 * into this bean, and drops, moves, removals and manual refreshes all end in refreshPreview, so
 * each of them saves the config.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.ui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaConfig;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaInstance;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaManager;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParam;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParamValue;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

@CCGenClass(expressionBase = "#{d.PageBeanPaintAreaEditorUI}")
public class PageBeanPaintAreaEditorUI extends WorkpageDispatchedPageBean implements Serializable {
    /**
     * At least ten slots; init sizes it to the config's parameters.
     */
    String[] m_configOwnParamIds = new String[10];

    /**
     * One row per config other than the one being edited; its drag payload is parsed by the
     * listener.
     */
    public class ComponentsItem extends FIXGRIDItem implements Serializable {
        String i_configId;

        public ComponentsItem(String configId) {
            i_configId = configId;
        }

        /**
         * For example, id "test3" sends "ccpagebeanpaintareanewcomponent:test3", and the listener
         * strips the prefix to get the id back.
         */
        public String getDragsend() {
            return "ccpagebeanpaintareanewcomponent:" + i_configId;
        }

        public String getText() {
            return i_configId;
        }
    }

    /**
     * Edits write straight into the instance's parameter value object inside m_config, so they are
     * stored on the next refresh.
     */
    public class ParamsItem extends FIXGRIDItem implements Serializable {
        PageBeanPaintAreaParamValue i_paramValue;

        public ParamsItem(PageBeanPaintAreaParamValue paramValue) {
            i_paramValue = paramValue;
        }

        public String getValue() {
            return i_paramValue.getValue();
        }

        public void setValue(String value) {
            i_paramValue.setValue(value);
        }

        public String getId() {
            return i_paramValue.getId();
        }

    }

    String m_configId;

    PageBeanPaintAreaConfig m_config;
    PageBeanPaintAreaUI m_preview;

    FIXGRIDListBinding<ComponentsItem> m_components = new FIXGRIDListBinding<ComponentsItem>();
    FIXGRIDListBinding<ParamsItem> m_params = new FIXGRIDListBinding<ParamsItem>();

    Object m_context;

    class MyPageBeanPaintAreaUIListener implements PageBeanPaintAreaUI.IListener {
        @Override
        public void reactOnScrollPaneAction(BaseActionEventDrop event) {
            // A component dragged from the grid is placed at the pixel position plus the drag
            // delta, without rounding.
            if (event.getDragInfo().startsWith("ccpagebeanpaintareanewcomponent:")) {
                String newConfigId = event.getDragInfo().substring("ccpagebeanpaintareanewcomponent:".length());
                int x = event.getPixelX() + event.getDeltaX();
                int y = event.getPixelY() + event.getDeltaY();
                createNewComponent(newConfigId, x, y);
            }
            // An instance already in the preview carries its index in the contained instance list
            // as the payload.
            if (event.getDragInfo().startsWith("ccpagebeanpaintareacomponent:")) {
                String indexStr = event.getDragInfo().substring("ccpagebeanpaintareacomponent:".length());
                int index = ValueManager.decodeInt(indexStr, -1);
                // The position is rounded to the nearest multiple of 10 by integer division: 123
                // gives 128 / 10 * 10 = 120, and 125 gives 130.
                int x = ((event.getPixelX() + event.getDeltaX()) + 5) / 10 * 10;
                int y = ((event.getPixelY() + event.getDeltaY()) + 5) / 10 * 10;
                PageBeanPaintAreaInstance instance = (PageBeanPaintAreaInstance) m_config.getContainedInstances().get(index); 
                instance.setX("" + x);
                instance.setY("" + y);
                refreshPreview();
            }
        }

        @Override
        public void reactOnInstanceEdit(int index) {
            editInstance(index);
        }
    }

    MyPageBeanPaintAreaUIListener m_listener = new MyPageBeanPaintAreaUIListener();

    /**
     * Opens config "test1" with a sample context map.
     */
    public PageBeanPaintAreaEditorUI(IWorkpageDispatcher workpageDispatcher) {
        super(workpageDispatcher);
        {
            Map contextMap = new HashMap();
            contextMap.put("4710.status", 0);
            contextMap.put("4711.status", 2);
            contextMap.put("4712.status", 1);
            contextMap.put("4710.text", "Super Maschine");
            contextMap.put("4711.text", "Phantastische Maschine");
            contextMap.put("4712.text", "Drecksmaschine");
            init("test1", contextMap);
        }
    }

    public PageBeanPaintAreaEditorUI(IWorkpageDispatcher workpageDispatcher, String id, Object context) {
        super(workpageDispatcher);
        init(id, context);
    }

    @Override
    public String getPageName() {
        return "/ccaddons/pagebeanpaintareaeditor.jsp";
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.PageBeanPaintAreaEditorUI}";
    }

    public String getConfigId() {
        return m_configId;
    }

    public PageBeanPaintAreaConfig getConfig() {
        return m_config;
    }

    public PageBeanPaintAreaUI getPreview() {
        return m_preview;
    }

    public FIXGRIDListBinding<ComponentsItem> getComponents() {
        return m_components;
    }

    public FIXGRIDListBinding<ParamsItem> getParams() {
        return m_params;
    }

    PageBeanPaintAreaInstance m_currentInstance;

    public boolean getInstanceAvailable() {
        if (m_currentInstance == null)
            return false;
        return true;
    }

    public String getConfigBgpaint() {
        return m_config.getBgpaint();
    }

    public void setConfigBgpaint(String value) {
        m_config.setBgpaint(value);
    }

    public String[] getConfigOwnParamIds() {
        return m_configOwnParamIds;
    }

    public PageBeanPaintAreaInstance getCurrentInstance() {
        return m_currentInstance;
    }

    /**
     * The id and config must be set before the component list and the parameter slots are built,
     * because both read them.
     */
    public void init(String configId, Object context) {
        m_configId = configId;
        m_config = PageBeanPaintAreaManager.readConfig(m_configId);
        m_context = context;

        m_components.getItems().clear();
        m_currentInstance = null;

        // The config's own id is skipped, so it is not offered as a component of itself.
        List<String> components = PageBeanPaintAreaManager.getConfigs();
        for (String component : components) {
            if (component.equals(m_configId))
                continue;
            m_components.getItems().add(new ComponentsItem(component));
        }

        // Leaves at least ten editable slots: 3 parameters give 10 slots with 7 left null, and 12
        // parameters give 12 slots.
        m_configOwnParamIds = new String[Math.max(10, m_config.getParameters().size())];
        int counter = 0;
        for (PageBeanPaintAreaParam param : m_config.getParameters()) {
            m_configOwnParamIds[counter] = param.getId();
            counter++;
        }

        refreshPreview();
    }

    /**
     * The instance is dropped from the config and the selection cleared, and the refresh then
     * saves the result.
     */
    public void onRemoveCurrentInstance(ActionEvent event) {
        m_config.getContainedInstances().remove(m_currentInstance);
        m_currentInstance = null;
        refreshPreview();
    }

    public void onRefreshPreview(ActionEvent event) {
        refreshPreview();
    }

    private void refreshPreview() {
        try {
            // Parameters whose ids remain keep their earlier object, so any text set on them is
            // saved.
            Map<String, PageBeanPaintAreaParam> oldParams = new HashMap<String, PageBeanPaintAreaParam>();
            // The old objects are indexed by id before the list is cleared, because the rebuild
            // looks them up here.
            for (PageBeanPaintAreaParam oldParam : m_config.getParameters()) {
                oldParams.put(oldParam.getId(), oldParam);
            }
            m_config.getParameters().clear();
            // Slots are read in order, and null or empty ones are dropped. With a duplicate id
            // such as {"a","a"}, the first slot takes the old object and the second gets a fresh
            // one, because remove already took the old one out of the map.
            for (String paramId : m_configOwnParamIds) {
                if (paramId != null && paramId.length() > 0) {
                    PageBeanPaintAreaParam param = oldParams.remove(paramId);
                    if (param == null)
                        param = new PageBeanPaintAreaParam();
                    {
                        param.setId(paramId);
                    }
                    m_config.getParameters().add(param);
                }
            }

            // The config is saved on every refresh, so every slot change, drop, move and removal
            // is stored.
            PageBeanPaintAreaManager.saveConfig(m_configId, m_config);

            Set<Integer> selectedInstanceIds = new HashSet<Integer>();
            if (m_currentInstance != null) {
                // The selection is passed as an index; if the current instance is no longer in the
                // list, indexOf adds -1.
                int currentInstanceIndex = m_config.getContainedInstances().indexOf(m_currentInstance);
                selectedInstanceIds.add(currentInstanceIndex);
            }

            // A new preview is built on each refresh instead of updating the old one.
            m_preview = new PageBeanPaintAreaUI(getOwningDispatcher(), m_configId, null, m_context, true, m_listener,
                    selectedInstanceIds);
        } catch (Throwable t) {
            // Any failure is shown in the status bar and logged, and m_preview keeps its previous
            // value.
            Statusbar.outputError(t.toString());
            CLog.L.log(CLog.LL_ERR, "", t);
        }
    }

    /**
     * Appends an instance at the drop position, makes it current and then refreshes.
     */
    private void createNewComponent(String newConfigId, int x, int y) {
        try {
            PageBeanPaintAreaInstance instance = new PageBeanPaintAreaInstance();
            {
                instance.setConfigId(newConfigId);
                instance.setX("" + x);
                instance.setY("" + y);
            }
            m_config.getContainedInstances().add(instance);
            // Runs before the refresh, so m_currentInstance is already set when the preview works
            // out the selected index.
            editInstance(instance);
            refreshPreview();

        } catch (Throwable t) {
            Statusbar.outputError(t.toString());
            CLog.L.log(CLog.LL_ERR, "", t);
        }
    }

    private void editInstance(int index) {
        PageBeanPaintAreaInstance instance = (PageBeanPaintAreaInstance) m_config.getContainedInstances()
                .get(index);
        editInstance(instance);
    }

    /**
     * Makes the instance current, fills in any missing values, then rebuilds the parameter grid
     * from the instance's own value objects.
     */
    private void editInstance(PageBeanPaintAreaInstance instance) {
        m_currentInstance = instance;
        ensureAllParametersAreAvailable(instance);
        m_params.getItems().clear();
        for (PageBeanPaintAreaParamValue paramValue : instance.getParamValues()) {
            m_params.getItems().add(new ParamsItem(paramValue));
        }
    }

    /**
     * Reads the instance's config and adds an empty value for each declared parameter id that the
     * instance lacks. Existing values are kept, including those whose ids the config no longer
     * declares, and the new ones are appended in HashSet iteration order.
     */
    private void ensureAllParametersAreAvailable(PageBeanPaintAreaInstance instance) {
        PageBeanPaintAreaConfig instanceConfig = PageBeanPaintAreaManager.readConfig(instance.getConfigId());

        Set<String> ids = new HashSet<String>();
        for (PageBeanPaintAreaParam param : instanceConfig.getParameters()) {
            ids.add(param.getId());
        }

        for (PageBeanPaintAreaParamValue paramValue : instance.getParamValues()) {
            ids.remove(paramValue.getId());
        }

        for (String id : ids) {
            PageBeanPaintAreaParamValue paramValue = new PageBeanPaintAreaParamValue();
            {
                paramValue.setId(id);
            }
            instance.getParamValues().add(paramValue);
        }

    }
}
