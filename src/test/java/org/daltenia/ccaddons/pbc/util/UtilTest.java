package org.daltenia.ccaddons.pbc.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UtilTest
{
    @Test
    void dashboardPositionsSurviveXml()
    {
        DashboardPositions positions = new DashboardPositions();
        positions.getPositions().add(new DashboardPosition("a", 1, 2));
        String xml = JAXBLogic.marshalObject(positions);
        DashboardPositions read = (DashboardPositions) JAXBLogic.unmarshalObject(xml, DashboardPositions.class);
        assertEquals(2, read.findPosition("a").getIndexSmall());
        assertNull(read.findPosition("b"));

        MatrixDashboardPositions matrix = new MatrixDashboardPositions();
        MatrixDashboardPosition p = new MatrixDashboardPosition();
        p.setId("m");
        p.setWidth(3);
        matrix.getPositions().add(p);
        xml = JAXBLogic.marshalObject(matrix);
        assertEquals(3, ((MatrixDashboardPositions) JAXBLogic.unmarshalObject(xml, MatrixDashboardPositions.class)).findPosition("m").getWidth());
        assertThrows(Error.class, () -> JAXBLogic.unmarshalObject(null, DashboardPositions.class));
    }
}
