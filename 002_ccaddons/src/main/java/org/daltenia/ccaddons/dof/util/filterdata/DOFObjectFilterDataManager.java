/*
 * Saving copies the filter's all-text filter and, for each item, its property id, class name and
 * exported values as value strings. It also copies the sort, column sequence and width infos into
 * a DOFObjectFilterData and marshals that to XML. Reading rebuilds a filter from that XML and
 * creates each item by reflection. Path segments are URL-encoded, so a name containing a slash
 * stays one segment.
 */
package org.daltenia.ccaddons.dof.util.filterdata;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectFilterDataManager;
import org.daltenia.ccaddons.dof.IDOFObjectFilterItem;
import org.daltenia.ccaddons.dof.util.DOFJaxb;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Keeps filters as DOFObjectFilterData XML in the stream store, one stream per object type, user
 * and filter name: "/ccdoffilter/<object type>/<user>/<name>". A null user stands for the filters
 * shared by all users. A removed filter is left as an empty stream.
 */
public class DOFObjectFilterDataManager implements IDOFObjectFilterDataManager
{
	static final String ROOT = "/ccdoffilter/";

	/**
	 * Folder segment that stands for a null user, i.e. the filters shared by all users.
	 */
	static final String ALL_USERS = "_all_";

	/** Name of the default filter of a user (or of all users). */
	public static final String DEFAULT_FILTER_NAME = "_default_";

	@Override
	public void saveFilter(DOFObjectFilter filter, String userName, String filterName)
	{
		DOFObjectFilterData data = new DOFObjectFilterData();
		data.setObjectTypeId(filter.getObjectType().getId());
		data.setAllTextFilter(filter.getAllTextFilter());
		for (IDOFObjectFilterItem item : filter.getAllFilterItems())
		{
			DOFObjectFilterItemData itemData = new DOFObjectFilterItemData();
			itemData.setPropertyTypeId(item.getPropertyType().getId());
			itemData.setItemClassName(item.getClass().getName());
			// Values go through ValueManager as strings on save and come back through
			// DOFValueUtil.toObject with the property type on read.
			for (Object value : item.exportValues())
				itemData.getValues().add(ValueManager.convertObject2ValueString(value));
			data.getItems().add(itemData);
		}
		data.getSortInfos().addAll(filter.getSortInfos());
		data.getColumnSequenceInfos().addAll(filter.getColumnSequenceInfos());
		data.getColumnSequenceExcludedInfos().addAll(filter.getColumnSequenceExcludedInfos());
		data.getColumnWidthInfos().addAll(filter.getColumnWidthInfos());
		// Writes to the stream of this object type, user and name, so saving again under one name
		// replaces the earlier filter.
		StreamStore.getInstance().writeUTF8(findPath(filter.getObjectType(), userName, filterName), DOFJaxb.marshalObject(data), true);
	}

	/**
	 * The stored filter, or null if there is none.
	 */
	@Override
	public DOFObjectFilter readFilter(DOFObjectType objectType, String userName, String filterName)
	{
		String xml = StreamStore.getInstance().readUTF8(findPath(objectType, userName, filterName), true);
		// An empty stream is how removeFilter marks a removed filter, so it reads as absent.
		if (xml == null || xml.length() == 0)
			return null;
		DOFObjectFilterData data = (DOFObjectFilterData) DOFJaxb.unmarshalObject(xml, DOFObjectFilterData.class);
		DOFObjectFilter result = new DOFObjectFilter(objectType);
		result.setAllTextFilter(data.getAllTextFilter());
		for (DOFObjectFilterItemData itemData : data.getItems())
		{
			// Items whose property id the type does not know are skipped rather than failing the
			// read.
			DOFPropertyType pt = objectType.findPropertyType(itemData.getPropertyTypeId(), false);
			if (pt == null)
				continue;
			try
			{
				// The item class is loaded through the hot-deploy class loader and must have a
				// public constructor taking the DOFPropertyType. Any failure here, including a
				// value conversion, surfaces as an Error.
				Class<?> c = Class.forName(itemData.getItemClassName(), true, HotDeployManager.currentClassLoader());
				IDOFObjectFilterItem item = (IDOFObjectFilterItem) c.getConstructor(DOFPropertyType.class).newInstance(pt);
				Object[] values = new Object[itemData.getValues().size()];
				for (int i = 0; i < values.length; i++)
					values[i] = DOFValueUtil.toObject(pt, itemData.getValues().get(i));
				item.importValues(values);
				result.addPropertyFilterItem(pt, item);
			}
			catch (Exception e)
			{
				throw new Error(e);
			}
		}
		result.getSortInfos().addAll(data.getSortInfos());
		result.getColumnSequenceInfos().addAll(data.getColumnSequenceInfos());
		result.getColumnSequenceExcludedInfos().addAll(data.getColumnSequenceExcludedInfos());
		result.getColumnWidthInfos().addAll(data.getColumnWidthInfos());
		return result;
	}

	/**
	 * The user's default filter, else the default filter for all users, else null.
	 */
	@Override
	public DOFObjectFilter readDefaultFilter(DOFObjectType objectType, String userName)
	{
		DOFObjectFilter result = null;
		// For a null user only the shared default is read.
		if (userName != null)
			result = readFilter(objectType, userName, DEFAULT_FILTER_NAME);
		if (result == null)
			result = readFilter(objectType, null, DEFAULT_FILTER_NAME);
		return result;
	}

	@Override
	public void removeFilter(DOFObjectType objectType, String userName, String filterName)
	{
		StreamStore.getInstance().writeUTF8(findPath(objectType, userName, filterName), "", true);
	}

	@Override
	public List<String> getFilterNamesByUser(DOFObjectType objectType, String username)
	{
		List<String> result = new ArrayList<String>();
		// This is the same folder findPath builds, without the name, so the listed stream names
		// are URL-encoded names and are decoded before use.
		String folder = ROOT + encode(objectType.getId()) + "/" + encode(username == null ? ALL_USERS : username);
		for (String stream : StreamStore.getInstance().getContainedStreams(folder, true))
		{
			String xml = StreamStore.getInstance().readUTF8(folder + "/" + stream, true);
			String name = URLDecoder.decode(stream, StandardCharsets.UTF_8);
			// Empty streams (removed filters) and the default filter are left out; e.g. after
			// saving "A" and "B" and removing "A", only "B" is listed.
			if (xml != null && xml.length() > 0 && !DEFAULT_FILTER_NAME.equals(name))
				result.add(name);
		}
		return result;
	}

	/**
	 * The names of the filters shared by all users.
	 */
	@Override
	public List<String> getFilterNamesAll(DOFObjectType objectType)
	{
		return getFilterNamesByUser(objectType, null);
	}

	static String findPath(DOFObjectType objectType, String userName, String filterName)
	{
		// E.g. object type "Order", user null and name "my list" give
		// "/ccdoffilter/Order/_all_/my+list", since URLEncoder turns a space into a plus.
		return ROOT + encode(objectType.getId()) + "/" + encode(userName == null ? ALL_USERS : userName) + "/" + encode(filterName);
	}

	static String encode(String s)
	{
		// A null segment becomes an empty string instead of throwing.
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}
}
