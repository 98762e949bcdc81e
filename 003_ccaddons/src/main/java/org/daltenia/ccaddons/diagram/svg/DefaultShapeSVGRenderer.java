/*
 * Turns one chart shape instance into an SVG fragment string. renderSVGFragment parses the shape
 * type's draw commands, then appends a background, the rendered commands and the instance text to
 * one shared StringBuffer, in that order, so later parts paint over earlier ones. Positions come
 * from the instance's x and y, shifted left and up by the export offsets when compensateOffset is
 * set; width and height are never shifted. Each step catches its own Throwable, logs it at info
 * level and carries on, so a failing step leaves less output instead of aborting the whole shape.
 */
package org.daltenia.ccaddons.diagram.svg;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.dc.CommandParser;
import org.daltenia.ccaddons.diagram.dc.IDrawCommand;
import org.daltenia.ccaddons.diagram.util.ShapeUtil;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.WebResourceClassloaderReader;
import org.daltenia.util.image.SVGImageManagerFactory;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 *  Default svg renderer for shapes.
 *
 */
public class DefaultShapeSVGRenderer implements IShapeSVGRenderer {

    static final String SVG_SHAPE_DEFAULT = "<rect x=\"@x@\" y=\"@y@\"  width=\"@w@\" height=\"@h@\" style=\"fill:rgb(255,255,255);stroke-width:2;stroke:rgb(0,0,0)\"/>\n";
    static final String SVG_SHAPE_COLORED = "<rect x=\"@x@\" y=\"@y@\"  width=\"@w@\" height=\"@h@\" style=\"fill:@f@;stroke-width:@b@;stroke:rgb(0,0,0)\"/>\n";
    static final String SVG_IMAGE_DEFAULT =  "<image x=\"@x@\" y=\"@y@\" height=\"@h@\" width=\"@w@\" xlink:href=\"@f@\"/>\n";
    
    /**
     * MAIN entry point. Will be called to render a chart shape instance
     * into an SVG fragment.
     * 
     */
    @Override
    public String renderSVGFragment(SVGExportMode mode, ChartShapeInstance csi, ShapeType st, SVGExportProperties exportProperties)
    {
        // One buffer collects every fragment, so the append order below is the SVG paint order.
        StringBuffer sb = new StringBuffer();
        // The type's draw command text is first passed through the instance's
        // replaceShapePlaceholder and only then parsed, so the parser sees the per-instance form
        // of the commands.
        List<IDrawCommand> commands = new CommandParser()
                .parseDrawCommands(csi, csi.replaceShapePlaceholder(st.getDrawCommands()));
        
        // we call first the render logic functions that don't have explicit logic implemented
        // everywhere in the draw commands - we assume that they have been called when at least
        // something was added to the stringbuffer
        boolean backgroundDrawn = appendBackground(
                sb, 
                mode, 
                csi, 
                ShapeUtil.prepareBackgroundImage(csi, st), 
                st.getBorder(), 
                st.getBackgroundColor(), 
                exportProperties);
        // Commands are appended after the background, so they are painted on top of it.
        boolean commandDrawn = appendDrawCommands(sb, commands, mode, csi, exportProperties);
        // This step reports true even when text creation throws.
        boolean textDrawn = appendDefaultChartShapeInstanceText(sb, csi, exportProperties);
        // if at least something was drawn - treat it as success
        boolean somethingDrawn = backgroundDrawn || commandDrawn || textDrawn;
        if ( !somethingDrawn )
        {
            appendDefaultChartShapeInstance(sb, csi, exportProperties); 
        }
        return sb.toString();
    }
    
