/*
 * Shadow classes that let Robolectric run tabbed screens as a device would. Host, Spec, Tabs and
 * Group declare no @Implementation methods, so every TabHost, TabSpec, TabActivity and
 * ActivityGroup method runs its real code. Manager replaces the LocalActivityManager that
 * ActivityGroup uses. It keeps one ActivityController per tab id, together with the shown id and a
 * resumed flag that all of its methods share. startActivity must come first, because the dispatch
 * methods only act on tabs it has already built.
 */
package com.valrotec;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test host setting, registered for every test and the start example in robolectric.properties. Robolectric's
 * own shadows of TabHost, TabSpec and TabActivity keep the tabs in a list and start no tab activity, and the
 * framework's LocalActivityManager needs a device's ActivityThread. Here TabHost, TabSpec and TabActivity run
 * their real code, and the tab activities are started through Robolectric's ActivityController, each one's
 * window shown in the tab content as on a device.
 */
public final class RealTabs {

	/**
	 * Only a holder for the nested shadows; it is never instantiated.
	 */
	private RealTabs() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	/**
	 * Extends no shadow, so every TabSpec method runs its real code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * Keeps ShadowActivity's activity handling, while TabActivity's own methods run their real
	 * code.
	 */
	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	/**
	 * Lets ActivityGroup's real code create and drive its LocalActivityManager, whose calls then
	 * land in Manager.
	 */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	/** The tab activities of one ActivityGroup: started once, the shown one resumed, the others paused. */
	@Implements(LocalActivityManager.class)
	public static class Manager {
		/**
		 * Keeps insertion order, so dispatchStop and dispatchDestroy reach the tabs in the order
		 * they were first started; an id keeps its controller until destroy.
		 */
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
		/**
		 * Null before the first startActivity and after dispatchDestroy; it is only set once its
		 * controller is in started.
		 */
		private String currentId;
		/**
		 * True while the current tab is resumed; it keeps pause and resume from being sent twice.
		 */
		private boolean resumed;

		/**
		 * When the id is already current, the existing window is returned and no lifecycle call is
		 * made. Otherwise the shown tab is paused, and the id's controller is reused or newly
		 * built, then resumed. For tabs A, B, A: A is created and resumed; B pauses A and is
		 * created; the second A pauses B and resumes the same A instance without creating it
		 * again.
		 */
		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (id.equals(currentId)) {
				return getActivity(id).getWindow();
			}
			pauseCurrent();
			ActivityController<? extends Activity> controller = started.get(id);
			if (controller == null) {
				// The intent must name its component explicitly; an unknown class name throws
				// ClassNotFoundException out of startActivity.
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// A new activity stops after postCreate. The resume at the next steps is shared by
				// new and reused controllers, so both take the same path.
				controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
				started.put(id, controller);
			}
			currentId = id;
			controller.resume();
			resumed = true;
			return controller.get().getWindow();
		}

		/**
		 * Returns null for an id that was never started or that dispatchDestroy has forgotten.
		 */
		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = started.get(id);
			return controller == null ? null : controller.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : getActivity(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		/**
		 * Resumes only a tab that is current and paused; a group resumed before any tab started
		 * does nothing.
		 */
		@Implementation
		protected void dispatchResume() {
			if (currentId != null && !resumed) {
				started.get(currentId).resume();
				resumed = true;
			}
		}

		/**
		 * The finishing flag is not used. Only the shown tab needs pausing, because the others
		 * were paused when the user switched away from them.
		 */
		@Implementation
		protected void dispatchPause(boolean finishing) {
			pauseCurrent();
		}

		@Implementation
		protected void dispatchStop() {
			for (ActivityController<? extends Activity> controller : started.values()) {
				controller.stop();
			}
		}

		/**
		 * Clearing the map and the current id makes getCurrentActivity return null, and makes a
		 * later startActivity build fresh activities.
		 */
		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> controller : started.values()) {
				controller.destroy();
			}
			started.clear();
			currentId = null;
		}

		private void pauseCurrent() {
			if (currentId != null && resumed) {
				started.get(currentId).pause();
				resumed = false;
			}
		}
	}
}
