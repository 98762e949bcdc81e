/*
 * Headless UI tests for the bean editor, bean grid and service page built on PojoPerson, driven
 * through a HeadlessSession that resolves expressions such as "#{d.PojoPersonEditor}" through the
 * Dispatcher. Before each test the POJOPERSON table is dropped and recreated, so every test starts
 * with no rows. Editors come from the session and are prepared with a DOFW controller, an edit
 * mode and a listener that appends "saved" or "cancelled" to the shared events list. Tests act
 * through session set/invoke on expressions or by calling the beans directly, then check the
 * editor state, adapter attributes, popups, messages and the rows read back with DOFWSql.query.
 */
package org.daltenia.ccaddons.pojo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pojo.adapters.BeanPropertyAdapter;
import org.daltenia.ccaddons.pojo.controller.BeanControllerDOFW;
import org.daltenia.ccaddons.pojo.controller.BeanTextResolverFactory;
import org.daltenia.ccaddons.pojo.controller.DummyBeanTextResolver;
import org.daltenia.ccaddons.pojo.controller.IBeanTextResolver;
import org.daltenia.ccaddons.pojo.pagebeans.base.util.BeanEditorBase;
import org.daltenia.ccaddons.pojo.pagebeans.base.util.ServicePageBeanBase;
import org.daltenia.ccee.db.DBAction;
import org.daltenia.ccee.db.dofw.DOFWSql;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.elements.BaseComponent;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PojoTest
{
    /**
     * JUnit Jupiter creates a new test instance per test method by default, so each test gets a
     * fresh session and an empty events list.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    List<String> events = new ArrayList<String>();

    @BeforeEach
    void createTable() throws Exception
    {
        try (Connection c = DBAction.openConnection())
        {
            // IF EXISTS lets the first run succeed when the table is absent. Dropping removes rows
            // left by an earlier test.
            c.createStatement().execute("DROP TABLE POJOPERSON IF EXISTS");
            c.createStatement().execute("CREATE TABLE POJOPERSON (NAME VARCHAR(50) PRIMARY KEY, AGE INT)");
            // The commit is explicit so the new table is in place before the test body runs.
            c.commit();
        }
    }

    /**
     * Builds an unsaved bean. The age is an Integer, so callers may pass null.
     */
    static PojoPerson person(String name, Integer age)
    {
        PojoPerson result = new PojoPerson();
        result.setName(name);
        result.setAge(age);
        return result;
    }

    /**
     * Each notification appends one entry, so tests that compare the whole list also catch a
     * listener that is told twice.
     */
    BeanEditorBase.IListener listener()
    {
        return new BeanEditorBase.IListener()
        {
            public void reactOnSaved()
            {
                events.add("saved");
            }

            public void reactOnCancelled()
            {
                events.add("cancelled");
            }
        };
    }

    PojoPersonEditor editor(PojoPerson bean, ENUMEditMode mode)
    {
        // This is the same session instance that later expressions like
        // "#{d.PojoPersonEditor.adapters.name}" reach, so it has to be prepared here rather than
        // on a new object.
        PojoPersonEditor result = (PojoPersonEditor) session.get("#{d.PojoPersonEditor}");
        result.prepare(bean, new BeanControllerDOFW<PojoPerson>(PojoPerson.class), mode, listener());
        return result;
    }

    /** The controller takes the key from the table and makes it mandatory; the adapter locks it in EDIT. */
    @Test
    void controllerAndAdapterFollowTheKey()
    {
        // The empty string counts as undefined for the mandatory key, so validation reports name
        // even though the bean is in EDIT.
        PojoPersonEditor ed = editor(person("", 3), ENUMEditMode.EDIT);
        assertEquals("Mandatory property value not defined: name", ed.getController().validate(ed.getBean()).getInfos().get(0).getProblemId());
        BeanPropertyAdapter<?> name = (BeanPropertyAdapter<?>) session.get("#{d.PojoPersonEditor.adapters.name}");
        BeanPropertyAdapter<?> age = (BeanPropertyAdapter<?>) session.get("#{d.PojoPersonEditor.adapters.age}");
        // In EDIT the key adapter is disabled while other properties stay editable. The key is
        // still painted as mandatory.
        assertEquals(false, name.getAttributeValue("enabled"));
        assertEquals(true, age.getAttributeValue("enabled"));
        assertEquals("mandatory()", name.getAttributeValue("bgpaint"));
        // Changing the mode alone is enough for the adapters to report new enabled values; prepare
        // is not called again.
        ed.setEditMode(ENUMEditMode.NEW);
        assertEquals(true, name.getAttributeValue("enabled"));
        ed.setEditMode(ENUMEditMode.DISPLAY);
        assertEquals(false, age.getAttributeValue("enabled"));
        // the component's tag decides which attribute carries the value
        BaseComponent field = new BaseComponent();
        field.setTagNameWithPrefix("t:formattedfield");
        age.initComponent(field);
        assertEquals(3, age.getAttributeValue("value"));
        assertEquals("100%;100", age.getAttributeValue("width"));
        field.setTagNameWithPrefix("t:button");
        // A button tag is not a value-carrying component for this adapter, so initComponent raises
        // an Error.
        assertThrows(Error.class, () -> age.initComponent(field));
    }

    /** Saving a NEW bean inserts it once, tells the listener once and switches to EDIT. */
    @Test
    void editorInsertsNewBeanOnceAndSwitchesToEdit()
    {
        // The strings "41" and "42" set through expressions are converted to the Integer age, as
        // the later assertions on 41 and 42 show.
        PojoPersonEditor ed = editor(new PojoPerson(), ENUMEditMode.NEW);
        session.set("#{d.PojoPersonEditor.bean.name}", "ann");
        session.set("#{d.PojoPersonEditor.bean.age}", "41");
        session.invoke("#{d.PojoPersonEditor.onSaveBeanAction}");
        assertEquals(List.of("saved"), events);
        assertEquals(ENUMEditMode.EDIT, ed.getEditMode());
        // A null filter reads every row. Exactly one row proves the save inserted only once.
        List<PojoPerson> rows = DOFWSql.query(PojoPerson.class, null);
        assertEquals(1, rows.size());
        assertEquals(41, rows.get(0).getAge());
        // a second save updates the row
        session.set("#{d.PojoPersonEditor.bean.age}", "42");
        session.invoke("#{d.PojoPersonEditor.onSaveBeanAction}");
        assertEquals(42, DOFWSql.query(PojoPerson.class, null).get(0).getAge());
    }

    /** A validation error is painted on the adapter of its property and nothing is saved. */
    @Test
    void editorPaintsValidationErrorOnTheProperty()
    {
        // An empty name fails validation before any database call. Passing a null event is enough
        // to trigger the action.
        PojoPersonEditor ed = editor(person("", 1), ENUMEditMode.NEW);
        BeanPropertyAdapter<?> name = (BeanPropertyAdapter<?>) session.get("#{d.PojoPersonEditor.adapters.name}");
        ed.onSaveBeanAction(null);
        assertEquals("error()", name.getAttributeValue("bgpaint"));
        // The tooltip carries the problem id of the failed check, matching the controller's
        // validation result.
        assertEquals("Mandatory property value not defined: name", name.getAttributeValue("tooltip"));
        assertTrue(events.isEmpty());
        assertEquals(ENUMEditMode.NEW, ed.getEditMode());
        assertEquals(0, DOFWSql.query(PojoPerson.class, null).size());
        // an insert that fails in the database (duplicate key) is reported too and keeps NEW
        DOFWSql.saveObject(person("bob", 1));
        ed.getBean().setName("bob");
        ed.onSaveBeanAction(null);
        // This time validation passes, so the property paint is back to mandatory(). The database
        // failure is reported only as a session message.
        assertEquals("mandatory()", name.getAttributeValue("bgpaint"));
        assertEquals(ENUMEditMode.NEW, ed.getEditMode());
        assertTrue(events.isEmpty());
        // Only the newest message is checked, because earlier actions may also have added
        // messages.
        String last = session.getMessages().get(session.getMessages().size() - 1);
        assertTrue(last.startsWith("ERROR") && last.contains("Database action failed"), last);
    }

    /** The grid reads the beans sorted by key; a new bean saved in the detail editor shows in the grid. */
    @Test
    void gridWithEditorReadsSortedAndRefreshesAfterSave()
    {
        // Rows are inserted out of key order (zoe before amy), so the sorted read in the grid is
        // visible.
        DOFWSql.saveObject(person("zoe", 1));
        DOFWSql.saveObject(person("amy", 2));
        PojoPersonGrid grid = (PojoPersonGrid) session.get("#{d.PojoPersonGrid}");
        // The lambda is the factory the grid uses to create its detail editor.
        grid.prepare(PojoPerson.class, bean -> new PojoPersonEditor());
        List<PojoPerson> objects = grid.getDataUI().getDataGrid().getObjects();
        assertEquals(List.of("amy", "zoe"), objects.stream().map(PojoPerson::getName).toList());
        grid.getDataUI().onNewAction(null);
        BeanEditorBase<PojoPerson> detail = grid.getDataUI().getDetailUI();
        assertEquals(ENUMEditMode.NEW, detail.getEditMode());
        detail.getBean().setName("max");
        detail.onSaveBeanAction(null);
        // Three objects after the save show that the grid reloads when the detail editor saves.
        assertEquals(3, grid.getDataUI().getDataGrid().getObjects().size());
        // selecting a row edits its bean (update); remove deletes the selected row
        var rows = grid.getDataUI().getDataGrid().getGrid();
        // The row is selected and its row-select handler is called, so the detail editor loads
        // that bean in EDIT.
        rows.selectItem(0);
        rows.getItems().get(0).onRowSelect();
        detail = grid.getDataUI().getDetailUI();
        assertEquals(ENUMEditMode.EDIT, detail.getEditMode());
        assertEquals("amy", detail.getBean().getName());
        detail.getBean().setAge(20);
        detail.onSaveBeanAction(null);
        // The filter array is a property/operator/value triple selecting amy's row.
        assertEquals(20, DOFWSql.query(PojoPerson.class, new Object[] { "name", "=", "amy" }).get(0).getAge());
        grid.getDataUI().getDataGrid().getGrid().selectItem(0);
        grid.getDataUI().onRemoveAction(null);
        // The third argument orders the query by name, so the expected list is independent of
        // insert order.
        assertEquals(List.of("max", "zoe"), DOFWSql.query(PojoPerson.class, null, new Object[] { "name" }).stream().map(PojoPerson::getName).toList());
        // The grid reloads after remove, leaving the two remaining rows.
        assertEquals(2, grid.getDataUI().getDataGrid().getObjects().size());
    }

    /** The service page calls the service with the request bean and shows its response. */
    @Test
    void servicePageExecutesTheService()
    {
        // The request bean's text is set as a string through its expression, the same way the
        // page's input would fill it.
        session.set("#{d.PojoEchoPage.request.bean.text}", "hi");
        session.invoke("#{d.PojoEchoPage.onExecuteAction}");
        assertEquals("echo: hi", session.get("#{d.PojoEchoPage.response.bean.text}"));
        // the plain controller of the service page takes labels and tooltips from the installed resolver
        BeanTextResolverFactory.initResolver(new IBeanTextResolver()
        {
            public String resolveText(Class beanClass, String property)
            {
                // For the property text on a class named Request this gives "Request.text", which
                // is the label checked below.
                return beanClass.getSimpleName() + "." + property;
            }

            public String resolveDescription(Class beanClass, String property)
            {
                return "about " + property;
            }
        });
        try
        {
            BeanPropertyAdapter<?> text = (BeanPropertyAdapter<?>) session.get("#{d.PojoEchoPage.request.adapters.text}");
            assertEquals("Request.text", text.getAttributeValue("labeltext"));
            assertEquals("about text", text.getAttributeValue("tooltip"));
        }
        finally
        {
            BeanTextResolverFactory.initResolver(new DummyBeanTextResolver());
        }
        // An anonymous subclass is enough to construct the page. The name "nope" does not resolve,
        // so the constructor throws an Error whose message names it.
        Error e = assertThrows(Error.class, () -> new ServicePageBeanBase<Object, Object>(PojoEchoService.class, "nope")
        {
        });
        assertTrue(e.getMessage().contains("nope"));
    }

    /**
     * Value help offers the valid values and writes the chosen one converted; the change makes the
     * editor dirty, so the frame asks before cancelling. A value outside the list fails validation.
     */
    @Test
    void valueHelpDirtyEditorAndCancel() throws InterruptedException
    {
        // The anonymous controller offers a single valid value, id "7" with text "seven", for any
        // property asked.
        BeanControllerDOFW<PojoPerson> controller = new BeanControllerDOFW<PojoPerson>(PojoPerson.class)
        {
            @Override
            public ValidValuesBinding getValidValues(PojoPerson bean, String propertyName)
            {
                ValidValuesBinding result = new ValidValuesBinding();
                result.addValidValue("7", "seven");
                return result;
            }
        };
        // Only properties registered here are checked against the list. So age 3 fails validation,
        // while the same bean passes for the plain controller used in other tests.
        controller.addValidValuesProperty("age");
        PojoPersonEditor ed = (PojoPersonEditor) session.get("#{d.PojoPersonEditor}");
        // A bean with age 3 is used, so the value-help choice of 7 is an observable change.
        ed.prepare(person("ann", 3), controller, ENUMEditMode.EDIT, listener());
        assertEquals("Value is not contained in list of valid values: 3", controller.validate(ed.getBean()).getInfos().get(0).getProblemId());
        BeanPropertyAdapter<PojoPerson> age = ed.getAdapters().get("age");
        assertFalse(ed.checkIfDirty());
        // The sleep guarantees that the value-help change falls in a later millisecond than the
        // prepare.
        Thread.sleep(5); // dirty means changed in a later millisecond than the last save
        // A value-help action on the age adapter opens a popup whose content is an IdTextSelection
        // over the valid values.
        age.onAction(new BaseActionEventValueHelp(null));
        IdTextSelection selection = (IdTextSelection) ((BasePopup) session.getPopups().get(session.getPopups().size() - 1)).getContent();
        // The selected id is the string "7", and the adapter writes it to the bean as the Integer
        // 7.
        selection.select("7");
        assertEquals(7, ed.getBean().getAge());
        assertTrue(controller.validate(ed.getBean()).isValid());
        assertTrue(ed.checkIfDirty());
        // Cancelling a dirty editor only opens a YES/NO popup, so the listener is not told until
        // the answer comes.
        ed.getEditorFrameUI().onCancelAction(null);
        assertTrue(events.isEmpty(), "a dirty editor asks first");
        ((YESNOPopup) session.getPopups().get(session.getPopups().size() - 1)).onYesAction(null);
        assertEquals(List.of("cancelled"), events);
    }
}
