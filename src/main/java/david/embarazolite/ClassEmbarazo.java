/*
 * Serves as the app's start screen. It sets up banner and interstitial ads, sizes and localizes
 * three navigation buttons, and prepares the embarazo_app folder on external storage with its
 * data, peso, diario and apellidos files. inicializarDatos rereads data.dat into fields: three
 * names, height, weight, and a date that becomes the pregnancy start date and current week. Each
 * button handler calls it before deciding whether enough data exists to open its screen. When an
 * interstitial is loaded, each button press has a one-in-three chance of showing it instead of
 * navigating.
 */
package david.embarazolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class ClassEmbarazo extends Activity {

	private int diaBundle;
	private int mesBundle;
	private int annoBundle;
	private String nMadre;
	private String nPadre;
	private String nNino;
	private String nAltura;
	private String nPeso;
	/**
	 * Set by inicializarDatos: condicionDias when a usable date line is present, and
	 * condicionAltura and condicionPeso when the height and weight lines are non-empty.
	 */
	private boolean condicionDias;
	private boolean condicionAltura;
	private boolean condicionPeso;
	/**
	 * The current week from calcularSemana, from 0 to 41, or 0 when there is no date.
	 */
	private int semanaBundle;
	private String estado;
	private String rutaDirectorio;
	private String rutaDatos;
	private String rutaDiario;
	private String rutaApellidos;
	private String rutaPeso;
	private String rutaFotos;
	/**
	 * Line counts for the placeholder files written by crearFichero: SEMANAS for peso.dat,
	 * ENTRADAS (42 weeks of 7 days) for diario.dat and APELLIDOS for apellidos.dat. LINEAS is the
	 * number of lines read from data.dat.
	 */
	private static final int SEMANAS = 42;
	private static final int LINEAS = 6;
	private static final int ENTRADAS = 294;
	private static final int APELLIDOS = 2;
	private ClaseCalculos objetoCalculo = new ClaseCalculos();
	/**
	 * After sacarFecha this holds the start date, not the delivery date its values were parsed
	 * from.
	 */
	private GregorianCalendar gcParto;
	private GregorianCalendar gcHoy;
	private SharedPreferences prefs;
	private String sLenguaje;
	private int idioma;
	InterstitialAd mInterstitialAd;
	/**
	 * Screen width in pixels, used to enlarge the buttons on wide screens.
	 */
	int ancho;
	Display display;
	private ImageButton bDatos;
	private ImageButton bEvolucion;
	private ImageButton bUtilidades;
	private LinearLayout llSuperior;
	private File ruta;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		ancho = display.getWidth();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Starts loading the interstitial now; the click handlers show it only once isLoaded
		// reports it ready.
		requestNewInterstitial();

		bDatos = (ImageButton) findViewById(R.id.botonDatos);
		bEvolucion = (ImageButton) findViewById(R.id.botonEvolucion);
		bUtilidades = (ImageButton) findViewById(R.id.botonUtilidades);
		llSuperior = (LinearLayout) findViewById(R.id.llSuperior);

		prefs = getSharedPreferences("mis_preferences",
				MODE_PRIVATE);

		sLenguaje = prefs.getString("lenguaje", "espanol");

		// The language sets both idioma and the button images. A value other than these two leaves
		// idioma at 0 and the images unchanged.
		if (sLenguaje.equals("espanol")) {
			idioma = 0;
			bDatos.setImageResource(R.drawable.b_datos);
			bEvolucion.setImageResource(R.drawable.b_evolucion);
			bUtilidades.setImageResource(R.drawable.b_utilidades);
		} else if (sLenguaje.equals("ingles")) {
			idioma = 1;
			bDatos.setImageResource(R.drawable.ib_datos);
			bEvolucion.setImageResource(R.drawable.ib_evolucion);
			bUtilidades.setImageResource(R.drawable.ib_utilidades);
		}
		// Above 600 pixels wide, the top padding grows and each button is set to 475 by 200
		// pixels.
		if (ancho > 600) {
			llSuperior.setPadding(10, 80, 10, 10);
			bDatos.getLayoutParams().width = 475;
			bDatos.getLayoutParams().height = 200;

			bEvolucion.getLayoutParams().width = 475;
			bEvolucion.getLayoutParams().height = 200;

			bUtilidades.getLayoutParams().width = 475;
			bUtilidades.getLayoutParams().height = 200;
		}

		// Everything below needs mounted storage. Otherwise the path fields stay null and only a
		// warning is shown.
		estado = Environment.getExternalStorageState();
		if (estado.equals(Environment.MEDIA_MOUNTED)) {

			ruta = Environment.getExternalStorageDirectory();
			rutaDirectorio = ruta.getAbsolutePath() + "/embarazo_app/";
			rutaDatos = rutaDirectorio + "data.dat";
			rutaDiario = rutaDirectorio + "diario.dat";
			rutaPeso = rutaDirectorio + "peso.dat";
			rutaApellidos = rutaDirectorio + "apellidos.dat";
			rutaFotos = rutaDirectorio + "fotos/";

			// If the folder exists, saved data is read when data.dat is present, and otherwise the
			// user is asked to enter it. If the folder is absent, the user is greeted and the
			// folder and its fotos subfolder are created.
			if (objetoCalculo.comprobarFichero(rutaDirectorio)) {
				if (objetoCalculo.comprobarFichero(rutaDatos)) {
					inicializarDatos();
				} else {
					if (idioma == 0) {
						Toast.makeText(ClassEmbarazo.this,
								R.string.grabar_datos,
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ClassEmbarazo.this,
								R.string.igrabar_datos,
								Toast.LENGTH_LONG).show();
					}
				}

			} else {
				if (idioma == 0) {
					Toast.makeText(ClassEmbarazo.this,
							R.string.bienvenida, Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(ClassEmbarazo.this,
							R.string.ibienvenida, Toast.LENGTH_LONG)
							.show();
				}
				File dir = new File(rutaDirectorio);
				File dirFotos = new File(rutaFotos);
				dir.mkdirs();
				dirFotos.mkdirs();

			}

			// These checks run on every start, not only the first, so a missing photo folder or
			// placeholder file is recreated, while existing files are left alone.
			if (!objetoCalculo.comprobarFichero(rutaFotos)) {
				new File(rutaFotos).mkdirs();
			}
			if (!objetoCalculo.comprobarFichero(rutaPeso)) {
				objetoCalculo.crearFichero(SEMANAS, rutaPeso);
			}

			if (!objetoCalculo.comprobarFichero(rutaDiario)) {
				objetoCalculo.crearFichero(ENTRADAS, rutaDiario);
			}

			if (!objetoCalculo.comprobarFichero(rutaApellidos)) {
				objetoCalculo.crearFichero(APELLIDOS, rutaApellidos);
			}
		} else {
			if (idioma == 0) {
				Toast.makeText(ClassEmbarazo.this, R.string.alarma_SD,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ClassEmbarazo.this, R.string.ialarma_SD,
						Toast.LENGTH_LONG).show();
			}

		}
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);

	}
	
	public void onClickDatos(View v) 
	{

		// nextInt(3) yields 0, 1 or 2, so when an ad is loaded about one tap in three shows it and
		// does not navigate; another tap is needed to continue.
		Random random = new Random();
		int numero = random.nextInt(3);

		if (mInterstitialAd.isLoaded() && numero == 0) {

			mInterstitialAd.show();
		} else {

			// ClassDatos opens even when data.dat is missing, then with no extras. When the file
			// is present it is reread first so the extras are current.
			Intent intDatos = new Intent(ClassEmbarazo.this, ClassDatos.class);

			if (objetoCalculo.comprobarFichero(rutaDatos)) {
				inicializarDatos();

				intDatos.putExtra("extraMadre", nMadre);
				intDatos.putExtra("extraPadre", nPadre);
				intDatos.putExtra("extraNino", nNino);
				intDatos.putExtra("extraAltura", nAltura);
				intDatos.putExtra("extraPeso", nPeso);
				intDatos.putExtra("extraDias", diaBundle);
				intDatos.putExtra("extraMes", mesBundle);
				intDatos.putExtra("extraAnno", annoBundle);

			}

			startActivity(intDatos);
			// This screen is closed once the next one is started.
			finish();

		}
	}

	public void onClickUtilidades(View v) 
	{
	
	Random random = new Random();
	int numero = random.nextInt(3);

	if (mInterstitialAd.isLoaded() && numero == 0) {

		mInterstitialAd.show();
	} else {

		inicializarDatos();

		// Utilities needs the date, height and weight all present; otherwise a missing-data
		// message is shown.
		if (condicionDias && condicionAltura && condicionPeso) {
			Intent intUtilidades = new Intent(ClassEmbarazo.this, ClassUtilidades.class);

			intUtilidades.putExtra("extraMadre", nMadre);
			intUtilidades.putExtra("extraPadre", nPadre);
			intUtilidades.putExtra("extraNino", nNino);
			if (rutaFotos.equals(null))
				rutaFotos = "";
			intUtilidades.putExtra("extraRutaFotos", rutaFotos);
			intUtilidades.putExtra("extraSemana", semanaBundle);
			intUtilidades.putExtra("extraAltura", nAltura);
			intUtilidades.putExtra("extraPeso", nPeso);
			intUtilidades.putExtra("extraDias", diaBundle);
			intUtilidades.putExtra("extraMes", mesBundle);
			intUtilidades.putExtra("extraAnno", annoBundle);

			startActivity(intUtilidades);
			finish();
		} else {

			if (idioma == 0) {
				Toast.makeText(ClassEmbarazo.this, R.string.alarma_falta_datos,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ClassEmbarazo.this,
						R.string.ialarma_falta_datos, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
	
	public void onClickEvolucion(View v) 
	{

		Random random = new Random();
		int numero = random.nextInt(3);

		if (mInterstitialAd.isLoaded() && numero == 0) {

			mInterstitialAd.show();
		} else {

			inicializarDatos();

			// Evolution needs only the date.
			if (condicionDias) {
				Intent intEvolucion = new Intent(ClassEmbarazo.this,
						ClassEvolucion.class);

				intEvolucion.putExtra("extraNino", nNino);
				intEvolucion.putExtra("extraMadre", nMadre);
				intEvolucion.putExtra("extraPadre", nPadre);
				intEvolucion.putExtra("extraSemana", semanaBundle);

				startActivity(intEvolucion);
				finish();

			}

			else {
				if (idioma == 0) {
					Toast.makeText(ClassEmbarazo.this,
							R.string.alarma_falta_datos,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ClassEmbarazo.this,
							R.string.ialarma_falta_datos,
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	/**
	 * Resets every field to its empty value before reading, so a missing file or line leaves no
	 * stale values from an earlier call. It then reads six lines: three names, height, weight and
	 * a date.
	 */
	public void inicializarDatos() {
		diaBundle = -1;
		mesBundle = -1;
		annoBundle = -1;
		nPeso = "";
		nAltura = "";
		nNino = "";
		nPadre = "";
		nMadre = "";
		semanaBundle = 0;

		condicionDias = false;
		condicionAltura = false;
		condicionPeso = false;

		if (objetoCalculo.comprobarFichero(rutaDatos)) {
			try {
				FileInputStream fisDatos = new FileInputStream(rutaDatos);
				DataInputStream entradaDatos = new DataInputStream(fisDatos);
				BufferedReader objetoDatos = new BufferedReader(
						new InputStreamReader(entradaDatos));

				String[] datos = new String[LINEAS];

				for (int i = 0; i < LINEAS; ++i) {
					// readLine returns null past the end of the file, so a short file leaves the
					// later slots null, and the checks below treat null like an empty line.
					datos[i] = objetoDatos.readLine();
				}

				objetoDatos.close();

				if (datos[0] != null && !datos[0].equals(""))
					nMadre = datos[0];
				else
					nMadre = "";

				if (datos[1] != null && !datos[1].equals(""))
					nPadre = datos[1];
				else
					nPadre = "";

				if (datos[2] != null && !datos[2].equals(""))
					nNino = datos[2];
				else
					nNino = "";

				if (datos[3] != null && !datos[3].equals("")) {
					nAltura = datos[3];
					condicionAltura = true;

				} else
					nAltura = "";

				if (datos[4] != null && !datos[4].equals("")) {
					nPeso = datos[4];
					condicionPeso = true;

				} else
					nPeso = "";

				// A date line of "-1" counts as no date, the same as an empty one.
				if (datos[5] != null && !datos[5].equals("")
						&& !datos[5].equals("-1")) {
					// sacarFecha must run before calcularSemana, which measures from the gcParto
					// that sacarFecha sets.
					sacarFecha(datos[5]);

					condicionDias = true;
					semanaBundle = calcularSemana();

				} else {
					annoBundle = -1;
					mesBundle = -1;
					diaBundle = -1;

				}

			} catch (IOException e) {
				// The file is there but cannot be read: the storage is the likely cause.
				if (idioma == 0) {
					Toast.makeText(ClassEmbarazo.this, R.string.alarma_SD,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ClassEmbarazo.this, R.string.ialarma_SD,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Parses a "day|month|year" string, with the month counting from 0 for GregorianCalendar, then
	 * replaces the three bundle fields with the date 280 days (40 weeks) earlier. The pipe is
	 * escaped because split takes a regular expression.
	 */
	public void sacarFecha(String fecha) {

		String[] dias = fecha.split("\\|");
		diaBundle = Integer.parseInt(dias[0]);
		mesBundle = Integer.parseInt(dias[1]);
		annoBundle = Integer.parseInt(dias[2]);
		gcParto = new GregorianCalendar(annoBundle, mesBundle, diaBundle);
		// Inicio del embarazo: 280 dias antes de la fecha de parto
		gcParto.add(Calendar.DATE, -280);

		annoBundle = gcParto.get(Calendar.YEAR);
		mesBundle = gcParto.get(Calendar.MONTH);
		diaBundle = gcParto.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Counts whole weeks from calcularDiasDiferencia between today and gcParto. Integer division
	 * drops the remainder, so 20 days gives week 2. The result is clamped to 0 to 41, the same
	 * range as ClassDiario's week navigation.
	 */
	private int calcularSemana() {

		int semanas;
		gcHoy = new GregorianCalendar();
		semanas = objetoCalculo.calcularDiasDiferencia(gcHoy, gcParto) / 7;
		if (semanas < 0)
			semanas = 0;
		else if (semanas > 41)
			semanas = 41;

		return semanas;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (idioma == 0) {
			inflater.inflate(R.menu.menu_uno_idioma, menu);
		} else {
			inflater.inflate(R.menu.menu_uno_idioma_ing, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.bAyuda:
			Intent intAyuda = new Intent(ClassEmbarazo.this, ClassAyuda.class);
			if (idioma == 0) {
				intAyuda.putExtra("tituloAyuda",
						getString(R.string.titulo_ayuda_embarazo));
				intAyuda.putExtra("tituloContenido",
						getString(R.string.contenido_ayuda_embarazo));
			} else {
				intAyuda.putExtra("tituloAyuda",
						getString(R.string.ititulo_ayuda_embarazo));
				intAyuda.putExtra("tituloContenido",
						getString(R.string.icontenido_ayuda_embarazo));
			}
			startActivity(intAyuda);
			return true;

		case R.id.bSalir:
			finish();
			return true;

		case R.id.bPro:
			{
				// Opens the store page in whichever app handles the link for ACTION_VIEW.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=david.embarazo&feature=more_from_developer#?t=W251bGwsMSwxLDEwMiwiZGF2aWQuZW1iYXJhem8iXQ..")));
			}
			return true;
			
		case R.id.bIdioma:
			// The language screen opens and this one closes.
			Intent intIdioma = new Intent(ClassEmbarazo.this, ClassIdioma.class);
			startActivity(intIdioma);
			finish();
			return true;

		default:
			// Items not listed here are still reported as handled.
			return true;
		}
	}

	/**
	 * Back closes this screen.
	 */
	public void onBackPressed() {
		finish();
	}

	private void appSamsung() {

		Intent intencion = new Intent();
		intencion
				.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=david.embarazo&feature=more_from_developer#?t=W251bGwsMSwxLDEwMiwiZGF2aWQuZW1iYXJhem8iXQ.."));
		intencion.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		startActivity(intencion);

	}

}
