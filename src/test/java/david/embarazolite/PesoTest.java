/*
 * Tests the weekly weight screen and the chart it opens. The screen is reached from main through
 * utilities, with data.dat holding a height, a starting weight and week 20. It shows an interval
 * for the current week worked out from the starting BMI, and it writes the typed weight into the
 * line of that week in peso.dat. It asks before overwriting a week that already has a weight. The
 * chart draws upper and lower bounds from ClaseCalculos plus the recorded weights, and it joins
 * weeks without a weight by straight lines.
 */
package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 10 and 11: the weight of the week and the weight chart, with the BMI check and the gap joining. */
@RunWith(RobolectricTestRunner.class)
public class PesoTest {

	@Test
	public void theWeightScreenShowsTheIntervalAndSavesThisWeeksWeight() throws Exception {
		Activity peso = pantallaPeso("165", "60", 20);
		assertEquals("Altura: 165 cm", ver(peso, R.id.cp_altura));
		assertEquals("Peso: 60 kg", ver(peso, R.id.cp_peso));
		// For 165 cm and 60 kg at week 20 the interval runs from 64.06 to 65.70 kg, the same
		// values the chart's lower and upper series give at week 20.
		assertEquals(texto(R.string.intervalo_principio) + " 64.06 " + texto(R.string.intervalo_medio) + " 65.70 "
				+ texto(R.string.intervalo_final), ver(peso, R.id.cp_intervalo));

		guardar(peso, "61.5");
		assertEquals(texto(R.string.alarma_grabar), toast());
		assertEquals(42, lineas("peso.dat").size());
		assertEquals("61.5", lineas("peso.dat").get(20));

		// A second save on a filled week only asks: the old value stays until the positive button
		// is clicked and the main looper runs the write.
		guardar(peso, "62");
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(texto(R.string.alarma_peso_eleccion), shadowOf(dialogo).getMessage().toString());
		assertEquals("61.5", lineas("peso.dat").get(20));
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("62", lineas("peso.dat").get(20));
		assertEquals(42, lineas("peso.dat").size());
	}

	@Test
	public void anEmptyWeightIsNotSaved() throws Exception {
		Activity peso = pantallaPeso("165", "60", 20);
		// An empty text is refused with a toast and leaves week 20's line empty.
		guardar(peso, "");

		assertEquals(texto(R.string.alarma_texto_incorrecto), toast());
		assertEquals("", lineas("peso.dat").get(20));
	}

	@Test
	public void onlyAPlausibleBmiShowsTheInterval() throws Exception {
		// A BMI out of range gives no interval: 60 kg at 100 cm is 60 / 1² = 60, and 20 kg at 165
		// cm is 20 / 2.7225 ≈ 7.35.
		assertEquals(texto(R.string.no_peso), ver(pantallaPeso("100", "60", 20), R.id.cp_intervalo));
		assertEquals(texto(R.string.no_peso), ver(pantallaPeso("165", "20", 20), R.id.cp_intervalo));

		idioma("ingles");
		// In English the starting values 65 and 132 give the same gain as 165 and 60 in Spanish
		// (132 + 4.06 = 136.06), while 165 and 60 now give no interval.
		assertEquals(texto(R.string.iintervalo_principio) + " 136.06 " + texto(R.string.iintervalo_medio)
				+ " 137.70 " + texto(R.string.iintervalo_final), ver(pantallaPeso("65", "132", 20), R.id.cp_intervalo));
		assertEquals(texto(R.string.ino_peso), ver(pantallaPeso("165", "60", 20), R.id.cp_intervalo));
	}

