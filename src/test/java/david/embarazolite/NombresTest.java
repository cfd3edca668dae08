/*
 * Tests the baby-name screen, reached from main through utilities with week-20 data. Each boy or
 * girl tap must show a given name found in the matching list asset, followed by the typed
 * surnames, plus that name's origin. The surnames must be written to apellidos.dat when the screen
 * pauses and must come back on the next visit. A third test reads the four list assets directly
 * and checks their lines.
 */
package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: random baby names with the typed surnames. */
@RunWith(RobolectricTestRunner.class)
public class NombresTest {

	@Test
	public void aBoyAndAGirlNameComeWithTheSurnamesWhichAreKept() throws Exception {
		Activity utilidades = utilidades();
		Activity nombres = nombres(utilidades);
		((EditText) nombres.findViewById(R.id.etPrimero)).setText("García");
		((EditText) nombres.findViewById(R.id.etSegundo)).setText("López");

		// Each surname is preceded by two spaces, so the shown text is the given name followed by
		// "  García  López"; assertNameFrom strips that suffix to get the name it looks up.
		assertNameFrom("hombres.txt", nombres, 0, "  García  López");
		assertNameFrom("mujeres.txt", nombres, 1, "  García  López");

		// apellidos.dat is written on pause, so its two lines are checked only after this call.
		new Instrumentation().callActivityOnPause(nombres); // the user leaves the screen
		assertEquals(Arrays.asList("García", "López"), lineas("apellidos.dat"));
		// A fresh names screen opened from the same utilities screen reads both saved surnames
		// back into their fields.
		Activity otra = nombres(utilidades);
		assertEquals("García", ((EditText) otra.findViewById(R.id.etPrimero)).getText().toString());
		assertEquals("López", ((EditText) otra.findViewById(R.id.etSegundo)).getText().toString());
	}

	@Test
	public void englishHidesTheSecondSurnameAndUsesTheEnglishLists() throws Exception {
		idioma("ingles");
		Activity nombres = nombres(utilidades());
		// In English only one surname is used, so the second field is GONE and the suffix ends in
		// two spaces with nothing after them.
		assertEquals(View.GONE, nombres.findViewById(R.id.etSegundo).getVisibility());
		((EditText) nombres.findViewById(R.id.etPrimero)).setText("Smith");

		assertNameFrom("boys.txt", nombres, 0, "  Smith  ");
		assertNameFrom("girls.txt", nombres, 1, "  Smith  ");
	}

	@Test
	public void everyLineThePickCanReadHasANameAndAnOrigin() throws IOException {
		String[] listas = { "hombres.txt", "boys.txt", "mujeres.txt", "girls.txt" };
		// Only the first 460 boy lines and 541 girl lines, the ones the pick can read, are checked
		// for fields; the repeat check below covers every line.
		int[] minimos = { 460, 460, 541, 541 };
		for (int i = 0; i < listas.length; i++) {
			List<String> lineas = lista(listas[i]);
			assertTrue(listas[i] + " is short", lineas.size() >= minimos[i]);
			Set<String> vistos = new HashSet<>();
			for (String linea : lineas.subList(0, minimos[i])) {
				// split drops trailing empty fields, so a line counts four fields only when its
				// fourth field is not empty; "a;b;c;" gives three.
				String[] campos = linea.split("\\;");
				assertEquals(listas[i] + ": " + linea, 4, campos.length);
				String origen = campos[1].trim();
				// An origin that is blank or only "|" counts as missing.
				assertFalse(listas[i] + ": " + linea, origen.isEmpty() || origen.equals("|"));
			}
			for (String linea : lineas) {
				// Names are compared after trimming the first field, so two lines that differ only
				// in spaces count as a repeat.
				assertTrue(listas[i] + " repeats " + linea, vistos.add(linea.split("\\;")[0].trim()));
			}
		}
	}

	/** Taps the boy (0) or girl (1) button and checks the name shown comes from the list, with its origin. */
	private static void assertNameFrom(String lista, Activity nombres, int boton, String apellidos)
			throws IOException {
		// The boy and girl buttons are not looked up by id. They are taken as the ViewGroup right
		// after etSegundo in its parent, which works even when etSegundo is GONE in English.
		View segundo = nombres.findViewById(R.id.etSegundo);
		ViewGroup pantalla = (ViewGroup) segundo.getParent();
		ViewGroup botones = (ViewGroup) pantalla.getChildAt(pantalla.indexOfChild(segundo) + 1);
		botones.getChildAt(boton).performClick();
		TextView nombre = nombres.findViewById(R.id.tvNombre);
		assertEquals(View.VISIBLE, nombre.getVisibility());
		String texto = nombre.getText().toString();
		assertTrue(texto, texto.endsWith(apellidos));
		String pila = texto.substring(0, texto.length() - apellidos.length());
		// The shown name must equal the trimmed first field of some line, and the first such line
		// supplies the origin expected in tvOrigen2.
		String linea = lista(lista).stream().filter(l -> l.split("\\;")[0].trim().equals(pila)).findFirst()
				.orElseThrow(() -> new AssertionError(pila + " is not in " + lista));
		assertEquals(View.VISIBLE, nombres.findViewById(R.id.ll_origen).getVisibility());
		assertEquals(linea.split("\\;")[1].trim(), ((TextView) nombres.findViewById(R.id.tvOrigen2)).getText().toString());
	}

	private static List<String> lista(String asset) throws IOException {
		List<String> lineas = new ArrayList<>();
		// The asset is read as UTF-8 so accented names compare equal to the text the screen shows.
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open(asset), StandardCharsets.UTF_8))) {
			for (String l = r.readLine(); l != null; l = r.readLine()) {
				lineas.add(l);
			}
		}
		return lineas;
	}

	/**
	 * Each call mounts the card and rewrites data.dat for week 20 before opening main, because
	 * utilities opens only with the data in place.
	 */
	private static Activity utilidades() throws IOException {
		montarSd();
		datos("Ana", "Luis", "Leo", "165", "60", 20);
		return tocar(principal(), R.id.botonUtilidades);
	}

	private static Activity nombres(Activity utilidades) {
		return tocar(utilidades, R.id.botonNombres);
	}
}
