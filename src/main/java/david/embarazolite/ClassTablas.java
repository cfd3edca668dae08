package david.embarazolite;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

/*****************Clase ClassTablas*******************/
public class ClassTablas extends TabActivity {
    //Declaramos las variables que necesitemos y que nos serán indispensables
	private TabHost mTabHost;
	private Resources mResources;
	private static final String TAG_DBP = "dbp";
	private static final String TAG_LF = "lf";
	private static final String TAG_CC = "cc";
	private static final String TAG_CA = "ca";
	private static final String TAG_PB = "pb";
	/**
	 * This key lives in the default SharedPreferences, not in mis_preferences where the language
	 * is kept.
	 */
	private static final String PREF_STICKY_TAB = "stickyTab";
	private SharedPreferences prefs; //Declara variable para las preferencias
	private String sLenguaje; //Recoge el lenguaje guardado en las preferencias
	private int idioma; //Int para el lenguaje que se va a usar en la aplicación

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tablas);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE); //Se cargan las preferencias
		sLenguaje = prefs.getString("lenguaje", "espanol"); //Se devuelve espanol, a menos que haya algo distinto
		  
		//Se usará un int para saber con que idioma se está trabajando
		if(sLenguaje.equals("espanol")){ //En el caso de que sea espanol devolverá 0
    		idioma = 0;
    	}
    	else if(sLenguaje.equals("ingles")){ //En el caso de que sea ingles devolverá 1
    		idioma = 1;
    	}

		//Obtenemos el TabHost y
		//declaramos en mResources el contenedor con recursos
		mTabHost = getTabHost();
		mResources = getResources();
		 
		//Añadimos las pestañas con los métodos anadirTab
		anadirTab1();
		anadirTab2();
		anadirTab3();
		anadirTab4();
		anadirTab5();
		  
		//El indicador de la pestaña a la que entrar estará guardado en las preferencias
		int stickyTabIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt(PREF_STICKY_TAB, 0);
		mTabHost.setCurrentTab(stickyTabIndex);
	}
	
	//Escribimos el estado de pestaña activa en el onPause
	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause so the position survives leaving the screen or the process being
		// killed.
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
		ed.putInt(PREF_STICKY_TAB, mTabHost.getCurrentTab());
		// commit writes synchronously, so the value is stored before onPause returns.
		ed.commit(); // Commit de las preferencias
	}
	
	private void anadirTab1(){
		Intent intent = new Intent (this, ClassTablaDbp.class);
		TabSpec spec1 = mTabHost.newTabSpec(TAG_DBP);
		if(idioma == 0){ //Si la variable idioma vale 0 se usa la imagen en español
			// Both languages share the same text resource; only the drawable tells the tabs apart.
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.b_dbp));
		}
		else{ //Si la variable idioma es mayor de 0 se usa la imagen en inglés
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.ib_dbp));
		}
		spec1.setContent(intent);
		mTabHost.addTab(spec1);
	}
	
	private void anadirTab2(){
		Intent intent = new Intent (this, ClassTablaLf.class);
		TabSpec spec1 = mTabHost.newTabSpec(TAG_LF);
		if(idioma == 0){ //Si la variable idioma vale 0 se usa la imagen en español
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.b_lf));
		}
		else{ //Si la variable idioma es mayor de 0 se usa la imagen en inglés
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.ib_lf));
		}
		spec1.setContent(intent);
		mTabHost.addTab(spec1);
	}
	
	private void anadirTab3(){
		Intent intent = new Intent (this, ClassTablaCc.class);
		TabSpec spec1 = mTabHost.newTabSpec(TAG_CC);
		if(idioma == 0){ //Si la variable idioma vale 0 se usa la imagen en español
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.b_cc));
		}
		else{ //Si la variable idioma es mayor de 0 se usa la imagen en inglés
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.ib_cc));
		}
		spec1.setContent(intent);
		mTabHost.addTab(spec1);
	}
	
	private void anadirTab4(){
		Intent intent = new Intent (this, ClassTablaCa.class);
		TabSpec spec1 = mTabHost.newTabSpec(TAG_CA);
		if(idioma == 0){ //Si la variable idioma vale 0 se usa la imagen en español
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.b_ca));
		}
		else{ //Si la variable idioma es mayor de 0 se usa la imagen en inglés
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.ib_ca));
		}
		spec1.setContent(intent);
		mTabHost.addTab(spec1);
	}
	
	private void anadirTab5(){
		Intent intent = new Intent (this, ClassTablaPb.class);
		TabSpec spec1 = mTabHost.newTabSpec(TAG_PB);
		if(idioma == 0){ //Si la variable idioma vale 0 se usa la imagen en español
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.b_pb));
		}
		else{ //Si la variable idioma es mayor de 0 se usa la imagen en inglés
			spec1.setIndicator(mResources.getString(R.string.vacio), mResources.getDrawable(R.drawable.ib_pb));
		}
		spec1.setContent(intent);
		mTabHost.addTab(spec1);
	}
}
