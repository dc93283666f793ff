/*
 * Robolectric tests for SettingsWatchTask that fake running processes, tasks and enabled input
 * methods, then read the next activity started on the shadow application. A test picks whose
 * keyboard is enabled and runs the task through MainActivity's timer or by calling run directly.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import com.myphotokeyboard.theme_keyboard.newkkiss.activity.MainActivity;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsWatchTaskTest {
	Application app = RuntimeEnvironment.getApplication();
	ActivityManager activityManager = app.getSystemService(ActivityManager.class);

	/**
	 * Runs before every test, so settings is always the only running process.
	 */
	@Before
	public void settingsInFront() {
		ActivityManager.RunningAppProcessInfo settings = new ActivityManager.RunningAppProcessInfo();
		settings.processName = "com.android.settings";
		shadowOf(activityManager).setProcesses(List.of(settings));
	}

	/**
	 * Replaces the whole enabled list, so a later call drops the earlier keyboard.
	 */
	void enableKeyboardOf(String packageName) {
		shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
				List.of(new InputMethodInfo(packageName, packageName + ".Ime", "Keyboard", null)));
	}

	/**
	 * Flags must equal exactly new-task plus clear-task.
	 */
	void assertBroughtBack(Intent started) {
		assertEquals(new ComponentName(app, MainActivity.class), started.getComponent());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
	}

	@Test
	public void mainActivityWatchesUntilItsKeyboardIsEnabled() throws Exception {
		enableKeyboardOf("com.other.keyboard");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Covers the immediate timer run only; the next is due at 500 ms.
		Thread.sleep(300);
		assertNull(shadowOf(app).getNextStartedActivity());
		enableKeyboardOf(app.getPackageName());
		Intent started;
		// Polls up to 100 times 50 ms, since the timer thread starts the activity.
		for (int i = 0; (started = shadowOf(app).getNextStartedActivity()) == null && i < 100; i++)
			Thread.sleep(50);
		assertBroughtBack(started);
	}

	@Test
	public void runningTaskStillReadsFirstProcess() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf(activityManager).setTasks(List.of(task));
		enableKeyboardOf(app.getPackageName());
		new SettingsWatchTask(app, false).run();
		assertBroughtBack(shadowOf(app).getNextStartedActivity());
	}
}
