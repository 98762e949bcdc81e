// Stand-in for the framework's clone helper: an object input stream that resolves classes through
// the hot deployment class loader.
package org.daltenia.ccee.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.daltenia.jsfserver.managedbean.HotDeployManager;

public class CloneUtil
{
    public static class MyObjectInputStream extends ObjectInputStream
    {
        public MyObjectInputStream(InputStream in) throws IOException
        {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
        {
            try
            {
                return Class.forName(desc.getName(), false, HotDeployManager.currentClassLoader());
            }
            catch (ClassNotFoundException e)
            {
                return super.resolveClass(desc);
            }
        }
    }

    /** A deep copy of a serializable object (written and read back). */
    public static Object createClone(Object o)
    {
        try
        {
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(bos))
            {
                oos.writeObject(o);
            }
            try (MyObjectInputStream ois = new MyObjectInputStream(new java.io.ByteArrayInputStream(bos.toByteArray())))
            {
                return ois.readObject();
            }
        }
        catch (IOException | ClassNotFoundException ex)
        {
            throw new IllegalStateException("Could not clone " + o, ex);
        }
    }
}
