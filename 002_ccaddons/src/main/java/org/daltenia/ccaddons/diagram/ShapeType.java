/*
 * Holds the settings of one diagram shape type: default size and sizing rules, appearance strings,
 * class names of helper classes, how many line anchors each side offers, where text sits and how
 * selection works. Nearly every member is a plain getter or setter over a package-private field,
 * so code in the same package can also read the fields directly. Only three operations derive
 * values: isMultiAnchor and getAnchorCount read the four per-side anchor counts, and getLocalText
 * picks a label from the literal list by locale language, falling back to m_text. JAXB serialises
 * the literal list as repeated "literal" elements through the annotated getter.
 */
package org.daltenia.ccaddons.diagram;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.xml.bind.annotation.XmlElement;

/**
 * Description of shape type.
 */
public class ShapeType 
{
	// 
	// statics
	// 
	public static final int NOT_DEFINED = -1;
	
	//
	// attributes
	//
	String m_shapeTypeId;
	
	String m_text; 
	/**
	 * Starts as an empty list, so getLocalText falls back to m_text until literals are added.
	 * setLiterals swaps in the caller's list object itself, so later changes to that list show up
	 * here.
	 */
	List<Literal> m_literals = new ArrayList<>();
	
	int m_defaultWidth;
	int m_defaultHeight;
	
	int m_zIndex = -1;
	
	boolean m_resizeable;
	/**
	 * Starts at ENUMSizingDirection.DEFAULT instead of null, so callers that read it without
	 * setting it still get a constant.
	 */
	ENUMSizingDirection m_sizingDirection = ENUMSizingDirection.DEFAULT;
	boolean m_sizingOverrideMinimumSize
	                         = false;
	boolean m_directlySelectable 
	                         = true;
	boolean m_directlyLabeled = true;
	boolean m_useDefaultTextEditor 
	                         = true;
	
	String m_libraryIcon;
	String m_backgroundColor;
	String m_backgroundImage;
	boolean m_backgroundImageColored
	                         = false;
	String m_alternativeBackgroundImages;
	String m_border;
	String m_drawCommands;
	
	int m_libraryIconWidth = -1;
	int m_libraryIconHeight = -1;
	
	String m_classNameContainedPageBean;
	String m_classNameSVGRenderer;
	String m_classNameDropListener;
	
	boolean m_isManagingSubShapes = false;
	boolean m_opaque = false;
	
	boolean m_mayHaveStartingLines
                             = true;
	boolean m_mayHaveEndingLines
	                         = true;
	
	String m_preferredInLineType;
	String m_preferredOutLineType;
	
	/**
	 * Each side starts with one anchor; isMultiAnchor stays false until some side is set above 1.
	 */
	int m_lineAnchorCountTop = 1;
	int m_lineAnchorCountRight = 1;
	int m_lineAnchorCountBottom = 1;
	int m_lineAnchorCountLeft = 1;
	
	boolean m_startLineAnchorAtCorner
	                        = false;
	
	/**
	 * Starts at MIDDLECENTER, so a type that never sets an anchor still has a defined text
	 * position.
	 */
	ENUMTextAnchor m_textAnchor 
	                        = ENUMTextAnchor.MIDDLECENTER;
	
	int m_externTextWidth   = 0;
	int m_externTextHeight  = 0;
	
	boolean m_selectionOnlyOnBorder = false;
	/**
	 * Starts at 10; only getSelectionBorderWide reads it, and nothing in this class combines it
	 * with m_selectionOnlyOnBorder.
	 */
	int m_selectionBorderWide = 10;
	
	//
	// methods
	//
	public String getBackgroundColor() 
	{
		return m_backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) 
	{
		m_backgroundColor = backgroundColor;
	}

	public String getBorder() 
	{
		return m_border;
	}

	public void setBorder(String border) 
	{
		m_border = border;
	}
	
	public String getShapeTypeId() 
	{
		return m_shapeTypeId;
	}

	public void setShapeTypeId(String shapeId) 
	{
		this.m_shapeTypeId = shapeId;
	}

	public int getDefaultWidth() 
	{
		return m_defaultWidth;
	}

	public void setDefaultWidth(int defaultWidth) 
	{
		m_defaultWidth = defaultWidth;
	}

	public int getDefaultHeight() 
	{
		return m_defaultHeight;
	}

	public void setDefaultHeight(int defaultHeight) 
	{
		m_defaultHeight = defaultHeight;
	}

	public boolean isResizeable() 
	{
		return m_resizeable;
	}

	public void setResizeable(boolean resizeable) 
	{
		m_resizeable = resizeable;
	}
	
	public ENUMSizingDirection getSizingDirection() {
		return m_sizingDirection;
	}

