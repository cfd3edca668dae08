package david.embarazolite;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The host's part in the tests: SD card, language, starting screens the way the system does. */
final class Host {

	private Host() {
	}

	static void montarSd() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static File carpeta() {
		return new File(Environment.getExternalStorageDirectory(), "embarazo_app");
	}

	static File fichero(String nombre) {
		return new File(carpeta(), nombre);
	}

	static List<String> lineas(String nombre) throws IOException {
		return Files.readAllLines(fichero(nombre).toPath(), StandardCharsets.UTF_8);
	}

	static void escribir(String nombre, String texto) throws IOException {
		File f = fichero(nombre);
		f.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(f)) {
			w.write(texto);
		}
	}

	static void idioma(String lenguaje) {
		RuntimeEnvironment.getApplication().getSharedPreferences("mis_preferences", Context.MODE_PRIVATE)
				.edit().putString("lenguaje", lenguaje).commit();
	}

	/** data.dat as ClassDatos writes it, with the due date set so that today falls in the given week. */
	static void datos(String madre, String padre, String nino, String altura, String peso, int semana)
			throws IOException {
		GregorianCalendar parto = new GregorianCalendar();
		parto.add(Calendar.DATE, 280 - semana * 7 - 3);
		escribir("data.dat", madre + "\n" + padre + "\n" + nino + "\n" + altura + "\n" + peso + "\n"
				+ parto.get(Calendar.DAY_OF_MONTH) + "|" + parto.get(Calendar.MONTH) + "|" + parto.get(Calendar.YEAR));
	}

	/** The main screen as ClassStart opens it, by its action. */
	static ClassEmbarazo principal() {
		return (ClassEmbarazo) abrir(new Intent("android.intent.action.EMBARAZOLITE"));
	}

	/** Starts the activity that the package manager resolves for the intent, as the system does. */
	static Activity abrir(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("nothing answers " + intent, info);
		try {
			Class<? extends Activity> clase = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			return Robolectric.buildActivity(clase, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that the given one has just started, with the intent and extras it sent. */
	static Activity seguir(Activity desde) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertNotNull(desde.getClass().getSimpleName() + " started nothing", intent);
		return abrir(intent);
	}

	/** Taps a button of the screen and opens the screen that it starts. */
	static Activity tocar(Activity pantalla, int boton) {
		pantalla.findViewById(boton).performClick();
		return seguir(pantalla);
	}

	/** The text that a TextView of the screen shows. */
	static String ver(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	/** Opens the screen that the given one starts from a background thread within ten seconds. */
	static Activity esperar(Activity desde) throws InterruptedException {
		Intent intent = null;
		long fin = SystemClock.uptimeMillis() + 10000;
		while (intent == null && SystemClock.uptimeMillis() < fin) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			intent = shadowOf(desde).getNextStartedActivity();
		}
		assertNotNull(desde.getClass().getSimpleName() + " started nothing", intent);
		return abrir(intent);
	}

	/** Taps a menu item after building the screen's own menu, which must hold it. */
	static void menu(Activity activity, int id) {
		PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
		activity.onCreateOptionsMenu(popup.getMenu());
		MenuItem item = popup.getMenu().findItem(id);
		assertNotNull("the menu has no item " + id, item);
		activity.onOptionsItemSelected(item);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String texto(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
