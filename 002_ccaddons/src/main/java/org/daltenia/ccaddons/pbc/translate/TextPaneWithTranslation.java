/*
 * Shows a text with links, plus a menu that translates the text into one of the languages offered
 * by TranslationService or switches back to the original. A static block reads the component's
 * attributes from the repository and drops the ones handled by the framework or by this class. The
 * constructor creates a pass-through reference for each remaining attribute, and renderContent
 * binds them to the inner text node through "ars.<name>.value" expressions. Menu items call
 * translateInto or backToOriginal, which set the four translation fields together and fire the
 * trigger. getText serves the translation only while the bound text is the same instance that was
 * translated.
 */
package org.daltenia.ccaddons.pbc.translate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.translate.util.TranslationService;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.ComponentRepository;
import org.daltenia.jsfserver.elements.ICCComponentProperties;
import org.daltenia.jsfserver.elements.componentnodes.MENUITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.MENUSEPARATORNode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTWITHLINKSNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.PageBeanComponentAsControlConfigItem;
import org.daltenia.jsfserver.pagebean.componentascontrol.IAttributeReferenceProvider;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceAny;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.BooleanDelegation;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Component to show text with translation and menu to select target language
 *
 */
@SuppressWarnings("serial")
@CCGenClass(expressionBase = "#{d.TextPaneWithTranslation}")

