/*
 * Builds a side-by-side line view of two texts for a page. The constructor splits the local and
 * the repository content on newlines and fills the grid with one row per line index, pairing the
 * lines that share that index. The grid is filled only in the constructor. The content setters
 * replace the stored text without rebuilding the rows. getPageName and getRootExpressionUsedInPage
 * bind the bean to its page and expression.
 */
package org.daltenia.ccaddons.editorextension.synch.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass (expressionBase="#{d.SynchJspCompareContentBean}")
public class SynchJspCompareContentBean 
	extends PageBean
	implements Serializable
{
	// One grid row: the local line on the left and the repository line on the right. Either side
	// is null when that text has fewer lines.
	public class GridItem extends FIXGRIDItem
	{
		String i_left;
		String i_right;
		
		public GridItem(
				String left,
				String right)
		{
			i_left = left;
			i_right = right;
		}
		
		public String getLeft()
		{
			return i_left;
		}
		
		public String getRight()
		{
			return i_right;
		}
	}

	FIXGRIDListBinding<GridItem>	m_grid = new FIXGRIDListBinding ();
	
	public FIXGRIDListBinding<GridItem> getGrid()
	{
		return m_grid;
	}
	
	String m_reposContent;

	public String getReposContent() 
	{
		return m_reposContent;
	}

	public void setReposContent(String value) 
	{
		this.m_reposContent = value;
	}
	
	String m_localContent;

	public String getLocalContent() 
	{
		return m_localContent;
	}

	public void setLocalContent(String value) 
	{
		this.m_localContent = value;
	}
	
	
	public SynchJspCompareContentBean ()
	{
		// With no arguments the grid holds a single row with "left" and "right".
		this ("left", "right");
	}
	
	public SynchJspCompareContentBean (
			String localContent,
			String reposContent)
	{
		if (localContent==null)
			localContent = "";
		if (reposContent==null)
			reposContent = "";
		m_localContent = localContent;
		m_reposContent = reposContent;
		
		List<String>  lefts = new ArrayList ();
		List<String>  rights = new ArrayList ();
	
		// StringTokenizer skips empty tokens, so blank lines disappear: "a\n\nb" gives two lines.
		// A "\r" before each "\n" stays on the line.
		StringTokenizer st = new StringTokenizer (m_localContent, "\n");
		while (st.hasMoreTokens())
			lefts.add(st.nextToken());
		StringTokenizer st1 = new StringTokenizer (m_reposContent, "\n");
		while (st1.hasMoreTokens())
			rights.add(st1.nextToken());
		 
		m_grid.getItems().clear();
		
		// The row count is the longer list's size: 3 local lines and 5 repository lines give 5
		// rows.
		int max = lefts.size();
		if (rights.size()>max)
			max = rights.size();
		
		for (int i=0; i<max; i++)
		{
			String left = null;
			// An index past the shorter list throws, and the catch leaves that side null. In the
			// example above, rows 4 and 5 have a null left.
			try { left = lefts.get(i); } catch (Throwable t) {}
			String right = null;
			try { right = rights.get(i); } catch (Throwable t) {}
			GridItem gi = new GridItem (left, right);
			m_grid.getItems().add(gi);
		}
		
	}
	
	@Override
	public String getPageName() 
	{
		return "/ccaddons/synchjspcomparecontent.jsp";
	}

	@Override
	public String getRootExpressionUsedInPage()
	{
		return "#{d.SynchJspCompareContentBean}";
	}
}
