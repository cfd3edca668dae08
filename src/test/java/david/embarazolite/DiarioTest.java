/*
 * Exercises the diary screens through Robolectric with the pregnancy at week 10. Its diario.dat
 * holds one line per day, 294 in all, with text only on days 63, 70, 73 and 77. The tests move the
 * weekly list, open a day from it, save entries, and share an entry through a send intent. They
 * also write and view the HTML diary. Expected titles and dates are worked out here from the due
 * date in data.dat, so they hold whatever day the tests run.
 */
package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 12 to 16: the diary week, a diary entry, sharing it, the web diary and viewing it. */
@RunWith(RobolectricTestRunner.class)
public class DiarioTest {

	/**
	 * Weekday letters are indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) gives D and
	 * Wednesday (4) gives X.
	 */
	private static final String DIAS = "DLMXJVS";
	/**
	 * Short month names are indexed by Calendar's zero-based month.
	 */
	private static final String[] MESES = { "ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP",
			"OCT", "NOV", "DIC" };
	/**
	 * Longer than 40 characters, so the list shows it cut to 37 characters plus ...
	 */
	private static final String LARGA = "Hoy hemos ido a la primera ecografia del bebe";

	@Before
	public void datosDeLaSemanaDiez() throws IOException {
		montarSd();
		datos("Ana", "Luis", "Leo", "165", "60", 10);
		// Entry n of the array is line n of the file, that is day n. Week w starts at day 7w, so
		// week 10 covers days 70 to 76.
		String[] dias = new String[294];
		Arrays.fill(dias, "");
		dias[63] = "Semana nueve";
		dias[70] = LARGA;
		dias[73] = "Nauseas";
		dias[77] = "Primera patada";
		// The trailing newline ends the last, empty day, so the file reads back as 294 lines.
		escribir("diario.dat", String.join("\n", dias) + "\n");
	}

	@Test
	public void theWeekShowsSevenDatedEntriesAndMoves() throws IOException {
		ClassDiario diario = diario();
		ListView lista = diario.findViewById(R.id.LstOpciones);

		// trim drops the spaces the screen puts around the week label.
		assertEquals("Semana 10", ver(diario, R.id.tv_diario).trim());
		assertEquals(7, lista.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			// Row i of week 10 is day 70+i; its title is the weekday letter and the day number,
			// and its subtitle is the short month.
			assertEquals(titulo(70 + i), leer(fila, R.id.LblTitulo));
			assertEquals(MESES[dia(70 + i).get(Calendar.MONTH)], leer(fila, R.id.LblSubTitulo));
		}
		// Row 0 is day 70, the long entry cut to 37 characters plus ...; row 3 is day 73.
		assertEquals(LARGA.substring(0, 37) + "...", contenido(lista, 0));
		assertEquals("Nauseas", contenido(lista, 3));

		diario.findViewById(R.id.imagen_siguiente).performClick();
		assertEquals("Semana 11", ver(diario, R.id.tv_diario).trim());
		// Week 11 starts at day 77, the day of the Primera patada entry.
		assertEquals("Primera patada", contenido(lista, 0));
		assertEquals(titulo(77), leer(lista.getAdapter().getView(0, null, lista), R.id.LblTitulo));

		diario.findViewById(R.id.imagen_anterior).performClick();
		diario.findViewById(R.id.imagen_anterior).performClick();
		// Two steps back from week 11 reach week 9, which starts at day 63.
		assertEquals("Semana 9", ver(diario, R.id.tv_diario).trim());
		assertEquals("Semana nueve", contenido(lista, 0));

		// Row 2 of week 9 is day 63+2 and is passed on as lineaArray 65, together with the
		// pregnancy's day 0 as the start date.
		lista.performItemClick(null, 2, 2);
		Intent abierto = shadowOf(diario).getNextStartedActivity();
		assertEquals("android.intent.action.ENTRADALITE", abierto.getAction());
		assertEquals(65, abierto.getIntExtra("lineaArray", -1));
		GregorianCalendar inicio = dia(0);
		assertEquals(inicio.get(Calendar.DAY_OF_MONTH), abierto.getIntExtra("extraDiasInicio", -1));
		assertEquals(inicio.get(Calendar.MONTH), abierto.getIntExtra("extraMesInicio", -1));
		assertEquals(inicio.get(Calendar.YEAR), abierto.getIntExtra("extraAnnoInicio", -1));
	}

