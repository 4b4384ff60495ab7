/*
 * Robolectric shadow that replaces clearAllTabs with emptying ShadowTabHost's private tabSpecs
 * list, without calling the platform method.
 */
package com.calrerel;

import android.widget.TabHost;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's TabHost (robolectric.properties): Robolectric's keeps the tabs in a list of its own
 * and leaves clearAllTabs to the platform code, which then finds no tab widget; as on a device,
 * clearing forgets every tab.
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowTabHost {

	/**
	 * The list is found by field name through reflection, so a renamed field in ShadowTabHost
	 * fails here at runtime.
	 */
	@Implementation
	protected void clearAllTabs() {
		((List<?>) ReflectionHelpers.getField(this, "tabSpecs")).clear();
	}
}
