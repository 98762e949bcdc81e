/*
 * Builds sample pivot models for exercising the pivot component. Shared static attributes and
 * id/text values describe a sales domain. buildPivotData fills a small fixed data set and sets up
 * its layout, while buildPivotData2 generates a large random data set with only attribute
 * definitions. Each call returns a new PivotData, but the static attributes and values are shared
 * objects, so every model from buildPivotData refers to the same attribute instances.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TestPivot {

	/**
	 * These are static so that callers building layouts or reading results can refer to the same
	 * attribute objects the sample items are keyed by. They are public and non-final, so
	 * reassigning one changes what later calls of buildPivotData use.
	 */
	public static PivotAttribute attributeCountry = new PivotAttribute("COUNTRY", "Country");
	public static PivotAttribute attributeTown = new PivotAttribute("TOWN", "Town");
	public static PivotAttribute attributeProductGroup = new PivotAttribute("PRODUCTGROUP", "Product Group");
	public static PivotAttribute attributeProduct = new PivotAttribute("PRODUCT", "Product");
	public static PivotAttribute attributeRevenue = new PivotAttribute("REVENUE", "Revenue");
	public static PivotAttribute attributeCustomers = new PivotAttribute("CUSTOMERS", "Customers");
	public static PivotAttributeFigureEnumBoolean attributeReachedGoal = new PivotAttributeFigureEnumBoolean("REACHEDGOAL", "Reached Goal");
	public static PivotIdText countryGermany = new PivotIdText("de", "Germany");
	public static PivotIdText countryAustria = new PivotIdText("a", "Austria");
	public static PivotIdText countrySwitzerland = new PivotIdText("ch", "Switzerland");
	public static PivotIdText[] COUNTRIES = new PivotIdText[] { countryGermany, countryAustria, countrySwitzerland };
	/**
	 * Dates at epoch milliseconds 3, 1 and 2 serve as value references for the product groups
	 * below. Compared as dates they rank Paper (1), Others (2), Food (3), an order that differs
	 * from both the ids and the texts.
	 */
	public static Date d0 = new Date(3);
	public static Date d1 = new Date(1);
	public static Date d2 = new Date(2);
	public static PivotIdText pgFood = new PivotIdTextWithValueReference("1", "Food", d0);
	public static PivotIdText pgPaper = new PivotIdTextWithValueReference("3", "Paper", d1);
	public static PivotIdText pgNonFood = new PivotIdTextWithValueReference("2", "Others", d2);
	public static PivotIdText[] PRODGROUPS = new PivotIdText[] { pgFood, pgPaper, pgNonFood };

	/**
	 * Generates a large model: 20 key attributes with 5 possible values each, 2 figure attributes
	 * and 10000 items. It assigns no left or top keys and no shown figures.
	 */
	public static PivotData buildPivotData2() {
		PivotData pd = new PivotData();

		int countKey = 20;
		int countValuesPerKey = 5;
		int countFigure = 2;
		int countDataItems = 10000;
		PivotAttribute[] keyAttributes = new PivotAttribute[countKey];
		for (int i = 0; i < countKey; i++) {
			keyAttributes[i] = new PivotAttribute("KEY" + i, "Key" + i);
			pd.addKeyAttribute(keyAttributes[i]);
		}
		PivotAttribute[] figureAttributes = new PivotAttribute[countFigure];
		for (int i = 0; i < countFigure; i++) {
			figureAttributes[i] = new PivotAttribute("FIGURE" + i, "Figure" + i);
			pd.addFigureAttribute(figureAttributes[i]);
		}

		PivotIdText[][] keyValues = new PivotIdText[countKey][countValuesPerKey];
		for (int i = 0; i < countKey; i++) {
			for (int j = 0; j < countValuesPerKey; j++)
				keyValues[i][j] = new PivotIdText("key" + i + "/" + j, "key" + i + "/" + j);
		}

		// The generator is unseeded, so key combinations differ from run to run; only the counts
		// stay fixed.
		Random r = new Random();
		for (int i = 0; i < countDataItems; i++) {
			PivotDataItem pdi = new PivotDataItem();
			// KEY0 gets the plain string of the loop index, so each of the 10000 items is unique
			// on that key. Keys 1 to 19 each draw one of 5 shared PivotIdText objects.
			pdi.putKeyValue(keyAttributes[0], "" + i);
			for (int j = 1; j < countKey; j++) {
				int keyValueIndex = r.nextInt(countValuesPerKey);
				pdi.putKeyValue(keyAttributes[j], keyValues[j][keyValueIndex]);
			}
			// Every figure value is 1, so under a sum calculation a cell's figure equals its item
			// count, e.g. 10000 for the grand total.
			for (int j = 0; j < countFigure; j++)
				pdi.putFigureValue(figureAttributes[j], new BigDecimal(1));
			pd.addDataItem(pdi);
		}

		return pd;
	}

	/**
	 * Builds a small sales model of 17 items: 3 in Germany, 9 in Austria and 5 in Switzerland. It
	 * sets display options and calculation rules first, then adds the items, and places the keys
	 * and the shown figure last.
	 */
	public static PivotData buildPivotData() {
		PivotData pivotData = new PivotData();
		pivotData.setCellExtensionWidth(100);
		pivotData.setEditable(false);
		pivotData.setShowTopTotalsTop(true);
		pivotData.setShowTopTotalsLeft(false);
		pivotData.addKeyAttribute(attributeCountry);
		pivotData.addKeyAttribute(attributeTown);
		pivotData.addKeyAttribute(attributeProductGroup);
		pivotData.addKeyAttribute(attributeProduct);
		pivotData.addFigureAttribute(attributeRevenue);
		pivotData.addFigureAttribute(attributeCustomers);
		pivotData.addFigureAttribute(attributeReachedGoal);

		// Customers is limited to the sum base type, while Revenue gets an averaging calculation
		// over item lists. The figure placed at the end still pairs Revenue with a sum
		// calculation.
		List<String> cts = new ArrayList<String>();
		cts.add(PivotData.CALCULATION_BASETYPE_SUM);
		pivotData.defineCalculationTypesForFigureAttribute(attributeCustomers, cts);
		pivotData.setFigureItemListCalculation(attributeRevenue, new PivotFigureCalculationAverage());

		PivotDataItem item;

		item = new PivotDataItem();
		item.putKeyValue(attributeCountry, countryGermany);
		item.putKeyValue(attributeTown, "Bammental");
		item.putKeyValue(attributeProductGroup, pgFood);
		item.putKeyValue(attributeProduct, "4711");
		item.putFigureValue(attributeRevenue, new BigDecimal(345000));
		item.putFigureValue(attributeCustomers, new BigDecimal(100));
		item.putFigureValue(attributeReachedGoal, PivotAttributeFigureEnumBoolean.NUM_TRUE);
		// Each item gets its own extension instance, so state set on one cell's extension is not
		// seen by another.
		item.setCellExtension(new TestPivotCellExtension());
		pivotData.addDataItem(item);

		item = new PivotDataItem();
		item.putKeyValue(attributeCountry, countryGermany);
		item.putKeyValue(attributeTown, "Bayrischzell");
		item.putKeyValue(attributeProductGroup, pgFood);
		item.putKeyValue(attributeProduct, "4711");
		item.putFigureValue(attributeRevenue, new BigDecimal(1100.77));
		item.putFigureValue(attributeCustomers, new BigDecimal(110));
		item.putFigureValue(attributeReachedGoal, PivotAttributeFigureEnumBoolean.NUM_FALSE);
		item.setCellExtension(new TestPivotCellExtension());
		pivotData.addDataItem(item);

		item = new PivotDataItem();
		item.putKeyValue(attributeCountry, countryGermany);
		item.putKeyValue(attributeTown, "Augsburg");
		item.putKeyValue(attributeProductGroup, pgFood);
		item.putKeyValue(attributeProduct, "4711");
		item.putFigureValue(attributeRevenue, new BigDecimal(1200));
		item.putFigureValue(attributeCustomers, new BigDecimal(120));
		item.putFigureValue(attributeReachedGoal, PivotAttributeFigureEnumBoolean.NUM_TRUE);
		item.setCellExtension(new TestPivotCellExtension());
		pivotData.addDataItem(item);

		item = new PivotDataItem();
		item.putKeyValue(attributeCountry, countryAustria);
		item.putKeyValue(attributeTown, "Flachau");
		item.putKeyValue(attributeProductGroup, pgFood);
		item.putKeyValue(attributeProduct, "4711");
		item.putFigureValue(attributeRevenue, new BigDecimal(500));
		item.putFigureValue(attributeCustomers, new BigDecimal(100));
		item.putFigureValue(attributeReachedGoal, PivotAttributeFigureEnumBoolean.NUM_TRUE);
		item.setCellExtension(new TestPivotCellExtension());
		pivotData.addDataItem(item);

		// Flachau appears in four items under three product groups and three products, so one town
		// row spreads over several top columns.
		item = new PivotDataItem();
		item.putKeyValue(attributeCountry, countryAustria);
		item.putKeyValue(attributeTown, "Flachau");
		item.putKeyValue(attributeProductGroup, pgNonFood);
		item.putKeyValue(attributeProduct, "4712");
		item.putFigureValue(attributeRevenue, new BigDecimal(1000));
		item.putFigureValue(attributeCustomers, new BigDecimal(100));
		item.putFigureValue(attributeReachedGoal, PivotAttributeFigureEnumBoolean.NUM_TRUE);
		item.setCellExtension(new TestPivotCellExtension());
		pivotData.addDataItem(item);

		item = new PivotDataItem();
		item.putKeyValue(attributeCountry, countryAustria);
		item.putKeyValue(attributeTown, "Flachau");
		item.putKeyValue(attributeProductGroup, pgNonFood);
		item.putKeyValue(attributeProduct, "4713");
		item.putFigureValue(attributeRevenue, new BigDecimal(1000));
		item.putFigureValue(attributeCustomers, new BigDecimal(100));
		item.putFigureValue(attributeReachedGoal, PivotAttributeFigureEnumBoolean.NUM_TRUE);
		item.setCellExtension(new TestPivotCellExtension());
		pivotData.addDataItem(item);

		item = new PivotDataItem();
		item.putKeyValue(attributeCountry, countryAustria);
		item.putKeyValue(attributeTown, "Flachau");
		item.putKeyValue(attributeProductGroup, pgPaper);
		item.putKeyValue(attributeProduct, "4715");
		item.putFigureValue(attributeRevenue, new BigDecimal(1000));
		item.putFigureValue(attributeCustomers, new BigDecimal(100));
		item.putFigureValue(attributeReachedGoal, PivotAttributeFigureEnumBoolean.NUM_TRUE);
		item.setCellExtension(new TestPivotCellExtension());
		pivotData.addDataItem(item);

		// Adds towns "Ort 0" to "Ort 4" with revenues 1000, 1100, 1200, 1300 and 1400 (1000 + i *
		// 100), all under Others/4713.
		for (int i = 0; i < 5; i++) {
			item = new PivotDataItem();
			item.putKeyValue(attributeCountry, countryAustria);
			item.putKeyValue(attributeTown, "Ort " + i);
			item.putKeyValue(attributeProductGroup, pgNonFood);
			item.putKeyValue(attributeProduct, "4713");
			item.putFigureValue(attributeRevenue, new BigDecimal(1000 + (i * 100)));
			item.putFigureValue(attributeCustomers, new BigDecimal(100));
			item.putFigureValue(attributeReachedGoal, PivotAttributeFigureEnumBoolean.NUM_TRUE);
			item.setCellExtension(new TestPivotCellExtension());
			pivotData.addDataItem(item);
		}

		// Five Swiss cantons with zero revenue, 10 customers each and the goal missed, so
		// Switzerland's revenue adds up to 0 while its customers add up to 50.
		for (int i = 0; i < 5; i++) {
			item = new PivotDataItem();
			item.putKeyValue(attributeCountry, countrySwitzerland);
			item.putKeyValue(attributeTown, "Kanton " + i);
			item.putKeyValue(attributeProductGroup, pgNonFood);
			item.putKeyValue(attributeProduct, "4713");
			item.putFigureValue(attributeRevenue, new BigDecimal(0));
			item.putFigureValue(attributeCustomers, new BigDecimal(10));
			item.putFigureValue(attributeReachedGoal, PivotAttributeFigureEnumBoolean.NUM_FALSE);
			item.setCellExtension(new TestPivotCellExtension());
			pivotData.addDataItem(item);

		}

		// Country then Town form the left axis and Product Group then Product form the top axis.
		// Revenue is the only figure placed.
		pivotData.addKeyAttributeLeft(new PivotKey(attributeCountry, true));
		pivotData.addKeyAttributeLeft(new PivotKey(attributeTown, true, 1));
		pivotData.addKeyAttributeTop(new PivotKey(attributeProductGroup, true));
		pivotData.addKeyAttributeTop(new PivotKey(attributeProduct, true));
		pivotData.addFigure(new PivotFigure(attributeRevenue, new PivotFigureCalculationSum()));

		return pivotData;
	}

}
