/*
 * Builds a demo Kanban board with sample text cards for the page to show through getKanbanBoard.
 * The constructor first fills the board with four categories of five items each and then prepares
 * it with a default listener. Each item is a TestCCKanbanTextItem page bean wrapped in a
 * KanbanItem and added to its category's column. Its text holds one or two copies of a sample
 * sentence, chosen at random.
 */
package org.daltenia.ccaddons.pbc.kanban.test;

import java.io.Serializable;
import java.util.Random;

import org.daltenia.ccaddons.pbc.kanban.CCKanbanBoard;
import org.daltenia.ccaddons.pbc.kanban.CCKanbanCategoryTitle;
import org.daltenia.ccaddons.pbc.kanban.CCKanbanColumn;
import org.daltenia.ccaddons.pbc.kanban.KanbanCategory;
import org.daltenia.ccaddons.pbc.kanban.KanbanItem;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass(expressionBase = "#{d.DemoKanban1UI}")
public class DemoKanban1UI extends PageBean implements Serializable {
	
	//==============================================================================
	// members
	//==============================================================================
	private IListener m_listener;
	
	//==============================================================================
	// constructors
	//==============================================================================
	public DemoKanban1UI() {
		// Field initializers run before the constructor body, so m_kanbanBoard already exists
		// here. It is filled before prepare is called on it.
		fillKanbanBoard();
		// This anonymous subclass overrides nothing, so the board gets the default listener
		// reactions.
		m_kanbanBoard.prepare(new CCKanbanBoard.DefaultListener() {
		});
	}
	
	@Override
	public String getPageName() {
		return "/org/daltenia/ccaddons/pbc/kanban/test/DemoKanban1.xml";
	}
	
	@Override
	public String getRootExpressionUsedInPage() {
		// Must match the expressionBase given in the class annotation.
		return "#{d.DemoKanban1UI}";
	}
	
	//==============================================================================
	// external methods
	//==============================================================================
	public void prepare(IListener p_listener) {
		m_listener = p_listener;
	}
	
	//==============================================================================
	// data
	//==============================================================================
	CCKanbanBoard m_kanbanBoard = new CCKanbanBoard();

	public CCKanbanBoard getKanbanBoard() {
		return m_kanbanBoard;
	}	
	
	/**
	 * Creates 4 categories with 5 items each, 20 cards in all. Item titles combine the category
	 * index and item index, so the fourth item of the third category is "Title 2/3".
	 */
	private void fillKanbanBoard() {
		Random r = new Random();
		for (int i=0; i<4; i++) {
			CCKanbanCategoryTitle titleUI = new CCKanbanCategoryTitle();
			titleUI.prepare("Category "+i);
			KanbanCategory cat = new KanbanCategory(titleUI);
			// addCategory returns the column for the new category, and that category's items are
			// added to it below.
			CCKanbanColumn cui = m_kanbanBoard.addCategory(cat);
			for (int itemIndex=0; itemIndex<5; itemIndex++) {
				TestCCKanbanTextItem ui = new TestCCKanbanTextItem();
				String text = "";
				// nextInt(2) yields 0 or 1, so maxj is 1 or 2 and the sentence is repeated once or
				// twice. This makes the cards differ in text length.
				int maxj = r.nextInt(2)+1;
				for (int j=0; j<maxj; j++) {
					text = text+"Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua.";
				}
				// A null listener is passed, so the item gets no callback.
				ui.prepare("Title "+i+"/"+itemIndex, text, null);
				KanbanItem item = new KanbanItem(ui);
				cui.addKanbanItem(item);
			}
		}
	}
	

	
	//==============================================================================
	// listener interfaces
	//==============================================================================
	public interface IListener extends Serializable {
		
	}
}
