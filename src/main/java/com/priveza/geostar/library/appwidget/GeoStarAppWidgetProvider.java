/*
 * Refreshes home-screen widgets with a random place from the database and removes each widget's
 * stored type when the widget is deleted. For every widget id, onUpdate opens the database,
 * fetches one row of country, town and code, turns the code into flag and shape drawable ids,
 * reads the widget's saved type and passes everything to updateAppWidget. The configure activity
 * also calls that static method. Each widget in one update can therefore show a different place.
 */
package com.priveza.geostar.library.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.priveza.geostar.library.R;
import com.priveza.geostar.library.provider.DataBaseProvider;

public class GeoStarAppWidgetProvider extends AppWidgetProvider {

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
		// An empty id array does no work; the one helper object is opened and closed again for
		// each widget.
		final int N = appWidgetIds.length;

		for (int i = 0; i < N; i++) {

			// If this lookup throws, the widget is left as it is.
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
			// The type comes from the configure activity's preferences, with the resource default
			// replacing an unset or 0 type.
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
	 * Type 3 fills the full layout with both images, type 2 the small layout with the shape image,
	 * and type 1 the small layout with the flag image; any other type leaves the widget unchanged.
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