    /**
     * Appends the shape background as a rect and/or an image
     * 
     * @return true if rendering was done
     */
    protected boolean appendBackground(
            StringBuffer sb, 
            SVGExportMode mode,
            ChartShapeInstance csi, 
            String bgImage, String border, 
            String color, 
            SVGExportProperties exportProperties) 
    {
        try {
            // With no image, border or color, nothing is appended and the step reports that it
            // drew nothing.
            if(bgImage == null && border == null && color == null) {
                return false;
            }
            
            if(color != null) {
                String frag = SVG_SHAPE_COLORED;
                // Offset compensation shifts only the position, e.g. x=120 with x_offset=100
                // becomes x=20.
                if(exportProperties.compensateOffset) {
                    frag = frag.replace("@x@", "" + (csi.getX() - exportProperties.x_offset));
                    frag = frag.replace("@y@", "" + (csi.getY() - exportProperties.y_offset));
                } else {
                    frag = frag.replace("@x@", "" + csi.getX());
                    frag = frag.replace("@y@", "" + csi.getY());
                }
                frag = frag.replace("@w@", "" + csi.getWidth());
                frag = frag.replace("@h@", "" + csi.getHeight());
                frag = frag.replace("@f@", color != null ? color : "rgb(255,255,255)");
                // The colored background rect is written with a stroke width of none.
                frag = frag.replace("@b@", "none");
                sb.append(frag);
            }
            if(bgImage != null) {
                // The resolved file name is computed for every mode, because the non-server
                // branches also take the file type from its last three characters.
                String image = createImageFileName(bgImage, mode);
            
                String frag = SVG_IMAGE_DEFAULT;
                if(exportProperties.compensateOffset) {
                    frag = frag.replace("@x@", "" + (csi.getX() - exportProperties.x_offset));
                    frag = frag.replace("@y@", "" + (csi.getY() - exportProperties.y_offset));
                } else {
                    frag = frag.replace("@x@", "" + csi.getX());                    
                    frag = frag.replace("@y@", "" + csi.getY());
                
                }
                frag = frag.replace("@w@", "" + csi.getWidth());
                frag = frag.replace("@h@", "" + csi.getHeight());
                // In SERVER mode the image is referenced by the file URL from createImageFileName;
                // in the other modes its bytes are embedded as a base64 data URI.
                if(mode == SVGExportMode.SERVER) {
                    frag = frag.replace("@f@", image);
                } else {
                    if(bgImage.endsWith(".ccsvg")) {
                        // The generated image is named by the text between the last slash and the
                        // extension, e.g. "img/shapes/box.ccsvg" gives "box".
                        int ccsvgIndex = bgImage.lastIndexOf(".ccsvg");
                        int lastSlashIndex = bgImage.lastIndexOf('/');
                        String path = bgImage.substring(lastSlashIndex+1, ccsvgIndex);
                        byte[] imageBytes = SVGImageManagerFactory.instance().createImageCCSVG(path);
                        
                        String prefix = "data:image/svg+xml;base64,";
                        frag = frag.replace("@f@", prefix + Base64.getEncoder().encodeToString(imageBytes));
                    } else {
                        
                        // The image is first looked up as a web resource through the class loader;
                        // only if that yields no stream is it read from the file system path.
                        InputStream imageStream = WebResourceClassloaderReader.readFileIntoInputStream(bgImage);
                        if(imageStream != null) {
                            // The MIME subtype is the last three characters of the resolved name,
                            // e.g. "logo.png" gives data:image/png; a name shorter than three
                            // characters throws here and the step reports false.
                            String filetype = image.substring(image.length() - 3, image.length());
                            byte[] imageBytes = IOUtils.toByteArray(imageStream);
                            imageStream.read(imageBytes);
                            imageStream.close();
                            // An svg file becomes svg+xml, the MIME subtype used for SVG.
                            if(filetype.equalsIgnoreCase("svg")) {
                                filetype = filetype+"+xml";
                            }
                            String prefix = "data:image/"+filetype+";base64,";
                            frag = frag.replace("@f@", prefix + Base64.getEncoder().encodeToString(imageBytes));
                        } else {
                            String filetype = image.substring(image.length() - 3, image.length());
                            
                            Path imagePath= Paths.get(image);
                            // Math.toIntExact throws for a file larger than the int range, which
                            // lands in the catch below.
                            byte[] imageBytes = new byte[Math.toIntExact(Files.size(imagePath))];
                            FileInputStream fis = new FileInputStream(imagePath.toFile());
                            fis.read(imageBytes);
                            fis.close();
                            if(filetype.equalsIgnoreCase("svg")) {
                                filetype = filetype+"+xml";
                            }
                            String prefix = "data:image/"+filetype+";base64,";
                            frag = frag.replace("@f@", prefix + Base64.getEncoder().encodeToString(imageBytes));
                        }
                    }
                }
                sb.append(frag);
            }
            // Reached whenever color or image was set and no exception occurred, even when only
            // the border was non-null and nothing was appended.
            return true;
        } catch (Throwable t)
        {
        	// A failure while the image is handled leaves the already appended color rect in the
        	// buffer while the step reports false.
        	CLog.L.log(CLogConstants.LL_INF, "", t);
        	return false;
        }
    }

