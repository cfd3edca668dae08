package david.embarazolite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.ViewGroup;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, its host here: mounts the SD card, opens the launcher activity
 * of the manifest, taps Español and follows the app's own intents through the cover to the main
 * screen. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		Activity inicio = start(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		System.out.println("Started " + inicio.getClass().getSimpleName());

		((ViewGroup) inicio.findViewById(R.id.llInicio)).getChildAt(0).performClick();
		Activity portada = start(shadowOf(inicio).getNextStartedActivity());
		System.out.println("Tapped Español, showing " + portada.getClass().getSimpleName());

		Intent next = null;
		long end = SystemClock.uptimeMillis() + 10000;
		while (next == null && SystemClock.uptimeMillis() < end) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			next = shadowOf(portada).getNextStartedActivity();
		}
		Activity principal = start(next);
		System.out.println("After the cover, showing " + principal.getClass().getSimpleName());

		File carpeta = new File(Environment.getExternalStorageDirectory(), "embarazo_app");
		System.out.println("SD card " + carpeta + ": " + Arrays.toString(carpeta.list()));
		assertTrue(principal instanceof ClassEmbarazo);
		assertTrue(new File(carpeta, "diario.dat").exists());
	}

	/** Starts the activity that the package manager resolves for the intent, as the system does. */
	private static Activity start(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> clase = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(clase, intent).setup().get();
	}
}
