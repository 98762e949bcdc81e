/*
 * Shows a scrolling list of authored text entries, like a message log, with an input for adding a
 * new entry. prepare and initializePageBean store settings and items, and each change ends in
 * render, which rebuilds the whole node tree and hands it to the dynamic content binding the page
 * shows. onAddAction appends an entry, tells the listener, rebuilds and may scroll. Delete icons
 * open a yes/no popup, and only a yes leads to removeTextItemExecute. Entries whose author equals
 * m_by are laid out as the user's own, with their own border and a spacer on the other side.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.ICONNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.SCROLLANCHORNode;
import org.daltenia.jsfserver.elements.componentnodes.SCROLLPANENode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTPANENode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Control that allows to display multiple text items in some kind of log element. The control itself
 * gets scrolled and can have attributes out of parent context, like enabled
 */
@CCGenClass(expressionBase="#{d.CCComposedText}")  
   
public class CCComposedText extends PageBeanComponent implements Serializable {

	/**
	 * Plain mutable holder for one entry; the removeable flag only decides whether render adds a
	 * delete icon for it.
	 */
	public static class TextItem {
		
		public TextItem(String by, String text, Date at) {
			i_by = by;
			i_text = text;
			i_at = at;
		}
		
		String i_by;
		String i_text;
		Date i_at;
		boolean i_removeable;
		
		public String getBy() {
			return i_by;
		}

		public void setBy(String by) {
			this.i_by = by;
		}

		public String getText() {
			return i_text;
		}

		public void setText(String text) {
			this.i_text = text;
		}

		public Date getAt() {
			return i_at;
		}

		public void setAt(Date at) {
			this.i_at = at;
		}

		public boolean isRemoveable() {
			return i_removeable;
		}

		public void setRemoveable(boolean removeable) {
			this.i_removeable = removeable;
		}
		
		
	}
	
	/**
	 * Called after an entry was added by the user or removed after confirmation, so the owner can
	 * persist the change.
	 */
	public static interface IListener {

		public void reactOnTextAdded(TextItem textItem);
		
		public void reactOnTextRemoved(TextItem textItem);
		
	}

	/**
	 * May stay null; every call site checks for null before notifying.
	 */
	private IListener m_listener;
	
	boolean m_enabled=true;
	/**
	 * Author name of the current user: used for new entries and to decide which entries render as
	 * own.
	 */
	String m_by;
	/**
	 * Receives a newly built node tree on every render call.
	 */
	ROWDYNAMICCONTENTBinding m_dynTextContent = new ROWDYNAMICCONTENTBinding();
	String m_paneHeight = "400";
	String m_paneWidth = "300";
	String m_newText;
	/**
	 * Shared by render, onAddAction and removal; prepare appends to it, so calling prepare twice
	 * keeps the earlier entries.
	 */
	List<TextItem> m_textItems = new ArrayList<TextItem>();
	String m_textAreaHeight = "50";
	String m_scrollPaneHeight;
	String m_scrollPaneBorder = "#00000030";
	String m_textPaneBorder = "top:1;bottom:1;right:0;left:1;color:#00000010";
	String m_textPaneBorderOwn = "top:1;bottom:1;right:1;left:0;color:#00000010";
	String m_textColorTitle = "#808080";
	String m_textColorContent = "#000000";
	/**
	 * Null means the timestamp labels get no explicit time zone.
	 */
	String m_timeZone = null;
	boolean m_alwaysScrollToBottom;
	/**
	 * Fired by scrollToBottom; render binds it to the scroll anchor only when
	 * m_alwaysScrollToBottom is set.
	 */
	Trigger m_triggerScrollToBottom = new Trigger();
	
	// CCGEN: the editor relies on that method to determine the expression base to 
	// be used for the pagebean component
	public String getRootExpressionUsedInPage() {
		return "#{d.CCComposedText}";
	}

