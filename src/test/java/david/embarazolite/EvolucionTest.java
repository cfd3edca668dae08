package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Jobs 6 to 8: week by week, the percentile and the biometry tables. */
@RunWith(RobolectricTestRunner.class)
public class EvolucionTest {

	@Before
	public void datosDeAna() throws IOException {
		montarSd();
		datos("Ana", "Luis", "Lucía", "165", "60", 20);
	}

	@Test
	public void theWeekGreetsTheMotherNamesTheBabyAndMoves() throws IOException {
		Activity evo = abrirEvolucion();

		assertEquals(texto(R.string.cp_semana) + " 20 ", ver(evo, R.id.tv_semana_evolucion));
		// The week text is a greeting with the mother's name, followed by the semana20 string with
		// El feto replaced by the baby's name.
		assertEquals("Hola Ana, " + texto(R.string.semana20).replace("El feto", "Lucía"),
				ver(evo, R.id.tv_primero_evolucion));
		assertTrue(ver(evo, R.id.tv_segundo_evolucion).startsWith("El peso aproximado de Lucía con un percentil medio es de "
				+ asset("pb.txt").get(13 * 4 + 2) + " gr, "));

		evo.findViewById(R.id.imagen_siguiente_evolucion).performClick();
		assertEquals(texto(R.string.cp_semana) + " 21 ", ver(evo, R.id.tv_semana_evolucion));
		// From week 21, two taps back reach week 19.
		pulsar(evo, R.id.imagen_anterior_evolucion, 2);
		assertEquals(texto(R.string.cp_semana) + " 19 ", ver(evo, R.id.tv_semana_evolucion));
	}

	@Test
	public void withoutADueDateMainShowsTheMissingDataToast() throws IOException {
		// With -1 where the due date goes, main shows the missing-data toast and starts nothing.
		escribir("data.dat", "Ana\nLuis\nLucía\n165\n60\n-1");
		ClassEmbarazo principal = principal();
		principal.findViewById(R.id.botonEvolucion).performClick();

		assertEquals(texto(R.string.alarma_falta_datos), toast());
		assertNull(shadowOf(principal).getNextStartedActivity());
	}

	@Test
	public void everyWeekNamesTheBabyAndShowsItsPhotoInBothLanguages() {
		for (String lengua : new String[] {"espanol", "ingles"}) {
			idioma(lengua);
			boolean es = lengua.equals("espanol");
			Activity evo = abrirEvolucion();
			// Twenty taps back from week 20 reach week 0, so the steps forward can count from
			// there.
			pulsar(evo, R.id.imagen_anterior_evolucion, 20);
			int semana = 0;
			for (int objetivo : new int[] {0, 5, 9, 20, 31, 41}) {
				pulsar(evo, R.id.imagen_siguiente_evolucion, objetivo - semana);
				semana = objetivo;
				String primero = ver(evo, R.id.tv_primero_evolucion);
				String segundo = ver(evo, R.id.tv_segundo_evolucion);
				// Every checked week greets the mother and names the baby, and no generic word for
				// the baby may remain in either text.
				assertTrue(primero, primero.startsWith(es ? "Hola Ana, " : "Hello Ana, ") && primero.contains("Lucía"));
				for (String palabra : new String[] {"embrión", "feto", "bebé", "embryo", "fetus", "baby"}) {
					assertFalse(semana + ": " + primero + segundo, (primero + segundo).toLowerCase().contains(palabra));
				}
				// The weight sentence, with the baby's name and grams, appears from week 7 on,
				// where pb.txt's rows begin, and not before.
				assertEquals(segundo, semana >= 7, segundo.contains((es ? "de" : "of") + " Lucía") && segundo.contains(" gr"));

				// Among the checked weeks, only 5 and 31 show the photo block. The image and
				// caption switch with the language, and the English resources are prefixed with i.
				boolean foto = semana == 5 || semana == 31;
				assertEquals(foto ? View.VISIBLE : View.GONE, evo.findViewById(R.id.ll_foto).getVisibility());
				if (foto) {
					int imagen = semana == 5 ? (es ? R.drawable.semana05 : R.drawable.isemana05)
							: (es ? R.drawable.semana31 : R.drawable.isemana31);
					int pie = semana == 5 ? (es ? R.string.semanasub05 : R.string.isemanasub05)
							: (es ? R.string.semanasub31 : R.string.isemanasub31);
					ImageView iFoto = evo.findViewById(R.id.iFoto);
					assertEquals(imagen, shadowOf(iFoto.getDrawable()).getCreatedFromResId());
					assertEquals(texto(pie), ver(evo, R.id.tv_sub));
				}
			}
		}
	}