    /**
     * Appends draw commands to the stringbuffer
     * 
     * @return true if rendering was done
     */
    protected boolean appendDrawCommands(
            StringBuffer sb, 
            List<IDrawCommand> commands, 
            SVGExportMode mode, 
            ChartShapeInstance csi, 
            SVGExportProperties exportProperties) 
    {
        if ( commands != null && !commands.isEmpty() )
        {
            // Each command is rendered on its own; one that throws is logged and skipped, and the
            // rest still render.
            for ( IDrawCommand command : commands )
            {
                try
                {
                    command.render2SVG(mode, sb, exportProperties);
                }
                catch ( Throwable t )
                {
                    CLog.L.log(CLogConstants.LL_INF, "", t);
                }
            }
            // A non-empty list reports true even if every command failed.
            return true;
        }
        else
        {
            // no commands - no rendering done
            return false;
        }
    }    
    
    private String createImageFileName(String baseName, SVGExportMode mode) {
        String image = baseName;
        if(mode == SVGExportMode.SERVER) {
            image = HttpSessionAccess.getServletContext().getRealPath(image);
            image = ValueManager.encodeIntoValidFileName(image, false);
            image = "file:///"+image;
        } else if (mode == SVGExportMode.CLIENT) {
        	image = HttpSessionAccess.getServletContext().getRealPath(image);
            image = ValueManager.encodeIntoValidFileName(image, false);
        }
        return image;
    }
    
    /**
     * Appends the plain default rectangle at the shape's position and size, followed by the
     * instance text; any failure is logged and leaves what was already appended.
     */
    protected void appendDefaultChartShapeInstance(StringBuffer sb, ChartShapeInstance csi, 
            SVGExportProperties exportProperties) 
    {
        try
        {
            String frag = SVG_SHAPE_DEFAULT;
            if(exportProperties.compensateOffset) {
                frag = frag.replace("@x@", "" + (csi.getX() - exportProperties.x_offset));
                frag = frag.replace("@y@", "" + (csi.getY() - exportProperties.y_offset));
            } else {
                frag = frag.replace("@x@", "" + csi.getX());
                frag = frag.replace("@y@", "" + csi.getY());
            }
            frag = frag.replace("@w@", "" + csi.getWidth());
            frag = frag.replace("@h@", "" + csi.getHeight());

            sb.append(frag);

            appendDefaultChartShapeInstanceText(sb, csi, exportProperties);

        } catch (Throwable t)
        {
            CLog.L.log(CLogConstants.LL_INF, "", t);
        }
    }    
    
    /**
     * Text rendering is delegated to SVGUtils.createDefaultTextFragment; the result is true in
     * both paths, so callers always count the text as drawn.
     */
    protected boolean appendDefaultChartShapeInstanceText(StringBuffer sb, ChartShapeInstance csi, SVGExportProperties exportProperties) {
        try {
            sb.append(
                    SVGUtils.createDefaultTextFragment(
                            csi,
                            exportProperties
                    ));
            return true;
        } catch (Throwable t)
        {
            CLog.L.log(CLogConstants.LL_INF, "", t);
            return true;
        }
    }

}