	@Test
	public void anEntryIsSavedAndAnExistingOneOnlyAfterConfirming() throws IOException {
		// Row 2 of week 10 opens day 72, which is still empty.
		ClassEntrada entrada = entrada(2);
		EditText campo = entrada.findViewById(R.id.etEntradaTexto);
		assertEquals(fecha(72), ver(entrada, R.id.tv_entrada).trim());
		assertEquals("", campo.getText().toString());

		campo.setText("Hipo");
		entrada.findViewById(R.id.bGuardarEntrada).performClick();
		assertEquals(texto(R.string.alarma_grabar), toast());
		assertEquals("Hipo", lineas("diario.dat").get(72));
		// Saving replaces a single line, so the file keeps its 294 lines.
		assertEquals(294, lineas("diario.dat").size());

		entrada.findViewById(R.id.imagen_siguiente).performClick();
		assertEquals(fecha(73), ver(entrada, R.id.tv_entrada).trim());
		assertEquals("Nauseas", campo.getText().toString());
		campo.setText("Menos nauseas");
		entrada.findViewById(R.id.bGuardarEntrada).performClick();
		// Day 73 already has text, so saving asks first, and the file stays unchanged until the
		// positive button is pressed.
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(texto(R.string.alarma_entrada), shadowOf(pregunta).getMessage().toString());
		assertEquals("Nauseas", lineas("diario.dat").get(73));
		pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the looper lets the confirm handler finish before the file is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Menos nauseas", lineas("diario.dat").get(73));
		assertEquals("Hipo", lineas("diario.dat").get(72));

		entrada.findViewById(R.id.imagen_anterior).performClick();
		assertEquals(fecha(72), ver(entrada, R.id.tv_entrada).trim());
		assertEquals("Hipo", campo.getText().toString());
	}

	@Test
	public void aLineBreakInAnEntryKeepsItOnItsDay() throws IOException {
		ClassEntrada entrada = entrada(2);
		((EditText) entrada.findViewById(R.id.etEntradaTexto)).setText("Hipo\nfuerte");
		entrada.findViewById(R.id.bGuardarEntrada).performClick();

		assertEquals("Hipo fuerte", lineas("diario.dat").get(72));
		assertEquals("Nauseas", lineas("diario.dat").get(73));
		assertEquals(294, lineas("diario.dat").size());
	}

	@Test
	public void anEmptyEntryIsNotSaved() throws IOException {
		ClassEntrada entrada = entrada(2);
		entrada.findViewById(R.id.bGuardarEntrada).performClick();

		assertEquals(texto(R.string.alarma_texto_incorrecto), toast());
		assertEquals("", lineas("diario.dat").get(72));
	}

