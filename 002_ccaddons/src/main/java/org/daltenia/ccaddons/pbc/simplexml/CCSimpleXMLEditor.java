package org.daltenia.ccaddons.pbc.simplexml;

import java.io.Serializable;
import java.util.Set;

import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLLogic;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaData;
import org.daltenia.ccee.simplexml.SimpleXML;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.PageBean;

/**
 * Simple XML editor: the tree of the XML's elements (CCSimpleXMLEditorTree) beside the attribute
 * grid (CCSimpleXMLEditorAttributes) of the selected element; several selected elements are edited
 * together through a MultiXMLElement. Changes of either part are passed on to the listener.
 */
@CCGenClass(expressionBase = "#{d.CCSimpleXMLEditor}")
public class CCSimpleXMLEditor extends PageBean implements Serializable {

    /**
     * Extends Serializable because the editor keeps the listener in a field of this serializable
     * page bean.
     */
    public interface IListener extends Serializable {

        void reactOnXMLElementCreated(SimpleXMLElement xmlElement);

        void reactOnSelection(Set<SimpleXMLElement> xmlElements);

        void reactOnXmlUpdate();
    }

    /**
     * Ignores every event; subclass it to react to only some of them.
     */
    public static class DefaultListener implements IListener {

        public void reactOnXMLElementCreated(SimpleXMLElement xmlElement) {
        }

        public void reactOnSelection(Set<SimpleXMLElement> xmlElements) {
        }

        public void reactOnXmlUpdate() {
        }
    }

    protected CCSimpleXMLEditorTree m_treeUI = new CCSimpleXMLEditorTree();

    protected CCSimpleXMLEditorAttributes m_attributesUI = new CCSimpleXMLEditorAttributes();

    /**
     * When false, the attribute area never shows, whatever is selected.
     */
    protected boolean m_withAttributeArea = true;

    protected SXMLLogic m_logic;

    protected String m_animationType;

    protected Trigger m_animationTrigger = new Trigger();

    private IListener m_listener;

    public String getRootExpressionUsedInPage() {
        return "#{d.CCSimpleXMLEditor}";
    }

    /**
     * Shows the XML (a null or empty string gives an empty tree) with the tags and attributes the
     * metadata describes; the first element is selected.
     */
    public void prepare(SXMLMetaData metaData, String xml, IListener listener) {
        m_listener = listener;
        // Must exist before showAttributes runs, which hands the logic to the attribute grid.
        m_logic = new SXMLLogic(metaData);
        // Whitespace-only XML is treated like null: no parsing and no top element.
        SimpleXMLElement top = xml == null || xml.trim().isEmpty() ? null : SimpleXML.parseXML(xml, true);
        // A selection first refreshes the attribute grid and then tells the outer listener. An XML
        // update also refreshes the grid, so it shows the selected elements as changed.
        m_treeUI.prepare(metaData, top, new CCSimpleXMLEditorTree.DefaultListener() {
            @Override
            public void reactOnSelection(Set<SimpleXMLElement> elements) {
                showAttributes(elements);
                if (m_listener != null)
                    m_listener.reactOnSelection(elements);
            }

            @Override
            public void reactOnXmlElementCreated(SimpleXMLElement element) {
                if (m_listener != null)
                    m_listener.reactOnXMLElementCreated(element);
            }

            @Override
            public void reactOnXmlUpdate() {
                showAttributes(m_treeUI.getSelectedElements());
                notifyXmlUpdate();
            }

            @Override
            public void requestAnimation(String animationType) {
                animate(animationType);
            }
        });
        // Fills the grid for the tree's initial selection without waiting for a selection event.
        showAttributes(m_treeUI.getSelectedElements());
    }

    public CCSimpleXMLEditorTree getTreeUI() {
        return m_treeUI;
    }

    public CCSimpleXMLEditorAttributes getAttributesUI() {
        return m_attributesUI;
    }

    /** The XML as edited so far, null for an empty tree. */
    public String getXml() {
        SimpleXMLElement top = m_treeUI.getSimpleXml();
        return top == null ? null : SimpleXML.createXML(top);
    }

    /** The attribute area shows while an element is selected. */
    public boolean getRenderedAttributeArea() {
        return m_withAttributeArea && m_treeUI.checkIfElementIsSelected();
    }

    /** The layout tree is always shown. */
    public boolean getRendererLayoutTree() {
        return true;
    }

    public String getAnimationType() {
        return m_animationType;
    }

    public Trigger getAnimationTrigger() {
        return m_animationTrigger;
    }

    /** Tells the page to run the animation of the type. */
    protected void animate(String animationType) {
        // The type is set before the trigger fires, so the page reads the new type together with
        // the trigger.
        m_animationType = animationType;
        m_animationTrigger.trigger();
    }

    /**
     * No selection gives null, one element is edited directly, and several are wrapped so the grid
     * edits them together.
     */
    protected void showAttributes(Set<SimpleXMLElement> elements) {
        SimpleXMLElement element = null;
        if (elements.size() == 1)
            element = elements.iterator().next();
        else if (elements.size() > 1)
            element = new MultiXMLElement(elements);
        // The grid is prepared anew on each call, with a listener that only forwards updates.
        m_attributesUI.prepare(element, m_logic, new CCSimpleXMLEditorAttributes.IListener() {
            public void reactOnXmlUpdate() {
                notifyXmlUpdate();
            }
        });
    }

    /**
     * The listener is optional; without it, updates are only shown.
     */
    protected void notifyXmlUpdate() {
        if (m_listener != null)
            m_listener.reactOnXmlUpdate();
    }
}