	public void setSizingDirection(ENUMSizingDirection sizingDirection) {
		this.m_sizingDirection = sizingDirection;
	}

	public String getDrawCommands() 
	{
		return m_drawCommands;
	}

	public void setDrawCommands(String drawCommands) 
	{
		m_drawCommands = drawCommands;
	}

	public String getLibraryIcon() 
	{
		return m_libraryIcon;
	}

	public void setLibraryIcon(String libraryIcon) 
	{
		m_libraryIcon = libraryIcon;
	}
	
	public int getLibraryIconWidth() {
		return m_libraryIconWidth;
	}

	public void setLibraryIconWidth(int libraryIconWidth) {
		m_libraryIconWidth = libraryIconWidth;
	}

	public int getLibraryIconHeight() {
		return m_libraryIconHeight;
	}

	public void setLibraryIconHeight(int libraryIconHeight) {
		m_libraryIconHeight = libraryIconHeight;
	}

	public String getText() 
	{
		return m_text;
	}

	public void setText(String text) 
	{
		m_text = text;
	}

	public boolean isManagingSubShapes() 
	{
		return m_isManagingSubShapes;
	}

	public void setManagingSubShapes(boolean isManagingSubShapes) 
	{
		m_isManagingSubShapes = isManagingSubShapes;
	}
	
	public int getzIndex() {
		return m_zIndex;
	}

	public void setzIndex(int zIndex) {
		m_zIndex = zIndex;
	}

	public boolean isDirectlySelectable() {
		return m_directlySelectable;
	}

	public void setDirectlySelectable(boolean directlySelectable) {
		m_directlySelectable = directlySelectable;
	}

	public boolean isDirectlyLabeled() {
		return m_directlyLabeled;
	}

	public void setDirectlyLabeled(boolean directlyLabeled) {
		m_directlyLabeled = directlyLabeled;
	}

	public boolean isUseDefaultTextEditor() {
		return m_useDefaultTextEditor;
	}

	public void setUseDefaultTextEditor(boolean useDefaultTextEditor) {
		m_useDefaultTextEditor = useDefaultTextEditor;
	}

	public String getClassNameContainedPageBean() 
	{
		return m_classNameContainedPageBean;
	}
	
	public void setClassNameContainedPageBean(String classNameContainedPageBean) 
	{
		m_classNameContainedPageBean = classNameContainedPageBean;
	}
	
	public String getClassNameSVGRenderer() 
	{
		return m_classNameSVGRenderer;
	}

	public void setClassNameSVGRenderer(String classNameSVGRenderer) 
	{
		m_classNameSVGRenderer = classNameSVGRenderer;
	}
	
	public String getClassNameDropListener() 
	{
		return m_classNameDropListener;
	}

	public void setClassNameDropListener(String classNameDropListener) 
	{
		m_classNameDropListener = classNameDropListener;
	}

	public boolean isOpaque() 
	{
		return m_opaque;
	}

	public void setOpaque(boolean opaque) 
	{
		m_opaque = opaque;
	}

	public boolean getMayHaveStartingLines() 
	{
		return m_mayHaveStartingLines;
	}

	public void setMayHaveStartingLines(boolean mayHaveStartingLines) 
	{
		m_mayHaveStartingLines = mayHaveStartingLines;
	}

	public boolean getMayHaveEndingLines() 
	{
		return m_mayHaveEndingLines;
	}

	public void setMayHaveEndingLines(boolean mayHaveEndingLines) 
	{
		m_mayHaveEndingLines = mayHaveEndingLines;
	}

	public String getBackgroundImage() {
		return m_backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		m_backgroundImage = backgroundImage;
	}

	public String getAlternativeBackgroundImages() {
		return m_alternativeBackgroundImages;
	}

	public void setAlternativeBackgroundImages(String alternativeBackgroundImages) {
		m_alternativeBackgroundImages = alternativeBackgroundImages;
	}

	public boolean isBackgroundImageColored() {
		return m_backgroundImageColored;
	}

	public void setBackgroundImageColored(boolean backgroundImageColored) {
		m_backgroundImageColored = backgroundImageColored;
	}

	public ENUMTextAnchor getTextAnchor() {
		return m_textAnchor;
	}

	public void setTextAnchor(ENUMTextAnchor textAnchor) {
		m_textAnchor = textAnchor;
	}

	public int getExternTextWidth() {
		return m_externTextWidth;
	}

	public void setExternTextWidth(int externTextWidth) {
		m_externTextWidth = externTextWidth;
	}

	public int getExternTextHeight() {
		return m_externTextHeight;
	}

	public void setExternTextHeight(int externTextHeight) {
		m_externTextHeight = externTextHeight;
	}

	public boolean getSizingOverrideMinimumSize() {
		return m_sizingOverrideMinimumSize;
	}

