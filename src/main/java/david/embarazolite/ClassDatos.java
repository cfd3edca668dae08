package david.embarazolite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ClassDatos extends Activity {

	// VARIABLES

	// Atributos

	// Interfaz de usuario
	private TextView mDateDisplay; // TextView para la fecha de parto
	private Button mPickDate; // Boton para cargar la fecha
	private int mYear; // Año del parto. Variable auxiliar
	private int mMonth; // Mes del parto. Variable auxiliar
	private int mDay; // Dia del parto. Variable auxiliar
	private TextView tvTitulo; // Titulo del layout

	private EditText etMadre; // Editable con el nombre de la madre
	private EditText etPadre; // Editable con el nombre del padre
	private EditText etNino; // Editable con el nombre del nino
	private EditText etAltura; // Editable con la altura de la madre
	private EditText etPeso; // Editable con el peso de la madre

	private TextView mMadre; // TextView que identifica el nombre de la madre
	private TextView mPadre; // TextView que identifica el nombre del padre
	private TextView mNino; // TextView que identifica el nombre del nino
	private TextView mDias; // TextView que muestra la diferencia de dias hasta
							// el parto
	private TextView mAltura; // TextView que identifica la altura de la madre
	private TextView mPeso; // TextView que identifica el peso de la madre
	private TextView mParto; // TextView que muestra la fecha del parto
	private Button bGrabarDatos; // Boton para guardar los datos

	Typeface fontContenido; // Fuente del contenido del layout
	Typeface fontTitulo; // Fuente del titulo de la clase

	// Otros del layout
	private String textoDiferencia; // Texto buscado segun el idioma
	private static final int DATE_DIALOG_ID = 0; // Dialogo que se muestra para
													// escoger la fecha
	private String nMadre; // String con el nombre de la madre
	private String nPadre; // String con el nombre del padre
	private String nNino; // String con el nombre del nino
	private String nAltura; // String con la altura de la madre
	private String nPeso; // String con el peso de la madre
	private String fechaParto; // String con la fecha del parto
	private String textoTitulo; // String con el texto del titulo de la clase
	private double altura; // Altura total de la madre
	private double peso; // Peso total de la madre

	// Variables objeto Calendar. Variables que se usan con las clases Calendar
	// (GregorianCalendar)
	private int annoBundle; // Año
	private int mesBundle; // Mes
	private int diaBundle; // Dia
	private GregorianCalendar gcParto; // Objeto con la fecha del parto
	private GregorianCalendar gcHoy; // Objeto con la fecha de hoy
	private int diferencia; // Diferencia en dias entre gcHoy y gcParto

	// Logica de archivos
	private File ruta; // Fichero nexo
	private String estado; // String que identifica la disponibilidad de la SD
	private String rutaDirectorio; // Directorio donde se guardan todos los datos
									// de la aplicacion
	private String rutaDatos; // Ruta donde se guardan los datos del layout
	private boolean fechaGrabada; // Valor boleano que identifica si se ha
									// grabado correctamente la fecha del parto
	private boolean grabable; // Valor boleano que identifica si los datos del
								// layout se han podido o se pueden grabar
	private boolean visibilidadFecha; // Valor boleano que identifica si se ha
										// cambiado la visibilidad de la fecha

	private ClaseCalculos objetoCalculo; // Objeto que contiene las
											// funcionalidades implementadas en
											// ClaseCalculos

	// Idioma
	private SharedPreferences prefs; // Preferencias de la aplicacion
	private String sLenguaje; // String con el lenguaje actual (seleccionado)
	private int idioma; // Entero que identifica el idioma 0 (espanol), 1
						// (ingles)

	// Layout
	private Display display; // Instancia para poder obtener el ancho de la
								// pantalla del equipo
	private int ancho; // Ancho del equipo

	// CONSTRUCTOR

	public ClassDatos() {
		objetoCalculo = new ClaseCalculos();
	}

	// METODOS SOBREESCRITOS

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or the lookups find nothing.
		setContentView(R.layout.datos);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Publicidad
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Recuperar los datos del lenguaje que se haya seleccionado
		prefs = getSharedPreferences("mis_preferences",
				Context.MODE_PRIVATE);
		// Any stored value other than "espanol" or "ingles" leaves idioma at its default 0, which
		// selects Spanish.
		sLenguaje = prefs.getString("lenguaje", "espanol");

		// Se comprueba que idioma se ha seleccionado
		if (sLenguaje.equals("espanol"))
			idioma = 0;
		else if (sLenguaje.equals("ingles"))
			idioma = 1;

		// LAYOUT

		// Obtener el objeto Display para obtener los datos del layout
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		ancho = display.getWidth(); // Obtener el ancho del layout para
									// establecer el ancho del boton es el
									// layout
		fontContenido = Typeface.createFromAsset(getAssets(),
				"chivilcoyana.ttf"); // Obtener la fuente del contenido
		fontTitulo = Typeface.createFromAsset(getAssets(), "jrhand.ttf"); // Obtener
																			// la
																			// fuente
																			// del
																			// titulo

		// Obtener los textos para ser mostrados segun el lenguaje seleccionado
		if (idioma == 0) {
			textoDiferencia = this.getString(R.string.texto_diferencia);
			textoTitulo = this.getString(R.string.titulo_datos);
		} else {
			textoDiferencia = this.getString(R.string.itexto_diferencia);
			textoTitulo = this.getString(R.string.ititulo_datos);
		}

		tvTitulo = (TextView) findViewById(R.id.tvDatos); // Establecer el
															// titulo de la
															// clase y
		// sus propiedades: texto, estilo y color
		tvTitulo.setText(textoTitulo);
		tvTitulo.setTypeface(fontTitulo, Typeface.BOLD);
		tvTitulo.setTextColor(Color.BLACK);

		// El archivo de datos estara contenido en la ruta
		// "embarazo_app/data.dat"
		ruta = Environment.getExternalStorageDirectory();
		// rutaDatos has to be built before inicializarDatos runs, because that method checks the
		// file at this path.
		rutaDirectorio = ruta.getAbsolutePath() + "/embarazo_app/";
		rutaDatos = rutaDirectorio + "data.dat";

		mDateDisplay = (TextView) findViewById(R.id.dateDisplay); // Obtener
																	// elementos
																	// del
																	// layout y
																	// mostrar
		// por pantalla
		mDateDisplay.setTypeface(fontContenido);
		mPickDate = (Button) findViewById(R.id.pickDate);

		mPickDate.setTypeface(fontContenido);
		mPickDate.setTextColor(Color.parseColor("#fafafa"));
		mPickDate.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.boton_negro));

		mDias = (TextView) findViewById(R.id.Dias);
		mDias.setTypeface(fontContenido);

		mMadre = (TextView) findViewById(R.id.tvMadre);
		mMadre.setTypeface(fontContenido);
		mPadre = (TextView) findViewById(R.id.tvPadre);
		mPadre.setTypeface(fontContenido);
		mNino = (TextView) findViewById(R.id.tvNino);
		mNino.setTypeface(fontContenido);
		mAltura = (TextView) findViewById(R.id.tvAltura);
		mAltura.setTypeface(fontContenido);
		mPeso = (TextView) findViewById(R.id.tvPeso);
		mPeso.setTypeface(fontContenido);
		mParto = (TextView) findViewById(R.id.tvParto);
		mParto.setTypeface(fontContenido);

		bGrabarDatos = (Button) findViewById(R.id.bGrabarDatos);

		bGrabarDatos.setTypeface(fontContenido);
		bGrabarDatos.setTextColor(Color.parseColor("#fafafa"));
		// Minimum width is three quarters of the screen. For example, 480 - (480 >> 2) = 360.
		bGrabarDatos.setMinimumWidth(ancho - (ancho >> 2));
		bGrabarDatos.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.boton_negro));

		// Chequear idioma a la hora de utilizar las clases de Java con texto
		if (idioma == 0) {
			mPickDate.setText(this.getString(R.string.pick_fecha));
			mMadre.setText(this.getString(R.string.nombre_madre));
			mPadre.setText(this.getString(R.string.nombre_padre));
			mNino.setText(this.getString(R.string.nombre_bebe));
			mAltura.setText(this.getString(R.string.altura_madre));
			mPeso.setText(this.getString(R.string.peso_madre));
			mParto.setText(this.getString(R.string.fecha_parto));
			bGrabarDatos.setText(this.getString(R.string.boton_grabar_datos));
		} else {
			mPickDate.setText(this.getString(R.string.ipick_fecha));
			mMadre.setText(this.getString(R.string.inombre_madre));
			mPadre.setText(this.getString(R.string.inombre_padre));
			mNino.setText(this.getString(R.string.inombre_bebe));
			mAltura.setText(this.getString(R.string.ialtura_madre));
			mPeso.setText(this.getString(R.string.ipeso_madre));
			mParto.setText(this.getString(R.string.ifecha_parto));
			bGrabarDatos
					.setText(this.getString(R.string.iboton_grabar_datos));
		}

		etMadre = (EditText) findViewById(R.id.editMadre);
		etPadre = (EditText) findViewById(R.id.editPadre);
		etNino = (EditText) findViewById(R.id.editNino);
		etAltura = (EditText) findViewById(R.id.editAltura);
		etPeso = (EditText) findViewById(R.id.editPeso);

		/* Listener del boton para escoger la fecha */
		mPickDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String titulo;
				String cuerpo;
				if (idioma == 0) {
					titulo = getString(R.string.titulo_date);
					cuerpo = getString(R.string.cuerpo_date);
				} else {
					titulo = getString(R.string.ititulo_date);
					cuerpo = getString(R.string.icuerpo_date);
				}
				alertaEleccion(titulo, cuerpo, 0); // Llamada a esta funcion
													// para mostrar el dialogo
													// y recoger la respuesta
													// del usaurio
			}
		});
		// Invocar a la actualizacion de datos
		inicializarDatos();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Android creates this dialog once per id and reuses it on later showDialog calls. So the
		// picker starts on the date of its first creation.
		switch (id) { // Mostrar el DatePicker con la fecha del dia
		case DATE_DIALOG_ID:
			gcHoy = new GregorianCalendar();

			annoBundle = gcHoy.get(Calendar.YEAR);
			mesBundle = gcHoy.get(Calendar.MONTH);
			diaBundle = gcHoy.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(this, mDateSetListener, annoBundle,
					mesBundle, diaBundle);
		}

		return null;
	}

	// Sobreescribir para que al pulsar el boton del dispositivo vuelva a la
	// clase principal
	@Override
	public void onBackPressed() {
		// Back always starts ClassEmbarazo explicitly and finishes this screen, instead of relying
		// on the back stack.
		Intent goBackIntent = new Intent(this, ClassEmbarazo.class);
		startActivity(goBackIntent);
		finish();
	}

	// FUNCIONALIDADES DE LA CLASE

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year; // Recoger el año del DatePicker
			mMonth = monthOfYear; // Recoger el mes del DatePicker
			mDay = dayOfMonth; // Recoger el dia del DatePicker

			// Once a date is set, the button is hidden for the rest of this screen's life, so the
			// date cannot be picked again here.
			mPickDate.setVisibility(View.GONE); // Quitar visibilidad al boton
												// de activacion
			mDateDisplay.setVisibility(View.VISIBLE); // Poner visibilidad al
														// campo de fecha

			fechaGrabada = true;
			// With both flags set, updateDisplay shows the date, and the next save writes it
			// instead of "-1".
			visibilidadFecha = true;

			// Para crear un objeto GregorianCalendar se recibe la fecha en el
			// orden
			// inverso para poder calcular luego la diferencia de dias entre dos
			// fechas
			gcParto = new GregorianCalendar(mYear, mMonth, mDay);
			updateDisplay(); // Actualizar el layout
		}
	};

	public void onClickGrabarDatos(View view) {
		// Variables
		nPeso = "";
		nAltura = "";
		nNino = "";
		nPadre = "";
		nMadre = "";
		fechaParto = "";
		altura = 1;
		peso = 1;

		try {
			nMadre = etMadre.getText().toString().trim();
		} catch (Exception e) {
			nMadre = "";
		}

		try {
			nPadre = etPadre.getText().toString().trim();
		} catch (Exception e) {
			nPadre = "";
		}

		try {
			nNino = etNino.getText().toString().trim();
		} catch (Exception e) {
			nNino = "";
		}

		try {
			nAltura = etAltura.getText().toString().trim();
			// Parsed as an integer, so a decimal height throws and falls into the
			// language-dependent fallback below. An empty field leaves altura at 1.
			if (!nAltura.equals("") && nAltura != null)
				altura = Integer.valueOf(nAltura);
		} catch (NumberFormatException e) {
			if (idioma == 0)
				altura = 170;
			else
				altura = 68;
		}

		try {
			etPeso = (EditText) findViewById(R.id.editPeso);
			// Unlike the other fields, weight is not trimmed.
			nPeso = etPeso.getText().toString();

			// Eliminar casos en los que el usuario por algun error escriba un
			// punto sin los
			// digitos
			if (nPeso.equals(".")) {
				nPeso = "";
				etPeso.setText("");
			}

			if (!nPeso.equals("") && nPeso != null)
				peso = Double.valueOf(nPeso);
		} catch (NumberFormatException e) {
			if (idioma == 0)
				peso = 60;
			else
				peso = 120;
		}

		// Control de datos
		if (idioma == 0) {
			if (nMadre.equals("") || nPadre.equals("") || nNino.equals("")
					|| nPeso.equals("") || nAltura.equals("")) {
				Toast.makeText(this, R.string.alarma_datos, Toast.LENGTH_LONG)
						.show();
			} else if (diferencia < 0 || diferencia > 280) {
				Toast.makeText(this, R.string.alarma_fecha, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			if (nMadre.equals("") || nPadre.equals("") || nNino.equals("")
					|| nPeso.equals("") || nAltura.equals("")) {
				Toast.makeText(this, R.string.ialarma_datos, Toast.LENGTH_LONG)
						.show();
			} else if (diferencia < 0 || diferencia > 280) {
				Toast.makeText(this, R.string.ialarma_fecha, Toast.LENGTH_LONG)
						.show();
			}

		}

		// Operar con fechaParto si la fecha se ha grabado
		if (fechaGrabada) {
			// Written as day|month|year. The month stays zero-based as in Calendar.MONTH, so 5
			// March is written 5|2|year. The values are whatever mDay, mMonth and mYear hold now,
			// which after a load already include the 280-day shift from iniciarGCParto.
			fechaParto = Integer.toString(mDay) + "|"
					+ Integer.toString(mMonth) + "|" + Integer.toString(mYear);
		} else {
			// "-1" marks that no date has been picked or loaded in this session.
			fechaParto = "-1";
		}

		// The first save in a session with no existing file writes at once and then sets grabable.
		// Every later save, or any save when the file already existed at start, asks for
		// confirmation first with option 1.
		if (grabable) {

			if (idioma == 0)
				alertaEleccion(this.getString(R.string.titulo_datos_eleccion),
						this.getString(R.string.alarma_datos_eleccion), 1);
			else
				alertaEleccion(this.getString(R.string.ititulo_datos_eleccion),
						this.getString(R.string.ialarma_datos_eleccion), 1);
		} else { // Grabar los datos
			// The directory is created only on this direct path. The confirmed path through
			// alertaEleccion calls grabar without it.
			new File(rutaDirectorio).mkdirs();
			grabar();
			grabable = true;
		}

	}

	// Mostrar dialogo de eleccion
	public void alertaEleccion(String titulo, String mensaje, final int opcion) {
		// 1. Se crea el objeto AlertDialog.Builder
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 2. Se le proporciona el mensaje
		builder.setMessage(mensaje).setTitle(titulo);
		// 3. Se anaden los botones
		// Boton de aceptar
		builder.setPositiveButton(
				idioma == 0 ? this.getString(R.string.string_si)
						: this.getString(R.string.istring_si),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// 0 opens the date picker, 1 saves, and any other value, such as 2 from
						// the menu, deletes all files.
						if (opcion == 1)
							grabar();
						else if (opcion == 0)
							showDialog(DATE_DIALOG_ID);
						else
							borrarDatos();
					}
				});
		// Boton de cancelar
		builder.setNegativeButton(R.string.string_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Se cierra la ventana
					}
				});
		// 4. Clase AlertDialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// Grabar datos de la clase
	private void grabar() {
		// Recoger datos de la SD
		estado = Environment.getExternalStorageState();
		// Si existe la SD
		if (estado.equals(Environment.MEDIA_MOUNTED)) {
			try {
				// Crear el string con todos los datos que se van a grabar
				String cadena = nMadre + "\n" + nPadre + "\n" + nNino + "\n"
						+ nAltura + "\n" + nPeso + "\n" + fechaParto;

				File file = new File(rutaDatos);
				// FileOutputStream without append overwrites the whole file on every save.
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
						new FileOutputStream(file));
				try {
					outputStreamWriter.write(cadena);
				} finally {
					outputStreamWriter.close();
				}
				if (idioma == 0)
					Toast.makeText(this, R.string.alarma_grabar,
							Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this, R.string.ialarma_grabar,
							Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				if (idioma == 0)
					Toast.makeText(this, R.string.alarma_grabar_no,
							Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this, R.string.ialarma_grabar_no,
							Toast.LENGTH_LONG).show();
			}
		} else { // En el caso de que no este la SD
			if (idioma == 0)
				Toast.makeText(this, R.string.alarma_SD, Toast.LENGTH_LONG)
						.show();
			else
				Toast.makeText(this, R.string.ialarma_SD, Toast.LENGTH_LONG)
						.show();
		}

	}

	// Para actualizar el estado del layout a partir de los datos que han sido
	// grabados
	private void inicializarDatos() {
		fechaGrabada = false;
		grabable = false;
		visibilidadFecha = true;

		// Existe el fichero y se actualiza el layout
		if (objetoCalculo.comprobarFichero(rutaDatos) == true) {
			grabable = true;

			Bundle bundle = this.getIntent().getExtras(); // Recoger el bundle
															// para recuperar
															// los datos
			nMadre = bundle.getString("extraMadre"); // Recoger los datos de los
														// Strings del bundle
			nPadre = bundle.getString("extraPadre");
			nNino = bundle.getString("extraNino");
			nAltura = bundle.getString("extraAltura");
			nPeso = bundle.getString("extraPeso");
			// -1 is the default when no day was passed. It sends the flow to the branch that keeps
			// the date picker button.
			diaBundle = bundle.getInt("extraDias", -1); // Recoger los datos de
														// los enteros del
														// bundle
			mesBundle = bundle.getInt("extraMes", -1);
			annoBundle = bundle.getInt("extraAnno", -1);

			etMadre.setText(nMadre); // Actualizar los campos editables a partir
										// de los datos obtenidos del bundle
			etPadre.setText(nPadre);
			etNino.setText(nNino);
			etAltura.setText(nAltura);
			etPeso.setText(nPeso);

			// A stored date hides the picker button and shows the computed date right away.
			if (diaBundle != -1) { // Si se ha grabado previamente no se utiliza
									// el boton de mPickDate y se muestra el
									// campo de visibilidad
				iniciarGCParto(); // Crear gcParto
				fechaGrabada = true;
				visibilidadFecha = true;
				mPickDate.setVisibility(View.GONE); // Quitar visibilidad al
													// boton
			}

			else {
				// INVISIBLE rather than GONE keeps the space of the date field in the layout.
				mDateDisplay.setVisibility(View.INVISIBLE); // Ocultar el campo
															// de visibilidad
				visibilidadFecha = false;
			}

			updateDisplay();

		}
	}

	// Se actualiza la visibilidad de los campos
	private void updateDisplay() {
		// When no date is set, diferencia and mDias are left untouched.
		if (visibilidadFecha) { // Si la visibilidad de la fecha es falsa no se
								// actualiza nada

			mDateDisplay.setText(new StringBuilder().append(mDay).append("-")
					.append(mMonth + 1).append("-").append(mYear).append(" "));

			gcHoy = new GregorianCalendar(); // Crear un GregorianCalendar para
												// la fecha de hoy
			// Se coge la fecha actual con el mismo formato
			// que la fecha del parto para poder aplicar el metodo de
			// ClaseCalculos
			// que calcula la diferencia de dias
			int annoHoy = gcHoy.get(Calendar.YEAR);
			int mesHoy = gcHoy.get(Calendar.MONTH);
			int diaHoy = gcHoy.get(Calendar.DAY_OF_MONTH);

			// Rebuilt from year, month and day only, so the time of day is dropped. Like gcParto,
			// it then starts at midnight, and the difference counts whole days.
			gcHoy = new GregorianCalendar(annoHoy, mesHoy, diaHoy);

			// Obtener la diferencia de dias
			diferencia = objetoCalculo.calcularDiasDiferencia(gcParto, gcHoy);

			String nDias = Integer.toString(diferencia); // Pasar la
																// diferencia a
																// String

			mDias.setText(textoDiferencia + " " + nDias + " "); // Mostrar
																// diferencia
		}
	}

	// Borrar todos los archivos de la aplicacion
	private void borrarDatos() {
		// Deletes data.dat, peso.dat and diario.dat in the app directory. Each is checked first.
		// Any exception is ignored, and the toast and return to ClassEmbarazo still happen.
		String rutaPeso = rutaDirectorio + "peso.dat";
		String rutaDiario = rutaDirectorio + "diario.dat";

		try {
			// Se comprueban los archivos antes de borrar para evitar errores
			if (objetoCalculo.comprobarFichero(rutaDatos))
				new File(rutaDatos).delete();

			if (objetoCalculo.comprobarFichero(rutaPeso))
				new File(rutaPeso).delete();

			if (objetoCalculo.comprobarFichero(rutaDiario))
				new File(rutaDiario).delete();

		} catch (Exception e) {
		}

		if (idioma == 0)
			Toast.makeText(this, R.string.alarma_nuevo, Toast.LENGTH_LONG)
					.show();
		else
			Toast.makeText(this, R.string.ialarma_nuevo, Toast.LENGTH_LONG)
					.show();

		// Leaves this screen after deletion, so its fields no longer show the removed data.
		Intent goBackIntent = new Intent(this, ClassEmbarazo.class);
		startActivity(goBackIntent);
		finish();
	}

	// MENU

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (idioma == 0)
			inflater.inflate(R.menu.menu_dos, menu);
		else
			inflater.inflate(R.menu.menu_dos_ing, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.bAyuda:
			Intent intentAyuda = new Intent(this, ClassAyuda.class);
			if (idioma == 0) {
				intentAyuda.putExtra("tituloAyuda",
						getString(R.string.titulo_ayuda_datos));
				intentAyuda.putExtra("tituloContenido",
						getString(R.string.contenido_ayuda_datos));
			}

			else {
				intentAyuda.putExtra("tituloAyuda",
						getString(R.string.ititulo_ayuda_datos));
				intentAyuda.putExtra("tituloContenido",
						getString(R.string.icontenido_ayuda_datos));
			}

			startActivity(intentAyuda);
			break;

		case R.id.bNuevo:
			if (idioma == 0)
				alertaEleccion(getString(R.string.titulo_embarazo_nuevo),
						this.getString(R.string.alarma_embarazo_nuevo), 2);
			else
				alertaEleccion(getString(R.string.ititulo_embarazo_nuevo),
						this.getString(R.string.ialarma_embarazo_nuevo), 2);

			break;

		case R.id.bSalir:
			finish();
			break;

		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	// Iniciar gcParto a partir del Bundle
	private void iniciarGCParto() {
		gcParto = new GregorianCalendar(annoBundle, mesBundle, diaBundle);
		// Shifts the stored date forward 280 days, so mYear, mMonth and mDay hold that later date
		// rather than the one in the bundle. For example, 1 January of a non-leap year plus 280
		// days gives 8 October.
		gcParto.add(Calendar.DATE, 280); // Se aplica el siguiente metodo para
											// contar la fecha posterior los 280
											// dias desde la FUM

		// Actualizar valores de dia, mes y ano
		mYear = gcParto.get(Calendar.YEAR);
		mMonth = gcParto.get(Calendar.MONTH);
		mDay = gcParto.get(Calendar.DAY_OF_MONTH);
	}

}