	/**
	 * Only keys present in initData override defaults, and for the two height keys the value
	 * "undefined" clears the height to null. The tree is rendered at the end so the binding has
	 * content before prepare is called.
	 */
	public void initializePageBean(Map<String, String> initData) {
		super.initializePageBean(initData);
		String s;
		s = initData.get("panewidth");
		if (s!=null)
			m_paneWidth = s;
		s = initData.get("paneheight");
		if (s!=null) {
			if ("undefined".equals(s))
				s = null;
			m_paneHeight = s;
		}
		s = initData.get("textareaheight");
		if (s!=null)
			m_textAreaHeight = s;
		s = initData.get("scrollpaneheight");
		if (s!=null) {
			if ("undefined".equals(s))
				s = null;
			m_scrollPaneHeight = s;
		}
		s = initData.get("scrollpaneborder");
		if (s!=null)
			m_scrollPaneBorder = s;
		s = initData.get("textpaneborder");
		if (s!=null)
			m_textPaneBorder = s;
		s = initData.get("textpaneborderown");
		if (s!=null)
			m_textPaneBorderOwn = s;
		s = initData.get("alwaysscrolltobottom");
		// Unlike the other keys this is assigned even when the key is absent, passing null to
		// decodeBoolean with default false.
		m_alwaysScrollToBottom = ValueManager.decodeBoolean(s, false);
		render();
	}
	
	/**
	 * Provide a by and texts
	 */

	public void prepare(String by, List<TextItem> textItems, IListener listener) {
		// Items are added to the current list, not replacing it, then the tree is rebuilt so they
		// show at once.
		m_by = by;
		m_textItems.addAll(textItems);
		m_listener = listener;
		render();
	}
		
	/**
	 * The new text that is provided by current user
	 */
	
	public String getNewText() {
		return m_newText;
	}

	public void setNewText(String newText) {
		this.m_newText = newText;
	}
	
	/**
	 * Flag "always scroll to bottom" (to be used, for example, for message panes)
	 */

	public void setAlwaysScrollToBottom(boolean alwaysScrollToBottom) {
		this.m_alwaysScrollToBottom = alwaysScrollToBottom;
	}

	public boolean getAlwaysScrollToBottom() {
		return m_alwaysScrollToBottom;
	}
	
	/**
	 * List of text items that have been added to the control so far
	 */

	public List<TextItem> getTextItems() {
		// Returns the live list; changes made through it only show after the next render.
		return m_textItems;
	}

	/**
	 * Flag that allows to disable the text area to add further text - only scrolling is allowed then
	 */
	
