/*
 * A home-screen widget provider. On each update it puts a fresh random number from 0 to 99 into
 * every widget instance, and tapping the widget opens TopTenActivity_original. Enabling and
 * deleting only log and show a toast.
 */
package com.calrerel.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calrerel.android.R;
import com.calrerel.android.activities.TopTenActivity_original;

import java.util.Random;

public class TopTenWidgetProvider extends AppWidgetProvider {
  
  public void onEnabled(Context context) {
    super.onEnabled(context);
    Log.v("Widget", "Widget enabled");
    Toast toast = Toast.makeText(context, "It works", 3000);
    toast.show();
  }
  
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
    String update = "Random: ";
    update += new Random().nextInt(100);
    
    for (int appWidgetId : appWidgetIds) {
      
      // Each widget gets its own number, drawn from a new Random on each pass.
      int updated_number = new Random().nextInt(100);
      
      RemoteViews views = new RemoteViews(context.getPackageName(),
                                          R.layout.widget_layout);
      
      views.setTextViewText(R.id.TextView01, String.valueOf(updated_number));
        
        Intent intent = new Intent(context, TopTenActivity_original.class);
        
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity at the top of the
        // stack instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          
        // Request code 0 and an identical intent for every widget mean the system returns the same
        // PendingIntent for all of them.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
          views.setOnClickPendingIntent(R.id.TextView01, pendingIntent);
      
    appWidgetManager.updateAppWidget(appWidgetId, views);
    
    Log.v("Widget", "Random number generated: " + updated_number);
    }
  }
  
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
    Toast toast = Toast.makeText(context, "It deletes", 3000);
    toast.show();
    Log.v("Widget", "Widget deleted");
 }
}
