/*
 * Shows a pregnancy evolution screen for one week at a time. For the week index from the launching
 * intent, it looks up that week's text, image and caption resources by building their names. It
 * greets the mother and puts the child's name into the text, then builds a measurements sentence
 * from numbered lines of asset tables, picking the line by the stored percentile option. The
 * previous and next buttons move the week within 0..41 and redraw through crearContenidos.
 * onResume and the percentile dialog also reload the option and redraw. The language stored in
 * SharedPreferences picks Spanish or English strings once, in onCreate.
 */
package david.embarazolite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ClassEvolucion extends Activity {
	
	/**
	 * Resource name prefixes: "semana" plus a two-digit week names the main text and image (week 5
	 * gives "semana05"), and "semanasub" names the image caption.
	 */
	private static final String SEMANA = "semana";
	
	private static final String SEMANASUB = "semanasub";

	private static final int SEMANAS = 42;
	
	/**
	 * Resource type prefixes that sacarRecurso puts before the name it builds, giving for example
	 * "drawable/semana05" or "string/semanasub05".
	 */
	private static final String DRAWABLE = "drawable/";
	
	private static final String STRING = "string/";
	
	/**
	 * Passed to showDialog; onCreateDialog ignores the id and always builds the percentile dialog.
	 */
	private static final int DIALOGO_SELECCION = 3;
	
	/**
	 * idioma is 0 for Spanish and 1 for English; semanas is the week on screen; opcion is the
	 * percentile, where 0 is low, 1 is medium and any other value is high.
	 */
	private int idioma, semanas, opcion;
	
	private Typeface fontTitulo, fontContenido;
	
	private TextView mSemana, primeroEvolucion, segundoEvolucion, tvSub;
	  
	private SharedPreferences prefs;
	
	private SharedPreferences.Editor prefSave;
	
	private String sLenguaje, textoPrimero, textoSegundo, nMadre, nNino, textoSub;
	
	/**
	 * Preference key under which the chosen percentile index is saved and read.
	 */
	private static final String OPCION = "percentil";
	
	private ImageButton anterior, siguiente;
	
	/**
	 * Article phrases that sacarTextoPrimero replaces with the child's name. They are static, so
	 * every instance shares the values set by the latest onCreate.
	 */
	private static String A, DE, ELEMBRION, ELEMBRIONMAY, ALEMBRION, DELEMBRION, 
			ELFETO, ELFETOMAY, ALFETO, DELFETO, ELBEBE, ELBEBEMAY, ALBEBE, DELBEBE;
	
	private ImageView fotoCentral;
	
	private LinearLayout llFoto;

		
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evolucion);
				
		// Forzar el modo portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//Carga del ADView propio con anuncios.
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequestPrincipal = new AdRequest.Builder().build();  
	    mAdView.loadAd(adRequestPrincipal);
		
		// The same preferences file holds the language and the percentile option.
		prefs = getSharedPreferences("mis_preferences", MODE_PRIVATE);
		
		sLenguaje = prefs.getString("lenguaje", "espanol");
		
		if(sLenguaje.equals("espanol")){
			idioma = 0;
			
			A = "a ";
			
			DE = "de ";
			
			ELEMBRION = " el embrión";
			
			ELEMBRIONMAY = "El embrión";
			
			ALEMBRION = "al embrión";
			
			DELEMBRION = "del embrión";
			
			ELFETO = " el feto";
			
			ELFETOMAY = "El feto";
			
			ALFETO = "al feto";
			
			DELFETO = "del feto";
			
			ELBEBE = " el bebé";
			
			ELBEBEMAY = "El bebé";
			
			ALBEBE = "al bebé";
			
			DELBEBE = "del bebé";
			
		}else{
			if(sLenguaje.equals("ingles")){
				idioma = 1;
				
				A = "to ";
				
				DE = "of ";
				
				ELEMBRION = " the embryo";
				
				ELEMBRIONMAY = "The embryo";
				
				ALEMBRION = "to the embryo";
				
				DELEMBRION = "of the embryo";
				
				ELFETO = " the fetus";
				
				ELFETOMAY = "The fetus";
				
				ALFETO = "to the fetus";
				
				DELFETO = "from the fetus";
				
				ELBEBE = " the baby";
				
				ELBEBEMAY = "The baby";
				
				ALBEBE = "to the baby";
				
				DELBEBE = "from the baby";
				
			}
		}
		
		// The launching intent must carry extras, because getExtras returns null when there are
		// none.
		Bundle extras = getIntent().getExtras();
		
		nMadre = extras.getString("extraMadre");
		
		nNino = extras.getString("extraNino");
		
		// With no week extra, the screen starts at week 0.
		semanas = extras.getInt("extraSemana", 0);
			
	 	anterior = (ImageButton) findViewById(R.id.imagen_anterior_evolucion);
	 	
    	siguiente = (ImageButton) findViewById(R.id.imagen_siguiente_evolucion);
		
    	anterior.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				    // Week 0 is the lower bound; pressing at 0 redraws the same week.
				    if(semanas > 0){
				    	semanas --;
				    	crearContenidos(semanas);
				    }else{
				    	crearContenidos(semanas);
				    }
				
				
			}
		}); 
    	
		siguiente.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				    // Week 41 is the upper bound, so the buttons keep semanas within 0..41.
				    if(semanas < 41){
				    	semanas ++;
				    	crearContenidos(semanas);
				    }else{
				    	crearContenidos(semanas);
				    }
				
				
			}
		});
		
		
		// Order matters: opcion and the views must be ready before crearContenidos reads opcion
		// and writes to tvSub, llFoto and the TextViews.
		recuperarPrefs();
		
		inicializarDatos();
			
		establecerFuentes();
		
		crearContenidos(semanas);
		
		
	}
	
	//Inicializar fuentes alternativas
	private void establecerFuentes(){
		fontTitulo = Typeface.createFromAsset(getAssets(), "jrhand.ttf");
		fontContenido = Typeface.createFromAsset(getAssets(), "chivilcoyana.ttf");	
		mSemana = (TextView) findViewById(R.id.tv_semana_evolucion);
		mSemana.setTextColor(Color.BLACK);
		mSemana.setTypeface(fontTitulo);
		primeroEvolucion = (TextView) findViewById(R.id.tv_primero_evolucion);
		primeroEvolucion.setTypeface(fontContenido);
		segundoEvolucion = (TextView) findViewById(R.id.tv_segundo_evolucion);
		segundoEvolucion.setTypeface(fontContenido);
		tvSub = (TextView) findViewById(R.id.tv_sub);
	}

	//Relleno de los diferentes componentes con los textos e imágenes correspondientes
	private void crearContenidos(int mSemanas){
	
		// Builds the header from the localized week label and the number, for example the label,
		// then " 5 ".
		if(idioma == 0){
			mSemana.setText(getString(R.string.cp_semana) + " "
                    + Integer.toString(mSemanas) + " ");
		}else{
			mSemana.setText(getString(R.string.icp_semana) + " "
                    + Integer.toString(mSemanas) + " ");
		}
	
		// Each call rebuilds both texts and the image for the requested week.
		textoPrimero = sacarTextoPrimero(mSemanas);
		textoSegundo = sacarTextoSegundo(mSemanas);
		sacarImagen(mSemanas);
		primeroEvolucion.setText(textoPrimero);
		segundoEvolucion.setText(textoSegundo);
				
	}
	
	private void inicializarDatos(){
		llFoto = (LinearLayout) findViewById(R.id.ll_foto);
		fotoCentral = (ImageView) findViewById(R.id.iFoto);
		textoSub = "";
	}
	
	private void sacarImagen(int mSemanas){
		// A result of 0 means this week has no image, so the photo block and caption are hidden.
		// Otherwise the caption string is looked up with mSub 1 ("semanasub" names).
		int recursoImagen = sacarRecurso(mSemanas, DRAWABLE, 0);
		
		if(recursoImagen != 0){
			llFoto.setVisibility(LinearLayout.VISIBLE);
			tvSub.setVisibility(TextView.VISIBLE);
			fotoCentral.setImageResource(recursoImagen);
			textoSub = getString(sacarRecurso(mSemanas, STRING, 1));
			tvSub.setText(textoSub);
		}else{
			llFoto.setVisibility(LinearLayout.GONE);	
			tvSub.setVisibility(TextView.GONE);
		}
	
	}
	
	//Sacar los textos de la semana del XML idoneo
	private String sacarTextoPrimero(int mSemanas){
		
		int recursoTexto = 0;
		
		String texto = "";
		
		String textoFinal = "";
		
		// If the week has no text resource, texto stays "" and only the greeting is returned.
		recursoTexto = sacarRecurso(mSemanas, STRING, 0);
		
		if(recursoTexto != 0){
			texto = getString(recursoTexto);
		}
		
		//Una serie de Strings para sustituir los valores por el nombre del niño y un saludo a la madre.
		if(idioma == 0){
			if(	nMadre != null && !nMadre.equals("")){
				textoFinal = "Hola " + nMadre + ", ";
			// Si no hay nombre
			}else{
				textoFinal = "Hola, ";
			}			
		}else{
			if(	nMadre != null && !nMadre.equals("")){
				textoFinal = "Hello " + nMadre + ", ";
			// Si no hay nombre
			}else{
				textoFinal = "Hello, ";
			}		
		}
		
		// Case-sensitive replacement of each stage phrase with the name. With the name "Ana", "Hoy
		// el embrión mide" becomes "Hoy Ana mide" and "al embrión" becomes "a Ana". A name of a
		// single space counts as no name.
		if(	nNino != null && !nNino.equals("") && !nNino.equals(" ")){
			texto = texto.replace(ELEMBRION, " " + nNino);
			texto = texto.replace(ELEMBRIONMAY, nNino);
			texto = texto.replace(ALEMBRION, A + nNino);
			texto = texto.replace(DELEMBRION, DE + nNino);
			texto = texto.replace(ELFETO, " " + nNino);
			texto = texto.replace(ELFETOMAY, nNino);
			texto = texto.replace(ALFETO, A + nNino);
			texto = texto.replace(DELFETO, DE + nNino);
			texto = texto.replace(ELBEBE, " " + nNino);
			texto = texto.replace(ELBEBEMAY, nNino);
			texto = texto.replace(ALBEBE, A + nNino);
			texto = texto.replace(DELBEBE, DE + nNino);
			
		}
		
		// The greeting always comes first, followed by the personalized week text.
		textoFinal += texto;
		
		return textoFinal;
	}
	
	// Mostrar en el segundo TextView las medidas
       private String sacarTextoSegundo(int mSemanas){
       	
       	// Antes de la semana 7 no hay medidas
       	if(mSemanas < 7){
       		// Weeks 0 to 6 show no measurements.
       		return "";
       	}
       	
       	String medidas = "";
       	
       	String txtPeso = "";
       	
       	String txtFemur = "";
       	
       	String txtCefalica = "";
       	
       	String txtAbdominal = "";
       	
       	String txtBiparietal = "";
       	
       	String txtY = "";
       	
       	String txtSemana = "";
       	
       	String txtPercentil = "";
       	
       	String textoFinal = "";
       	
        // Cadena de texto INICIO LP
       	if(idioma == 0){
       		txtPeso = "El peso aproximado ";

    	 	txtFemur = "su longitud de femur de ";

    	 	txtCefalica = "su circunferencia cefálica de ";
    	 	
       		txtAbdominal = "su circunferencia abdominal de ";
       		
       		txtBiparietal = "su diámetro biparietal de ";
      	 	
      	 	txtY = " y ";
      	 	
       	}else{
       		txtPeso = "The approximate weight ";

    	 	txtFemur = "the femur length ";

    	 	txtCefalica = "the head circumference ";
    	 	
       		txtAbdominal = "the abdominal girth  ";
       		
       		txtBiparietal = "the biparietal diameter ";
      	 	
      	 	txtY = " and ";
       	}
     
       		// Recuperar el nombre y si no es válido crear la cadena con el cambio correspondiente
           	if(	nNino != null && !nNino.equals("") && !nNino.equals(" ")){
           		txtSemana = DE + nNino;
           	}else{
           		if(mSemanas < 10){
           			txtSemana = DELEMBRION;
           		}else if(mSemanas >= 10 && semanas < 28){
           				txtSemana = DELFETO;
           	 		}else if(mSemanas >= 28){
           	    		txtSemana = DELBEBE;
           	 		}
           	}
           	
           	// Matches the order of the percentile dialog items: 0 low, 1 medium, any other value
           	// high.
           	switch(opcion){
            	case 0: if(idioma == 0){txtPercentil = " con un percentil bajo es de ";}else{txtPercentil = " with a low percentile is of ";} break;
            	case 1: if(idioma == 0){txtPercentil = " con un percentil medio es de ";}else{txtPercentil = " with a medium percentile is of ";} break;
            	default: if(idioma == 0){txtPercentil = " con un percentil alto es de ";}else{txtPercentil = " with a high percentile is of ";} break;
            }
           	
           	// Base del texto; "El peso aproximado del XXX bebe con un percentil X es de "
           	medidas = txtPeso + txtSemana + txtPercentil;
           	
	       // CALCULO DE LOS PESOS
	       if(semanas >= 7 && semanas <= 16){
	        	String cifra = recuperarCifra("pb.txt", (((semanas-7)*4)+2));
	        	if(semanas < 12){
	        		medidas += cifra + " gr.";
	        	}else{
	        		medidas += cifra + " gr, ";
	        	}
	      // CON SELECCION	
	        }else{
	        	// From week 17 on, the line is 1+opcion within the block. For example, week 20
	        	// with opcion 1 reads line (13*4)+1+1 = 54.
	        	String cifra = recuperarCifra("pb.txt", (((semanas-7)*4)+1+opcion));
	        	medidas += cifra + " gr, ";
	        }
	        	        
	        // CALCULO DE LOS LF
	        if(semanas >= 12 && semanas < 41){
	        	String cifra = recuperarCifra("lf.txt", (((semanas-12)*4)+1+opcion));
	        	if(semanas < 14){
	        		medidas += txtY + txtFemur + cifra + " mm.";
	        	}else{
	        		medidas += txtFemur + cifra + " mm, ";
	        	}
	        }
	        
	        // CALCULO DE LOS CC
	        if(semanas >= 14 && semanas < 41){
	        	String cifra = recuperarCifra("cc.txt", (((semanas-14)*4)+1+opcion));
	        	medidas += txtCefalica + cifra + " mm, ";
	        }
	        
	        // CALCULO DE LOS CA  
	        if(semanas >= 16 && semanas <= 41){
	        	String cifra = recuperarCifra("ca.txt", (((semanas-16)*4)+1+opcion));        	
	        	medidas += txtAbdominal + cifra + " mm, ";    	
	        }
	
	        // CALCULO DE LOS DBP
	        if(semanas >= 14){
	        	String cifra = recuperarCifra("dbp.txt", (((semanas-14)*4)+1+opcion));
	        	medidas += txtY + txtBiparietal + cifra + " mm.";
	        }  
       
       	// textoFinal starts empty, so the result is just the measurements sentence.
       	textoFinal += medidas;
       	
       	return textoFinal;
    
       }
       
   	// Recuperar el ID del String o la imagen desde el XML y mostrarlo o no dependiendo de su existencia
   	private int sacarRecurso(int mSemanas, String sConsulta, int mSub)  {
   		int resID = 0;
   		String semana = "";
   		// Calculamos el número de la semana para devolver el ID
   		if(mSemanas < 10){
   			semana = "0" + Integer.toString(mSemanas);
   		}else{
   			semana = Integer.toString(mSemanas);
   		}
   		
   		String semCadena = SEMANA + semana;
   		
   		if(mSub == 1){
   			semCadena = SEMANASUB + semana;
   		}
   		
 	  		// Si el idioma no es el español, colocar la i del idioma inglés
   		if(idioma != 0 && !sConsulta.equals(DRAWABLE)){
   			semCadena = "i" + semCadena;
   		}
   		
   		if(idioma != 0 && sConsulta.equals(DRAWABLE)){
	   		// En inglés solo las imágenes de las semanas 5 y 31 tienen versión propia; el resto usa la del español
	   		if(mSemanas == 5 || mSemanas == 31){
	   			semCadena = "i" + semCadena;
	   		} 
   		}
   		
   		try{
   			// getIdentifier returns 0 when no resource has that name. An exception also leaves 0,
   			// which callers treat as "not present".
   			resID = getResources().getIdentifier(sConsulta + semCadena, null, getPackageName());
   		} catch (Exception e) {}

   		return resID;
   	}
   	
   	private void recuperarPrefs(){
   		// Percentil
   		opcion = prefs.getInt(OPCION, 1);
   	}
   	
   	// Anexar al número la cifra a extraer de las medidas y devolver el valor correspondiente
   	private String recuperarCifra(String fichero, int numero){
   		// Skips numero lines and returns the next one, so numero is a zero-based line index. For
   		// example, 54 returns the 55th line. The asset is reopened on every call. On IOException a
   		// localized toast appears and "" is returned.
   		String cifra = "";
	   		try{
				InputStream archivo = getAssets().open(fichero);
				InputStreamReader inputStreamReader = new InputStreamReader(archivo);
				
				BufferedReader leerArchivo = new BufferedReader(inputStreamReader);

				int contador = 0;
				while(contador < numero){
					leerArchivo.readLine();
					contador++;
				}
				
				cifra = leerArchivo.readLine();
				leerArchivo.close();

			}catch(IOException e){
				if(idioma == 0){
					Toast.makeText(ClassEvolucion.this, R.string.error_lectura, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(ClassEvolucion.this, R.string.ierror_lectura, Toast.LENGTH_LONG).show();
				}
				e.printStackTrace();
			}	
   		return cifra;
   		
   	}
   	
   	@Override
   	protected void onResume(){
		super.onResume();	
		// Reloads the percentile and redraws on every resume, so a value saved while the screen
		// was in the background is shown.
		recuperarPrefs();
		crearContenidos(semanas);
	}

	
	// Dialogo para escoger el percentil
	private Dialog crearDialogoSeleccion(){
		
		String PERCENTIL_BAJO = "";
		
		String PERCENTIL_MEDIO = "";
		
		String PERCENTIL_ALTO = "";
		
		String TITULO_SELECCION = "";
		
		if(idioma == 0){
			PERCENTIL_BAJO = getString(R.string.percentil_bajo);
			PERCENTIL_MEDIO = getString(R.string.percentil_medio);
			PERCENTIL_ALTO = getString(R.string.percentil_alto);
			TITULO_SELECCION = getString(R.string.settings_titulo);
		}else{
			PERCENTIL_BAJO = getString(R.string.ipercentil_bajo);
			PERCENTIL_MEDIO = getString(R.string.ipercentil_medio);
			PERCENTIL_ALTO = getString(R.string.ipercentil_alto);
			TITULO_SELECCION = getString(R.string.isettings_titulo);
		}
		
		// The array order sets the item index, which becomes opcion: 0 low, 1 medium, 2 high.
		final String[] percentiles = {PERCENTIL_BAJO, PERCENTIL_MEDIO, PERCENTIL_ALTO};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(TITULO_SELECCION);
		builder.setItems(percentiles, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

			}
		});
		
		// Preselects the current option. A tap saves it with commit, which writes synchronously,
		// then reloads it and redraws the texts behind the dialog, which is not dismissed here.
		builder.setSingleChoiceItems(percentiles, opcion, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				opcion = item;
				prefSave = prefs.edit();
		   		prefSave.putInt(OPCION, opcion);
		  		prefSave.commit();
		  		recuperarPrefs();
	       		crearContenidos(semanas);
			}
		});
	
		return builder.create();
	}
	
	@Override
   	protected Dialog onCreateDialog(int id){
		// Through showDialog, Activity calls this only the first time per id and reuses the dialog
		// afterwards, so its labels keep the language they were built with.
		return crearDialogoSeleccion();
	}
   	
   	@Override
   	public boolean onCreateOptionsMenu(Menu menu){
   		
   		MenuInflater inflater = getMenuInflater();
   		// Inflates the Spanish or the English menu; both must define the item ids handled below.
   		if(idioma == 0){
   			inflater.inflate(R.menu.menu_cuatro, menu);
   		}else{
   			inflater.inflate(R.menu.menu_cuatro_ing, menu);
   		}
   		return true;
   		
   	}
   	
   	// Funcionalidades del menú superior
   	@Override
   	public boolean onOptionsItemSelected(MenuItem item){
   		Intent intent;
   		//Pulso el menu
   		switch (item.getItemId()){
   		
   		case R.id.bTablas:
   			intent = new Intent(this, ClassTablas.class);
   			startActivity(intent);
   			break;
   			
   		case R.id.bPreferencias:
   			// Opens the percentile dialog through the managed-dialog path.
   			showDialog(DIALOGO_SELECCION);
   			break;
   			
   		case R.id.bAyuda:
   			// Creo el Intent que me llama a la otra actividad
   			intent = new Intent(this, ClassAyuda.class);
  	      	// The help screen gets its title and body text as extras, in the current language.
  	      	if(idioma == 0){
  	      		intent.putExtra("tituloAyuda", getString(R.string.titulo_ayuda_evolucion));
  	      		intent.putExtra("tituloContenido", getString(R.string.contenido_ayuda_evolucion));
  	      	}else{
  	      		intent.putExtra("tituloAyuda", getString(R.string.ititulo_ayuda_evolucion));
  	      		intent.putExtra("tituloContenido", getString(R.string.icontenido_ayuda_evolucion));
  	      	}
			startActivity(intent);
			break;

   		case R.id.bSalir:
   			finish();
   			break;
   			
   		}
   		return true;

   	}
   	
   	@Override
   	public void onBackPressed() {
   		// Creo el Intent que me llama a la otra actividad
		Intent intent = new Intent(this, ClassEmbarazo.class);
		startActivity(intent);
		finish();
   	}
		
}
