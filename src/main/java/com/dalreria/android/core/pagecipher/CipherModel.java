/*
 * Serializable holder for a target URL, an extra data string and a list of statistic records. Each
 * record carries an event name, a group and a free-form property map. Plain getters and setters
 * expose every field, and nothing here validates the values.
 */
package com.dalreria.android.core.pagecipher;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 口令
 */

public class CipherModel implements Serializable {

	public String actionUrl;
	public String extraData;
	public List<StatisticModel> statisticList;

	public String getActionUrl() {
		return actionUrl;
	}

	public String getExtraData() {
		return extraData;
	}

	public List<StatisticModel> getStatisticList() {
		return statisticList;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setStatisticList(List<StatisticModel> statisticList) {
		this.statisticList = statisticList;
	}

	public static class StatisticModel implements Serializable {
		public String event;
		public String group;
		/**
		 * Values are typed as Object, so serializing a record only succeeds when each stored value
		 * is itself serializable.
		 */
		public Map<String, Object> properties;

		public String getEvent() {
			return event;
		}

		public String getGroup() {
			return group;
		}

		public Map<String, Object> getProperties() {
			return properties;
		}

		public void setEvent(String event) {
			this.event = event;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		public void setProperties(Map<String, Object> properties) {
			this.properties = properties;
		}
	}
}