	public boolean getEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		this.m_enabled = enabled;
	}
	
	/**
	 * Height of the text area for maintaining the text
	 */
	
	public String getTextAreaHeight() {
		return m_textAreaHeight;
	}

	public void setTextAreaHeight(String textAreaHeight) {
		this.m_textAreaHeight = textAreaHeight;
	}

	/**
	 * Dynamic binding for content pane
	 */
	
	public ROWDYNAMICCONTENTBinding getDynTextContent() {
		return m_dynTextContent;
	}
	
	/**
	 * Height of the total pane
	 */
	
	public String getPaneHeight() {
		return m_paneHeight;
	}

	public void setPaneHeight(String paneHeight) {
		this.m_paneHeight = paneHeight;
	}

	/**
	 * Width of the total pane
	 */
	
	public String getPaneWidth() {
		return m_paneWidth;
	}

	public void setPaneWidth(String paneWidth) {
		this.m_paneWidth = paneWidth;
	}
	
	/**
	 * Height of the scroll pane (the part that contains the scroll content)
	 */

	public String getScrollPaneHeight() {
		return m_scrollPaneHeight;
	}

	public void setScrollPaneHeight(String scrollPaneHeight) {
		this.m_scrollPaneHeight = scrollPaneHeight;
	}

	/**
	 * Border of the scroll pane (the part that contains the scroll content)
	 */

	public String getScrollPaneBorder() {
		return m_scrollPaneBorder;
	}

	public void setScrollPaneBorder(String scrollPaneBorder) {
		this.m_scrollPaneBorder = scrollPaneBorder;
	}

	/**
	 * Border of the text areas for foreign content
	 */

	public String getTextPaneBorder() {
		return m_textPaneBorder;
	}

	public void setTextPaneBorder(String textAreaBorder) {
		this.m_textPaneBorder = textAreaBorder;
	}

	/**
	 * Border of the text areas for own content
	 */

	public String getTextPaneBorderOwn() {
		return m_textPaneBorderOwn;
	}

	public void setTextPaneBorderOwn(String textAreaBorderOwn) {
		this.m_textPaneBorderOwn = textAreaBorderOwn;
	}

	/**
	 * Timezone to be used for display the time stamp
	 */

	public void setTimeZone(String value) {
		this.m_timeZone = value;
	}

	public String getTimeZone() {
		return m_timeZone;
	}


	/**
	 * Color of the text representing titles (name, date, ...)
	 */
	
	public String getTextColorTitle() {
		return m_textColorTitle;
	}

	public void setTextColorTitle(String textColorTitle) {
		this.m_textColorTitle = textColorTitle;
	}

	/**
	 * Color of the text representing the text content
	 */

	public String getTextColorContent() {
		return m_textColorContent;
	}

	public void setTextColorContent(String textColorContent) {
		this.m_textColorContent = textColorContent;
	}

	public Trigger getTriggerScrollToBottom() {
		return m_triggerScrollToBottom;
	}

	// CCBEGIN:FREECODE
	public void onAddAction(final ActionEvent event) {
		// A disabled control ignores the add action, so only scrolling remains possible.
		if (!m_enabled)
			return;
		// Empty or whitespace-only input such as "   " adds nothing and leaves the input
		// unchanged.
		if (m_newText==null || m_newText.trim().length()<=0)
			return;
		// New entries get the current user as author and the current time.
		TextItem ti = new TextItem(m_by, m_newText, new Date());
		m_textItems.add(ti);
		if (m_listener!=null)
			m_listener.reactOnTextAdded(ti);
		// The input is cleared only after the listener ran, then the tree is rebuilt before
		// scrolling so the anchor sits below the new entry.
		m_newText = null;
		render();
		scrollToBottom();
	}
	
	/**
	 * Does nothing unless the flag is set, since only then does render place a scroll anchor.
	 */
	public void scrollToBottom() {
		if (m_alwaysScrollToBottom)
			m_triggerScrollToBottom.trigger();

	}

	private void render() {
		SCROLLPANENode sp = new SCROLLPANENode()
                .setId("SP")
                .setWidth("100%")
                .setHeight(m_scrollPaneHeight)
                .setRowdistance(0)
                .setPadding("left:0;right:0;top:5;bottom:5")
                .setBorder(m_scrollPaneBorder)
                .setBackground("#FFFFFF")
                .setRowdistance(5)
                .setHorizontalscrollmode("hidden");
		// Starts at -1 so the first entry gets ids ending in _0, keeping ids unique per entry
		// within one tree.
		int counter=-1;
		for (final TextItem textItem : m_textItems) {
			++counter;
			boolean ownItem = ValueManager.checkIfStringsAreEqual(m_by, textItem.getBy());
			ROWNode pr = new ROWNode()
                .setId("ROW_" + counter);
			sp.addSubNode(pr);
			// Entries by others get a 15-wide spacer before the pane, while own entries get one
			// after it, so the two kinds are offset to opposite sides.
			if (!ownItem) {
				COLDISTANCENode cd = new COLDISTANCENode()
                    .setWidth(15)
                    .setId("CD_" + counter);
				pr.addSubNode(cd);
			}
			PANENode p = new PANENode()
                .setId("PANE_" + counter)
                .setPadding("5")
                .setWidth("100%");
			if (ownItem)
				p.setBackground("#00000008");
			else
				p.setBackground("#00000008");
			if (ownItem)
				p.setBorder(m_textPaneBorderOwn);
			else
				p.setBorder(m_textPaneBorder);
			pr.addSubNode(p);
			ROWNode r = new ROWNode()
                .setId("PANEROW_" + counter);
			p.addSubNode(r);
			// The full-width spacer in front of the heading pushes the name and time of others'
			// entries to the right.
			if (!ownItem) {
				COLDISTANCENode cd = new COLDISTANCENode()
                    .setId("CD2_" + counter)
                    .setWidth("100%");
				r.addSubNode(cd);
			}
			LABELNode l = new LABELNode()
                .setId("LAB_" + counter)
                .setFont("weight:bold")
                .setForeground(m_textColorTitle)
                .setText(textItem.getBy());
			if (ownItem)
				l.setAlign("left");
			else
				l.setAlign("right");
			r.addSubNode(l);
			// The time is passed as epoch milliseconds and formatted by the label as a medium
			// datetime, in m_timeZone when one is set.
			if (textItem.getAt() != null) {
				LABELNode l1 = new LABELNode()
                    .setId("LAB1_" + counter)
                    .setText(", ")
                    .setForeground(m_textColorTitle);
				r.addSubNode(l1);
				LABELNode l2 = new LABELNode()
                    .setId("LAB2_" + counter)
                    .setText("" + textItem.getAt().getTime())
                    .setForeground(m_textColorTitle)
                    .setFormat("datetime")
                    .setFormatmask("medium");
				if (m_timeZone!=null)
					l2.setTimezone(m_timeZone);
				r.addSubNode(l2);
			}

			
			// The listener closure captures this very entry, so the icon removes the entry it was
			// drawn for even after the list changes.
			if (textItem.isRemoveable()) {
				COLDISTANCENode cd = new COLDISTANCENode()
                    .setId("CD3_" + counter)
                    .setWidth("10");
				r.addSubNode(cd);
				ICONNode ic = new ICONNode()
                    .setId("ICO_" + counter)
                    .setImage("/org/daltenia/ccaddons/pbc/resources/delete_12x12.svg")
                    .bindActionListener(new IActionListenerDelegation() {
						public void onAction(ActionEvent event) {
							removeTextItem(textItem);
						}
					});
				r.addSubNode(ic);
			}
			
			ROWNode r1 = new ROWNode();
			p.addSubNode(r1);
			TEXTPANENode t = new TEXTPANENode()
                .setId("TEXT_" + counter)
                .setWidth("100%")
                .setText(textItem.getText())
                .setForeground(m_textColorContent)
                .setWordwrap(true);
			r1.addSubNode(t);
			if (ownItem) {
				COLDISTANCENode cd = new COLDISTANCENode()
                    .setId("CD4_" + counter)
                    .setWidth(15);
				pr.addSubNode(cd);
			}
		}
		// The anchor row is added after all entries, so firing the trigger scrolls to the end; pbx
		// builds the expression that binds it to getTriggerScrollToBottom.
		if (m_alwaysScrollToBottom) {
			ROWNode r = new ROWNode()
                .setId("ANCHORROW");
			sp.addSubNode(r);
			SCROLLANCHORNode a = new SCROLLANCHORNode()
                .setId("SCROLLANCHOR")
                .setScrolltrigger(pbx("triggerScrollToBottom"));
			r.addSubNode(a);
		}
		// Replaces the whole displayed content; nothing from the previous tree is reused.
		m_dynTextContent.setContentNode(sp);
	}
	
	private void removeTextItem(final TextItem textItem) {
		// Removal needs confirmation; answering no leaves the list and display unchanged.
		YESNOPopup.createInstance(getLit().get("titleDeleteTextItem"), getLit().get("bodyDeleteTextItem"),new YESNOPopup.IYesNoListener() {
			public void reactOnYes() {
				removeTextItemExecute(textItem);
			}
			public void reactOnNo() {
			}
		});
	}
	
	private void removeTextItemExecute(TextItem textItem) {
		// TextItem does not override equals, so the list removes the exact captured instance; the
		// tree is rebuilt before the listener is told.
		m_textItems.remove(textItem);
		render();
		if (m_listener!=null)
			m_listener.reactOnTextRemoved(textItem);
	}
	
	// CCEND

}
