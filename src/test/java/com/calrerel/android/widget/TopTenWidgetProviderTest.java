/*
 * Creates two TopTenWidgetProvider widgets through Robolectric's widget manager shadow. It checks
 * that each widget shows a number from 0 to 99 and that tapping the number in the second widget
 * starts the Top Ten screen.
 */
package com.calrerel.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.activities.TopTenActivity_original;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class TopTenWidgetProviderTest {

	@Test
	public void eachWidgetShowsANumberAndATapOpensTheTopTenScreen() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int[] ids = widgets.createWidgets(TopTenWidgetProvider.class, R.layout.widget_layout, 2);

		for (int id : ids) {
			View widget = widgets.getViewFor(id);
			// parseInt throws NumberFormatException when the text is not a plain integer, and that
			// also fails the test.
			int number = Integer.parseInt(((TextView) widget.findViewById(R.id.TextView01)).getText().toString());
			assertTrue(number >= 0 && number < 100);
		}
		widgets.getViewFor(ids[1]).findViewById(R.id.TextView01).performClick();
		assertEquals(TopTenActivity_original.class.getName(), AppHost.nextStarted().getComponent().getClassName());
	}
}
