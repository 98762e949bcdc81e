/*
 * Shared state and navigation for palettes that show images grouped by category. prepare stores
 * the palette data and listener, fills the category choice list, and selects the first category.
 * Every later change of category goes through m_category and then the subclass hook renderImages,
 * which reads the category back through findCurrentCategory. Previous and next wrap around the
 * category list, and image selections go to the stored listener.
 */
package org.daltenia.ccaddons.pbc.imagepalette;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.imagepalette.logic.CategoryInfo;
import org.daltenia.ccaddons.pbc.imagepalette.logic.ImageInfo;
import org.daltenia.ccaddons.pbc.imagepalette.logic.PaletteInfo;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCImagePalette}")
abstract class CCImagePaletteBase extends PageBeanComponent implements Serializable  {
	
	// Receives the ImageInfo of an image the user picks in a subclass's view.
	public static interface IListener extends Serializable {
		
		void reactOnImageSelection (ImageInfo imageInfo);
		
	}
	
	// No-op listener for callers that want to ignore selections without passing null.
	public static class DefaultListener implements IListener {
		
		@Override
		public void reactOnImageSelection(ImageInfo imageInfo) {
		}
		
	}
	
	// May be null, as the previews pass it; subclasses check for null before calling it.
	IListener m_listener;	
	PaletteInfo m_paletteInfo;
	
	// Holds one entry per category, with the category text used as both value and label.
	ValidValuesBinding m_categoryVVS = new ValidValuesBinding();
	// Category text, not an index; a category is matched to it by text.
	String             m_category;
	
	public CCImagePaletteBase() {
	}
	
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCImagePalette}";
	}
	
	// paletteInfo must not be null. With no categories nothing is selected, so m_category and the
	// rendered images keep their earlier state.
	public void prepare (PaletteInfo paletteInfo, IListener listener) {
		m_listener = listener;
		m_paletteInfo = paletteInfo;
		renderValidValues();
		if (m_paletteInfo.getCategories().size() > 0) {
			selectCategory(m_paletteInfo.getCategories().get(0));
		}
	}
	
	public ValidValuesBinding getCategoryVVS() {
		return m_categoryVVS;
	}

	public String getCategory() {
		return m_category;
	}

	public void setCategory(String value) {
		m_category = value;
	}

	// Renders whatever m_category holds when the action runs, so a value chosen on the page must
	// already have reached setCategory.
	public void onCategoryAction(ActionEvent event) {
		renderImages();
	}
	
	public void onPreviousAction (ActionEvent event) {
		// An unmatched category counts as index 0. With 10 categories, going back from index 0
		// gives -1, which wraps to 9.
		int newIndex = findCurrentCategoryIndex()-1;
		if (newIndex < 0) {
			newIndex = m_paletteInfo.getCategories().size()-1;
		}
		selectCategory(m_paletteInfo.getCategories().get(newIndex));
	}
	
	public void onNextAction (ActionEvent event) {
		// Going forward from index 9 of 10 wraps to 0, and an unmatched category moves to index 1.
		int newIndex = findCurrentCategoryIndex()+1;
		if (newIndex >= m_paletteInfo.getCategories().size()) {
			newIndex = 0;
		}
		selectCategory(m_paletteInfo.getCategories().get(newIndex));
	}
	
	// m_category must be set before renderImages, because renderImages finds its category through
	// m_category.
	protected final void selectCategory (CategoryInfo categoryInfo) {
		m_category = categoryInfo.getText();
		renderImages();
	}
	
	@Override
	protected String findLiteralResourceName() {
		// Both subclasses share CCImagePalette's class name here.
		return CCImagePalette.class.getName();
	}

	protected abstract void renderImages ();
	
	// Returns the first category whose text matches, so among duplicate texts only the first is
	// ever found; null if none matches.
	protected CategoryInfo findCurrentCategory () {
		for (CategoryInfo ci : m_paletteInfo.getCategories()) {
			if (ValueManager.checkIfStringsAreEqual(m_category, ci.getText())) {
				return ci;
			}
		}
		return null;
	}
	
	protected int findCurrentCategoryIndex () {
		CategoryInfo ci = findCurrentCategory();
		if (ci == null) {
			return 0;
		}
		// indexOf uses equals, which CategoryInfo does not override, so this gives the position of
		// the exact object that was just found.
		return m_paletteInfo.getCategories().indexOf(ci);
	}
	
	private void renderValidValues () {
		m_categoryVVS.clear();
		for (CategoryInfo ci : m_paletteInfo.getCategories()) {
			m_categoryVVS.addValidValue(ci.getText(), ci.getText());
		}
	}
}
