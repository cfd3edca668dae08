/*
 * Tests the utilities screen opened from main with week-20 data. It must start the camera, weight,
 * diary and names screens, passing values read from data.dat as intent extras. Main must refuse to
 * open utilities when the height is missing. Each tap's intent is taken from the shadow and
 * checked by class name and extras, without opening the target screen.
 */
package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the utilities screen opened from main, forwarding the data to its four screens. */
@RunWith(RobolectricTestRunner.class)
public class UtilidadesTest {

	@Test
	public void utilitiesOpenCameraWeightDiaryAndNamesWithMainsData() throws Exception {
		montarSd();
		// Host.datos sets the due date so that today falls in week 20, hence 20 in every
		// extraSemana.
		datos("Ana", "Luis", "Leo", "165", "60", 20);
		Activity utilidades = tocar(principal(), R.id.botonUtilidades);
		assertTrue(utilidades instanceof ClassUtilidades);

		utilidades.findViewById(R.id.botonCamara).performClick();
		Intent camara = iniciado(utilidades, ClassCamara.class);
		assertEquals(20, camara.getIntExtra("extraSemana", -1));
		// The photo path is the fotos folder under the app's SD card folder, ending in a slash.
		assertTrue(camara.getStringExtra("extraRutaFotos").endsWith("embarazo_app/fotos/"));
		assertEquals("Ana", camara.getStringExtra("extraMadre"));
		assertEquals("Leo", camara.getStringExtra("extraNino"));

		utilidades.findViewById(R.id.botonPeso).performClick();
		Intent peso = iniciado(utilidades, ClassPeso.class);
		assertEquals("165", peso.getStringExtra("extraAltura"));
		assertEquals("60", peso.getStringExtra("extraPeso"));
		assertEquals(20, peso.getIntExtra("extraSemana", -1));

		utilidades.findViewById(R.id.botonDiario).performClick();
		Intent diario = iniciado(utilidades, ClassDiario.class);
		// The expected diary start is today minus 20 weeks and 3 days, the due date less 280 days
		// in Host.datos; the month is Calendar's zero-based value.
		GregorianCalendar inicio = new GregorianCalendar();
		inicio.add(Calendar.DATE, -20 * 7 - 3);
		assertEquals(20, diario.getIntExtra("extraSemana", -1));
		assertEquals(inicio.get(Calendar.DAY_OF_MONTH), diario.getIntExtra("extraDias", -1));
		assertEquals(inicio.get(Calendar.MONTH), diario.getIntExtra("extraMes", -1));
		assertEquals(inicio.get(Calendar.YEAR), diario.getIntExtra("extraAnno", -1));

		utilidades.findViewById(R.id.botonNombres).performClick();
		iniciado(utilidades, ClassNombres.class);
	}

	@Test
	public void withoutHeightMainAsksForTheDataInsteadOfOpeningUtilities() throws Exception {
		montarSd();
		// An empty height line is enough for main to show the missing-data toast and start
		// nothing.
		datos("Ana", "Luis", "Leo", "", "60", 20);
		ClassEmbarazo principal = principal();
		principal.findViewById(R.id.botonUtilidades).performClick();

		assertEquals(texto(R.string.alarma_falta_datos), toast());
		assertNull(shadowOf(principal).getNextStartedActivity());
	}

	private static Intent iniciado(Activity desde, Class<?> pantalla) {
		// getNextStartedActivity takes the intent off the queue, so each call checks the intent of
		// the next tap, in order.
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(pantalla.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
