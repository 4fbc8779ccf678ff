/*
 * A second provider class with the same update and delete behaviour as GeoStarAppWidgetProvider:
 * each widget id gets its own random database row, its drawables are looked up from the row's
 * code, and it is drawn in the layout for its saved type. Deleting widgets removes their stored
 * types through the configure activity's helper. The configure activity draws a widget's first
 * view with GeoStarAppWidgetProvider's copy of updateAppWidget, not with this one.
 */
package com.priveza.geostar.library.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.priveza.geostar.library.R;
import com.priveza.geostar.library.provider.DataBaseProvider;

public class GeoStarAppWidgetProviderSmall extends AppWidgetProvider {

	private String[] myQuery;
	private int resID;
	private int resIDShape;
	private String myCountry;
	private String myTown;
	private String myCode;
	private DataBaseProvider myDbHelper;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		myDbHelper = new DataBaseProvider(context);
		// With no ids nothing runs; the helper is reopened and closed once per widget.
		final int N = appWidgetIds.length;

		for (int i = 0; i < N; i++) {

			// A failed lookup leaves the widget as it is.
			try {
				myDbHelper.openDataBase();
				myQuery = myDbHelper.fetch1RandGeo();
				myCountry = myQuery[0];
				myTown = myQuery[1];
				myCode = myQuery[2];

				resID = context.getResources().getIdentifier(myCode.toLowerCase(), "drawable",
						context.getPackageName());
				resIDShape = context.getResources().getIdentifier(myCode.toLowerCase() + "_locator", "drawable",
						context.getPackageName());
				myDbHelper.close();
			} catch (Exception e) {
				continue;
			}

			int appWidgetId = appWidgetIds[i];
			// Types are shared with the other provider through the same preference file, keyed
			// only by widget id.
			int widgetType = GeoStarAppWidgetConfigure.loadWidgetPref(context, appWidgetId);
			updateAppWidget(context, appWidgetManager, appWidgetId, widgetType, myCountry, myTown, resID, resIDShape);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			GeoStarAppWidgetConfigure.deleteWidgetPref(context, appWidgetIds[i]);
		}
	}

	/**
	 * Type 3 uses the full layout with flag and shape, type 2 the small layout with the shape, and
	 * type 1 the small layout with the flag; any other value leaves the widget as it was.
	 */
	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int widgetType,
			String Country, String Town, int resID1, int resID2) {

		if (widgetType == 3) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider);
			views.setTextViewText(R.id.appwidget_text_country_content, Country);
			views.setTextViewText(R.id.appwidget_text_capital_content, Town);
			views.setImageViewResource(R.id.appwidget_image1, resID1);
			views.setImageViewResource(R.id.appwidget_image2, resID2);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		} else if (widgetType == 2) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_small);
			views.setTextViewText(R.id.appwidget_text_country_content, Country);
			views.setTextViewText(R.id.appwidget_text_capital_content, Town);
			views.setImageViewResource(R.id.appwidget_image1, resID2);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		} else if (widgetType == 1) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_small);
			views.setTextViewText(R.id.appwidget_text_country_content, Country);
			views.setTextViewText(R.id.appwidget_text_capital_content, Town);
			views.setImageViewResource(R.id.appwidget_image1, resID1);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
