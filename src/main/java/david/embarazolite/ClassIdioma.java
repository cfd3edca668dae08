/*
 * Language picker screen. It shows the inicio layout locked to portrait and pads its top section
 * according to screen height. When a button is pressed, it stores the chosen language under
 * "lenguaje" in the private "mis_preferences" store, then opens ClassEmbarazo and closes itself.
 * The stored value, "espanol" or "ingles", is what ClassInicio and ClassNombres read back.
 */
package david.embarazolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ClassIdioma extends Activity {

	// VARIABLES
	private LinearLayout llSuperior;
	private SharedPreferences prefs;
	
	int alto;
	Display display;
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inicio);
		// FORZAR ORIENTACION VERTICAL
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		alto = display.getHeight();
		
		// INICIALIZAR LAYOUT SUPERIOR
		llSuperior = (LinearLayout) findViewById(R.id.llInicio);
		// Both checks run in order, so on a tall screen the later padding wins: height 1280 passes
		// both and ends with top padding 450, height 800 gets only 250, and 600 or less keeps the
		// layout's own padding.
		if(alto > 600){
			llSuperior.setPadding(10, 250, 10, 10);
		}
		if(alto > 1000){
			llSuperior.setPadding(10, 450, 10, 10);
		}
		
		// subClases de SharedPreferences: obtenemos una referencia al array
		// de preferencias que nos ofrece el Sistema Android (en data/data)
		prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE);
				
	}
	
	public void onClickLenguajeEsp(View v) {
		// Guardamos en prefs
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lenguaje", "espanol");
		// commit writes synchronously, so the choice is saved before the next screen opens.
		editor.commit();
		
		intentStart();
	}
	
	public void onClickLenguajeIng(View v) {
		// Guardamos en prefs
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lenguaje", "ingles");
		editor.commit();
		
		intentStart();
    }// Fin onClickLenguajeIng
	
	
	/**
	 * Shared by both buttons: the launch always follows the write, and finish keeps this screen
	 * from staying under ClassEmbarazo.
	 */
	private void intentStart() {
		Intent i = new Intent(ClassIdioma.this, ClassEmbarazo.class);
		startActivity(i);
		
		// Cerramos esta actividad
		this.finish();
	}// Fin intentStart
	
}
