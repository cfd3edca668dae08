/*
 * Shows and edits one diary entry per day out of ENTRADAS day slots kept in diario.dat, in the
 * embarazo_app folder under external storage. onCreate sets up the screen and calls
 * inicializarDatos, which reads the starting index and start date from the intent extras and loads
 * every entry into entradas; crearContenidos then shows the date label and text for the current
 * index. The previous and next buttons move fechaEntrada and gcModificable together, so the date
 * shown stays the start date plus the index. Saving runs through onClickGrabarEntrada, which asks
 * for confirmation via alertaEleccion when the slot already holds text, and grabar, which rewrites
 * the whole file from entradas. idioma, read from preferences, picks the Spanish or English
 * strings throughout.
 */
package david.embarazolite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ClassEntrada extends Activity {
	private SharedPreferences prefs;
	private String sLenguaje;
	private String sTWno;
	private String sConexion;
	/**
	 * 0 when the stored language is "espanol" and 1 for "ingles"; any other stored value leaves
	 * the field at its default of 0, so Spanish strings are used.
	 */
	private int idioma;
	private TextView mPregunta;
	private Button bGuardar;
	private Button bTwitter;
	private Display display;
	/**
	 * Screen width in pixels, read once in onCreate and used to size the two buttons.
	 */
	private int ancho;
	private Typeface fontTitulo;
	private Typeface fontContenido;
	private File ruta;
	private File rutaFicheroDiario;
	private String pathRutaLectura;
	private String pathRutaDiario;
	ClaseCalculos objetoCalculo = new ClaseCalculos();
	private EditText etEntrada;
	private int mDay;
	private int mMonth;
	private String textoDia;
	/**
	 * Number of day slots in the file and in entradas, so valid indexes run from 0 to 293, the
	 * bound the next button checks.
	 */
	private static final int ENTRADAS=294;
	private String[] entradas;
	private TextView tvPregunta;
	private TextView mEntrada;
	/**
	 * Index of the shown day in entradas and also its offset in days from the start date.
	 */
	private int fechaEntrada;
	private String estado;
	private int diaBundleInicio;
	private int annoBundleInicio;
	private int mesBundleInicio;
	/**
	 * Start date plus fechaEntrada days; every change to fechaEntrada must be matched here,
	 * because crearContenidos reads the date only from this calendar.
	 */
	private GregorianCalendar gcModificable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.entrada);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		
		// With no stored language, "espanol" is the default, so idioma becomes 0.
		prefs = getSharedPreferences("mis_preferences", MODE_PRIVATE);	
		sLenguaje=prefs.getString("lenguaje", "espanol");
		if (sLenguaje.equals("espanol"))
			idioma=0;
		else if (sLenguaje.equals("ingles"))
			idioma=1;
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);		
		display = wm.getDefaultDisplay();
		ancho = display.getWidth();	
		
		fontTitulo = Typeface.createFromAsset(getAssets(), "jrhand.ttf");
		fontContenido = Typeface.createFromAsset(getAssets(), "chivilcoyana.ttf");

		ruta = Environment.getExternalStorageDirectory();
		pathRutaLectura = ruta.getAbsolutePath() + "/embarazo_app/";
		pathRutaDiario= pathRutaLectura + "diario.dat";
		// The diary file is created with ENTRADAS slots when the check fails, so the read in
		// inicializarDatos finds a file to load.
		if (!objetoCalculo.comprobarFichero(pathRutaLectura + "diario.dat"))
			objetoCalculo.crearFichero(ENTRADAS, pathRutaLectura + "diario.dat");
		rutaFicheroDiario = new File(pathRutaDiario);
		
		entradas = null;
		
		// Must run after the fonts, ancho and rutaFicheroDiario are set, since inicializarDatos
		// uses all three.
		inicializarDatos();
		
		ImageButton ibContenidoAnt=(ImageButton) findViewById(R.id.imagen_anterior);
		ibContenidoAnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At index 0 the index and date stay put, but crearContenidos still runs and
				// resets the text box to the stored entry, which replaces any unsaved typing.
				if(fechaEntrada>0){
					fechaEntrada--;
					// The calendar moves by the same one day as the index, so the label stays in
					// step with the entry.
					gcModificable.add(Calendar.DATE, -1);
					crearContenidos(fechaEntrada);
				}
				else {
					crearContenidos(fechaEntrada);
				}
					
			}
		});
		ImageButton ibContenidoSig=(ImageButton) findViewById(R.id.imagen_siguiente);
		ibContenidoSig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 293 is ENTRADAS minus one, the last slot; at that point only the redraw happens.
				if(fechaEntrada<293){
					fechaEntrada++;
					gcModificable.add(Calendar.DATE, 1);
					crearContenidos(fechaEntrada);
				}
				else {
					crearContenidos (fechaEntrada);
				}					
			}
		});
		
		
	}
	private void inicializarDatos(){
	
		mPregunta = (TextView) findViewById(R.id.tv_pregunta);
		mPregunta.setTypeface(fontTitulo);
		
		bGuardar = (Button) findViewById(R.id.bGuardarEntrada);
		bGuardar.setTypeface(fontContenido);
		bGuardar.setTextColor(Color.parseColor("#fafafa"));
		// The minimum width is three quarters of the screen: for ancho 720, 720 >> 2 is 180, so
		// the width is 540.
		bGuardar.setMinimumWidth(ancho - (ancho >> 2));
		bGuardar.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_negro));
		
		bTwitter=(Button) findViewById(R.id.bTwitter);
		bTwitter.setTypeface(fontContenido);
		bTwitter.setTextColor(Color.parseColor("#fafafa"));
		bTwitter.setMinimumWidth(ancho - (ancho >> 2));
		bTwitter.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_negro));
		bTwitter.setText("Twitter");
		
		if (idioma == 0){
			bGuardar.setText(getString(R.string.boton_entrada));
			mPregunta.setText(getString(R.string.tv_cabecera_entrada));
			sTWno = getString(R.string.tw_no_esp);
			sConexion = getString(R.string.conexion_esp);
		}
		else {
			bGuardar.setText(getString(R.string.iboton_entrada));
			mPregunta.setText(getString(R.string.itv_cabecera_entrada));
			sTWno = getString(R.string.tw_no_ing);
			sConexion = getString(R.string.conexion_ing);
		}
		final Bundle extras = getIntent().getExtras();
		// Missing extras fall back to index 0 and to -1 for each part of the start date.
		fechaEntrada=extras.getInt("lineaArray",0);
		diaBundleInicio=extras.getInt("extraDiasInicio",-1);
		mesBundleInicio=extras.getInt("extraMesInicio",-1);
		annoBundleInicio=extras.getInt("extraAnnoInicio",-1);
		
		// The month extra is taken as a zero-based Calendar month, and adding fechaEntrada days
		// carries over month and year ends.
		gcModificable = new GregorianCalendar(annoBundleInicio, mesBundleInicio, diaBundleInicio);
		gcModificable.add(Calendar.DATE,fechaEntrada);
		
		// Fills entradas, which crearContenidos indexes straight away, so this read must come
		// before the first display.
		entradas=objetoCalculo.leerFichero(rutaFicheroDiario, ENTRADAS, 0);
		crearContenidos(fechaEntrada);
		
	}
	/**
	 * diaEntrada is used only to pick the text; the date label comes from gcModificable, so
	 * callers must move the calendar first.
	 */
	private void crearContenidos (int diaEntrada){
				
			mMonth = gcModificable.get(Calendar.MONTH);
			mDay = gcModificable.get(Calendar.DAY_OF_MONTH);
		String mes=objetoCalculo.sacarMes(mMonth, 1, idioma);
		// For mDay 4 the label is a space, "4", two spaces, the month name from sacarMes and a
		// trailing space.
		textoDia=" "+Integer.toString(mDay)+"  "+mes+" ";
		mEntrada=(TextView) findViewById(R.id.tv_entrada);
		mEntrada.setText(textoDia);
		mEntrada.setTypeface(fontTitulo);
		mEntrada.setTextColor(Color.BLACK);
		etEntrada=(EditText) findViewById(R.id.etEntradaTexto);
		etEntrada.setText(entradas[diaEntrada]);
		// A fresh key listener replaces the earlier one on each redraw.
		etEntrada.setOnKeyListener(new View.OnKeyListener() {
			
			// Swallow the Enter key so an entry stays on a single line
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_ENTER) return true;
				return false;
			}
		});
	}
	public void onClickGrabarEntrada(View view)  {
		estado = Environment.getExternalStorageState();
		// Saving goes ahead only when external storage reports MEDIA_MOUNTED; otherwise only the
		// storage message is shown.
		if (estado.equals(Environment.MEDIA_MOUNTED)) {
				
		try {
			if (objetoCalculo.comprobarFichero(pathRutaDiario)) {
					// A slot that already has text needs confirmation through alertaEleccion
					// before it is overwritten, while an empty slot is saved directly.
					if(!entradas[fechaEntrada].equals(null)&&!entradas[fechaEntrada].equals("")){
						if (idioma == 0)
							alertaEleccion(getString(R.string.titulo_entrada),getString(R.string.alarma_entrada));
						else
							alertaEleccion(getString(R.string.ititulo_entrada),getString(R.string.ialarma_entrada));
					}
					else {
						grabar(fechaEntrada);
					}	
					
					} else {
						if (idioma == 0)
							Toast.makeText(this, R.string.alarma_SD, Toast.LENGTH_LONG).show();
						else
							Toast.makeText(this, R.string.ialarma_SD, Toast.LENGTH_LONG).show();
					}
			}catch (Exception e) {	}
		} else {
			if (idioma == 0)
				Toast.makeText(this, R.string.alarma_SD, Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, R.string.ialarma_SD, Toast.LENGTH_LONG).show();
		}
	}
	public void grabar (int indice){
		// A line break, typed or pasted, becomes a space, so the entry stays on its day's line.
		String texto=etEntrada.getText().toString().replaceAll("[\r\n]", " ");
		// Empty text is refused with a message, and both the slot and the file stay unchanged.
		if(!texto.equals(null)&&!texto.equals("")){
			// The in-memory entry is updated before the write, so it holds the new text even when
			// the write fails.
			entradas[indice]=texto;
				try {
					// The file is deleted and then rewritten in full from entradas, ENTRADAS lines
					// in all, rather than edited in place.
					objetoCalculo.borrarFichero(pathRutaLectura + "diario.dat");
					File file = new File(pathRutaLectura + "diario.dat");
					OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(file));
					try {
						for (int i=0;i<ENTRADAS;i++){
							// One entry per line; grabar has turned line breaks into spaces, so no
							// later index shifts when the file is read back.
							fw.write(entradas[i]+"\n");
						}
					} finally {
						// The writer is closed in finally, so the file is released even when a
						// write throws.
						fw.close();
					}
					if (idioma == 0)
						Toast.makeText(this, R.string.alarma_grabar,	Toast.LENGTH_LONG).show();
					else
						Toast.makeText(this, R.string.ialarma_grabar,	Toast.LENGTH_LONG).show();
				} catch (FileNotFoundException e) {
					if (idioma == 0)
						Toast.makeText(this, R.string.alarma_grabar_no, Toast.LENGTH_LONG).show();
					else
						Toast.makeText(this, R.string.ialarma_grabar_no, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}catch (IOException e) {
					if (idioma == 0)
						Toast.makeText(this, R.string.alarma_grabar_no, Toast.LENGTH_LONG).show();
					else
						Toast.makeText(this, R.string.ialarma_grabar_no, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
		}else {
			if (idioma == 0)
				Toast.makeText(this, R.string.alarma_texto_incorrecto, Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, R.string.ialarma_texto_incorrecto, Toast.LENGTH_LONG).show();
		}
			
	}

	/**
	 * Builds a yes/no dialog where yes saves the current fechaEntrada through grabar and no only
	 * closes the dialog.
	 */
	private void alertaEleccion(String titulo,String texto){
		AlertDialog.Builder ventana = new AlertDialog.Builder(this);		
		ventana.setMessage(texto).setTitle(titulo);			
		ventana.setPositiveButton(idioma==0? getString(R.string.string_si):getString(R.string.istring_si),  new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton) {
	        	   grabar(fechaEntrada);
	           }
		});
		ventana.setNegativeButton(R.string.string_no,  new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton) {}
	           });
	        ventana.show();
	}
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
		// The menu resource follows the language, so the Spanish and English menus are separate
		// resources.
		if (idioma==0)
			inflater.inflate(R.menu.menu_uno, menu);
		else 
			inflater.inflate(R.menu.menu_uno_ing, menu);
		return true;
	}
	public void onClickTwitter(View view){
		String mensaje;
		// Shares whatever is in the text box now, which may differ from the saved entry.
		mensaje=etEntrada.getText().toString();
		if(!mensaje.equals(null)&&!mensaje.equals("")){
			// Text under 125 characters gets a space and a localized suffix added; for example, a
			// 100-character entry is sent with the suffix, while longer text is sent as it is.
			if (mensaje.length() < 125 && idioma == 0)
				mensaje = mensaje + " " + getString(R.string.espanol_tw);
			else if (mensaje.length() < 125 && idioma == 1)
				mensaje = mensaje + " " + getString(R.string.ingles_tw);
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			// A null active network counts as not connected.
			boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
			if (isConnected) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, mensaje);
				PackageManager packManager = view.getContext().getPackageManager();
				// All activities that accept plain-text ACTION_SEND are listed, and only the first
				// whose class name matches the literal is launched by explicit component; if none
				// matches, sTWno is shown.
				List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intent,0);
				boolean resolved = false;
				for (ResolveInfo resolveInfo : resolvedInfoList) {
					if ("com.twitter.android.PostActivity".equals(resolveInfo.activityInfo.name)) {
						ActivityInfo activity = resolveInfo.activityInfo;
						ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						intent.setComponent(name);
						view.getContext().startActivity(intent);
						resolved = true;
						break;
					}
				}
				if (!resolved) {
					Toast.makeText(this, sTWno, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, sConexion, Toast.LENGTH_LONG).show();
			}
		}
		else{
			if (idioma == 0)
				Toast.makeText(this, R.string.alarma_texto_incorrecto, Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, R.string.ialarma_texto_incorrecto, Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Help passes the localized title and content under the extras tituloAyuda and
		// tituloContenido, bSalir finishes this screen, and any other item is reported as handled
		// with nothing done.
		switch (item.getItemId()) {
		case R.id.bAyuda:
			Intent intent = new Intent(this, ClassAyuda.class);
			if (idioma==0) {
				intent.putExtra("tituloAyuda", getString(R.string.titulo_ayuda_entrada));
				intent.putExtra("tituloContenido", getString(R.string.contenido_ayuda_entrada));
			}
			else {
				intent.putExtra("tituloAyuda", getString(R.string.ititulo_ayuda_entrada));
				intent.putExtra("tituloContenido", getString(R.string.icontenido_ayuda_entrada));
			}
			startActivity(intent);
			return true;
		case R.id.bSalir:
			finish();
			return true;
		default:
			return true;
		}
	}
}
