package david.embarazolite;

import static david.embarazolite.Host.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: mounts the SD card, opens the launcher activity
 * of the manifest, taps Español and follows the app's own intents through the cover to the main
 * screen. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		montarSd();
		Activity inicio = abrir(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("david.embarazolite"));
		System.out.println("Started " + inicio.getClass().getSimpleName());

		((ViewGroup) inicio.findViewById(R.id.llInicio)).getChildAt(0).performClick();
		Activity portada = seguir(inicio);
		System.out.println("Tapped Español, showing " + portada.getClass().getSimpleName());

		Activity principal = esperar(portada);
		System.out.println("After the cover, showing " + principal.getClass().getSimpleName());
		System.out.println("SD card " + carpeta() + ": " + Arrays.toString(carpeta().list()));
		assertTrue(principal instanceof ClassEmbarazo);
		assertTrue(fichero("diario.dat").exists());
	}
}
