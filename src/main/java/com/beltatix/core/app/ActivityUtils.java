package com.beltatix.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActivityUtils {

	/**
	 * Starts activityClass with an explicit intent from activity; the intent carries no extras or
	 * flags.
	 */
	public static void startActivity(Activity activity, Class<?> activityClass){
		activity.startActivity(new Intent(activity, activityClass));
	}

	/**
	 * Opens the link (a store, web or video url) in whatever app handles it.
	 */
	public static void goToUrl(Context context, String url){
		// Uri.parse accepts any text. If no installed app handles the link, startActivity throws
		// ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
