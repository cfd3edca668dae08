/*
 * Checks ClaseCalculos directly, without Robolectric. It covers day differences, weights by index
 * band and week, month and weekday names by form and language, reading a diary file into a
 * fixed-size array, and finding the newest numbered web page. The file tests work in a JUnit
 * TemporaryFolder, which is created and removed around each test.
 */
package david.embarazolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The shared rules under the jobs: day counts, weight bands, month and weekday names, file helpers. */
public class ClaseCalculosTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private final ClaseCalculos calculos = new ClaseCalculos();

	@Test
	public void daysAreCountedAcrossAYearEnd() {
		// The result is the first date minus the second. 28 Dec 2026 to 3 Jan 2027 is 3 days to
		// the 31st plus 3 more, giving 6. A later second date gives a negative count, -10.
		assertEquals(6, calculos.calcularDiasDiferencia(new GregorianCalendar(2027, 0, 3), new GregorianCalendar(2026, 11, 28)));
		assertEquals(3, calculos.calcularDiasDiferencia(new GregorianCalendar(2029, 0, 2), new GregorianCalendar(2028, 11, 30)));
		assertEquals(-10, calculos.calcularDiasDiferencia(new GregorianCalendar(2026, 2, 1), new GregorianCalendar(2026, 2, 11)));
	}

	@Test
	public void weightGrowsInWeeklyBandsByIndex() {
		// For index 22 and 60 kg the lower weight rises with the week, from +0.65 at week 10 to
		// +11.94 at week 42, and falls back to the base 60 past week 42.
		assertEquals(60.65, calculos.calcularPesoInferior(22, 60, 10, 0), 1e-9);
		assertEquals(63.21, calculos.calcularPesoInferior(22, 60, 18, 0), 1e-9);
		assertEquals(67.46, calculos.calcularPesoInferior(22, 60, 28, 0), 1e-9);
		assertEquals(71.94, calculos.calcularPesoInferior(22, 60, 42, 0), 1e-9);
		assertEquals(60, calculos.calcularPesoInferior(22, 60, 43, 0), 1e-9);

		// At week 10 index 26 still gets +0.90 while 26.1 gets +0.65, so 26 belongs to the lower
		// band.
		assertEquals(61.05, calculos.calcularPesoSuperior(19.8, 60, 10, 0), 1e-9);
		assertEquals(60.90, calculos.calcularPesoSuperior(26, 60, 10, 0), 1e-9);
		assertEquals(60.65, calculos.calcularPesoSuperior(26.1, 60, 10, 0), 1e-9);
		assertEquals(60.70, calculos.calcularPesoInferior(19.8, 60, 10, 0), 1e-9);
		assertEquals(60.40, calculos.calcularPesoInferior(30, 60, 10, 0), 1e-9);
	}

	@Test
	public void monthAndWeekdayNamesFollowTheLanguage() {
		// The second argument picks the form (1 short uppercase, 2 full lowercase) and the third
		// the language (0 Spanish, 1 English). Months are zero-based, so 7 is August.
		assertEquals("ENE", calculos.sacarMes(0, 1, 0));
		assertEquals("diciembre", calculos.sacarMes(11, 2, 0));
		assertEquals("AUG", calculos.sacarMes(7, 1, 1));
		assertEquals("may", calculos.sacarMes(4, 2, 1));

		// Weekdays follow Calendar numbering, 1 Sunday to 7 Saturday, so 4 is Wednesday, shown as
		// X in the Spanish short form.
		assertEquals("X", calculos.calcularDiaSemana(4, 1, 0));
		assertEquals("Miércoles", calculos.calcularDiaSemana(4, 2, 0));
		assertEquals("Domingo", calculos.calcularDiaSemana(1, 2, 0));
		assertEquals("T", calculos.calcularDiaSemana(5, 1, 1));
		assertEquals("Saturday", calculos.calcularDiaSemana(7, 2, 1));
	}

	@Test
	public void longLinesAreCutAtFortyCharactersOnlyWhenAsked() throws IOException {
		String cuarenta = "0123456789012345678901234567890123456789";
		File fichero = carpeta.newFile("diario.dat");
		try (FileWriter w = new FileWriter(fichero)) {
			w.write(cuarenta + "\n" + cuarenta + "X\n");
		}

		// With the cut flag 1, a line over 40 characters keeps 37 and gains ..., so it is 40 long
		// again; a line of exactly 40 is left whole.
		assertArrayEquals(new String[] { cuarenta, cuarenta.substring(0, 37) + "..." }, calculos.leerFichero(fichero, 2, 1));
		// Asking for more lines than the file holds leaves the extra slots null.
		assertArrayEquals(new String[] { cuarenta, cuarenta + "X", null }, calculos.leerFichero(fichero, 3, 0));
		assertArrayEquals(new String[] { cuarenta, cuarenta.substring(0, 37) + "...", null }, calculos.leerFichero(fichero, 3, 1));
	}

	@Test
	public void theNewestPageOfItsKindIsFound() throws IOException {
		for (String nombre : new String[] { "diario_web002.html", "diario_web010.html", "diario_web.html", "diario_fotos011.html" }) {
			carpeta.newFile(nombre);
		}

		// Only numbered names with the given prefix compete, so 010 beats 002 and the unnumbered
		// and fotos pages are not picked. A missing folder gives an empty string.
		assertEquals("diario_web010.html", calculos.comprobarWeb(carpeta.getRoot().getPath(), "diario_web"));
		assertEquals("", calculos.comprobarWeb(new File(carpeta.getRoot(), "nada").getPath(), "diario_web"));
	}
}
