/*
 * Builds the shape library browser of a diagram editor: an outlook-bar style list with one item
 * per shape category and, beside it, a pane of icons for the shape types of the selected category.
 * prepare stores the repository and listener, renders the category items and shows the first
 * category. Selecting an item calls onObSelection, which shows the category at that item's index.
 * Both dynamic contents are rebuilt from scratch each time. The two maps are refilled alongside
 * them so that the text expressions inside the generated nodes resolve through getShapeCategories
 * and getShapeTypes.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.ShapeCategory;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.test.TestLibraryProvider;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.ICONNode;
import org.daltenia.jsfserver.elements.componentnodes.OUTLOOKBARITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTPANENode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.LibraryBrowserUI}")
public class LibraryBrowserUI extends PageBeanComponent implements Serializable {

  /**
   * Pairs a category with its position in the repository's category list; that position is also
   * the reference of the category's bar item.
   */
  public class CategoryInfo {
    int i_index;
    ShapeCategory i_shapeCategory;

    public CategoryInfo(int index, ShapeCategory category) {
      i_index = index;
      i_shapeCategory = category;
    }

    public ShapeCategory getCategory() {
      return i_shapeCategory;
    }

    public int getIndex() {
      return i_index;
    }
  }

  public interface IListener {
  }

  private IListener m_listener;

  /**
   * Source of categories and shape types; set by prepare, which must run before setEditable or
   * onObSelection, as both read it.
   */
  private ShapeRepository m_shapeRepository;

  /**
   * Index of the category that setEditable shows again after rebuilding; written only through
   * setObIndex.
   */
  int m_obIndex;

  /**
   * Holds the category bar items built by renderObContent.
   */
  DYNAMICCONTENTBinding m_obContent = new DYNAMICCONTENTBinding();

  /**
   * Holds the icon panes of the currently shown category, built by showCategory.
   */
  DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();

  private boolean m_editable = true;

  /**
   * Keyed by category id and kept sorted by the TreeMap; refilled by renderObContent so the bar
   * item text expressions can find their category.
   */
  private Map<String, CategoryInfo> m_shapeCategories = new TreeMap<String, CategoryInfo>();

  private Map<String, ShapeType> m_shapeTypes = new TreeMap<String, ShapeType>();

  /**
   * Only inside the layout editor preview does the constructor prepare itself, using a test
   * library; otherwise the bean stays empty until its owner calls prepare.
   */
  public LibraryBrowserUI() {
    // for UI demo purposes prepare shape repository
    if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
      ShapeRepository sr = new ShapeRepository(TestLibraryProvider.createTestLibary());
      prepare(sr, null);
    }
  }

  public String getRootExpressionUsedInPage() {
    return "#{d.LibraryBrowserUI}";
  }

  public void prepare(ShapeRepository shapeRepository, IListener listener) {
    m_shapeRepository = shapeRepository;
    m_listener = listener;
    renderObContent();
    // The first category is shown initially, so the repository needs at least one category.
    showCategory(shapeRepository.getCategories().get(0));
  }

  public int getObIndex() {
    return m_obIndex;
  }

  public void setObIndex(int obIndex) {
    m_obIndex = obIndex;
  }

  public boolean isEditable() {
    return m_editable;
  }

  public void setEditable(boolean editable) {
    m_editable = editable;
    renderObContent();
    // Both contents are rebuilt because the editable flag is baked into the nodes: it decides
    // whether bar items get an action listener and whether icons can be dragged.
    showCategory(m_shapeRepository.getCategories().get(m_obIndex));
  }

  public DYNAMICCONTENTBinding getObContent() {
    return m_obContent;
  }

  public DYNAMICCONTENTBinding getDynContent() {
    return m_dynContent;
  }

  public void onObSelection(ActionEvent event) {
    // The source reference is the text that renderObContent set on the item, the category's list
    // index; for example "2" decodes to 2 and selects the third category.
    String outLookBarItemReference = ((BaseActionEvent) event).getSourceReference();
    int categoryIndex = ValueManager.decodeInt(outLookBarItemReference, 0);
    ShapeCategory category = m_shapeRepository.getCategories().get(categoryIndex);
    showCategory(category);
  }

  public Map<String, CategoryInfo> getShapeCategories() {
    return m_shapeCategories;
  }

  public Map<String, ShapeType> getShapeTypes() {
    return m_shapeTypes;
  }

  private void renderObContent() {
    List<ROWDYNAMICCONTENTBinding.ComponentNode> contentNodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
    int index = 0;
    // Cleared first so that ids from an earlier repository do not linger.
    m_shapeCategories.clear();
    for (ShapeCategory cat : m_shapeRepository.getCategories()) {
      // The item text is bound by expression into m_shapeCategories by id; for example, id "flow"
      // gives shapeCategories['flow'].category.localText, resolved through getShapeCategories and
      // CategoryInfo.getCategory.
      OUTLOOKBARITEMNode obi = new OUTLOOKBARITEMNode()
          .setText(pbx("shapeCategories['" + cat.getCategoryId() + "'].category.localText"))
          .setReference("" + index);
      // Without the listener, clicking an item of a read-only browser does nothing.
      if (m_editable) {
        obi.setActionListener(pbx("onObSelection"));
      }
      contentNodes.add(obi);
      m_shapeCategories.put(cat.getCategoryId(), new CategoryInfo(index, cat));
      index++;
    }
    m_obContent.setContentNodes(contentNodes);
  }

  private void showCategory(ShapeCategory category) {
    List<ROWDYNAMICCONTENTBinding.ComponentNode> contentNodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
    // Cleared so the map holds only the shown category's types, matching the text expressions
    // built below.
    m_shapeTypes.clear();
    for (ShapeType shapeType : m_shapeRepository.getShapeTypesPerCategory(category)) {
      // Each shape type becomes a top-aligned pane with two rows: the icon centred between two 50%
      // spacers, then its centred text in size 10.
      PANENode pane = new PANENode();
      pane.setRowalignmenty("top");
      contentNodes.add(pane);
      ROWNode row = new ROWNode();
      pane.addSubNode(row);
      row.addSubNode(new COLDISTANCENode().setWidth("50%"));
      ICONNode icon = new ICONNode().setImage(shapeType.getLibraryIcon());
      if (m_editable) {
        // The drag payload is "SHAPETYPE:" plus the id, e.g. "SHAPETYPE:task"; only an editable
        // browser allows dragging.
        icon.setDragsend("SHAPETYPE:" + shapeType.getShapeTypeId());
      }
      // A value of -1 in either dimension skips the explicit size; for example, 32 and 24 set "32"
      // and "24", while 32 and -1 set neither.
      if (shapeType.getLibraryIconWidth() != -1 && shapeType.getLibraryIconHeight() != -1) {
        icon.setImagewidth(String.valueOf(shapeType.getLibraryIconWidth())).setImageheight(String.valueOf(shapeType.getLibraryIconHeight()));
      }
      row.addSubNode(icon);
      row.addSubNode(new COLDISTANCENode().setWidth("50%"));
      ROWNode rowText = new ROWNode();
      pane.addSubNode(rowText);
      TEXTPANENode text = new TEXTPANENode().setAlign("center").setText(pbx("shapeTypes['" + shapeType.getShapeTypeId() + "'].localText")).setFont("size:10")
          .setWidth("100%");
      rowText.addSubNode(text);
      m_shapeTypes.put(shapeType.getShapeTypeId(), shapeType);
    }
    m_dynContent.setContentNodes(contentNodes);
  }

}
