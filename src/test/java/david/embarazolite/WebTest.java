/*
 * Tests claseWeb.crearWeb, which writes an HTML page from data.dat, diario.dat and peso.dat into
 * the app's folder. It returns the page's name without .html, or errorDatos when the due date line
 * is missing or empty. The setup writes HTML special characters into the mother's name and a diary
 * entry, data for week 10, and a weight for week 3 beside a "0" for week 4. The argument 0 gives
 * the Spanish page and 1 the English one.
 */
package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15's page writer claseWeb: page numbering, HTML escaping and the weight table. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

	@Before
	public void ficheros() throws IOException {
		montarSd();
		// The name holds <, > and &, so the escaping shows in the page title.
		datos("Ana <b>&", "", "Leo", "165", "60", 10);
		String[] dias = new String[294];
		Arrays.fill(dias, "");
		// Day index 8 falls in the second block of seven days, which the page heads SEMANA 1.
		dias[8] = "Dolor <poco> & 'algo'";
		escribir("diario.dat", String.join("\n", dias) + "\n");
		String[] pesos = new String[42];
		Arrays.fill(pesos, "");
		pesos[3] = "63.2";
		pesos[4] = "0";
		escribir("peso.dat", String.join("\n", pesos) + "\n");
	}

	@Test
	public void theNextPageFollowsTheHighestNumberedDiaryPage() throws IOException {
		// Only diario_web followed by a number counts: ABC is not a number and diario_fot is
		// another prefix, so the highest is 12 and the new page is 013, padded to three digits.
		escribir("diario_web004.html", "");
		escribir("diario_web012.html", "");
		escribir("diario_webABC.html", "");
		escribir("diario_fot099.html", "");

		assertEquals("diario_web013", new claseWeb().crearWeb(0));
		assertTrue(fichero("diario_web013.html").isFile());
	}

	@Test
	public void namesAndEntriesAreEscaped() throws IOException {
		String web = pagina(new claseWeb().crearWeb(0));

		assertTrue(web.contains("<title>Embarazo de Ana &lt;b&gt;&amp;</title>"));
		assertFalse(web.contains("Ana <b>"));
		assertTrue(web.contains("<h2>SEMANA 1</h2>"));
		assertTrue(web.contains("<div>Dolor &lt;poco&gt; &amp; &#39;algo&#39;</div>"));
	}

	@Test
	public void theWeightTableShowsTheStartRecordedWeeksAndDots() throws IOException {
		String espanol = pagina(new claseWeb().crearWeb(0));
		assertTrue(espanol.contains("S=semana, P=peso, I=peso ideal"));
		assertTrue(espanol.contains("<tr><th>S</th><th>0</th><th>1</th>"));
		// The Spanish table shows the starting weight with one decimal, week 3 as 63.2, and a dot
		// for each week without a weight, including week 4's "0".
		assertTrue(espanol.contains("<tr><td class='negrita'>P</td><td>60.0</td><td>·</td><td>·</td>"
				+ "<td>63.2</td><td>·</td><td>·</td><td>·</td></tr>"));
		assertTrue(espanol.contains("<tr><td class='ideal negrita'>I</td><td class='ideal'>60.0</td>"));

		String ingles = pagina(new claseWeb().crearWeb(1));
		assertTrue(ingles.contains("N=Week number, W=Weight, I=Ideal weight"));
		assertTrue(ingles.contains("<tr><th>N</th><th>0</th><th>1</th>"));
		// The English table shows the same weights with no decimals, so 63.2 shows as 63.
		assertTrue(ingles.contains("<tr><td class='negrita'>W</td><td>60</td><td>·</td><td>·</td>"
				+ "<td>63</td><td>·</td>"));
	}

	@Test
	public void dataWithoutTheDueDateLineGivesNoPage() throws IOException {
		// When the due date line is missing or empty, no page is made and no diario_web001 file is
		// written.
		escribir("data.dat", "Ana\nLuis\nLeo\n165\n60\n");
		assertEquals("errorDatos", new claseWeb().crearWeb(0));

		escribir("data.dat", "Ana\n\n\n165\n60\n\n");
		assertEquals("errorDatos", new claseWeb().crearWeb(1));
		assertFalse(fichero("diario_web001.html").exists());
	}

	private static String pagina(String nombre) throws IOException {
		return new String(Files.readAllBytes(fichero(nombre + ".html").toPath()), StandardCharsets.UTF_8);
	}
}
