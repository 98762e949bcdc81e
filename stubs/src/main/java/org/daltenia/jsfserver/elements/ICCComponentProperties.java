// Stand-in for the framework's names of component attributes.
package org.daltenia.jsfserver.elements;

public interface ICCComponentProperties
{
    String ATT_opaque = "opaque";
    String ATT_ID = "id";
    String ATT_REFERENCE = "reference";
    String ATT_ACTIONLISTENER = "actionListener";
    String ATT_pagebeanbinding = "pagebeanbinding";
    String ATT_shownullcontent = "shownullcontent";
    String ATT_attributemacro = "attributemacro";
    String ATT_align = "align";
    String ATT_background = "background";
    String ATT_clientname = "clientname";
    String ATT_editorreference = "editorreference";
    String ATT_foreground = "foreground";
    String ATT_format = "format";
    String ATT_formatmask = "formatmask";
    String ATT_image = "image";
    String ATT_stylevariant = "stylevariant";
    String ATT_text = "text";
    String ATT_timezone = "timezone";
    String ATT_width = "width";
    String ATT_height = "height";
    String ATT_border = "border";
    String ATT_bgpaint = "bgpaint";
    String ATT_OBJECTBINDING = "objectbinding";
    String ATT_ADAPTERBINDING = "adapterbinding";
}
