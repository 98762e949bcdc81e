/*
 * Loads the variables of a style sheet from a stream store into a name-to-value map, builds an
 * input form from the runtime style editor configuration whose fields are bound to entries of that
 * map, and writes the non-blank entries back as XML on save. prepare must run first: it sets the
 * path and store, reads the file and builds the form, and setEnabled only rebuilds the form once a
 * store is set. Cancel and save are passed on to the optional listener.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.runtimestyle.ENUMVariableType;
import org.daltenia.ccaddons.pbc.util.runtimestyle.RuntimeStyleEditorConfig;
import org.daltenia.ccaddons.pbc.util.runtimestyle.RuntimeStyleEditorConfigItem;
import org.daltenia.ccaddons.pbc.util.runtimestyle.RuntimeStyleLogic;
import org.daltenia.ccaddons.pbc.util.runtimestyle.RuntimeStyleSheet;
import org.daltenia.ccaddons.pbc.util.runtimestyle.RuntimeStyleSheetVariable;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.COLORFIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.FIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTPANENode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.IStreamStoreWithBinary;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * The style editor for riscstyle.xml files.
 */
@CCGenClass(expressionBase="#{d.CCRuntimeStyleRiscStyleXmlEditor}")
public class CCRuntimeStyleRiscStyleXmlEditor extends PageBeanComponent implements Serializable, ICCStreamStoreStreamEditor
{
    ICCStreamStoreStreamEditor.IListener m_listener;
    
    ROWDYNAMICCONTENTBinding m_dynContent = new ROWDYNAMICCONTENTBinding();
    
    boolean m_enabled = true;
    
    String m_path;
    
    IStreamStoreWithBinary m_stst;
    
    /**
     * Variable name to value; the form fields are bound to entries through the expression
     * data['name'], so user edits land here directly and save reads them from here.
     */
    Map<String,String> m_data = new HashMap<String, String>(); 
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCRuntimeStyleRiscStyleXmlEditor}";
    }
    
    /**
     * Default constructor
     */
    public CCRuntimeStyleRiscStyleXmlEditor()
    {
        // In the layout editor preview the component prepares itself against a fixed path with no
        // listener, so cancel and save notify nobody there.
        if (HttpSessionAccess.checkIfInLayoutEditorPreview())
        {
            prepare ("/ccstylereader/eclntjsfserver/styles/test/style.xml",
                     StreamStore.getCrossTenantInstanceWithBinary(),
                     null);
        }         
    }
    
    /*
     * Function to prepare the editor at runtime.
     */
    @Override
    public void prepare(String path, IStreamStoreWithBinary stst, ICCStreamStoreStreamEditor.IListener listener)
    {
        m_listener = listener;
        m_path = path;
        m_stst = stst;
        // Reading needs the path and store assigned just above; filling the map before render
        // means the bound fields show the stored values.
        readStyleSheet();
        render();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        m_enabled = enabled;
        // Before prepare m_stst is null, so only the flag is kept here and the later render in
        // prepare applies it.
        if ( m_stst != null )
            render();
    }
    
    public Map<String, String> getData()
    {
        return m_data;
    }

    public void onCancelAction(ActionEvent event)
    {
        if ( m_listener != null )
            m_listener.reactOnCancel();
    }

    public void onSaveAction(ActionEvent event)
    {
        // When disabled, nothing is written, yet the listener is still told about the save.
        if ( m_enabled )
            save();
        
        if ( m_listener != null )
            m_listener.reactOnSave();
    }

    /**
     * The dynamic content used to render the ui of the style editor
     */
    public ROWDYNAMICCONTENTBinding getDynContent()
    {
        return m_dynContent;
    }
    
    private void render ()
    {
        // The configuration is read again on every render, so each call rebuilds the whole pane
        // from scratch and replaces the previous content node.
        RuntimeStyleEditorConfig config = RuntimeStyleLogic.readConfig();
        // build panes
        PANENode rootPane = new PANENode ().setWidth("100%").setRowdistance(5);
        for ( RuntimeStyleEditorConfigItem item : config.getItems() )
        {
            ROWNode row = new ROWNode ().setColdistance(5);
            rootPane.addSubNode(row);
            // text
            LABELNode label = new LABELNode ()
                                .setText(item.getText())
                                .setWidth("120+");
            row.addSubNode(label);
            // Every type other than STRING gets a color field plus a 50x20 swatch whose background
            // is bound to the same map entry, so the swatch follows the value.
            if ( item.getType() == ENUMVariableType.STRING )
            {
                FIELDNode field = new FIELDNode ()
                                        .setWidth("100%;200")
                                        .setEnabled(m_enabled)
                                        .setText( pbx("data['" + item.getVariable() + "']") );
                row.addSubNode(field);
            } else
            {
                COLORFIELDNode field = new COLORFIELDNode ()
                                        .setWidth("100")
                                        .setFlush(true)
                                        .setEnabled(m_enabled)
                                        .setValue( pbx("data['" + item.getVariable() + "']") );
                row.addSubNode(field);
                PANENode colorPane = new PANENode ()
                                            .setWidth(50)
                                            .setHeight(20)
                                            .setBackground( pbx("data['" + item.getVariable() + "']"));
                row.addSubNode( colorPane );
            }
            // description
            if ( item.getDescription() != null )
            {
                ROWNode descriptionRow = new ROWNode ().setColdistance(5);
                rootPane.addSubNode(descriptionRow);
                // The 120 pixel gap matches the label's base width of "120+", which lines the
                // description up under the input column.
                COLDISTANCENode distanceNode = new COLDISTANCENode ().setWidth("120");
                descriptionRow.addSubNode(distanceNode);
                TEXTPANENode textPane = new TEXTPANENode ().setWidth("100%").setText(item.getDescription());
                descriptionRow.addSubNode(textPane);
            }
        }
        m_dynContent.setContentNode( rootPane );
    }
    
    private void readStyleSheet ()
    {
        String xml = m_stst.readUTF8( m_path, true );
        RuntimeStyleSheet styleSheet = RuntimeStyleLogic.unmarshalStyleSheet( xml );
        // Clearing first keeps variables of a previously read file from surviving into this one.
        m_data.clear();
        for ( RuntimeStyleSheetVariable variable : styleSheet.getVariables() )
        {
            m_data.put(variable.getName(), variable.getValue());
        }
    }

    private void save ()
    {
        RuntimeStyleSheet styleSheet = new RuntimeStyleSheet ();
        for ( String key : m_data.keySet() )
        {
            String value = m_data.get(key);
            // Null or blank values are skipped, so emptying a field removes that variable from the
            // written file; for a map of a = "#fff" and b = " ", only a is written.
            if ( value == null || value.trim().length() == 0 )
                continue;
            RuntimeStyleSheetVariable variable = new RuntimeStyleSheetVariable ();
            variable.setName(key);
            variable.setValue( value );
            styleSheet.getVariables().add(variable);
        }
        String xml = RuntimeStyleLogic.marshalStyleSheet(styleSheet );
        // The marshalled sheet replaces the content at m_path, which holds only the non-blank
        // variables kept above.
        m_stst.writeUTF8(m_path, xml, true );
    }
}
