// Stand-in for the framework's tag of a configuration item inside a page bean control: the tag
// names the config type that the enclosing control looks up.
package org.daltenia.jsfserver.elements;

public abstract class BaseComponentTagPageBeanConfigWrapper extends BaseComponentTag
{
    protected abstract String getConfigType();
}
