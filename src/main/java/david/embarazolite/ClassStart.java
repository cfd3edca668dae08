/*
 * Splash screen that shows a cover image chosen by the stored language, then after 2.5 seconds
 * opens the main screen through the EMBARAZOLITE intent action and closes itself.
 */
package david.embarazolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

public class ClassStart extends Activity {

    private SharedPreferences prefs;
    private String sLenguaje;
    private int idioma;

    private ImageView portada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
            	
	setContentView(R.layout.start);
		
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	portada = (ImageView) findViewById(R.id.ivPortada);
			
	//FICHERO CON LENGUAJE
	prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE);
	sLenguaje = prefs.getString("lenguaje", "espanol");
			
	// Any other stored value leaves idioma at 0, so the Spanish image is used.
	if (sLenguaje.equals("espanol")){
	    idioma = 0;
	} else if (sLenguaje.equals("ingles")){
	    idioma = 1;
	}
			
	//CAMBIO DE IMAGENES EN FUNCION DEL LENGUAJE
	if (idioma == 0){
	    portada.setImageResource(R.drawable.bebe_start);
	} else {
	    portada.setImageResource(R.drawable.ibebe_start);
	}
			
	//PORTADA DURANTE 2,5 SEGUNDOS Y DESPUES LA PANTALLA PRINCIPAL
          Thread timer = new Thread(){
		@Override
		public void run(){
		    try{
			// The wait runs on its own thread, so the UI thread is free to draw the cover
			// meanwhile.
			sleep(2500);
		    } catch (InterruptedException e) {
		    } finally {
			// Placed in finally so the main screen opens even if the sleep is interrupted; finish
			// removes the splash from the back stack.
			Intent intent = new Intent("android.intent.action.EMBARAZOLITE");
			startActivity(intent);
			finish();
		    }
		}
	    };
	    timer.start();
    }
}
