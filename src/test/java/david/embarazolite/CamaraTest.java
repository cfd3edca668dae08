/*
 * Drives the camera screen through Robolectric, reached from the main screen, and checks three
 * things it produces: the week photo file and its image view, the gallery built from the photo
 * folder, and the HTML photo page with its viewer. Each test sets up storage and the pregnancy
 * week through camara(), or writes photo files directly with foto(). It then acts through clicks,
 * capture results delivered by the activity shadow, or menu items. Finally it asserts on files,
 * views and the last toast.
 */
package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 17 to 19: the week photo, the gallery and the photo web page. */
@RunWith(RobolectricTestRunner.class)
public class CamaraTest {

	@Test
	public void aCameraShotIsSavedAsTheWeekPhotoAndDeletedBackToThePlaceholder() throws Exception {
		// Week 7 has no saved photo yet, so opening the screen shows the no-photo toast.
		Activity camara = camara(7);
		assertEquals(texto(R.string.texto_no_foto), toast());

		camara.findViewById(R.id.bCamara).performClick();
		// The camera button must start the image-capture intent for a result; the shadow records
		// it so the test can answer it.
		ShadowActivity.IntentForResult pedido = shadowOf(camara).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
		// A portrait 120x160 thumbnail is returned in the "data" extra, the way a capture result
		// carries its small bitmap.
		Bitmap miniatura = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		shadowOf(camara).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra("data", miniatura));

		// The week number is written with two digits, so week 7 lands in semana07.jpg.
		File foto = fichero("fotos/semana07.jpg");
		assertTrue(foto.length() > 0);
		ImageView imagen = camara.findViewById(R.id.iFoto);
		Bitmap vista = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
		Bitmap grabada = BitmapFactory.decodeFile(foto.getPath());
		// Only the sizes are compared, because the saved JPEG is lossy; the view must show a
		// bitmap as large as the one on disk.
		assertEquals(grabada.getWidth() + "x" + grabada.getHeight(), vista.getWidth() + "x" + vista.getHeight());

		// Deleting removes the file and puts the belly drawable back as the placeholder.
		camara.findViewById(R.id.bCamaraBorrar).performClick();
		assertFalse(foto.exists());
		assertEquals(R.drawable.belly, shadowOf(imagen.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aLandscapeShotIsTurnedUprightAndKeepsItsProportions() throws Exception {
		Activity camara = camara(7);
		camara.findViewById(R.id.bCamara).performClick();
		ShadowActivity.IntentForResult pedido = shadowOf(camara).getNextStartedActivityForResult();
		Bitmap apaisada = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		shadowOf(camara).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra("data", apaisada));

		Bitmap grabada = BitmapFactory.decodeFile(fichero("fotos/semana07.jpg").getPath());
		// After being turned upright the saved image must be taller than wide, at 4:3. For
		// example, 120 wide by 160 high gives 160/120 = 1.333, and the 0.02 tolerance allows for
		// rounding.
		assertEquals(4.0 / 3, (double) grabada.getHeight() / grabada.getWidth(), 0.02);
	}

	@Test
	public void theGalleryShowsEveryPhotoInNameOrderWithItsWeek() throws Exception {
		// With the photo folder still empty, the switcher only shows the empty-gallery toast.
		Activity camara = camara(5);
		camara.findViewById(R.id.bSwitcher).performClick();
		assertEquals(texto(R.string.galeria_vacia), toast());

		// These are written out of name order, so the test proves the gallery sorts by file name
		// and puts semana05 at position 0.
		foto("semana12.jpg");
		foto("semana05.jpg");
		camara.findViewById(R.id.bSwitcher).performClick();
		Activity galeria = seguir(camara);
		Gallery fotos = galeria.findViewById(R.id.Gallery01);
		TextView semana = galeria.findViewById(R.id.tvSemanaFoto);
		assertEquals(2, fotos.getCount());

		fotos.setSelection(1);
		// Running the main looper lets the pending selection callback update the week label before
		// it is read.
		ShadowLooper.idleMainLooper();
		// The label drops the file name's leading zero, so semana05.jpg shows as Semana 5, with
		// the surrounding spaces kept.
		assertEquals("  Semana 12 ", semana.getText().toString());
		fotos.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertEquals("  Semana 5 ", semana.getText().toString());
	}

	@Test
	public void thePhotoPageIsWrittenAndOpened() throws Exception {
		Activity camara = camara(5);
		// Before any photo page exists, the view item only warns.
		menu(camara, R.id.bVer);
		assertEquals(texto(R.string.diario_no_web), toast());

		foto("semana05.jpg");
		foto("semana12.jpg");
		menu(camara, R.id.bDiario);
		assertEquals(texto(R.string.diario_mensaje_grabado), toast());
		// Joining with newlines lets the checks require each week heading to be followed directly
		// by its image line.
		String pagina = String.join("\n", lineas("diario_fotos001.html"));
		// Image sources are relative, fotos/semanaNN.jpg, and the page sits in the same folder as
		// the fotos folder.
		assertTrue(pagina.contains("<h3>SEMANA 5</h3>\n<img src='fotos/semana05.jpg'"));
		assertTrue(pagina.contains("<h3>SEMANA 12</h3>\n<img src='fotos/semana12.jpg'"));

		menu(camara, R.id.bVer);
		WebView web = seguir(camara).findViewById(R.id.web_engine);
		assertEquals("file:///" + fichero("diario_fotos001.html"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void thePhotoPageTakesTheNextNumberEscapesNamesAndNeedsTheFolder() throws Exception {
		// With no storage set up in this test, the call returns errorCarpeta instead of a page
		// name.
		assertEquals("errorCarpeta", new claseWebFoto().crearWeb("Ana", "Luis", "Leo", 0));

		// An existing 007 page makes the next one 008; the return value is the page name without
		// .html.
		escribir("diario_fotos007.html", "");
		assertEquals("diario_fotos008", new claseWebFoto().crearWeb("Ana & <Eva>", "Luis", "Leo", 0));
		String pagina = new String(Files.readAllBytes(fichero("diario_fotos008.html").toPath()), StandardCharsets.UTF_8);
		// Names go into the title HTML-escaped: & becomes &amp;, and < and > become &lt; and &gt;.
		assertTrue(pagina.contains("<title>Embarazo de Ana &amp; &lt;Eva&gt; y Luis</title>"));
	}

	/** The camera screen as the user reaches it: main screen, utilities, camera. */
	private static Activity camara(int semana) throws IOException {
		// Order matters: storage first, then the pregnancy data for the given week, then the taps
		// that open the screen.
		montarSd();
		datos("Ana", "Luis", "Leo", "165", "60", semana);
		return tocar(tocar(principal(), R.id.botonUtilidades), R.id.botonCamara);
	}

	/** A real JPEG in the photo folder, as the camera screen writes it. */
	private static void foto(String nombre) throws IOException {
		try (OutputStream salida = new FileOutputStream(fichero("fotos/" + nombre))) {
			// A decodable 120x160 JPEG, so the gallery and the page see real image files.
			Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, salida);
		}
	}
}