	public void setSizingOverrideMinimumSize(boolean sizingOverrideMinimumSize) {
		m_sizingOverrideMinimumSize = sizingOverrideMinimumSize;
	}

	public int getLineAnchorCountTop() {
		return m_lineAnchorCountTop;
	}

	public void setLineAnchorCountTop(int lineAnchorCountTop) {
		m_lineAnchorCountTop = lineAnchorCountTop;
	}

	public int getLineAnchorCountRight() {
		return m_lineAnchorCountRight;
	}

	public void setLineAnchorCountRight(int lineAnchorCountRight) {
		m_lineAnchorCountRight = lineAnchorCountRight;
	}

	public int getLineAnchorCountBottom() {
		return m_lineAnchorCountBottom;
	}

	public void setLineAnchorCountBottom(int lineAnchorCountBottom) {
		m_lineAnchorCountBottom = lineAnchorCountBottom;
	}

	public int getLineAnchorCountLeft() {
		return m_lineAnchorCountLeft;
	}

	public void setLineAnchorCountLeft(int lineAnchorCountLeft) {
		m_lineAnchorCountLeft = lineAnchorCountLeft;
	}

	public void setStartLineAnchorAtCorner(boolean startLineAnchorAtCorner) {
		m_startLineAnchorAtCorner = startLineAnchorAtCorner;
	}
	
	public boolean isStartLineAnchorAtCorner() {
		return m_startLineAnchorAtCorner;
	}
	
	public String getPreferredInLineType() {
		return m_preferredInLineType;
	}

	public void setPreferredInLineType(String preferredInLineType) {
		m_preferredInLineType = preferredInLineType;
	}

	public String getPreferredOutLineType() {
		return m_preferredOutLineType;
	}

	public void setPreferredOutLineType(String preferredOutLineType) {
		m_preferredOutLineType = preferredOutLineType;
	}

	/**
	 * True as soon as any one side has more than one anchor. For example, top 1, right 3, bottom
	 * 1, left 1 gives true; all four at 1 gives false. Counts of 0 or below never make it true.
	 */
	public boolean isMultiAnchor() {
		if (m_lineAnchorCountTop > 1 || m_lineAnchorCountRight > 1 || m_lineAnchorCountBottom > 1 || m_lineAnchorCountLeft > 1) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Maps a side to its stored count. A constant that matches none of the four cases returns 0. A
	 * null argument throws NullPointerException, because a switch on a null enum does.
	 */
	public int getAnchorCount(ENUMLineAnchor p_anchor) {
		switch(p_anchor) {
		case TOP: return m_lineAnchorCountTop;
		case RIGHT: return m_lineAnchorCountRight;
		case BOTTOM: return m_lineAnchorCountBottom;
		case LEFT: return m_lineAnchorCountLeft;
		}
		return 0;
	}
	
	public boolean isSelectionOnlyOnBorder() {
		return m_selectionOnlyOnBorder;
	}

	public void setSelectionOnlyOnBorder(boolean selectionOnlyOnBorder) {
		m_selectionOnlyOnBorder = selectionOnlyOnBorder;
	}

	public int getSelectionBorderWide() {
		return m_selectionBorderWide;
	}

	public void setSelectionBorderWide(int selectionBorderWide) {
		m_selectionBorderWide = selectionBorderWide;
	}

	/**
	 * The annotation sits on the getter, so JAXB binds the list through this property and names
	 * each entry "literal".
	 */
	@XmlElement(name="literal")
	public List<Literal> getLiterals()
	{
		return m_literals;
	}

	public void setLiterals(List<Literal> literals) 
	{
		this.m_literals = literals;
	}
	
	/**
	 * Locale-less variant - uses the locale of the current view root and
	 * falls back to the plain text if that locale cannot be determined.
	 */
	public String getLocalText() {
		// Any exception while reaching the view root is caught, for example when no FacesContext
		// is current, and yields m_text instead. A null locale also ends up here, through the
		// NullPointerException thrown by the overload.
		try {
			return getLocalText(FacesContext.getCurrentInstance().getViewRoot().getLocale());
		} catch (Exception i_e) {
			return m_text;
		}
	}
	
	/**
	 * Compares only the locale's language code with each literal key, using case-sensitive equals;
	 * the first match wins. For example, Locale("de","DE") gives "de", which matches a literal
	 * with key "de" but not one keyed "de_DE". With no match, or an empty list, it returns m_text,
	 * which may be null.
	 */
	public String getLocalText(Locale p_locale) {
		String locale_key = p_locale.getLanguage();
		if (locale_key != null) {
			for (Literal i_literal : m_literals) {
				if (locale_key.equals(i_literal.getKey()))  {
					return i_literal.getText();
				}
			}
		}
		return m_text;
	}
}
