/*
 * Checks the options menus of the main, evolution and utilities screens. Host.menu builds each
 * screen's own menu and taps an item by id, and the test then follows the intent that item
 * started. Help must show the title and text for the calling screen and the stored language. The
 * language item must store the choice and reopen the main screen in it, pro must open the store
 * address, and exit must finish the screen.
 */
package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 21 to 24: help, change of language, pro version and exit from the menus. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void helpShowsTheMainScreensHelp() {
		ClassEmbarazo principal = principal();
		menu(principal, R.id.bAyuda);
		// No language is stored, so the unprefixed help strings are expected; the i-prefixed ones
		// are the English set used in the next test.
		Activity ayuda = seguir(principal);

		assertEquals(texto(R.string.titulo_ayuda_embarazo),
				ver(ayuda, R.id.titulo_ayuda));
		assertEquals(texto(R.string.contenido_ayuda_embarazo),
				ver(ayuda, R.id.contenido_ayuda));
	}

	@Test
	public void helpFromTheEvolutionScreenIsInEnglish() throws Exception {
		idioma("ingles");
		montarSd();
		// The card and a week-20 data file are set up before Evolution is tapped on the main
		// screen.
		datos("Ana", "Luis", "Leo", "165", "60", 20);
		Activity evolucion = tocar(principal(), R.id.botonEvolucion);
		menu(evolucion, R.id.bAyuda);
		Activity ayuda = seguir(evolucion);

		assertEquals(texto(R.string.ititulo_ayuda_evolucion),
				ver(ayuda, R.id.titulo_ayuda));
		assertEquals(texto(R.string.icontenido_ayuda_evolucion),
				ver(ayuda, R.id.contenido_ayuda));
	}

	@Test
	public void englishIsStoredAndTheMainScreenReopensInEnglish() {
		ClassEmbarazo principal = principal();
		// The language item opens the same picker as the launcher, where child 1 of llInicio is
		// English.
		menu(principal, R.id.bIdioma);
		Activity idioma = seguir(principal);
		((ViewGroup) idioma.findViewById(R.id.llInicio)).getChildAt(1).performClick();

		assertEquals("ingles", RuntimeEnvironment.getApplication()
				.getSharedPreferences("mis_preferences", Context.MODE_PRIVATE).getString("lenguaje", null));
		// The main screen that the picker starts must show ib_datos on its data button once
		// English is stored.
		ImageButton datos = seguir(idioma).findViewById(R.id.botonDatos);
		assertEquals(R.drawable.ib_datos, shadowOf(datos.getDrawable()).getCreatedFromResId());
		assertTrue(idioma.isFinishing());
	}

	@Test
	public void proOpensTheStorePage() {
		ClassEmbarazo principal = principal();
		menu(principal, R.id.bPro);

		// Pro starts a VIEW intent on ClaseCalculos.URLPRO rather than one of the app's screens,
		// so the intent is only read from the shadow and never opened.
		Intent tienda = shadowOf(principal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertEquals(ClaseCalculos.URLPRO, tienda.getDataString());
	}

	@Test
	public void exitClosesTheScreen() throws Exception {
		ClassEmbarazo principal = principal();
		menu(principal, R.id.bSalir);
		assertTrue(principal.isFinishing());

		// Utilities opens only after data.dat holds the data, so the card and data are set up
		// before the second exit check.
		montarSd();
		datos("Ana", "Luis", "Leo", "165", "60", 20);
		Activity utilidades = tocar(principal(), R.id.botonUtilidades);
		menu(utilidades, R.id.bSalir);
		assertTrue(utilidades.isFinishing());
	}
}
