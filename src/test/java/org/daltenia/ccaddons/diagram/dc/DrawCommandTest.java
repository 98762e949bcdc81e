/*
 * Checks the shape draw-command language. render parses a command string against a fixed shape and
 * concatenates each command's client SVG. intParameterTerms evaluates single parameter terms with
 * the worked sizes in the assertions.
 */
package org.daltenia.ccaddons.diagram.dc;

import static org.junit.jupiter.api.Assertions.*;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.DiagramTestData;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;
import org.junit.jupiter.api.Test;

class DrawCommandTest
{
    static String render(String commands)
    {
        // With the shape at 100,50 sized 200x80, percentages are of 200 horizontally and 80
        // vertically and are offset by 100 and 50; e.g. rectangle(10%,0,50%,50%) gives x
        // 100+20=120, y 50, width 100, height 40.
        ChartShapeInstance csi = DiagramTestData.shape(new Chart(), "A", 100, 50);
        csi.setWidth(200);
        csi.setHeight(80);
        StringBuffer sb = new StringBuffer();
        for (IDrawCommand dc : new CommandParser().parseDrawCommands(csi, commands))
            dc.render2SVG(SVGExportMode.CLIENT, sb, new SVGExportProperties());
        return sb.toString();
    }

    @Test
    void drawCommandsRenderRelativeToTheShape()
    {
        assertEquals("<rect x=\"120\" y=\"50\" width=\"100\" height=\"40\" style=\"fill:#ff0000;stroke-width:0\"/>\n", render("rectangle(10%,0,50%,50%,#ff0000)"));
        String oval = render("ovalline(0,0,100%,100%,#000,2)");
        // The oval's centre is 100+200/2=200 and 50+80/2=90, with radii of half the width and
        // height.
        assertTrue(oval.contains("cx=\"200\" cy=\"90\" rx=\"100\" ry=\"40\""), oval);
        String svg = render("svg(<rect x=\"10%\" y=\"0\" width=\"$calcWidth{50%+2}\" height=\"50%\" rx=\"3\" style=\"fill:${background}\"/>)");
        // $calcWidth{50%+2} becomes 100+2=102, and the plain rx="3" is left untouched.
        assertTrue(svg.contains("x=\"120\" y=\"50\" width=\"102\" height=\"40\""), svg);
        assertTrue(svg.contains("rx=\"3\""), svg);
        assertTrue(svg.contains("fill:#FFFFFF"), svg);
        // an unknown command is skipped, the others stay
        assertEquals(1, new CommandParser().parseDrawCommands(new ChartShapeInstance(), "nothing(1);rectangle(0,0,1,1,red)").size());
    }

    @Test
    void intParameterTerms()
    {
        // The second argument is an offset added to the result: "-5" over 100 gives 95, and
        // "45%+2" over 100 with offset 100 gives 45+2+100=147.
        assertEquals(95, new IDrawCommand.IntParameter("-5").calculateAbsolute(100, 0));
        assertEquals(145, new IDrawCommand.IntParameter("45%+2").calculateAbsolute(100, 100) - 2);
        assertEquals(43, new IDrawCommand.IntParameter("45%-2").calculateRelative(100));
        // In relative form the leading -5 is not counted from the end: -5-2 gives -7, while 45%-2
        // gives 45-2=43.
        assertEquals(-7, new IDrawCommand.IntParameter("-5-2").calculateRelative(100));
    }
}
