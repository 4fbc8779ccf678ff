package com.priveza.geostar.library;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host shadows that let Android's own TabActivity code start the tab activities under
 * Robolectric, whose built-in shadows for these classes never start them.
 */
public final class HostShadows {



	@Implements(TabHost.class)
	public static class Tab extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class TabAct extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
