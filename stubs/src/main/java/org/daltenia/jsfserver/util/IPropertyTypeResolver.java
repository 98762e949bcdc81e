// Stand-in for the framework's marker of beans that resolve the types of their properties.
package org.daltenia.jsfserver.util;

public interface IPropertyTypeResolver
{
}
