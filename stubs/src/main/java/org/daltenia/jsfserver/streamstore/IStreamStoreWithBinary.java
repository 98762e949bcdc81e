// Stand-in for the framework's stream store that also holds binary streams (see StreamStore).
package org.daltenia.jsfserver.streamstore;

public interface IStreamStoreWithBinary extends IStreamStore
{
}
