// Stand-in for the framework's stream store that also keeps binary streams.
package org.daltenia.jsfserver.streamstore;

public interface IStreamStoreWithBinary extends IStreamStore
{
}
