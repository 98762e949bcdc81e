// Stand-in for the extension layer's QR code creation: hands on to zxing.
package org.daltenia.ccee.qrcode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeCreator
{
    public static byte[] generateQRCodePNG(String text, int width, int height)
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height), "PNG", out);
            return out.toByteArray();
        }
        catch (WriterException | IOException ex)
        {
            throw new IllegalStateException("Could not create the QR code", ex);
        }
    }
}