	@Test
	public void theWeightFollowsThePercentileButIsMediumUpToWeek16() throws IOException {
		List<String> pb = asset("pb.txt");
		for (int percentil = 0; percentil < 3; percentil++) {
			// commit writes the preference at once, before the screen reads it when it opens.
			RuntimeEnvironment.getApplication().getSharedPreferences("mis_preferences", Context.MODE_PRIVATE)
					.edit().putInt("percentil", percentil).commit();
			Activity evo = abrirEvolucion();
			assertTrue(ver(evo, R.id.tv_segundo_evolucion)
					.contains("es de " + pb.get((20 - 7) * 4 + 1 + percentil) + " gr"));

			pulsar(evo, R.id.imagen_anterior_evolucion, 4);
			for (int semana = 16; semana >= 7; semana--) {
				String segundo = ver(evo, R.id.tv_segundo_evolucion);
				assertTrue(semana + ": " + segundo, segundo.contains("es de " + pb.get((semana - 7) * 4 + 2) + " gr"));
				pulsar(evo, R.id.imagen_anterior_evolucion, 1);
			}
		}
	}

	@Test
	public void choosingTheLowPercentileStoresItAndRedraws() throws IOException {
		Activity evo = abrirEvolucion();
		menu(evo, R.id.bPreferencias);
		// Item 0 of the preference dialog is the low percentile.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		assertEquals(0, evo.getSharedPreferences("mis_preferences", Context.MODE_PRIVATE).getInt("percentil", -1));
		// The screen redraws with the low value without being reopened.
		assertTrue(ver(evo, R.id.tv_segundo_evolucion).contains(
				" con un percentil bajo es de " + asset("pb.txt").get((20 - 7) * 4 + 1) + " gr"));
	}

	/** Robolectric's ShadowTabHost does not host the tabs' activities, so each tab's intent is followed. */
	@Test
	public void theTablesShowTheirAssetsAndReopenOnTheLastTab() throws IOException {
		Activity evo = abrirEvolucion();
		menu(evo, R.id.bTablas);
		TabActivity tablas = (TabActivity) seguir(evo);
		String[] assets = {"dbp.txt", "lf.txt", "cc.txt", "ca.txt", "pb.txt"};
		int[] ids = {R.id.tablaDbp, R.id.tablaLf, R.id.tablaCc, R.id.tablaCa, R.id.tablaPb};
		// Expected row counts. Each row has four cells, taken from four consecutive asset lines,
		// f*4 to f*4+3.
		int[] filas = {29, 29, 27, 26, 36};
		for (int tab = 0; tab < 5; tab++) {
			tablas.getTabHost().setCurrentTab(tab);
			TableLayout tabla = abrirPestana(tablas).findViewById(ids[tab]);
			List<String> lineas = asset(assets[tab]);
			assertEquals(assets[tab], filas[tab], tabla.getChildCount());
			for (int f = 0; f < filas[tab]; f++) {
				TableRow fila = (TableRow) tabla.getChildAt(f);
				assertEquals(4, fila.getChildCount());
				for (int c = 0; c < 4; c++) {
					assertEquals(lineas.get(f * 4 + c).trim(), ((TextView) fila.getChildAt(c)).getText().toString().trim());
				}
			}
		}
		// The tab index is checked after a pause, by which time it has been written to the default
		// preferences as stickyTab.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(tablas);
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(tablas).getInt("stickyTab", -1));

		menu(evo, R.id.bTablas);
		TabActivity otra = (TabActivity) seguir(evo);
		// A fresh tables activity reopens on tab 4, whose content is ClassTablaPb.
		assertEquals(4, otra.getTabHost().getCurrentTab());
		assertTrue(abrirPestana(otra) instanceof ClassTablaPb);
	}

	private static Activity abrirEvolucion() {
		return tocar(principal(), R.id.botonEvolucion);
	}

	/** Opens the current tab's activity through the intent the tab holds. */
	private static Activity abrirPestana(TabActivity tablas) {
		TabHost.TabSpec spec = shadowOf(tablas.getTabHost()).getCurrentTabSpec();
		// The tab's content is an intent, which abrir starts as its own activity.
		Intent intent = shadowOf(spec).getContentAsIntent();
		return abrir(intent);
	}

	private static void pulsar(Activity activity, int id, int veces) {
		for (int i = 0; i < veces; i++) {
			activity.findViewById(id).performClick();
		}
	}

	private static List<String> asset(String nombre) throws IOException {
		try (BufferedReader r = new BufferedReader(
				new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open(nombre)))) {
			// Each line of the asset becomes one list element.
			return r.lines().collect(Collectors.toList());
		}
	}
}
