package david.embarazolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Screen showing a 36-row, 4-column table whose cell texts are read from the asset pb.txt, one
 * line per cell.
 */
public class ClassTablaPb extends Activity {
	//Declaramos las constantes de las líneas del txt y de las filas de la tabla
	private static final int LINEAS = 144;
	/**
	 * Changing this without changing LINEAS makes crearRows index past the end of filas.
	 */
	private static final int ROWS = 36;
	private SharedPreferences prefs; //Declara variable para las preferencias
	private String sLenguaje; //Recoge el lenguaje guardado en las preferencias
	private int idioma; //Int para el lenguaje que se va a usar en la aplicación
	private Typeface fontContenido;
	private Typeface fontTitulo;
	private String textoTitulo;
	private String textoLeyenda;
	private TextView tvTitulo;
	private TextView tvLeyenda;
	private String[] filas; //Array de string para cargar los datos de las filas del txt

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabla_pb);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AdView mAdView = (AdView) findViewById(R.id.adView); 
		AdRequest adRequest = new AdRequest.Builder().build(); 
		mAdView.loadAd(adRequest);

		prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE); //Se cargan las preferencias
		// The key and default match the other screens, so every screen shows the same language.
		sLenguaje = prefs.getString("lenguaje", "espanol"); //Se devuelve espanol, a menos que haya algo distinto
		  
    	//Se usará un int para saber con que idioma se está trabajando
    	if(sLenguaje.equals("espanol")){ //En el caso de que sea espanol devolverá 0
    		idioma = 0;
    	}
    	else if(sLenguaje.equals("ingles")){ //En el caso de que sea ingles devolverá 1
    		idioma = 1;
    	}
		
		fontContenido = Typeface.createFromAsset(getAssets(), "chivilcoyana.ttf");
		fontTitulo = Typeface.createFromAsset(getAssets(), "folks.ttf");
		
    	// Every idioma check below tests only 0, so any nonzero value selects the English
    	// resources.
    	if(idioma == 0){ //Si la variable idioma vale 0 el texto será visualizado en español
    		textoTitulo = getString(R.string.titulo_tabla_pb); 
    	}
    	else{ //Si la variable idioma es mayor de 0 el texto será visualizado en inglés
    		textoTitulo = getString(R.string.ititulo_tabla_pb);
    	}
    	
    	tvTitulo = (TextView) findViewById(R.id.tituloPb);
    	tvTitulo.setText(textoTitulo);
    	tvTitulo.setTypeface(fontTitulo, Typeface.BOLD);
    	tvTitulo.setTextColor(Color.BLACK);
    	
    	if(idioma == 0){ //Si la variable idioma vale 0 el texto será visualizado en español
    		textoLeyenda = getString(R.string.leyenda_dos); 
    	}
    	else{ //Si la variable idioma es mayor de 0 el texto será visualizado en inglés
    		textoLeyenda = getString(R.string.ileyenda_dos);
    	}
    	
    	tvLeyenda = (TextView) findViewById(R.id.tvLeyendaDos);
    	tvLeyenda.setText(textoLeyenda);
    	tvLeyenda.setTypeface(fontContenido);
    	tvLeyenda.setTextColor(Color.WHITE);
		
    	// Order matters: crearRows reads filas, which cargarArray fills.
    	cargarArray();
    	crearRows();
	}
	
	/***************************Métodos*****************************/
	
	/*************************cargarArray**************************/
	private void cargarArray(){
		//Creamos el flujo de entrada para los datos
		InputStream flujoArchivo = null;
		try {
			//Con el flujo se hará la lectura del txt que contiene los datos
			flujoArchivo = getAssets().open("pb.txt");
			InputStreamReader lectorArchivo = new InputStreamReader(flujoArchivo);
			BufferedReader reader = new BufferedReader(lectorArchivo);
			//Se lee el documento línea a línea y se guarda cada una en el array
			filas = new String[LINEAS];
			// Past the end of the file readLine returns null, so a short file leaves the trailing
			// entries null.
			for (int i = 0; i < LINEAS; i++) {
				filas[i] = reader.readLine();
			}
			reader.close();
		}
		catch (IOException e) {
			//Si hay algún error se envía un mensaje en forma de toast
			if(idioma == 0){ //Si la variable idioma vale 0 el texto será visualizado en español
				Toast.makeText(ClassTablaPb.this, R.string.error_lectura,Toast.LENGTH_LONG).show();
			}
			else{ //Si la variable idioma es mayor de 0 el texto será visualizado en inglés
				Toast.makeText(ClassTablaPb.this, R.string.ierror_lectura,Toast.LENGTH_LONG).show();
			}
			// The toast is the only feedback the user gets here; the trace goes only to the log.
			e.printStackTrace();
		}
	}
	
	/***************************crearRows************************/
	private void crearRows() {
		//Con estas sentencias se crea el trLayout, el tabRow y los views para cada celda
		TableLayout trLayout = (TableLayout) findViewById(R.id.tablaPb);
		trLayout.setBackgroundResource(R.color.azul_claro);
		//Con este bucle for se crearan las rows y los views
		for (int i = 0; i < ROWS; i++) {
			TableRow tabRow = new TableRow(this);
			tabRow.setBackgroundResource(R.color.rosa);
			// The 1px padding lets the row's background show between cells as a grid line.
			tabRow.setPadding(1, 1, 1, 1);//Se usa setPadding para darle margen a las celdas
			//Por cada row se crean sus 4 celdas
			for(int columna = 0; columna < 4; columna++){
				TextView tvCelda = new TextView(this);
				tvCelda.setTextColor(Color.WHITE);
				tvCelda.setGravity(Gravity.CENTER_HORIZONTAL);
				// Row-major index: row 2, column 3 reads filas[2*4 + 3] = filas[11].
				tvCelda.setText(filas[i*4 + columna]);
				tvCelda.setPadding(1, 1, 1, 1);
				//Con esto se selecciona el color de fondo según la columna
				if(columna == 0){ //La primera columna usa el color grafito
					tvCelda.setBackgroundResource(R.color.grafito);
				}
				else{ //Las demás columnas usan el color morado
					tvCelda.setBackgroundResource(R.color.morado);
				}
				tabRow.addView(tvCelda);
			}
			//Finalmente los views de la row se añaden al tablelayout y listo
			trLayout.addView(tabRow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}	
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
		// Every item returns true, so unknown items are also reported as handled.
		switch (item.getItemId()) {
		case R.id.bSalir:
			this.finish();
			return true;
		case R.id.bAyuda:
			// The help screen takes both texts as extras and does no translation itself, so they
			// are chosen by language here.
			Intent intentAyuda = new Intent(ClassTablaPb.this, ClassAyuda.class);
			if(idioma == 0){ //Si la variable idioma vale 0 el texto será visualizado en español
				intentAyuda.putExtra("tituloAyuda", getString(R.string.titulo_ayuda_tabla_pb));
				intentAyuda.putExtra("tituloContenido", getString(R.string.contenido_ayuda_tabla_pb));
			}
			else{ //Si la variable idioma es mayor de 0 el texto será visualizado en inglés
				intentAyuda.putExtra("tituloAyuda", getString(R.string.ititulo_ayuda_tabla_pb));
				intentAyuda.putExtra("tituloContenido", getString(R.string.icontenido_ayuda_tabla_pb));
			}
			startActivity(intentAyuda);
			return true;
		default:
			return true;
		}
	}
}
