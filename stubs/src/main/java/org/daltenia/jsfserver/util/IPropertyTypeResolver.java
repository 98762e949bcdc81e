// Stand-in for the framework's type resolver of map properties: tells the expression
// evaluation the type of a value that a page sets into a map.
package org.daltenia.jsfserver.util;

public interface IPropertyTypeResolver
{
    Class<?> resolveType(String property);
}
