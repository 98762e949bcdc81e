/*
 * Implements the four tools declared in IPromptingToolUserDecisions. Each decision tool builds a
 * dialog page bean and gives it a listener that calls context.sendToolResponseAfterInterrupt with
 * the user's answer. It then adds the dialog to the chat's prompt output and returns null, so the
 * answer arrives later through the context. UserChart adds a chart and returns "OK" at once. Every
 * method catches Throwable and returns an error text instead of throwing.
 */
package org.daltenia.ccaddons.pbc.prompting.tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChatWithPlugins;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.ccee.log.AppLog;
import org.daltenia.ccee.prompting.PromptingToolCallContext;
import org.daltenia.util.valuemgmt.ValueManager;

public class PromptingToolUserDecisionsImpl implements IPromptingToolUserDecisions {

	/**
	 * Chat whose prompt output receives every dialog and chart created here.
	 */
	CCPromptChatWithPlugins m_promptChatWithPlugins;

	public PromptingToolUserDecisionsImpl(CCPromptChatWithPlugins promptChatWithPlugins) {
		m_promptChatWithPlugins = promptChatWithPlugins;
	}

	public String UserYesNoDecision(PromptingToolCallContext context, String questionText) {
		try {
			UserYesNoUI ui = new UserYesNoUI();
			ui.prepare(questionText, new UserYesNoUI.IListener() {
				@Override
				public void reactOnYes() {
					context.sendToolResponseAfterInterrupt("Yes");
				}

				@Override
				public void reactOnNo() {
					context.sendToolResponseAfterInterrupt("No");
				}

				@Override
				public void reactOnCancel() {
					context.sendToolResponseAfterInterrupt("Tool was cancelled by user.");
				}
			});
			m_promptChatWithPlugins.addPageBeanToPromptOutput(ui);
			// The answer is sent later by a listener callback through the context, so no text is
			// returned here.
			return null;
		} catch (Throwable t) {
			AppLog.L.log(AppLog.LL_INF, "Error occurred during tool processing of tool UserYesNoDecision", t);
			// Unlike the other tools, this error text carries no stack trace.
			return "Error occurred during tool processing";
		}
	}

	public String UserOptionsOne(PromptingToolCallContext context, String description, Option[] optionsList) {
		try {
			// A missing list is treated as empty, which shows a dialog with no choices.
			if (optionsList == null) {
				optionsList = new Option[0];
			}
			List<IdTextObject> options = new ArrayList<IdTextObject>();
			final Map<String, String> mapOptionsById = new HashMap<String, String>();
			for (int i = 0; i < optionsList.length; i++) {
				Option o = optionsList[i];
				// Ids are array positions as strings. For example, options ["Red","Blue"] get ids
				// "0" and "1", and picking "1" makes the listener send "Blue". Equal texts
				// therefore stay separate choices.
				options.add(new IdTextObject("" + i, o.getOptionText()));
				mapOptionsById.put("" + i, o.getOptionText());
			}

			UserOptionsOneUI ui = new UserOptionsOneUI();
			ui.prepare(description, options, new UserOptionsOneUI.IListener() {

				public void reactOnSelection(String id) {
					// The dialog reports the id, and this lookup turns it back into the option
					// text that the tool must answer with.
					String optionText = mapOptionsById.get(id);
					context.sendToolResponseAfterInterrupt(optionText);
				}

				public void reactOnCancel() {
					context.sendToolResponseAfterInterrupt("Tool was cancelled by user.");
				}

			});
			m_promptChatWithPlugins.getPromptChat().getPromptOutput().addPageBean(ui);
			return null;
		} catch (Throwable t) {
			AppLog.L.log(AppLog.LL_INF, "Error occurred during tool processing", t);
			// The stack trace is appended so the prompting processing sees the cause.
			return "Error occurred during tool processing " + ValueManager.getStackstraceString(t);
		}
	}

	public String UserOptionsMany(PromptingToolCallContext context, String description, Option[] optionsList) {
		try {
			if (optionsList == null) {
				optionsList = new Option[0];
			}
			List<IdTextObject> options = new ArrayList<IdTextObject>();
			for (int i = 0; i < optionsList.length; i++) {
				String optionText = optionsList[i].getOptionText();
				// Here the id is the option text itself, so options with equal texts share one id.
				options.add(new IdTextObject(optionText, optionText));
			}

			UserOptionsManyUI ui = new UserOptionsManyUI();
			ui.prepare(description, options, new UserOptionsManyUI.IListener() {

				public void reactOnSelection(Collection<String> ids) {
					if (ids.size() > 0) {
						// The ids come from a set built by UserOptionsManyUI, so their order need
						// not follow the option list. Selecting Red and Blue yields both texts
						// joined with commas, quoted by encodeCSVWithQuotes.
						String s = ValueManager.encodeCSVWithQuotes(new ArrayList<>(ids), ",");
						context.sendToolResponseAfterInterrupt(s);
					} else {
						// An empty selection is reported as a sentence rather than an empty
						// string.
						context.sendToolResponseAfterInterrupt("The user did not select any of the options.");
					}
				}

				public void reactOnCancel() {
					context.sendToolResponseAfterInterrupt("Tool was cancelled by user.");
				}
			});
			m_promptChatWithPlugins.getPromptChat().getPromptOutput().addPageBean(ui);

			return null;
		} catch (Throwable t) {
			AppLog.L.log(AppLog.LL_INF, "Error occurred during tool processing", t);
			return "Error occurred during tool processing " + ValueManager.getStackstraceString(t);
		}
	}

	public String UserChart(DataValue[] dataList) {
		try {
			if (dataList == null) {
				dataList = new DataValue[0];
			}
			List<String> keys = new ArrayList<>();
			List<BigDecimal> values = new ArrayList<>();
			Map<String, String> mapOptionsById = new HashMap<>();
			for (int i = 0; i < dataList.length; i++) {
				DataValue dv = dataList[i];
				keys.add(dv.getDataKey());
				// A null or non-numeric value throws here and is caught below, so one bad entry
				// rejects the whole chart.
				values.add(new BigDecimal(dv.getDataValue()));
			}

			UserChartUI ui = new UserChartUI();
			String[] keysArray = keys.toArray(new String[0]);
			BigDecimal[] valuesArray = values.toArray(new BigDecimal[0]);
			// No listener is passed, because the chart expects no user action.
			ui.prepare(keysArray, valuesArray, null);
			m_promptChatWithPlugins.getPromptChat().getPromptOutput().addPageBean(ui);
			// The chart needs no user decision, so success is reported immediately.
			return "OK";
		} catch (Throwable t) {
			AppLog.L.log(AppLog.LL_INF, "Error occurred during tool processing", t);
			return "Error occurred during tool processing " + ValueManager.getStackstraceString(t);
		}
	}

}
