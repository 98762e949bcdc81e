// Stand-in for the extension layer's encryption: AES with a 256 bit key (the SHA-256 of the given
// key text) through the JCE; the result is Base64 text.
package org.daltenia.ccee.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt
{
    static Cipher cipher(int mode, String key) throws GeneralSecurityException
    {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher result = Cipher.getInstance("AES/ECB/PKCS5Padding");
        result.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return result;
    }

    public static String encryptAES256(String key, String text)
    {
        try
        {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        catch (GeneralSecurityException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
