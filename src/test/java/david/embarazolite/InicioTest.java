/*
 * Drives the app's first screens under Robolectric through Host's helpers. The launcher activity
 * is resolved from the manifest, the language it stores goes to shared preferences, and the cover
 * follows it. The last two tests check the main screen's first run with the SD card mounted and
 * removed. Each test sets its preconditions (stored language, card state) before opening a screen,
 * because Host.abrir runs the whole setup of the activity at once.
 */
package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 1 to 3: the language picker, the cover and the main screen's first run. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void englishIsStoredAndOpensTheCover() {
		// The picker is found by resolving MAIN/LAUNCHER inside the package, and child 1 of
		// llInicio is the English choice, as the stored "ingles" confirms.
		Activity inicio = abrir(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("david.embarazolite"));
		((ViewGroup) inicio.findViewById(R.id.llInicio)).getChildAt(1).performClick();

		assertEquals("ingles", RuntimeEnvironment.getApplication()
				.getSharedPreferences("mis_preferences", Context.MODE_PRIVATE).getString("lenguaje", null));
		// seguir takes the intent the picker started, and isFinishing shows the picker closed
		// itself after starting the cover.
		assertTrue(seguir(inicio) instanceof ClassStart);
		assertTrue(inicio.isFinishing());
	}

	@Test
	public void aStoredLanguageSkipsThePicker() {
		// With a language already stored, the picker finishes during setup without any tap and
		// starts the cover straight away.
		idioma("espanol");
		Activity inicio = abrir(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("david.embarazolite"));

		assertTrue(inicio.isFinishing());
		assertTrue(seguir(inicio) instanceof ClassStart);
	}

	@Test
	public void theCoverShowsItsLanguageThenTheMainScreen() throws Exception {
		idioma("ingles");
		Activity portada = abrir(new Intent(RuntimeEnvironment.getApplication(), ClassStart.class));
		ImageView imagen = portada.findViewById(R.id.ivPortada);
		assertEquals(R.drawable.ibebe_start, shadowOf(imagen.getDrawable()).getCreatedFromResId());

		// The cover starts the main screen from a background thread, so esperar polls the main
		// looper for up to ten seconds.
		assertTrue(esperar(portada) instanceof ClassEmbarazo);
	}

	@Test
	public void theFirstRunMakesTheFilesAndWelcomes() throws Exception {
		montarSd();
		ClassEmbarazo principal = principal();

		assertTrue(principal.findViewById(R.id.botonDatos).getHeight() > 0);
		assertEquals(texto(R.string.bienvenida), toast());
		// The files start at fixed sizes: one line per week in peso.dat (42), one per day in
		// diario.dat (294 = 42 × 7), and two surname lines.
		assertEquals(42, lineas("peso.dat").size());
		assertEquals(294, lineas("diario.dat").size());
		assertEquals(2, lineas("apellidos.dat").size());
		assertTrue(fichero("fotos").isDirectory());

		// A second opening, with the files already there, gives the reminder to record data
		// instead of the welcome.
		principal();
		assertEquals(texto(R.string.grabar_datos), toast());
	}

	@Test
	public void withoutAnSdCardTheMainScreenSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		principal();

		assertEquals(texto(R.string.alarma_SD), toast());
	}
}