	@Test
	public void theChartDrawsTheBoundsFromTheButtonAndTheMenu() throws Exception {
		Activity peso = pantallaPeso("165", "60", 20);
		// The chart button is taken as the last child of the save button's parent.
		ViewGroup lista = (ViewGroup) peso.findViewById(R.id.bGuardarPeso).getParent();
		lista.getChildAt(lista.getChildCount() - 1).performClick();
		Intent intent = shadowOf(peso).getNextStartedActivity();
		// The weight screen passes the BMI it computed: 60 / 1.65² = 60 / 2.7225 ≈ 22.04.
		double bmi = intent.getDoubleExtra("extraBMI", 0);
		assertEquals(22.04, bmi, 0.01);

		// The plot holds the upper, lower and recorded series in that order.
		List<SimpleXYSeries> series = series(abrir(intent));
		assertEquals(3, series.size());
		assertEquals("Superior", series.get(0).getTitle());
		assertEquals("Inferior", series.get(1).getTitle());
		assertEquals("Peso real", series.get(2).getTitle());
		ClaseCalculos calculos = new ClaseCalculos();
		// Week 0 is skipped; from week 1 to week 41 both bounds must equal ClaseCalculos for this
		// BMI and starting weight.
		for (int semana = 1; semana < 42; semana++) {
			assertEquals(calculos.calcularPesoSuperior(bmi, 60, semana, 0), series.get(0).getY(semana).doubleValue(), 1e-9);
			assertEquals(calculos.calcularPesoInferior(bmi, 60, semana, 0), series.get(1).getY(semana).doubleValue(), 1e-9);
		}
		assertEquals(65.70, series.get(0).getY(20).doubleValue(), 1e-3);
		assertEquals(64.06, series.get(1).getY(20).doubleValue(), 1e-3);
		// With no weight recorded yet, the recorded series holds only the starting weight at index
		// 0.
		assertEquals(1, series.get(2).size());
		assertEquals(60, series.get(2).getY(0).doubleValue(), 1e-9);

		menu(peso, R.id.bGrafica);
		assertEquals(3, series(seguir(peso)).size());
	}

	@Test
	public void theChartJoinsWeeksWithoutAWeightByAStraightLine() throws Exception {
		Activity peso = pantallaPeso("165", "60", 20);
		StringBuilder fichero = new StringBuilder();
		// Only weeks 3 and 7 hold weights; an empty line, "0" and "0.00" all count as not
		// recorded, and the remaining lines up to 42 are empty.
		String[] semanas = {"", "", "", "62", "0", "", "0.00", "66", "0", "0.00"};
		for (int semana = 0; semana < 42; semana++) {
			fichero.append(semana < semanas.length ? semanas[semana] : "").append('\n');
		}
		escribir("peso.dat", fichero.toString());
		menu(peso, R.id.bGrafica);

		SimpleXYSeries real = series(seguir(peso)).get(2);
		// The series runs from week 0 (the starting 60) to week 7, the last recorded week, so it
		// has 8 points. Gaps take values on the line between their neighbours: 62 to 66 over four
		// weeks adds 1 a week, giving 63, 64 and 65.
		assertEquals(8, real.size());
		assertEquals(60, real.getY(0).doubleValue(), 1e-9);
		assertEquals(62, real.getY(3).doubleValue(), 1e-9);
		assertEquals(63, real.getY(4).doubleValue(), 1e-9);
		assertEquals(64, real.getY(5).doubleValue(), 1e-9);
		assertEquals(65, real.getY(6).doubleValue(), 1e-9);
		assertEquals(66, real.getY(7).doubleValue(), 1e-9);
	}

	/** Main, then Utilities, then Weight, with data.dat holding the given height and weight. */
	private static Activity pantallaPeso(String altura, String peso, int semana) throws Exception {
		montarSd();
		datos("Ana", "Luis", "Leo", altura, peso, semana);
		// Tapping through main and utilities, rather than opening ClassPeso directly, gives the
		// screen the extras that utilities sends.
		Activity pantalla = tocar(tocar(principal(), R.id.botonUtilidades), R.id.botonPeso);
		assertTrue(pantalla instanceof ClassPeso);
		return pantalla;
	}

	private static void guardar(Activity peso, String texto) {
		((EditText) peso.findViewById(R.id.edit_peso)).setText(texto);
		peso.findViewById(R.id.bGuardarPeso).performClick();
	}

	private static List<SimpleXYSeries> series(Activity grafica) {
		List<SimpleXYSeries> lista = new ArrayList<>();
		// The series are copied out in the set's iteration order, which the tests index by
		// position.
		for (XYSeries serie : ((XYPlot) grafica.findViewById(R.id.mySimpleXYPlot)).getSeriesSet()) {
			lista.add((SimpleXYSeries) serie);
		}
		return lista;
	}
}
