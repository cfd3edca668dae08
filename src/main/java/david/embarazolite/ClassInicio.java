/*
 * Start screen that asks for a language only once. onCreate reads "lenguaje" from
 * "mis_preferences" and, when it already holds "espanol" or "ingles", goes straight on to
 * ClassStart and finishes. Otherwise the inicio layout stays up, locked to portrait with its top
 * padding sized by screen height. Either language button then stores its value with commit before
 * taking the same route through intentStart.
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

public class ClassInicio extends Activity {

	// VARIABLES
	private LinearLayout llSuperior;
	private SharedPreferences prefs;
	private String sLenguaje;
	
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
		// Exclusive ranges: height 800 gets top padding 250, height 1280 gets 450, and 600 or less
		// keeps the layout's own padding.
		if(alto>600 && alto<=1000){
			llSuperior.setPadding(10, 250, 10, 10);
		}else if (alto > 1000){
			llSuperior.setPadding(10, 450, 10, 10);
		}
		
		// subClases de SharedPreferences: obtenemos una referencia al array
		// de preferencias que nos ofrece el Sistema Android (en data/data)
		prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE);
		
		// A missing key yields "nulo", which matches neither language, so a first run stays on
		// this screen to ask.
		sLenguaje = prefs.getString("lenguaje", "nulo");
		if(sLenguaje.equals("espanol") || sLenguaje.equals("ingles")){
			intentStart();
		}
		
	}// Fin onCreate
	
	public void onClickLenguajeEsp(View v) {
		// Guardamos en prefs
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lenguaje", "espanol");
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
	 * finish after startActivity closes this screen, so it does not remain under ClassStart.
	 */
	private void intentStart() {
		Intent i = new Intent(ClassInicio.this, ClassStart.class);
		startActivity(i);
		
		// Cerramos esta actividad
		this.finish();
	}// Fin intentStart
	
}
