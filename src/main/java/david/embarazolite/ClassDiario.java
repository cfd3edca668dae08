/*
 * Shows a pregnancy diary one week at a time: seven rows, each pairing a weekday-and-day label and
 * a month name with one entry from a 294-line array read from diario.dat on external storage. The
 * week and start date come in through the launching Intent. inicializarDatos reads them, loads the
 * entries and moves the calendar to the week's first day, then crearContenidos builds the rows and
 * a fresh list adapter. The back and forward buttons keep semanas, primeroArray and gcModificable
 * in step, and tapping a row opens the entry editor with that entry's absolute index.
 */
package david.embarazolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ClassDiario extends Activity {

	private TextView mSemana;
	/**
	 * Calendar set to the first day of the week on screen; crearContenidos walks it forward seven
	 * days and then back, so between calls it stays on that first day.
	 */
	private GregorianCalendar gcModificable;
	/**
	 * Week shown, kept between 0 and 41 by the navigation buttons, so the last entry index used is
	 * 41 * 7 + 6 = 293, the last of the 294 entries.
	 */
	private int semanas;
	private int sDay;
	private int mDay;
	private int mMonth;
	private String stringDay;
	private ClaseCalculos objetoCalculo = new ClaseCalculos();
	/**
	 * One diary entry per day for 42 weeks: 42 * 7 = 294.
	 */
	private static final int ENTRADAS = 294;
	private String[] entradas;
	private int diaBundle;
	private int mesBundle;
	private int annoBundle;
	private String[] tituloDia;
	private String[] tituloMes;
	private String[] tituloContenido;
	private Titular[] datos;
	/**
	 * Index in entradas of the first row's entry, kept equal to semanas * 7; for week 3 it is 21
	 * and the rows show entries 21 to 27.
	 */
	private int primeroArray;
	private ListView lstOpciones;
	private SharedPreferences prefs;
	/**
	 * 0 for Spanish, 1 for English; any other stored language value leaves the field at its
	 * default of 0.
	 */
	private int idioma;
	private String sLenguaje;
	private Typeface fontTitulo;
	private String pathRutaLectura;
	private File rutaLecturaCompleta;
	private String impreso;
	/**
	 * Name passed to comprobarWeb when looking for the exported diary page.
	 */
	private static final String DIARIO = "diario_web";
	private File ruta;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.diario);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE);
		
		sLenguaje = prefs.getString("lenguaje", "espanol");
			
		if(sLenguaje.equals("espanol"))
		{
			idioma = 0;
		}
		else if(sLenguaje.equals("ingles"))
		{
			idioma = 1;
		}
		
		fontTitulo = Typeface.createFromAsset(getAssets(), "jrhand.ttf");
		
		tituloDia = new String[7];
		tituloMes = new String[7];
		tituloContenido = new String[7];
		
		primeroArray = 0;
				
		// Only builds the path here; inicializarDatos reads the file, so this step must come
		// before that call.
		try
		{
			ruta = Environment.getExternalStorageDirectory();
			pathRutaLectura = ruta.getAbsolutePath() + "/embarazo_app/diario.dat";			
			rutaLecturaCompleta = new File (pathRutaLectura);
		}
		catch(Exception ex)
		{}

		// Must run before the listeners are set, because crearContenidos is what assigns
		// lstOpciones, which the item-click listener below uses.
		inicializarDatos();
		ImageButton bAnterior = (ImageButton)findViewById(R.id.imagen_anterior);
		bAnterior.setOnClickListener(new View.OnClickListener() {
			public void onClick(View vista) {
				
				// Going back stops at week 0, and all three position values move together by one
				// week: 7 entries and 7 days.
				if (semanas > 0) {
					
					--semanas;
					primeroArray -= 7;
					gcModificable.add(Calendar.DATE, -7);
					crearContenidos();
				}
			}
		});
		
	   
		ImageButton bSiguiente = (ImageButton)findViewById(R.id.imagen_siguiente);
		bSiguiente.setOnClickListener(new View.OnClickListener() {
			public void onClick(View vista) {

				// Going forward stops at week 41, the last week whose seven entries fit in the
				// 294-line array.
				if (semanas < 41) {
					++semanas;
					primeroArray += 7;
					gcModificable.add(Calendar.DATE, 7);
					
					crearContenidos();
				}
			}
		});
		
		lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int posicion, long id) {

				Intent intEntrada = new Intent("android.intent.action.ENTRADALITE");
				// Absolute entry index: on week 3, tapping the third row (position 2) sends 21 + 2
				// = 23.
				intEntrada.putExtra("lineaArray", primeroArray + posicion);
				intEntrada.putExtra("extraDiasInicio", diaBundle);
				intEntrada.putExtra("extraMesInicio", mesBundle);
				intEntrada.putExtra("extraAnnoInicio", annoBundle);
				startActivity(intEntrada);

			}
		});
		
	}
	
	/**
	 * Rebuilds all state from the Intent and the file: reads the week and start date, creates the
	 * calendar on the start date, reloads every entry, moves the calendar forward semanas * 7 days
	 * and redraws.
	 */
	private void inicializarDatos()
	{
		annoBundle = 0;
		mesBundle = 0;
		diaBundle = 0;
				Bundle encapsulados = this.getIntent().getExtras();
				semanas = encapsulados.getInt("extraSemana", 0);
				diaBundle = encapsulados.getInt("extraDias", -1);
				mesBundle = encapsulados.getInt("extraMes", -1);
				annoBundle = encapsulados.getInt("extraAnno", -1);
				// The month extra is used as it is, so it must already count from 0, as
				// GregorianCalendar expects.
				gcModificable = new GregorianCalendar(annoBundle, mesBundle, diaBundle);
				entradas = objetoCalculo.leerFichero(rutaLecturaCompleta, ENTRADAS, 1);

				primeroArray = semanas * 7;
				gcModificable.add(Calendar.DATE, primeroArray);

				crearContenidos();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This also runs right after onCreate, so diario.dat is read twice on first display. Each
		// resume rereads edited entries and stays on the week shown, which is put back in the
		// Intent that inicializarDatos reads.
		getIntent().putExtra("extraSemana", semanas);
		inicializarDatos();
	}
	/**
	 * Wraps the three parallel arrays into the datos rows the adapter reads; each array must hold
	 * at least seven elements.
	 */
	private void crearFilas(String[] dia, String[] mes, String[] texto) {
		datos = new Titular[] { new Titular(dia[0], mes[0], texto[0]),
				new Titular(dia[1], mes[1], texto[1]),
				new Titular(dia[2], mes[2], texto[2]),
				new Titular(dia[3], mes[3], texto[3]),
				new Titular(dia[4], mes[4], texto[4]),
				new Titular(dia[5], mes[5], texto[5]),
				new Titular(dia[6], mes[6], texto[6]),
		};

	}

	/**
	 * The row count comes from the array passed to the constructor, while getView reads the datos
	 * field. crearContenidos keeps the two the same by building a new adapter right after
	 * crearFilas.
	 */
	class AdaptadorTitulares extends ArrayAdapter {

		Activity context;

		AdaptadorTitulares(Activity context) {
			super(context, R.layout.linea, datos);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// Inflates a fresh row on every call instead of reusing convertView, and gives each of
			// its three text views the title typeface.
			View item = inflater.inflate(R.layout.linea, null);

			TextView txtTitulo = (TextView) item.findViewById(R.id.LblTitulo);
			txtTitulo.setText(datos[position].getTitulo());
			txtTitulo.setTypeface(fontTitulo);

			TextView txtSubtitulo = (TextView) item.findViewById(R.id.LblSubTitulo);
			txtSubtitulo.setText(datos[position].getSubtitulo());
			txtSubtitulo.setTypeface(fontTitulo);

			TextView txtDescripcion = (TextView) item.findViewById(R.id.LblContenido);
			txtDescripcion.setText(datos[position].getContenido());
			txtDescripcion.setTypeface(fontTitulo);

			return item;
		}
	}

	private void crearContenidos() {

		// The header shows the week number after the Spanish or English label.
		mSemana = (TextView) findViewById(R.id.tv_diario);
		
		if(idioma == 0)
		{
			mSemana.setText(getString(R.string.cp_semana) + " " + semanas + " ");
		}
		else
		{
			mSemana.setText(getString(R.string.icp_semana) + " " + semanas + " ");
		}
		mSemana.setTextColor(Color.BLACK);
		
		mSemana.setTypeface(fontTitulo);

		// For each of the seven days, reads the month, day of month and weekday, turns them into
		// labels in the current language, then steps the calendar one day.
		for (int i = 0; i < 7; i++) {
			mMonth = gcModificable.get(GregorianCalendar.MONTH);
			String nom_mes = objetoCalculo.sacarMes(mMonth,1,idioma);
			mDay = gcModificable.get(GregorianCalendar.DAY_OF_MONTH);
			sDay = gcModificable.get(GregorianCalendar.DAY_OF_WEEK);
			stringDay = objetoCalculo.calcularDiaSemana(sDay,1,idioma) + " " + Integer.toString(mDay);
			tituloDia[i] = stringDay;
			tituloMes[i] = nom_mes;
			gcModificable.add(GregorianCalendar.DATE, 1);
		}
		// Undoes the seven one-day steps so the calendar is back on the week's first day, which
		// the buttons' 7-day moves depend on.
		gcModificable.add(GregorianCalendar.DATE, -7);

		for (int y = 0; y < 7; y++) {
			// Entries are taken by position: row y gets entry primeroArray + y.
			tituloContenido[y] = entradas[primeroArray + y];
		}
		
		crearFilas(tituloDia, tituloMes, tituloContenido);
		AdaptadorTitulares adaptador = new AdaptadorTitulares(this);

		lstOpciones = (ListView) findViewById(R.id.LstOpciones);

		lstOpciones.setAdapter(adaptador);
	}
	
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
		        MenuInflater inflater = getMenuInflater();
		        // The menu layout is picked by language.
		        if(idioma == 0)
		        	{
		        	inflater.inflate(R.menu.menu_tres, menu);
		        	}
		        else
		        	{
		        	inflater.inflate(R.menu.menu_tres_ing, menu);
		        	}
		        return true;
		    }
			
		    @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        switch (item.getItemId()) {
		        
		        case R.id.bAyuda:
		        	Intent intAyuda = new Intent(ClassDiario.this, ClassAyuda.class);
		        	if(idioma == 0)
		        	{	
		        	intAyuda.putExtra("tituloAyuda", getString(R.string.titulo_ayuda_diario));
		        	intAyuda.putExtra("tituloContenido", getString(R.string.contenido_ayuda_diario));
		        	}
		        	else
		        	{	
		        		intAyuda.putExtra("tituloAyuda", getString(R.string.ititulo_ayuda_diario));
			        	intAyuda.putExtra("tituloContenido", getString(R.string.icontenido_ayuda_diario));
		        	}
		        	startActivity(intAyuda);
		        	return true;
		        	
		        case R.id.bDiario:
		        	
		        	claseWeb objetoWeb = new claseWeb();
		        	try
		        	{
		        	// The result string decides the message below: "errorDatos" and "errorCarpeta"
		        	// each get their own message, and anything else is reported as saved.
		        	impreso = objetoWeb.crearWeb(idioma);
		        	}
		        	catch(Exception ex)
		        	{
		        		
		        	}
		        	
		        	if(idioma == 0)
		        	{
		        		if(impreso.equals("errorDatos"))
		        		{
		        			Toast.makeText(ClassDiario.this,
		        					R.string.diario_mensaje_datos, Toast.LENGTH_LONG).show();
		        		}
		        		else if(impreso.equals("errorCarpeta"))
		        		{
		        			Toast.makeText(ClassDiario.this,
		        					R.string.diario_mensaje_carpeta, Toast.LENGTH_LONG).show();
		        		}
		        		else
		        		{
		        			Toast.makeText(ClassDiario.this,
		        					R.string.diario_mensaje_grabado, Toast.LENGTH_LONG).show();
		        		}
		        	}
		        	else
		        	{
		        		if(impreso.equals("errorDatos"))
		        		{
		        			Toast.makeText(ClassDiario.this,
		        					R.string.idiario_mensaje_datos, Toast.LENGTH_LONG).show();
		        		}
		        		else if(impreso.equals("errorCarpeta"))
		        		{
		        			Toast.makeText(ClassDiario.this,
		        					R.string.idiario_mensaje_carpeta, Toast.LENGTH_LONG).show();
		        		}
		        		else
		        		{
		        			Toast.makeText(ClassDiario.this,
		        					R.string.idiario_mensaje_grabado, Toast.LENGTH_LONG).show();
		        		}
		        	}
		        	
		        	return true;
		        	
		        	case R.id.bVer:
		        		
		        		String extraDiario;
		        		String rutaDiario = ruta.getAbsolutePath() + "/embarazo_app/";
		        		String direccionDiario;
		        		// The result is used as a file name inside the app folder; an empty result
		        		// gives the no-page message instead.
		        		extraDiario = objetoCalculo.comprobarWeb(rutaDiario,DIARIO);
		        		
		        		if(extraDiario.equals(null) || extraDiario.equals(""))
		        		{
		        			if(idioma==0)
		        			Toast.makeText(ClassDiario.this,
		        					R.string.diario_no_web, Toast.LENGTH_LONG).show();
		        			else
		        			Toast.makeText(ClassDiario.this,
		        					R.string.idiario_no_web, Toast.LENGTH_LONG).show();
		        		}
		        		else
		        		{
		        			// The full path of the page is handed to ClassNavegador to display.
		        			direccionDiario = rutaDiario + extraDiario;
		        			
		        			Intent intVer = new Intent(ClassDiario.this, ClassNavegador.class);
					    	intVer.putExtra("direccion", direccionDiario);
					    	startActivity(intVer);
		        		}
		        		
		        	return true;
		        	
		        case R.id.bSalir:
		        	finish();
		        	return true;
		        	
		        // Items not listed here are still reported as handled.
		        default:
		            return true;
		        }
		    }
	
}