	@Test
	public void sharingSendsTheTextToTwitter() throws Exception {
		// Sharing needs an active network and an activity that takes ACTION_SEND for text/plain;
		// this test fakes both.
		red(true);
		// Registering this component with a send filter makes it resolvable through the package
		// manager.
		ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.PostActivity");
		IntentFilter filtro = new IntentFilter(Intent.ACTION_SEND);
		filtro.addDataType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(twitter);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(twitter, filtro);
		ClassEntrada entrada = entrada(3);
		entrada.findViewById(R.id.bTwitter).performClick();

		Intent enviado = shadowOf(entrada).getNextStartedActivity();
		assertEquals(twitter, enviado.getComponent());
		assertEquals(Intent.ACTION_SEND, enviado.getAction());
		// The sent text is the entry, a space, then the espanol_tw string.
		assertEquals("Nauseas " + texto(R.string.espanol_tw), enviado.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharingWithoutNetworkOrTwitterSaysSo() throws IOException {
		// Without a network the toast is conexion_esp. With a network but no matching activity
		// registered, it is tw_no_esp, and no activity starts.
		red(false);
		ClassEntrada entrada = entrada(3);
		entrada.findViewById(R.id.bTwitter).performClick();
		assertEquals(texto(R.string.conexion_esp), toast());

		red(true);
		entrada.findViewById(R.id.bTwitter).performClick();
		assertEquals(texto(R.string.tw_no_esp), toast());
		assertEquals(null, shadowOf(entrada).getNextStartedActivity());
	}

	@Test
	public void theWebDiaryHoldsTheEntriesByWeekAndTheWeights() throws IOException {
		ClassDiario diario = diario();
		// The first save writes diario_web001.html.
		menu(diario, R.id.bDiario);

		assertEquals(texto(R.string.diario_mensaje_grabado), toast());
		String web = new String(Files.readAllBytes(fichero("diario_web001.html").toPath()), StandardCharsets.UTF_8);
		int desde = 0;
		for (String parte : new String[] { "<h2>SEMANA 9</h2>", "<div>Semana nueve</div>", "<h2>SEMANA 10</h2>",
				"<div>" + LARGA + "</div>", "<div>Nauseas</div>", "<h2>SEMANA 11</h2>", "<div>Primera patada</div>",
				"EVOLUCION PESO" }) {
			// Searching from the previous match fails when any part is missing or out of order, so
			// the weight section must come after the weeks.
			desde = web.indexOf(parte, desde);
			assertTrue(parte + " missing or out of order", desde >= 0);
		}

		// A second save takes the next number instead of overwriting 001.
		menu(diario, R.id.bDiario);
		assertTrue(fichero("diario_web002.html").isFile());
	}

	@Test
	public void theWebDiaryWithoutDataSaysSo() {
		ClassDiario diario = diario();
		// data.dat is removed after the screen has opened, so only the web-diary step finds it
		// missing.
		fichero("data.dat").delete();
		menu(diario, R.id.bDiario);

		assertEquals(texto(R.string.diario_mensaje_datos), toast());
		assertFalse(fichero("diario_web001.html").exists());
	}

	@Test
	public void viewingOpensTheNewestSavedPage() throws IOException {
		// With two pages present, viewing must pick the higher number.
		escribir("diario_web001.html", "uno");
		escribir("diario_web002.html", "dos");
		ClassDiario diario = diario();
		menu(diario, R.id.bVer);

		Activity navegador = seguir(diario);
		String ruta = fichero("diario_web002.html").getAbsolutePath();
		assertEquals(ruta, navegador.getIntent().getStringExtra("direccion"));
		assertEquals("file:///" + ruta, shadowOf((WebView) navegador.findViewById(R.id.web_engine)).getLastLoadedUrl());
	}

	@Test
	public void viewingWithNoSavedPageSaysSo() {
		ClassDiario diario = diario();
		menu(diario, R.id.bVer);

		assertEquals(texto(R.string.diario_no_web), toast());
		assertEquals(null, shadowOf(diario).getNextStartedActivity());
	}

	/** Main screen, utilities, diary: the way the user gets there. */
	private static ClassDiario diario() {
		// The cast holds because the diary button opens ClassDiario.
		return (ClassDiario) tocar(tocar(principal(), R.id.botonUtilidades), R.id.botonDiario);
	}

	/** Taps a row of the diary's week 10 and opens the day. */
	private static ClassEntrada entrada(int fila) {
		ClassDiario diario = diario();
		ListView lista = diario.findViewById(R.id.LstOpciones);
		// The row number serves as both position and id.
		lista.performItemClick(null, fila, fila);
		return (ClassEntrada) seguir(diario);
	}

	private static void red(boolean conectada) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null leaves no active network; otherwise a connected Wi-Fi network is reported.
		shadowOf(cm).setActiveNetworkInfo(conectada ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	/** The given day of the pregnancy, counted from the due date in data.dat minus 280 days. */
	private static GregorianCalendar dia(int numero) throws IOException {
		String[] parto = lineas("data.dat").get(5).split("\\|");
		GregorianCalendar dia = new GregorianCalendar(Integer.parseInt(parto[2]), Integer.parseInt(parto[1]),
				Integer.parseInt(parto[0]));
		// dia(280) is the due date itself, and dia(70) falls 210 days before it.
		dia.add(Calendar.DATE, numero - 280);
		return dia;
	}

	/** A diary row's title: weekday letter and day number. */
	private static String titulo(int numero) throws IOException {
		GregorianCalendar dia = dia(numero);
		return DIAS.charAt(dia.get(Calendar.DAY_OF_WEEK) - 1) + " " + dia.get(Calendar.DAY_OF_MONTH);
	}

	/** An entry's date: day number and month. */
	private static String fecha(int numero) throws IOException {
		GregorianCalendar dia = dia(numero);
		// Day and month are separated by two spaces, e.g. 12  MAR.
		return dia.get(Calendar.DAY_OF_MONTH) + "  " + MESES[dia.get(Calendar.MONTH)];
	}

	private static String contenido(ListView lista, int fila) {
		return leer(lista.getAdapter().getView(fila, null, lista), R.id.LblContenido);
	}

	private static String leer(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}
}
