package org.daltenia.ccaddons.diagram.svg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.batik.transcoder.SVGAbstractTranscoder;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ShapeRepository;

/**
 * Turns a chart into PNG bytes by exporting it as client-mode SVG and transcoding it with Batik.
 */
public class PNGExport
{

    /**
     * This method creates a png out of a chart
     * @param repository
     * @param chart
     * @param size
     * @param pProps
     * @return the PNG bytes
     */
    public static byte[] createPNG(ShapeRepository repository, Chart chart, int size, SVGExportProperties pProps)
    {
        try
        {
            // The image is forced to a square of size by size pixels, whatever the chart's own
            // proportions.
            String svg = new SVGExport(repository, chart, pProps).createSVG(SVGExportMode.CLIENT);
            return createPNGForSVG(svg, size);
        }
        catch (Throwable t)
        {
            // Any failure, checked or not, is rethrown wrapped in an Error, so callers cannot
            // handle it as an ordinary exception.
            throw new Error(t);
        }
    }
    /**
     * Uses the computed SVG dimension, so the PNG matches the chart extent after any offset
     * compensation.
     */
    public static byte[] createPNG(ShapeRepository repository, Chart chart, SVGExportProperties pProps)
    {
        try
        {
            SVGExport svgExport = new SVGExport(repository, chart, pProps);
            String svg = svgExport.createSVG(SVGExportMode.CLIENT);
            // The overload takes height first, then width; swapping the arguments would distort
            // the image.
            return createPNGForSVG(svg, svgExport.getDimension( ).height, svgExport.getDimension( ).width);
        }
        catch (Throwable t)
        {
            throw new Error(t);
        }
    }


    /**
     * Both hints get the same value, so non-square SVG content is scaled to fit a square.
     */
    public static byte[] createPNGForSVG(String svg, int size)
    {
        try
        {
            // Generate the SVG document.
            InputStream stream = new ByteArrayInputStream(svg.getBytes("UTF-8"));

            // Create a byte stream of the png file
            ByteArrayOutputStream resultByteStream = new ByteArrayOutputStream();

            // Create the transcoder input.
            TranscoderInput transcoderInput = new TranscoderInput(stream);

            // Create the transcoder output.
            TranscoderOutput transcoderOutput = new TranscoderOutput(resultByteStream);

            // Create a PNG transcoder
            PNGTranscoder pngTranscoder = new PNGTranscoder();

            // Set the size of the image.
            pngTranscoder.addTranscodingHint(SVGAbstractTranscoder.KEY_HEIGHT, new Float(size));
            // Without the width hint Batik would derive the width from the SVG's own width
            // attribute.
            pngTranscoder.addTranscodingHint(SVGAbstractTranscoder.KEY_WIDTH, new Float(size));

            // Convert the SVG document received as a Stream to a PNG.
            pngTranscoder.transcode(transcoderInput, transcoderOutput);

            // Flushing
            resultByteStream.flush( );

            return resultByteStream.toByteArray( );
        }
        catch (Throwable t)
        {
            throw new Error(t);
        }
    }

    /**
     * Arguments are height then width, in that order.
     */
    public static byte[] createPNGForSVG(String svg, int height, int width)
    {
        try
        {
            // Generate the SVG document.
            InputStream stream = new ByteArrayInputStream(svg.getBytes("UTF-8"));

            // Create a byte stream of the png file
            ByteArrayOutputStream resultByteStream = new ByteArrayOutputStream();

            // Create the transcoder input.
            TranscoderInput transcoderInput = new TranscoderInput(stream);

            // Create the transcoder output.
            TranscoderOutput transcoderOutput = new TranscoderOutput(resultByteStream);

            // Create a PNG transcoder
            PNGTranscoder pngTranscoder = new PNGTranscoder();

            // Set the size of the image.
            pngTranscoder.addTranscodingHint(SVGAbstractTranscoder.KEY_HEIGHT, new Float(height));
            pngTranscoder.addTranscodingHint(SVGAbstractTranscoder.KEY_WIDTH, new Float(width));

            // Convert the SVG document received as a Stream to a PNG.
            pngTranscoder.transcode(transcoderInput, transcoderOutput);

            // Flushing
            resultByteStream.flush( );

            return resultByteStream.toByteArray( );
        }
        catch (Throwable t)
        {
            throw new Error(t);
        }
    }
}
