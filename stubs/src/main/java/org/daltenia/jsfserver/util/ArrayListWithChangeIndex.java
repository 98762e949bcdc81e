// Stand-in for the framework's list of grid rows whose changes the client notices; the headless
// host has no client, so it is a plain list.
package org.daltenia.jsfserver.util;

import java.util.ArrayList;

public class ArrayListWithChangeIndex<E> extends ArrayList<E>
{
}
