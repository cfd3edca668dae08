/*
 * Runs the pregnancy data screen through Robolectric, reached from the main screen. Fields are
 * typed, and the due date is set through a confirm dialog followed by a DatePickerDialog. Saves
 * are checked against the lines of data.dat and the last toast. Saving over existing data and
 * starting a new pregnancy both wait for a dialog's positive button, which si() presses before
 * running the main looper.
 */
package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: the pregnancy data screen and starting a new pregnancy. */
@RunWith(RobolectricTestRunner.class)
public class DatosTest {

	@Before
	public void sd() {
		// Runs before every test, so each screen starts with its storage prepared.
		montarSd();
	}

	@Test
	public void theDataAndDueDateAreSavedAndASecondSaveAsksFirst() throws Exception {
		Activity datos = desdePrincipal();
		escribirCampos(datos, "Ana", "Luis", "Lucía", "165", "60");
		// A date 100 days from today is accepted, and the screen shows that count next to the
		// difference label.
		GregorianCalendar parto = elegirFecha(datos, 100);

		assertEquals(texto(R.string.texto_diferencia) + " 100 ", ver(datos, R.id.Dias));
		datos.findViewById(R.id.bGrabarDatos).performClick();
		// The date is stored as day|month|year with Calendar's zero-based month; for example, 5
		// March is saved as 5|2|year.
		String fecha = parto.get(Calendar.DAY_OF_MONTH) + "|" + parto.get(Calendar.MONTH) + "|"
				+ parto.get(Calendar.YEAR);
		assertEquals(Arrays.asList("Ana", "Luis", "Lucía", "165", "60", fecha), lineas("data.dat"));
		assertEquals(texto(R.string.alarma_grabar), toast());

		((EditText) datos.findViewById(R.id.editMadre)).setText("Eva");
		datos.findViewById(R.id.bGrabarDatos).performClick();
		// With data already saved the second click only asks, so the file still holds Ana until
		// the dialog is confirmed.
		assertEquals("Ana", lineas("data.dat").get(0));
		si();
		assertEquals(Arrays.asList("Eva", "Luis", "Lucía", "165", "60", fecha), lineas("data.dat"));
	}

	@Test
	public void anEmptyFieldOrADueDateOutOfRangeIsWarnedOf() throws Exception {
		Activity datos = desdePrincipal();
		escribirCampos(datos, "Ana", "", "Lucía", "165", "60");
		elegirFecha(datos, 100);
		datos.findViewById(R.id.bGrabarDatos).performClick();
		assertTrue(ShadowToast.showedToast(texto(R.string.alarma_datos)));

		// Both 10 days in the past and 300 days ahead are refused with the date warning.
		for (int dias : new int[] {-10, 300}) {
			// Clears the recorded toasts so each round checks only its own warning.
			ShadowToast.reset();
			datos = desdePrincipal();
			escribirCampos(datos, "Ana", "Luis", "Lucía", "165", "60");
			elegirFecha(datos, dias);
			datos.findViewById(R.id.bGrabarDatos).performClick();
			assertTrue("a due date " + dias + " days away", ShadowToast.showedToast(texto(R.string.alarma_fecha)));
		}
	}

	@Test
	public void aNewPregnancyDeletesTheFilesAndReturnsToMain() throws Exception {
		datos("Ana", "Luis", "Lucía", "165", "60", 20);
		escribir("peso.dat", "60\n");
		escribir("diario.dat", "hoy\n");
		Activity datos = desdePrincipal();
		assertEquals("Ana", ver(datos, R.id.editMadre));

		// The new-pregnancy item asks first; the files go only after si() confirms.
		menu(datos, R.id.bNuevo);
		si();

		assertFalse(fichero("data.dat").exists());
		assertFalse(fichero("peso.dat").exists());
		assertFalse(fichero("diario.dat").exists());
		assertEquals(texto(R.string.alarma_nuevo), toast());
		// Afterwards the screen opens the main activity, ClassEmbarazo.
		assertTrue(seguir(datos) instanceof ClassEmbarazo);
	}

	private static Activity desdePrincipal() {
		return tocar(principal(), R.id.botonDatos);
	}

	private static void escribirCampos(Activity datos, String... valores) {
		// The values must come in the same order as these ids.
		int[] ids = {R.id.editMadre, R.id.editPadre, R.id.editNino, R.id.editAltura, R.id.editPeso};
		for (int i = 0; i < ids.length; i++) {
			((EditText) datos.findViewById(ids[i])).setText(valores[i]);
		}
	}

	/** Taps the date button, confirms, and sets the picker to today plus the given days. */
	private static GregorianCalendar elegirFecha(Activity datos, int dias) {
		datos.findViewById(R.id.pickDate).performClick();
		// The date button first shows a dialog that has to be confirmed before the picker appears.
		si();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		GregorianCalendar parto = new GregorianCalendar();
		parto.add(Calendar.DATE, dias);
		picker.updateDate(parto.get(Calendar.YEAR), parto.get(Calendar.MONTH), parto.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button and idling the looper lets the screen receive the chosen
		// date.
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return parto;
	}

	/** Taps the positive button of the dialog on screen. */
	private static void si() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
}