public class TextPaneWithTranslation extends PageBeanComponentAsControlWithAction

		implements Serializable,

		IPageBeanComponentAsControlImplicitlyCreateInstance,

		// provides the attribute references that are used inside the page
		IAttributeReferenceProvider {

	// holds the attributes of the component that are passed through via attribute references
	static Set<String> s_attributes = new HashSet<>();
	static {
		// Any Throwable here is swallowed, so s_attributes keeps whatever was added before the
		// failure, possibly nothing, and then no generic references or bindings are created.
		try {
			// find out the metadata for the component
			ComponentRepository repos = ComponentRepository.getInstance("tpbc");
			ComponentRepository.ComponentInfo ci = repos.getComponentInfo("textpanewithtranslation");
			// fill s_attributes
			s_attributes.addAll(ci.getAttributes());
			// The removed names are either framework attributes or ones served by the typed
			// references and getters below, so they are not also passed through the generic map.
			s_attributes.remove(ICCComponentProperties.ATT_ID);
			s_attributes.remove(ICCComponentProperties.ATT_pagebeanbinding);
			s_attributes.remove(ICCComponentProperties.ATT_shownullcontent);
			s_attributes.remove(ICCComponentProperties.ATT_ACTIONLISTENER);
			s_attributes.remove(ICCComponentProperties.ATT_REFERENCE);
			s_attributes.remove(ICCComponentProperties.ATT_attributemacro);
			s_attributes.remove(ICCComponentProperties.ATT_text);
			s_attributes.remove(ICCComponentProperties.ATT_width);
			s_attributes.remove(ICCComponentProperties.ATT_height);
			s_attributes.remove(ICCComponentProperties.ATT_border);
			s_attributes.remove(ICCComponentProperties.ATT_background);
			s_attributes.remove(ICCComponentProperties.ATT_bgpaint);
		} catch (Throwable e) {
		}
	}

	// the attribute references that are created for all attributes with a reference
	Map<String, AttributeReferenceAny> m_attributeReferences = new HashMap<String, AttributeReferenceAny>();

	// explicitly handled attributes, each with its own typed reference
	@attributeReference
	AttributeReferenceString m_textRef = new AttributeReferenceString();

	/**
	 * Each typed reference backs the getter of matching name, which casts its value to String.
	 */
	@attributeReference
	AttributeReferenceString m_widthRef = new AttributeReferenceString();

	@attributeReference
	AttributeReferenceString m_heightRef = new AttributeReferenceString();

	@attributeReference
	AttributeReferenceString m_borderRef = new AttributeReferenceString();

	@attributeReference
	AttributeReferenceString m_backgroundRef = new AttributeReferenceString();

	@attributeReference
	AttributeReferenceString m_bgpaintRef = new AttributeReferenceString();

	@attributeReference
	AttributeReferenceString m_paddingRef = new AttributeReferenceString();

	/**
	 * Holds the single text node built by renderContent; m_dynMenuContent holds the menu item
	 * nodes.
	 */
	DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();

	DYNAMICCONTENTBinding m_dynMenuContent = new DYNAMICCONTENTBinding();

	/**
	 * All four fields are null while the original is shown; translateInto sets them together and
	 * backToOriginal clears them together.
	 */
	String m_translatedText = null;
	String m_translatedLanguageId = null;
	String m_translatedLanguageText = null;
	String m_translatedTextOriginal = null;

	/**
	 * Fired on every switch between original and translated text.
	 */
	Trigger m_trigger = new Trigger();

	/**
	 * Constructor
	 */
	public TextPaneWithTranslation() {
		super();
		// initialize the references for all found attribute references
		for (String attribute : s_attributes) {
			AttributeReferenceAny ar = new AttributeReferenceAny();
			m_attributeReferences.put(attribute, ar);
		}
		// The menu is built only once, from the languages TranslationService lists at construction
		// time.
		renderMenuContent();
		renderContent();
	}

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.TextPaneWithTranslation}";
	}

	/**
	 * Attributes that are passed through via attribute references
	 */
	@Override
	public Set<String> getAttributesWithAttributeReference() {
		// Returns the shared static set itself, not a copy.
		return s_attributes;
	}

	@Override
	public AttributeReference<?> getAttributeReference(String attribute) {
		// Returns null for names that are not in s_attributes.
		return m_attributeReferences.get(attribute);
	}

	/**
	 * inner content
	 */
	public DYNAMICCONTENTBinding getDynContent() {
		return m_dynContent;
	}

	/**
	 * menu content
	 */
	public DYNAMICCONTENTBinding getDynMenuContent() {
		return m_dynMenuContent;
	}

	/**
	 * Attribute references by attribute name, used by the bindings of the dynamic content
	 */
	public Map<String, AttributeReferenceAny> getArs() {
		return m_attributeReferences;
	}

	/**
	 * Returns the translated text while it belongs to the current original text, otherwise resets to
	 * and returns the original text
	 */
	public String getText() {
		String bindingText = (String) m_textRef.getValue();
		// This is an identity check, not equals. If the binding now returns a different String
		// object, even one equal to the translated "Hello", the pane falls back to the original.
		if (m_translatedLanguageId != null && m_translatedText != null && m_translatedTextOriginal == bindingText)
			return m_translatedText;
		// Clears the state and fires the trigger, even when no translation was active.
		backToOriginal();
		return (String) m_textRef.getValue();
	}

	public String getStyleVariantOutestPane() {
		// The style variant depends only on whether a translation language is active.
		if (m_translatedLanguageId == null)
			return "ccaddons_textpanewithtranslation_default";
		else
			return "ccaddons_textpanewithtranslation_translated";
	}

	@Override
	public void initializePageBean(Map<String, String> rawParameterMap,
			Map<String, IValueDelegation<?>> pageBeanBindingParameters) {
		super.initializePageBean(rawParameterMap, pageBeanBindingParameters);
	}

	@Override
	public void initializePageBeanConfigItems(List<PageBeanComponentAsControlConfigItem> configItems) {
		super.initializePageBeanConfigItems(configItems);
	}

	public String getButtonText() {
		// getText runs first so that a translation belonging to an outdated text is cleared; in
		// that case this returns null.
		getText();
		return m_translatedLanguageText;
	}

	public String getBackground() {
		return (String) m_backgroundRef.getValue();
	}

	public String getBorder() {
		return (String) m_borderRef.getValue();
	}

	public String getBgpaint() {
		return (String) m_bgpaintRef.getValue();
	}

	public String getHeight() {
		return (String) m_heightRef.getValue();
	}

	public String getWidth() {
		return (String) m_widthRef.getValue();
	}

	public String getPadding() {
		return (String) m_paddingRef.getValue();
	}

	public Trigger getTrigger() {
		return m_trigger;
	}

	/**
	 * The cast assumes the framework delivers a BaseActionEvent; its event info is forwarded to
	 * the registered action listeners.
	 */
	public void onAction(ActionEvent event) {
		// get the event that is delegated
		BaseActionEvent bae = (BaseActionEvent) event;
		// now delegate to all registered action listeners
		delegateActionEvent(bae.getEventInfo());
	}

	/**
	 * Render the inner content
	 */
	private void renderContent() {
		// The text and the action listener are bound to getText and onAction through page bean
		// expressions, and the node always fills the full width.
		TEXTWITHLINKSNode tpn = new TEXTWITHLINKSNode().setText(pbx("text")).setWidth("100%")
				.setActionListener(pbx("onAction"));
		// fill the node with the attributes with reference
		for (String attribute : s_attributes) {
			// bind each attribute to the value of its reference in the "ars" map
			tpn.addAttribute(attribute, pbx("ars." + attribute + ".value"));
		}
		m_dynContent.setContentNode(tpn);
	}

	/**
	 * Render the content for menu
	 */
	private void renderMenuContent() {
		List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
		// Ids and texts are paired by index, so languageTexts must have at least as many entries
		// as languageIds.
		List<String> languageIds = TranslationService.instance().getAvailableLanguageIds();
		List<String> languageTexts = TranslationService.instance().getAvailableLanguageTexts();
		for (int i = 0; i < languageIds.size(); i++) {
			final String languageId = languageIds.get(i);
			final String languageText = languageTexts.get(i);
			// The item for the currently active language is disabled.
			MENUITEMNode min = new MENUITEMNode().setText(languageText).bindEnabled(new BooleanDelegation() {
				@Override
				public Boolean getValue() {
					return !ValueManager.checkIfStringsAreEqual(languageId, m_translatedLanguageId);
				}

			}).bindActionListener(new IActionListenerDelegation() {
				@Override
				public void onAction(ActionEvent event) {
					translateInto(languageId, languageText);
				}
			});
			nodes.add(min);
		}
		nodes.add(new MENUSEPARATORNode());
		// "Original" is enabled only while a translation is active.
		nodes.add(new MENUITEMNode().setText("Original").bindEnabled(new BooleanDelegation() {
			@Override
			public Boolean getValue() {
				return (m_translatedLanguageId != null);
			}

		}).bindActionListener(new IActionListenerDelegation() {
			@Override
			public void onAction(ActionEvent event) {
				backToOriginal();
			}
		}));
		m_dynMenuContent.setContentNodes(nodes);
	}

	protected void backToOriginal() {
		m_translatedLanguageId = null;
		m_translatedLanguageText = null;
		m_translatedText = null;
		m_translatedTextOriginal = null;
		m_trigger.trigger();
	}

	protected void translateInto(String languageId, String languageText) {
		m_translatedLanguageId = languageId;
		m_translatedLanguageText = languageText;
		// The text is read from the binding at the moment of selection.
		m_translatedText = TranslationService.instance().translate((String) m_textRef.getValue(), languageId);
		// The same instance is stored so that getText can later detect whether the bound text has
		// changed.
		m_translatedTextOriginal = (String) m_textRef.getValue();
		m_trigger.trigger();
	}

}
