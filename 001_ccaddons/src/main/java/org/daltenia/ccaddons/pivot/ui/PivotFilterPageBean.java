/*
 * Backs a filter dialog for pivot data: the user picks a key attribute in one grid and ticks the
 * values of that attribute to keep in a second grid. prepare() works on a clone of the caller's
 * pivot data and fills the attribute grid. A row selection then builds the value grid and binds
 * m_selectedFilterData to that attribute. Every change of a tick, a text search or a
 * select/deselect-all rewrites that attribute's filter values in the clone through
 * updateFilterFromGrid(). onOK and onCancel hand the bean to the listener, which reads the result
 * through getUpdatedPivotData().
 */
package org.daltenia.ccaddons.pivot.ui;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pivot.PivotAttribute;
import org.daltenia.ccaddons.pivot.PivotData;
import org.daltenia.ccaddons.pivot.PivotFilterData;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

@CCGenClass(expressionBase="#{d.PivotFilterPageBean}")
public class PivotFilterPageBean 
    extends WorkpageDispatchedPageBean implements Serializable
{
    //
    // static data
    static boolean s_errorWhenNoSelection = true;    
    
    //
    // data
    //
    
    FIXGRIDListBinding<AttributeGridItem> m_attributeGrid = new FIXGRIDListBinding<AttributeGridItem>();
    
    /**
     * Holds the values of one attribute at a time and is rebuilt by prepareValueGrid() whenever
     * another attribute becomes current.
     */
    FIXGRIDListBinding<ValueGridItem> m_valueGrid = new FIXGRIDListBinding<ValueGridItem>();
    
    /**
     * The cloned pivot data whose filters this dialog edits; it is null until prepare() has run.
     */
    PivotData m_pivotData;
    
    /**
     * Receives OK and Cancel; may be null, in which case both buttons do nothing beyond
     * validation.
     */
    IListener m_listener;
    
    // the attribute in the value grid (could be different to actually selected attribute,
    // because the actually selected is only replaced in the value grid when user clicked on another
    // one and the value grid was in a valid state)
    PivotAttribute m_valueGridAttribute = null;
    
    // the current attribute grid object selected
    AttributeGridItem m_currentAttributeGridItem = null;
    
    // the filter data for the selected attribute
    PivotFilterData m_selectedFilterData = null;
    
    //
    // constructor
    //
    public PivotFilterPageBean(IWorkpageDispatcher workpageDispatcher ) {
        super( workpageDispatcher );
    }

    //
    // special overrides
    
    public String getPageName() {
        return "/ccaddons/pivotfilter.jsp";
    }
    
    public String getRootExpressionUsedInPage() {
        return "#{d.PivotFilterPageBean}";
    }
    
    //
    // accessors and listener APIs
    //
    
    public static void initErrorWhenNoSelection( boolean errorWhenNoSelection ) {
        s_errorWhenNoSelection = errorWhenNoSelection;
    }
    
    
    public String getTextSearch() {return m_textSearch;}
    public void setTextSearch( String value ) {m_textSearch = value;}
    /**
     * Defaults to "*", the wildcard that matches every non-empty value text; prepareValueGrid()
     * resets it for each new attribute.
     */
    String m_textSearch = "*";
    
    public FIXGRIDListBinding<AttributeGridItem> getAttributeGrid() { return m_attributeGrid;}
    public FIXGRIDListBinding<ValueGridItem> getValueGrid() { return m_valueGrid;}
    
    public PivotFilterData getSelectedFilterData() {return m_selectedFilterData;}

    /**
     * True only once some attribute's value grid was prepared, because m_selectedFilterData is set
     * only in prepareValueGrid().
     */
    public boolean isValueAreaRendered() {
        if ( m_selectedFilterData != null )
            return true;
        else
            return false;
    }
    
    /**
     * Must run before any action method, since all of them read m_pivotData; the clone is taken
     * before prepareAttributeGrid(), which builds its rows from the clone's key attributes.
     */
    public void prepare(
        PivotData pivotData, 
        IListener listener, 
        PivotAttribute selectedAttribute ) {
        
        // clone the pivot data for updating the filter values without influencing the caller
        m_pivotData = pivotData.createCloneForUpdatingFilter();
        
        m_listener = listener;

        // prepare the grid
        prepareAttributeGrid();
        
        // if not selected --> take first attribute as selected
        if ( selectedAttribute == null && m_attributeGrid.getItems().size() > 0 ) 
            selectedAttribute = m_attributeGrid.getItems().get(0).i_attribute;
        
        // reselect attribute
        if ( selectedAttribute != null ) {
            // There is no break, so every row whose attribute equals the selected one gets
            // selected; with an empty attribute grid and no selected attribute nothing is
            // selected.
            for ( AttributeGridItem agi : m_attributeGrid.getItems() ) {
                if ( agi.i_attribute.equals( selectedAttribute ) )
                    m_attributeGrid.selectItem( agi );
            }
        }
    }
    
    public interface IListener {
        public void reactOnOK( PivotFilterPageBean filterPageBean );
        public void reactOnCancel( PivotFilterPageBean filterPageBean );
    }
    
    //
    // action APIs
    //
    
    public void onTextSearchAction( ActionEvent event ) {
        // Only the popup menu item carrying the "SEARCH" command starts a search; any other event
        // type or command is ignored.
        if ( event instanceof BaseActionEventPopupMenuItem ) {
            BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem) event;
            if ( "SEARCH".equals( e.getCommand() ) ) {
                executeTextSearch();
            }
        }
    }
    
    public void onCancel( ActionEvent event ) {
        if ( m_listener != null )
            m_listener.reactOnCancel( this );
    }

    public void onOK( ActionEvent event ) {
        
        // An empty value selection blocks OK with an error while s_errorWhenNoSelection is true,
        // so the listener is not called.
        if ( !checkIfValueGridIsValid() ) {
            Statusbar.outputError( ResourceManager.findLiteral( "ccaddons", "errorAtLeastOneValueToBeSelected" ) );
            return;
        }
        
        if ( m_listener != null )
            m_listener.reactOnOK( this );
        
    }
    
    /**
     * updated pivot data
     */
    public PivotData getUpdatedPivotData() { return m_pivotData; }
    
    /**
     * Every value becomes not taken; unlike onSelectAll the order of the rows is left as it is.
     */
    public void onDeselectAll( ActionEvent event ) {
        for ( ValueGridItem vgi : m_valueGrid.getItems() ) {
            vgi.i_taken = false;
        }
        updateFilterFromGrid();
    }
    
    public void onSelectAll( ActionEvent event ) {
        for ( ValueGridItem vgi : m_valueGrid.getItems() ) {
            vgi.i_taken = true;
        }
        updateFilterFromGrid();
        resortValueGridByText();
    }
    
    /**
     * Clears the filters of all attributes in the clone, not only the current one, and rebuilds
     * the current value grid so that every value shows as taken again.
     */
    public void onRemoveAllFilterValues( ActionEvent event ) {
        m_pivotData.getKeyFilterValues().clear();
        // m_currentAttributeGridItem is set right before prepareValueGrid() in onRowSelect, so a
        // non-null m_selectedFilterData means the current item is available here.
        if ( m_selectedFilterData != null )
            prepareValueGrid( m_currentAttributeGridItem.i_attribute );
        resortValueGridByText();
    }

    public void onUpdateFilterFromGrid( ActionEvent event ) {
        updateFilterFromGrid();
    }

    
    //
    // local logic
    //
    private void prepareAttributeGrid() {
        // The value grid is emptied too, so no values of a former attribute stay visible after a
        // new prepare().
        m_valueGrid.getItems().clear();
        m_attributeGrid.getItems().clear();
        for ( PivotAttribute keyAttribute : m_pivotData.getKeyAttributes() ) {
            m_attributeGrid.getItems().add( new AttributeGridItem( keyAttribute ) );
        }
    }
    
    /**
     * Returns false only when a value grid is shown, none of its rows is taken and
     * s_errorWhenNoSelection is true; with the flag false the same case yields a warning naming
     * the attribute and returns true.
     */
    private boolean checkIfValueGridIsValid() {
        // nothing do to if no selection attribute was yet set
        if ( m_valueGridAttribute == null )
            return true;
        
        int countTakenItems=0;
        for ( ValueGridItem gi : m_valueGrid.getItems() ){
            if ( gi.isTaken() )
                countTakenItems++;
        }
        if ( countTakenItems == 0 ) {
            if ( s_errorWhenNoSelection )
                return false;
            else {
                String message = ResourceManager.findLiteral( "ccaddons", "warningAtLeastOneValueToBeSelected" );
                message = message.replace( "$att$", m_valueGridAttribute.getText() );
                Statusbar.outputWarning( message );
                return true;
            }
        
        }
        return true;
    }

    private void prepareValueGrid( PivotAttribute attribute ) {
        m_textSearch = "*";
        // A value counts as taken when the clone does not filter it, so the ticks mirror the
        // existing filter before the user changes anything.
        List<Object> values = m_pivotData.findAllKeyValues( attribute );
        m_selectedFilterData = m_pivotData.getFilterDataForAttribute( attribute, true );
        m_valueGrid.getItems().clear();
        for ( Object value : values ) {
            boolean taken = !m_pivotData.checkIfValueIsFiltered( attribute, value );
            m_valueGrid.getItems().add( new ValueGridItem(attribute, value, taken ) );
        }
        // Uses ValueGridItem.compareTo, i.e. the case-sensitive order of the value texts.
        Collections.sort( m_valueGrid.getItems() );
        // Set last, so checkIfValueGridIsValid() only starts counting ticks once a grid has been
        // fully built.
        m_valueGridAttribute = attribute;
    }

    private void executeTextSearch() {
        String textSearch = m_textSearch;
        if ( textSearch == null || textSearch.length() == 0 )
            textSearch = "*";
        textSearch = textSearch.toLowerCase();
        // Each character becomes a one-character class and each '*' becomes "[\w\W]*", which
        // matches any run of characters; for example "ab*" turns into "[a]{1}[b]{1}[\w\W]*".
        StringBuffer regexSB = new StringBuffer();
        for ( int i=0; i<textSearch.length(); i++ ) {
            char c = textSearch.charAt(i);
            if ( c != '*' )
                regexSB.append( "[" + c + "]{1}" );
            else
                regexSB.append( "[\\w\\W]*" );
        }
        String regex = regexSB.toString();
        // Every row is reset first, so only rows whose lowercased text matches end up taken; rows
        // with null or empty text are skipped and stay not taken.
        for ( ValueGridItem vgi : m_valueGrid.getItems() ) {
            vgi.i_taken = false;
            String text = vgi.getText();
            if ( text == null || text.equals( "" ) )
                continue;
            text = text.toLowerCase();
            if ( ValueManager.checkIfStringMatchesRegularExpression(text, regex) ) {
                vgi.i_taken = true;
            }
        }
        updateFilterFromGrid();
        // Matches are sorted to the top and the scroll value is set back to 0 so that the first
        // rows shown are the matches.
        resortValueGridBySelection();
        m_valueGrid.setSbvalue( 0 );
    }
    
    private void resortValueGridBySelection() {
        
        Collections.sort( m_valueGrid.getItems(), new Comparator<ValueGridItem>() {
            public int compare( ValueGridItem o1, ValueGridItem o2 ) {
                // Rows with the same taken state are ordered by text, with null treated as "";
                // otherwise taken rows come before untaken ones, e.g. taken "z" sorts before
                // untaken "a".
                if ( o1.i_taken == o2.i_taken ) {
                    // compare by text
                    String s1 = o1.getText();
                    if ( s1 == null )
                        s1 = "";
                    String s2 = o2.getText();
                    if ( s2 == null )
                        s2 = "";
                    return s1.compareTo( s2 );
                }
                // o1 taken --> put it first
                if ( o1.i_taken )
                    return -1;
                else
                    return 1;
            }
        });
    }

    private void resortValueGridByText() {
        // Pure text order with null treated as "", used after select-all and after removing all
        // filters so the rows no longer follow a previous search ranking.
        Collections.sort( m_valueGrid.getItems(), new Comparator<ValueGridItem>() {
            public int compare( ValueGridItem o1, ValueGridItem o2 ) {
                // compare by text
                String s1 = o1.getText();
                if ( s1 == null )
                    s1 = "";
                String s2 = o2.getText();
                if ( s2 == null )
                    s2 = "";
                return s1.compareTo( s2 );
            }
        });
    }
    
    /**
     * Rebuilds the filter of the current attribute from scratch out of every row's taken flag, so
     * the filter always equals the grid state after any single change.
     */
    private void updateFilterFromGrid() {
        // Calling this before any value grid was prepared is treated as a programming error rather
        // than ignored.
        if ( m_selectedFilterData == null )
            throw new Error( "Should not happen..." );
        m_selectedFilterData.getFilterValues().clear();
        int filterType = m_selectedFilterData.getFilterType();
        // filter type 0: values not taken become filter values; filter type 1: taken values become filter values
        for ( ValueGridItem vi : m_valueGrid.getItems() ) {
            // Example: values A, B, C with only B not taken give the filter {B} for type 0 and {A,
            // C} for type 1; any other type leaves the filter empty.
            if ( filterType == 0 && !vi.isTaken() ) {
                m_pivotData.addFilterValue( vi.i_attribute, vi.i_value );
            } else if ( filterType == 1 && vi.isTaken() ) {
                m_pivotData.addFilterValue( vi.i_attribute, vi.i_value );
            }
        }
    }

    //
    // internal classes
    
    public class AttributeGridItem 
        extends FIXGRIDItem
        implements Serializable 
    {

        //
        // attribute
        PivotAttribute i_attribute;
        
        //
        // constructor 
        //
        public AttributeGridItem( PivotAttribute attribute) {
            // Non-static inner class, so each row reads the enclosing bean's m_pivotData and
            // selection state.
            i_attribute = attribute;
        }

        //
        // getter APIs
        
        public String getText() { return i_attribute.getText(); }
        
        /**
         * Returns null when the attribute has no filter data or zero filter values, so the cell
         * stays empty instead of showing 0.
         */
        public String getNumberOfFilters() {
            PivotFilterData pfd = m_pivotData.getKeyFilterValues().get( i_attribute );
            if ( pfd != null ) {
                int numberOfFilters = pfd.findNumberOfFilterValuesAsInt();
                if ( numberOfFilters != 0 )
                    return pfd.findNumberOfFilterValuesAsString();
            }
            return null;
        }
        
        /**
         * Switching rows first validates the value grid that is still shown, so the user cannot
         * leave an attribute with no ticked value while the error setting is on.
         */
        public void onRowSelect() {
            // nothing do to if already current
            if ( this == m_currentAttributeGridItem )
                return;
            // check if the value grid is valid (only if at least one value selected)
            boolean valueGridIsValid = checkIfValueGridIsValid();
            if ( valueGridIsValid ) {
                m_currentAttributeGridItem = this;
                prepareValueGrid( i_attribute );
            } else {
                // unselect the new selection and go back to the current item
                m_attributeGrid.deselectCurrentSelection();
                m_attributeGrid.selectAndFocusItem( m_currentAttributeGridItem );
                Statusbar.outputError( ResourceManager.findLiteral( "ccaddons", "errorAtLeastOneValueToBeSelected" ) );
            }
        }
    }
    
    public class ValueGridItem 
        extends FIXGRIDItem
        implements Serializable,
        Comparable<ValueGridItem>
    {
        /**
         * The attribute this value belongs to, passed on to addFilterValue() together with
         * i_value.
         */
        PivotAttribute i_attribute;
        
        Object i_value;
        
        boolean i_taken;

        public ValueGridItem( PivotAttribute attribute, Object value, boolean taken ) {
            i_attribute = attribute;
            i_value = value;
            i_taken = taken;
        }

        public String getText() {
            if ( i_value != null )
                return i_value.toString();
            else
                return "";
        }
        
        public boolean isTaken() { return i_taken; }
        
        /**
         * Each tick change immediately rewrites the whole filter of the current attribute in the
         * clone, not just this value's entry.
         */
        public void setTaken( boolean value ) { 
            i_taken = value; 
            
            // update the filter values in the parent
            updateFilterFromGrid();
        }
        
        /**
         * getText() never returns null, so comparing two rows cannot fail on a missing value.
         */
        public int compareTo( ValueGridItem o ) {
            return getText().compareTo( o.getText() );
        }
    }

}
