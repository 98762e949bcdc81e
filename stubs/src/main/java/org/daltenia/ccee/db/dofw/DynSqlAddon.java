// Stand-in for the framework's dynamic SQL addition that an application may put in front of a
// query's conditions. Nothing in the repository creates one; the stand-in queries skip it.
package org.daltenia.ccee.db.dofw;

import java.io.Serializable;

public class DynSqlAddon implements Serializable
{
}
