// Stand-in for the framework's preview hook: configures a bean with sample data when the layout
// editor shows its page as a preview.
package org.daltenia.jsfserver.managedbean.preview;

public interface IPreviewInstanceConfigurator<T>
{
    void configureForPreview(String beanName, T instance);
}
