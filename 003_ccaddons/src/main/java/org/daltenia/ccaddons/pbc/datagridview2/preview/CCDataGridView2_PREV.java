/*
 * Fills a data grid view with sample data for preview. It builds 2000 generated person rows, sets
 * the row class, and configures three columns by property name. It then prepares the grid with
 * these rows and runs its before-rendering step. The nested person class is a plain bean whose
 * getter names line up with the configured property names.
 */
package org.daltenia.ccaddons.pbc.datagridview2.preview;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2;
import org.daltenia.ccaddons.pbc.datagridview2.Configuration;
import org.daltenia.ccaddons.pbc.datagridview2.ConfigurationColumn;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCDataGridView2_PREV implements IPreviewInstanceConfigurator<CCDataGridView2> {

    public static class MyPerson {

        String i_firstName;

        String i_lastName;

        LocalDate i_localData;

        public MyPerson() {
        }

        public MyPerson(String p_firstName, String p_lastName, LocalDate p_localDate) {
            i_firstName = p_firstName;
            i_lastName = p_lastName;
            i_localData = p_localDate;
        }

        public String getFirstName() {
            return i_firstName;
        }

        public void setFirstName(String firstName) {
            this.i_firstName = firstName;
        }

        public String getLastName() {
            return i_lastName;
        }

        public void setLastName(String lastName) {
            this.i_lastName = lastName;
        }

        public LocalDate getLocalData() {
            return i_localData;
        }

        public void setLocalData(LocalDate p_localData) {
            i_localData = p_localData;
        }

    }

    @Override
    public void configureForPreview(String p_beanName, CCDataGridView2 instance) {
        List<MyPerson> ps = new ArrayList<>();
        // Dates run from 1000 days before today (i=0) to 999 days after today (i=1999), so the
        // date column spans past and future; every last name is identical.
        for (int i = 0; i < 2000; i++) {
            ps.add(new MyPerson("First " + i, "Last1", LocalDate.now().plusDays(i - 1000)));
        }

        instance.setDataClass(MyPerson.class);

        Configuration conf = new Configuration();
        ConfigurationColumn colConf = new ConfigurationColumn();
        // Each property name corresponds to a getter of MyPerson: firstName to getFirstName,
        // lastName to getLastName, localData to getLocalData.
        colConf.setPropertyName("firstName");
        conf.getColumns().add(colConf);
        ConfigurationColumn colConf1 = new ConfigurationColumn();
        colConf1.setPropertyName("lastName");
        conf.getColumns().add(colConf1);
        ConfigurationColumn colConf2 = new ConfigurationColumn();
        colConf2.setPropertyName("localData");
        conf.getColumns().add(colConf2);

        // The configuration and rows are handed over through prepare before onBeforeRendering is
        // called; the third prepare argument is left null here.
        instance.prepare(conf, ps, null);
        instance.onBeforeRendering();
    }

}
