/*
 * Random baby-name generator. onCreate reads the language from "mis_preferences", sets fonts and
 * labels, and restores up to two saved surnames from "apellidos.dat" in the external-storage
 * folder "embarazo_app". Each boy or girl button waits briefly, reads the surname fields, picks a
 * random line from a gendered asset file in the current language, and shows its name, origin,
 * meaning and feast day with the surnames appended. The fields shared between these steps are
 * overwritten on every press. On pause and destroy, the surnames are written back to the same
 * file, but only if its folder already exists.
 */
package david.embarazolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class ClassNombres extends Activity {
	
	/**
	 * Upper bound for the random line index in the girls' asset file; NHOMBRES plays the same role
	 * for the boys' file.
	 */
	private static final int NMUJERES = 541;
	private static final int NHOMBRES = 460;
	
	private EditText etUno, etDos;
	
	private TextView tvTitulo, tvPrimero, tvSegundo, tvNombre;
	private TextView tvOrigen1, tvOrigen2, tvSignificado1, tvSignificado2;
	private TextView tvFestividad1, tvFestividad2;
	
	private Typeface fontTitulo, fontContenido;
	private Typeface fontContenidoDos;
	
	private String textoTitulo, textoPrimero, textoSegundo;
	
	/**
	 * 0 means Spanish and 1 means English; any other stored value leaves the int default 0, so the
	 * screen falls back to Spanish.
	 */
	private int idioma;
	private String sLenguaje;
	private SharedPreferences prefs;
	
	/* VARIABLES PARA LECTURA Y ESCRITURA */
	private String estado;
	/**
	 * ruta, rutaDirectorio and rutaApellidos are set only in rescatarApellidos when external
	 * storage is mounted; otherwise they stay null.
	 */
	private File ruta;
	private String rutaDirectorio;
	private String rutaApellidos;
	
	/**
	 * Filled from the saved file at start, then refreshed from the text fields by leerApellidos
	 * before each generation and each save.
	 */
	private String apellidoUno, apellidoDos;
	private String festividad, significado, origen, encabezado;
	
	// VISUALES
	private LinearLayout layOrigen, laySignificado, layFestividad;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nombres);
		// FORZAR ORIENTACION VERTICAL
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// ANUNCIOS
    	AdView mAdView = (AdView) findViewById(R.id.adView);
	  	AdRequest adRequest = new AdRequest.Builder().build();  
	  	mAdView.loadAd(adRequest);
	  	
	  	// subClases de SharedPreferences: obtenemos una referencia al array
		// de preferencias que nos ofrece el Sistema Android (en data/data)
		prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE);
		// Defaults to "espanol" when no language has been stored yet.
		sLenguaje = prefs.getString("lenguaje", "espanol");
		if(sLenguaje.equals("espanol")){
			idioma = 0;
		}else if(sLenguaje.equals("ingles")){
			idioma = 1;
		}
		
		// INICIALIZAR VARIABLES EDITTEXT
		etUno = (EditText) findViewById(R.id.etPrimero);
		etDos = (EditText) findViewById(R.id.etSegundo);
		
		// VARIABLES TEXTVIEW
		tvNombre = (TextView) findViewById(R.id.tvNombre);
		layOrigen = (LinearLayout) findViewById(R.id.ll_origen);
		tvOrigen1 = (TextView) findViewById(R.id.tvOrigen1);
		tvOrigen2 = (TextView) findViewById(R.id.tvOrigen2);
		laySignificado = (LinearLayout) findViewById(R.id.ll_significado);
		tvSignificado1 = (TextView) findViewById(R.id.tvSignificado1);
		tvSignificado2 = (TextView) findViewById(R.id.tvSignificado2);
		layFestividad = (LinearLayout) findViewById(R.id.ll_festividad);
		tvFestividad1 = (TextView) findViewById(R.id.tvFestividad1);
		tvFestividad2 = (TextView) findViewById(R.id.tvFestividad2);
		// Result views stay hidden until the first name is generated; escribirNombre then shows
		// only the parts that have content.
		tvNombre.setVisibility(View.INVISIBLE);
		layOrigen.setVisibility(View.INVISIBLE);
		laySignificado.setVisibility(View.INVISIBLE);
		layFestividad.setVisibility(View.INVISIBLE);
		
		// INICIALIZAR STRINGS
		festividad = "";
		significado = "";
		origen = "";
        encabezado = "";		
		
		// ESTABLECER FUENTES
		establecerFuentes();
		
		// Comprobamos si hay apellidos guardados y, de ser asi, rescatarlos
		rescatarApellidos();
		// Establecemos los apellidos rescatados en Edittext
		etUno.setText(apellidoUno);
		if(idioma == 0){
			etDos.setText(apellidoDos);
		}else {
			// The hidden field keeps the stored second surname, so saving does not erase it.
			etDos.setText(apellidoDos);
			etDos.setVisibility(View.GONE);
		}
		
	}// Fin onCreate
	
	
	/**
	 * Loads three typefaces from assets: the title font, the label font, and the font later used
	 * for the generated name. In English, the second-surname label gets the vacio string, matching
	 * the hidden second field.
	 */
	private void establecerFuentes() {
		fontTitulo = Typeface.createFromAsset(getAssets(), "jrhand.ttf");
	  	fontContenido = Typeface.createFromAsset(getAssets(), "chivilcoyana.ttf");
	  	fontContenidoDos = Typeface.createFromAsset(getAssets(), "folks.ttf");
	  	
	  	if(idioma == 0){
	  		textoTitulo = getString(R.string.titulo_nombres);
		  	textoPrimero = getString(R.string.apellido_primero);
		  	textoSegundo = getString(R.string.apellido_segundo);
	  	}else {
	  		textoTitulo = getString(R.string.ititulo_nombres);
		  	textoPrimero = getString(R.string.iapellido_primero);
		  	textoSegundo = getString(R.string.vacio);
	  	}
	  	
	  	tvTitulo = (TextView) findViewById(R.id.tituloNombres);
		tvTitulo.setText(textoTitulo);
		// Estableciendo la tipografia ...
		tvTitulo.setTypeface(fontTitulo, Typeface.BOLD);
		// Color texto Negro
		tvTitulo.setTextColor(0xff000000);
		
		tvPrimero = (TextView) findViewById(R.id.apellidoPrimero);
		tvPrimero.setText(textoPrimero);
		// Estableciendo la tipografia ...
		tvPrimero.setTypeface(fontContenido);
		tvSegundo = (TextView) findViewById(R.id.apellidoSegundo);
		tvSegundo.setText(textoSegundo);
		// Estableciendo la tipografia ...
		tvSegundo.setTypeface(fontContenido);
	}// Fin establecerFuentes
	
	
	public void onClickHombres(View v){
		
		try {
		    // A 700 ms pause before generating. Because the work sits in finally, a name is still
		    // produced if the sleep is interrupted.
		    Thread.sleep(700);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		} finally{
			// Order matters: the surnames are read first, generarNombre then fills encabezado,
			// origen, significado and festividad, and escribirNombre displays them.
			leerApellidos();
			generarNombre(NHOMBRES, 1); // Hombres = 1
			escribirNombre(1); // Hombres = 1
		}
		
	}// FIn onClickHombres
	
	
	public void onClickMujeres(View v){
		
		try {
		    Thread.sleep(700);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		} finally{
			leerApellidos();
			generarNombre(NMUJERES, 2); // Mujeres = 2
			escribirNombre(2); // Mujeres = 2
		}
		
	}// FIn onClickMujeres
	
	
	private void leerApellidos(){
		// Surrounding spaces are trimmed, so a field holding only spaces becomes an empty surname.
		apellidoUno = etUno.getText().toString().trim();
		apellidoDos = etDos.getText().toString().trim();
		
		if(apellidoUno.equals(null)){
			apellidoUno = "";
		}
		if(apellidoDos.equals(null)){
			apellidoDos = "";
		}
	}// Fin leerApellidos
	
	
	private void escribirNombre(int genero){
		// Both the name line and the origin row depend on origen: an empty origin or a lone "|"
		// hides the name, even when encabezado is set.
		if (origen.equals(null) || origen.equals("") || origen.equals("|")) {
			tvNombre.setVisibility(View.INVISIBLE);
		} else {
			tvNombre.setVisibility(View.VISIBLE);
			// Two spaces separate the parts: with name "Ana" and surnames "X" and "Y", Spanish
			// shows "Ana  X  Y" and English shows "Ana  X  ". The hidden English second surname is
			// left out.
			tvNombre.setText(encabezado + "  " + apellidoUno + "  " + (idioma == 0 ? apellidoDos : ""));
			tvNombre.setTypeface(fontContenidoDos, Typeface.BOLD);
			if(genero == 1){
				tvNombre.setTextColor(0xff000000);
			}else{
				tvNombre.setTextColor(0xff000000);
			}
		}
		
		if (origen.equals(null) || origen.equals("") || origen.equals("|")) {
			layOrigen.setVisibility(View.INVISIBLE);
		} else {
			layOrigen.setVisibility(View.VISIBLE);
			// The label text comes from the string set of the current language, and the value
			// comes from the chosen line.
			if(idioma == 0){
				tvOrigen1.setText(getString(R.string.origen) + " ");
			}else {
				tvOrigen1.setText(getString(R.string.iorigen) + " ");
			}
			tvOrigen2.setText(origen);
			tvOrigen1.setTypeface(fontContenido, Typeface.BOLD);
			tvOrigen2.setTypeface(fontContenido);
		}
		
		// Same rule as origin: an empty value or "|" hides the whole meaning row.
		if (significado.equals(null) || significado.equals("") || significado.equals("|")) {
			laySignificado.setVisibility(View.INVISIBLE);
		} else {
			laySignificado.setVisibility(View.VISIBLE);
			if(idioma == 0){
				tvSignificado1.setText(getString(R.string.significado) + " ");
			}else {
				tvSignificado1.setText(getString(R.string.isignificado) + " ");
			}
			tvSignificado2.setText(significado);
			tvSignificado1.setTypeface(fontContenido, Typeface.BOLD);
			tvSignificado2.setTypeface(fontContenido);
		}
		
		// Feast-day row follows the same empty-or-"|" rule.
		if (festividad.equals(null) || festividad.equals("") || festividad.equals("|")) {
			layFestividad.setVisibility(View.INVISIBLE);
		} else {
			layFestividad.setVisibility(View.VISIBLE);
			if(idioma == 0){
				tvFestividad1.setText(getString(R.string.festividad) + " ");
			}else {
				tvFestividad1.setText(getString(R.string.ifestividad) + " ");
			}
			tvFestividad2.setText(festividad);
			tvFestividad1.setTypeface(fontContenido, Typeface.BOLD);
			tvFestividad2.setTypeface(fontContenido);
		}
	}// Fin escribirNombre()
	
	
	/* Esta funcion cargara un archivo de nombres y escogera uno al azar de todos los que contenga,
	 * guardando su nombre, origen, significado y festividad.
	*/
	private void generarNombre(int nombres, int genero){
		// FLUJO DE TEXTO
		InputStream is;

		// English uses boys.txt and girls.txt, and Spanish uses hombres.txt and mujeres.txt. The
		// count passed in must not exceed the lines in the chosen file.
		try {
			// FLUJO DE DATOS
			InputStreamReader isr;
			BufferedReader br;
			
			// Espanol o Ingles
			if(idioma == 0){
				AssetManager assetManager = getAssets();
				
				if(genero==1){
					// HOMBRES
					is = assetManager.open("hombres.txt");
				}else{
					// MUJERES
					is = assetManager.open("mujeres.txt");
				}
			}else {
				AssetManager assetManager = getAssets();
				
				if(genero==1){
					// HOMBRES
					is = assetManager.open("boys.txt");
				}else{
					// MUJERES
					is = assetManager.open("girls.txt");
				}
			}// FIN
			
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			
			// Index 0 to nombres-1: for boys with 460, a draw of 5 skips five lines and the sixth
			// line is used.
			int numeroAlAzar = new Random().nextInt(nombres);
			
			for (int i = 0; i < numeroAlAzar; i++) {// Conseguir la linea aleatoria
				br.readLine();
			}
			String line = br.readLine();
			br.close();
			// Each asset line must hold at least four ';'-separated fields; indexes 0 to 3 are
			// read below as name, origin, meaning and feast day.
			String lineArr[] = line.split("\\;");
			// lineArr[0] = Nombre generado
			// lineArr[1] = Origen del nombre
			// lineArr[2] = Significado del nombre
			// lineArr[3] = Dia festivo nombre
						
			encabezado = lineArr[0].trim();
			
			origen = lineArr[1].trim();
			
			significado = lineArr[2].trim();
			
			if(lineArr[3].trim() == null){
				festividad = "";
			}else{
				festividad = lineArr[3].trim();
			}
			
		} catch (IOException e) {// EXCEPCION ARCHIVO .TXT
			// Fallback entry when an asset cannot be read.
			if(idioma == 0){
				encabezado = "David";
				origen = "Hebreo";
				significado = "Amado y querido";
				festividad = "29 Diciembre";
			}else {
				encabezado = "David";
				origen = "Hebrew";
				significado = "The beloved";
				festividad = "December 29";
			}
		}
	}// Fin generarNombre
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// If storage was not mounted, rutaDirectorio is null; comprobarFichero then returns false
		// and nothing is written.
		boolean sd = comprobarFichero(rutaDirectorio);
		if(sd){
			leerApellidos();
			grabarApellidos();
		}
	}// Fin onDestroy

	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Runs on every pause, so the surnames typed so far are saved even when the screen is only
		// left for a moment.
		boolean sd = comprobarFichero(rutaDirectorio);
		if(sd){
			leerApellidos();
			grabarApellidos();
		}
	}// Fin onPause
	
	
	/**
	 * Overwrites the file with two lines, first and then second surname, which is the layout
	 * rescatarApellidos reads back. Callers run leerApellidos first so the current field text is
	 * saved.
	 */
	private void grabarApellidos(){
		File fichApellidos;
		OutputStreamWriter oswApellidos;
		
		try{
			// Directorio ya existe
			fichApellidos = new File(rutaApellidos);
			oswApellidos = new OutputStreamWriter (new FileOutputStream(fichApellidos));
			
			oswApellidos.write(apellidoUno+"\n"+apellidoDos+"\n");
			oswApellidos.close(); 
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}// Fin grabarApellidos
	
	
	/* comprobar si el directorio destino existe */
	public boolean comprobarFichero(String ruta){
		// new File(null) throws NullPointerException, which is caught here, so a null path counts
		// as missing.
		boolean existe = true;
	 
	 	try {
			 File fichero = new File(ruta);
			 if(fichero.exists()){
				 existe = true;
			 }else{
				 existe = false;
			 }
		} catch (Exception e) {
			existe = false;
		}
		if(existe){
			return true;
		}else {
			return false;
		}
	}// Fin comprobarFichero
	 

	 /* rescatar de fichero los apellidos */
	 private void rescatarApellidos(){
		 // Verificar Estado de SD
		 // Comprobamos Memoria Externa
		 estado = Environment.getExternalStorageState();
	
		 // Paths are built only when external storage is mounted read-write; otherwise nothing is
		 // loaded, and later saves are skipped because rutaDirectorio stays null.
		 if (estado.equals(Environment.MEDIA_MOUNTED)){
			 // La SD esta accesible y de lectura-escritura
			 // Obtenemos el directorio de Env.MEDIA
			 ruta = Environment.getExternalStorageDirectory();
			 
			 // Construimos path destino y nombre completo del fichero
			 rutaDirectorio = ruta.getAbsolutePath() + "/embarazo_app/";
			 rutaApellidos = rutaDirectorio + "apellidos.dat";
			 
			 // Comprobamos si existen apellidos
			 boolean sd = comprobarFichero(rutaApellidos);
			 // With no saved file, the surname fields keep their previous values.
			 if(sd){
				// Leer el fichero de entrada...
				FileInputStream fin;
				try {
					fin = new FileInputStream (rutaApellidos);
					DataInputStream entrada = new DataInputStream (fin);
				    BufferedReader buffer = new BufferedReader (new InputStreamReader(entrada));
					// Reads exactly the first two lines of the file: the first and second surname.
					String apellidos [] = new String[2];
					for(int i=0; i<2; i++){
						apellidos [i] = buffer.readLine();
					}
					buffer.close();
					
					// An empty first line becomes an empty first surname.
					if(apellidos[0].equals(null) || apellidos[0].equals("")){
						apellidoUno = "";
					}else{
						apellidoUno = apellidos[0];
					}
					
					if(apellidos[1].equals(null) || apellidos[1].equals("")){
						apellidoDos = "";
					}else{
						apellidoDos = apellidos[1];
					}
					
					
			    } catch (IOException e){ }
			}
		 }
	}// Fin rescatarApellidos


	/* CREAR MENU */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu resource matches the language chosen in onCreate.
		if(idioma == 0){
			inflater.inflate(R.menu.menu_uno, menu);
		}else {
			inflater.inflate(R.menu.menu_uno_ing, menu);
		}
			
		return true;
	}
  
    
	/* DEFINIR EVENTOS DE MENU */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        switch (id) {
	        // Opens the help screen, passing a title and body in the current language as the
	        // "tituloAyuda" and "tituloContenido" extras.
	        case R.id.bAyuda:
	        	// Preparar datos que pasar a la actividad llamada
				Intent i = new Intent(this, ClassAyuda.class);
				
				if(idioma == 0){
					i.putExtra("tituloAyuda", getString(R.string.titulo_ayuda_nombres));
					i.putExtra("tituloContenido", getString(R.string.contenido_ayuda_nombres));
				}else {
					i.putExtra("tituloAyuda", getString(R.string.ititulo_ayuda_nombres));
					i.putExtra("tituloContenido", getString(R.string.icontenido_ayuda_nombres));
				}
					
	            // Iniciar nueva actividad
				startActivity(i);
				
	            return true;
	        case R.id.bSalir:
	            finish();
	            return true;
	        // Other items are also reported as handled, so they do nothing further.
	        default:
	            return true;
        }
	}// Fin onOptionsItemSelected

}
