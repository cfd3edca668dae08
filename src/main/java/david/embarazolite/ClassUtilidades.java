package david.embarazolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Menu screen that forwards the data it received to the camera, weight, diary and names screens,
 * sometimes showing an interstitial first.
 */
public class ClassUtilidades extends Activity {
	
	private LinearLayout llSuperior;
	private ImageButton bNombres;
	private ImageButton bDiario;
	private ImageButton bCamara;
	private ImageButton bPeso;
	private SharedPreferences prefs; //Declara variable para las preferencias
	private String sLenguaje; //Recoge el lenguaje guardado en las preferencias
	private int idioma; //Int para el lenguaje que se va a usar en la aplicación
	private int semanaBundle;
	private String nMadre;
	private String nPadre;
	private String nNino;
	private String rutaFotos;
	Display display;
	private int ancho;
	InterstitialAd mInterstitialAd;
	private int diaBundle;
	private int mesBundle;
	private int annoBundle;
	private String nAltura;
	private String nPeso;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilidades);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		AdView mAdView = (AdView) findViewById(R.id.adView); 
		AdRequest adRequest = new AdRequest.Builder().build(); 
		mAdView.loadAd(adRequest); //Se carga el Banner
		
		mInterstitialAd = new InterstitialAd(this); 
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN"); //Se carga el InterstitialAd
	    // Loaded once here, so the interstitial is ready only if this request finished before a
	    // button is tapped.
	    requestNewInterstitial();
		
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Width in pixels, compared below against 600.
		ancho = display.getWidth();
		
		bNombres = (ImageButton) findViewById(R.id.botonNombres);
		bDiario = (ImageButton) findViewById(R.id.botonDiario);
		bCamara = (ImageButton) findViewById(R.id.botonCamara);
		bPeso = (ImageButton) findViewById(R.id.botonPeso);
		llSuperior = (LinearLayout) findViewById(R.id.llSuperior2);
		
		prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE); //Se cargan las preferencias
		sLenguaje = prefs.getString("lenguaje", "espanol"); //Se devuelve espanol, a menos que haya algo distinto
		  
    	//Se usará un int para saber con que idioma se está trabajando
    	if(sLenguaje.equals("espanol")){ //En el caso de que sea espanol devolverá 0
    		idioma = 0;
    		bNombres.setImageResource(R.drawable.b_nombres);
	  		bDiario.setImageResource(R.drawable.b_diario);
	  		bCamara.setImageResource(R.drawable.b_camara);
	  		bPeso.setImageResource(R.drawable.b_peso);
    	}
    	else if(sLenguaje.equals("ingles")){ //En el caso de que sea ingles devolverá 1
    		idioma = 1;
    		bNombres.setImageResource(R.drawable.ib_nombres);
	  		bDiario.setImageResource(R.drawable.ib_diario);
	  		bCamara.setImageResource(R.drawable.ib_camara);
	  		bPeso.setImageResource(R.drawable.ib_peso);
    	}
		
		/*****Este if es para pantallas de más de 600 px de ancho******/
		if(ancho > 600){
			llSuperior.setPadding(10, 80, 10, 10);
			bNombres.getLayoutParams().width = 475;
			bNombres.getLayoutParams().height = 160;
		
			bDiario.getLayoutParams().width = 475;
			bDiario.getLayoutParams().height = 160;
		
			bCamara.getLayoutParams().width = 475;
			bCamara.getLayoutParams().height = 160;
		
			bPeso.getLayoutParams().width = 475;
			bPeso.getLayoutParams().height = 160;
		}
			
		// Must run in onCreate, since the click handlers forward these fields.
		inicializarDatos(); //Se inicializan los datos para pasarlos a las demás activities
	}
	
	/*****************************Inicializar Datos*****************************/
	private void inicializarDatos() {
		
		//Recogemos los datos del bundle
		Bundle bundle = this.getIntent().getExtras();
		nMadre = bundle.getString("extraMadre");
		nPadre = bundle.getString("extraPadre");
		nNino = bundle.getString("extraNino");
		nAltura = bundle.getString("extraAltura");
		nPeso = bundle.getString("extraPeso");
		// -1 is the value when the date extras are missing; semana falls back to 0.
		diaBundle = bundle.getInt("extraDias", -1);
		mesBundle = bundle.getInt("extraMes", -1);
		annoBundle = bundle.getInt("extraAnno", -1);
		semanaBundle = bundle.getInt("extraSemana", 0);
		rutaFotos = bundle.getString("extraRutaFotos");
	}
	
	/*******************************BotonCamara*********************************/
	//Este método es el que manda a la activity de la cámara
	public void onClickCamara(View view){
		Random rnd = new Random();
	    // nextInt(8) gives 0 to 7, so the ad shows on about 1 in 8 taps (12.5%) when loaded.
	    int i = rnd.nextInt(8);
	    if(mInterstitialAd.isLoaded() && i==0){ //Si el InterstitialAd está cargado y la variable int es igual a 0 se muestra el anuncio
	    	// On this branch the tap only shows the ad; the user has to tap again to reach the
	    	// screen.
	    	mInterstitialAd.show();
	    }
	    else{ //Si no se muestra el anuncio se continua a la siguiente activity
	    	Intent intentCamara =  new Intent(ClassUtilidades.this, ClassCamara.class);
	    	intentCamara.putExtra("extraRutaFotos", rutaFotos); //Se pasa la ruta de las fotos
	    	intentCamara.putExtra("extraSemana", semanaBundle); //Se pasa el número de semanas
	    	intentCamara.putExtra("extraMadre", nMadre);
	    	intentCamara.putExtra("extraPadre", nPadre);
	    	intentCamara.putExtra("extraNino", nNino);
	    	startActivity(intentCamara);
	    }
	}
	
	/*******************************BotonPeso*********************************/
	//Este método es el que manda a la activity del peso
	public void onClickPeso(View view){
		Random rnd = new Random();
	    int i = rnd.nextInt(8);
	    if(mInterstitialAd.isLoaded() && i==0){ //Si el InterstitialAd está cargado y la variable int es igual a 0 se muestra el anuncio
	    	mInterstitialAd.show();
	    }
	    else{ //Si no se muestra el anuncio se continua a la siguiente activity
	    	Intent intentPeso =  new Intent(ClassUtilidades.this, ClassPeso.class);
	    	// Height and weight are passed on as the strings they were received as.
	    	intentPeso.putExtra("extraAltura", nAltura);
	    	intentPeso.putExtra("extraPeso", nPeso);
	    	intentPeso.putExtra("extraSemana", semanaBundle);
	    	intentPeso.putExtra("extraMadre", nMadre);
	    	startActivity(intentPeso);
	    }
	}
	
	/*******************************BotonDiario*********************************/
	//Este método es el que manda a la activity del diario personal
	public void onClickDiario(View view){
		Random rnd = new Random();
	    int i = rnd.nextInt(8);
	    if(mInterstitialAd.isLoaded() && i==0){ //Si el InterstitialAd está cargado y la variable int es igual a 0 se muestra el anuncio
	    	mInterstitialAd.show();
	    }
	    else{ //Si no se muestra el anuncio se continua a la siguiente activity
	    	Intent intentDiario =  new Intent(ClassUtilidades.this, ClassDiario.class);
	    	intentDiario.putExtra("extraSemana", semanaBundle);
	    	// Passes the date extras unchanged, including -1 if they were missing.
	    	intentDiario.putExtra("extraDias", diaBundle);
		    intentDiario.putExtra("extraMes", mesBundle);
	    	intentDiario.putExtra("extraAnno", annoBundle);
	    	startActivity(intentDiario);
	    }
	}
	
	/*******************************BotonNombres*********************************/
	//Este método es el que manda a la activity de los nombres
	public void onClickNombres(View view){
		Random rnd = new Random();
	    int i = rnd.nextInt(8);
	    if(mInterstitialAd.isLoaded() && i==0){ //Si el InterstitialAd está cargado y la variable int es igual a 0 se muestra el anuncio
	    	mInterstitialAd.show();
	    }
	    else{ //Si no se muestra el anuncio se continua a la siguiente activity
	    	// The names screen gets no extras.
	    	Intent intentNombres =  new Intent(ClassUtilidades.this, ClassNombres.class);
	    	startActivity(intentNombres);
	    }
	}
	
	/*******************************requestNewInterstitial*********************************/
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
	            .build();
	    mInterstitialAd.loadAd(adRequest);
	}
	
	/*************************onCreateOptionsMenu************************/
	//Este método es el que crea el Menu de la aplicación
	//A partir de unos recursos xml creados con el menu editor
	//Se crea el menú con dos opciones de selección
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if(idioma == 0){ //Si la variable idioma vale 0 el texto será visualizado en español
			inflater.inflate(R.menu.menu_uno, menu);
		}
		else{ //Si la variable idioma es mayor de 0 el texto será visualizado en inglés
			inflater.inflate(R.menu.menu_uno_ing, menu);
		}
		return true;
	}
	
	/*********************onOptionsItemSelected************************/
	//Este método controla el menu de selección y llama
	//a activities dependiendo del resultado seleccionado
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.bSalir:
			this.finish();
			return true;
		case R.id.bAyuda:
			Intent intentAyuda = new Intent(ClassUtilidades.this, ClassAyuda.class);
			if(idioma == 0){ //Si la variable idioma vale 0 el texto será visualizado en español
				intentAyuda.putExtra("tituloAyuda", getString(R.string.titulo_ayuda_utilidades));
				intentAyuda.putExtra("tituloContenido", getString(R.string.contenido_ayuda_utilidades));
			}
			else{ //Si la variable idioma es mayor de 0 el texto será visualizado en inglés
				intentAyuda.putExtra("tituloAyuda", getString(R.string.ititulo_ayuda_utilidades));
				intentAyuda.putExtra("tituloContenido", getString(R.string.icontenido_ayuda_utilidades));
			}
			startActivity(intentAyuda);
			return true;
		default:
			return true;
		}
	}
	
	/************************onBackPressed***************************/
	//Con este método al salir de esta activity se vuelve a ClassEmbarazo
	//y se cierra la actual
	@Override
    public void onBackPressed() {
		// Back always goes to ClassEmbarazo rather than the previous screen, and this screen is
		// closed.
		Intent intentAtras = new Intent(this, ClassEmbarazo.class);
		startActivity(intentAtras);
	    finish();
	}
}
