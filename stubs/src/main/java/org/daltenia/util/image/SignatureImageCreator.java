// Stand-in for the framework's signature renderer (a renderer is not rebuilt): the numbers of
// the signature vector are read pairwise as the points of one line, drawn black on a white
// 300x150 PNG.
package org.daltenia.util.image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class SignatureImageCreator
{
    public static byte[] createPNGFromSignature(String signatureVector) throws IOException
    {
        if (signatureVector == null || signatureVector.isEmpty())
            throw new IllegalArgumentException("No signature");
        List<Integer> numbers = new ArrayList<Integer>();
        Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(signatureVector);
        while (m.find())
            numbers.add((int) Double.parseDouble(m.group()));
        BufferedImage image = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 150);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(2));
        for (int i = 2; i + 1 < numbers.size(); i += 2)
            g.drawLine(numbers.get(i - 2), numbers.get(i - 1), numbers.get(i), numbers.get(i + 1));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
