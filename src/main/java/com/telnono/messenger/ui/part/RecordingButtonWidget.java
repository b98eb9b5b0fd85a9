/*
 * Home-screen widget that, on each update, makes a tap on its text view open the main contacts
 * activity with the start-recording action.
 */
package com.telnono.messenger.ui.part;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.telnono.messenger.R;
import com.telnono.messenger.ui.main.MainContactsActivity;

/**
 * Implementation of App Widget functionality.
 */
public class RecordingButtonWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {

            //For recording
            Intent addRecordingIntent = new Intent(context, MainContactsActivity.class);
            addRecordingIntent.setAction("action_start_recording");
            // CLEAR_TOP with SINGLE_TOP reuses an existing activity at the top of the task and
            // delivers the intent to it, instead of stacking a new copy.
            addRecordingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            RemoteViews addRecordingRemoteView = new RemoteViews(context.getPackageName(), R.layout.recording_button_sidget);
            // Every widget instance gets a PendingIntent with request code 0 and an equal intent,
            // so they all resolve to the same PendingIntent.
            addRecordingRemoteView.setOnClickPendingIntent(R.id.tv, PendingIntent.getActivity(context, 0, addRecordingIntent, 0));
            // Applied per widget ID; an empty ID array updates nothing.
            appWidgetManager.updateAppWidget(appWidgetIds[i], addRecordingRemoteView);
        }
    }
}
