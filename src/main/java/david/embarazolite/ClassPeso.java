/*
 * Shows the weight screen for one pregnancy week. It takes height, weight, week and mother's name
 * from the launching intent, gets a BMI and a recommended weight range through ClaseCalculos, and
 * shows them with any weight already stored for that week. Weights live in a text file on external
 * storage, one line per week; onCreate reads the file into arrayPesos and grabar rewrites it
 * whole. The save button runs onClickGrabarPeso, which saves at once when the week's slot is empty
 * or "0" and otherwise asks through alertaEleccion before calling grabar. The language preference
 * is read first and sets idioma, which picks the Spanish or English resources, the BMI formula and
 * the menu everywhere.
 */
package david.embarazolite;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

public class ClassPeso extends Activity {

    /**
     * Number of weekly slots: it sets the array length, the number of lines grabar writes and the
     * size passed when creating or reading the file, so semanaActual must stay within 0 to 41.
     */
    private static final int SEMANAS = 42; 
    /**
     * Added to both height and weight before the BMI division in inicializarDatos; a height of 0
     * therefore becomes 0.000001 rather than zero.
     */
    private static final double CONSTANTE = 0.000001; 

    /**
     * Receives every file check, create, read and delete call and both weight-range calculations
     * made by this activity.
     */
    private ClaseCalculos objetoCalculo = new ClaseCalculos();

    private SharedPreferences prefs;
    private String sLenguaje;
    /**
     * 0 selects Spanish and 1 English; a stored value other than "espanol" or "ingles" leaves the
     * field default of 0.
     */
    private int idioma;

    private TextView mPeso, mAltura, mSemana, mDatos, mIntroducir, mIntervalo;
    private EditText mIntroducirPeso;
    private Button mGuardarPeso;

    private Display display;

    private DecimalFormat df;

    /**
     * pesoImprimir holds the text for the weight box, with "0" meaning no weight was found for the
     * current week.
     */
    private String nPeso, nAltura, nMadre, pesoImprimir;
    private int semanaActual;
    private double altura, peso, bmi, pesoInferior, pesoSuperior;
    /**
     * One entry per week, indexed by semanaActual, in the same order as the lines of peso.dat.
     */
    private String[] arrayPesos;
    /**
     * True only when the BMI lies between 10 and 50 inclusive; it decides whether the range or the
     * no-weight message is shown.
     */
    private Boolean comprobacionBMI;

    /**
     * Static, so the text wrapped around the mother's name is shared by all instances and keeps
     * its last value when the stored language matches neither branch.
     */
    private static String TEXTOUNO, TEXTODOS;

    /**
     * Screen width in pixels, capped at 400, used only to size the save button.
     */
    private int ancho;

    private File ruta, rutaLecturaCompleta;
    private String pathRutaLectura, estado;

    private Typeface fontContenido, fontTitulo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.peso);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //ANUNCIO ADMOB
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //FICHERO CON LENGUAJE
        prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE);
        // Falls back to "espanol" when the preference has never been written.
        sLenguaje = prefs.getString("lenguaje", "espanol");

        if (sLenguaje.equals("espanol")){
            idioma = 0;
            TEXTOUNO = "Datos de "; 
            TEXTODOS = " antes del embarazo:";

        } else if (sLenguaje.equals("ingles")){
            idioma = 1;
            TEXTOUNO = "Data of "; 
            TEXTODOS = " before the pregnancy:";
        }

        //ANCHO DE PANTALLA (MAXIMO 400)
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // The cap keeps the button's minimum width, three quarters of this value, at no more than
        // 300 pixels.
        ancho = display.getWidth();
        if (ancho > 400){
            ancho = 400;
        }

        df = new DecimalFormat("0.00");

        arrayPesos = new String[SEMANAS];

        // Stays "0" unless a non-empty stored entry for the current week replaces it below.
        pesoImprimir = "0";

        //TIPO DE LETRAS
        fontContenido = Typeface.createFromAsset(getAssets(), "chivilcoyana.ttf");
        fontTitulo = Typeface.createFromAsset(getAssets(), "jrhand.ttf");	

        //DATOS RECIBIDOS
        Bundle bundle = getIntent().getExtras();
        // Height and weight arrive as strings and are parsed later in inicializarDatos; a missing
        // extraSemana falls back to week 0.
        nAltura = bundle.getString("extraAltura");
        nPeso = bundle.getString("extraPeso");
        semanaActual = bundle.getInt("extraSemana", 0);
        nMadre = bundle.getString("extraMadre");

        //TRABAJAMOS CON EL ARCHIVO
        try{
            ruta = Environment.getExternalStorageDirectory();
            pathRutaLectura = ruta.getAbsolutePath() + "/embarazo_app/";

            // When comprobarFichero reports the file absent, crearFichero is called with SEMANAS
            // and the same path. Any exception in this block is swallowed, which can leave
            // pathRutaLectura or rutaLecturaCompleta null.
            if(objetoCalculo.comprobarFichero(pathRutaLectura + "peso.dat") != true){
                objetoCalculo.crearFichero(SEMANAS, pathRutaLectura + "peso.dat");
            }

            rutaLecturaCompleta = new File(pathRutaLectura + "peso.dat");
        } catch (Exception e){
        }

        // Must run before the views are filled, because the interval text reads comprobacionBMI,
        // pesoInferior and pesoSuperior set there.
        inicializarDatos();

        // Loads every weekly entry from the file; a null or empty entry for the current week keeps
        // pesoImprimir at "0".
        if (objetoCalculo.comprobarFichero(pathRutaLectura) == true){
            arrayPesos = objetoCalculo.leerFichero(rutaLecturaCompleta, SEMANAS, 0);

            if (arrayPesos[semanaActual] != null){
                if (arrayPesos[semanaActual].equals("") != true){
                    pesoImprimir = arrayPesos[semanaActual]; 
                }
            }
        }

        //ESTABLECEMOS LOS VALORES EN FUNCION DEL LENGUAJE
        if (idioma == 0){
            //semana
            mSemana = (TextView) this.findViewById(R.id.cp_semana);
            // Both language branches build the same views in the same order and differ only in
            // using the resources with the i prefix for English, so a change to one branch must be
            // repeated in the other.
            mSemana.setText(getString(R.string.cp_semana) + " " + semanaActual + " ");
            mSemana.setTypeface(fontTitulo);
            mSemana.setTextColor(Color.BLACK);

            //datos de ...
            mDatos = (TextView) this.findViewById(R.id.cp_datos);
            mDatos.setText(R.string.cp_datos);
            // Runs after the default heading is set, so the heading changes only when a mother's
            // name was given.
            crearTextoInicial();
            mDatos.setTypeface(fontContenido);

            //altura
            mAltura = (TextView) this.findViewById(R.id.cp_altura);
            mAltura.setText(getString(R.string.cp_altura) + " " + nAltura + " " + getString(R.string.cp_centimetros));
            mAltura.setTypeface(fontContenido);

            //peso
            mPeso = (TextView) this.findViewById(R.id.cp_peso);
            mPeso.setText(getString(R.string.cp_peso) + " " + nPeso + " " + getString(R.string.cp_kilos));
            mPeso.setTypeface(fontContenido);

            //intervalos recomendados
            mIntervalo = (TextView) this.findViewById(R.id.cp_intervalo);
            if (comprobacionBMI == true){
                // df prints both bounds with two decimals, e.g. 58.5 becomes "58.50".
                mIntervalo.setText(getString(R.string.intervalo_principio) + " " + df.format(pesoInferior) + " " + getString(R.string.intervalo_medio) + " " + df.format(pesoSuperior) + " " + getString(R.string.intervalo_final));
            } else {
                mIntervalo.setText(getString(R.string.no_peso));
            }
            mIntervalo.setTypeface(fontContenido);

            //peso para introducir
            mIntroducir = (TextView) this.findViewById(R.id.cp_introducir_peso);
            mIntroducir.setText(getString(R.string.introducir_peso) + " ");
            mIntroducir.setTypeface(fontContenido);

            //imprimimos el peso
            mIntroducirPeso = (EditText) this.findViewById(R.id.edit_peso);

            // With the "0" marker the box is left empty for the user to type a weight; otherwise
            // the stored weight is shown for editing.
            if (pesoImprimir == "0"){
                mIntroducirPeso.setText("");
            } else {
                mIntroducirPeso.setText(pesoImprimir);
            }

            //boton
            mGuardarPeso = (Button) this.findViewById(R.id.bGuardarPeso);
            mGuardarPeso.setText(R.string.guardar_peso);
            mGuardarPeso.setTypeface(fontContenido);
            mGuardarPeso.setTextColor(Color.parseColor("#fafafa"));
            // ancho >> 2 is a quarter of ancho, so the minimum width is three quarters: with ancho
            // at 400 it is 400 - 100 = 300 pixels.
            mGuardarPeso.setMinimumWidth(ancho - (ancho >> 2));
            mGuardarPeso.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_negro));

        } else {
            //semana
            mSemana = (TextView) this.findViewById(R.id.cp_semana);
            mSemana.setText(getString(R.string.icp_semana) + " " + semanaActual + " ");
            mSemana.setTypeface(fontTitulo);
            mSemana.setTextColor(Color.BLACK);

            //datos de ...
            mDatos = (TextView) this.findViewById(R.id.cp_datos);
            mDatos.setText(R.string.icp_datos);
            crearTextoInicial();
            mDatos.setTypeface(fontContenido);

            //altura
            mAltura = (TextView) this.findViewById(R.id.cp_altura);
            mAltura.setText(getString(R.string.icp_altura) + " " + nAltura + " " + getString(R.string.icp_centimetros));
            mAltura.setTypeface(fontContenido);

            //peso
            mPeso = (TextView) this.findViewById(R.id.cp_peso);
            mPeso.setText(getString(R.string.icp_peso) + " " + nPeso + " " + getString(R.string.icp_kilos));
            mPeso.setTypeface(fontContenido);

            //intervalos recomendados
            mIntervalo = (TextView) this.findViewById(R.id.cp_intervalo);
            if (comprobacionBMI == true){
                mIntervalo.setText(getString(R.string.iintervalo_principio) + " " + df.format(pesoInferior) + " " + getString(R.string.iintervalo_medio) + " " + df.format(pesoSuperior) + " " + getString(R.string.iintervalo_final));
            } else {
                mIntervalo.setText(getString(R.string.ino_peso));
            }
            mIntervalo.setTypeface(fontContenido);

            //peso para introducir
            mIntroducir = (TextView) this.findViewById(R.id.cp_introducir_peso);
            mIntroducir.setText(getString(R.string.iintroducir_peso) + "   ");
            mIntroducir.setTypeface(fontContenido);

            //imprimimos el peso
            mIntroducirPeso = (EditText) this.findViewById(R.id.edit_peso);

            if (pesoImprimir == "0"){
                mIntroducirPeso.setText("");
            } else {
                mIntroducirPeso.setText(pesoImprimir);
            }

            //boton
            mGuardarPeso = (Button) this.findViewById(R.id.bGuardarPeso);
            mGuardarPeso.setText(R.string.iguardar_peso);
            mGuardarPeso.setTypeface(fontContenido);
            mGuardarPeso.setTextColor(Color.parseColor("#fafafa"));
            mGuardarPeso.setMinimumWidth(ancho - (ancho >> 2));
            mGuardarPeso.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_negro));
        }
    }

    private void inicializarDatos() {
        // Both strings come from the intent; a missing or non-numeric value makes Double.valueOf
        // throw, and onCreate does not catch it.
        altura = Double.valueOf(nAltura) + CONSTANTE; 
        peso = Double.valueOf(nPeso) + CONSTANTE;

        //calculo del bmi
        if (idioma == 0){
            // Metric case with height in centimetres: altura / 10000 * altura is metres squared,
            // so 65 kg at 170 cm gives 65 / 2.89, about 22.49.
            bmi = peso / ((altura / 10000) * altura);

            // A BMI outside 10 to 50 sets comprobacionBMI false; a height of 0 becomes 0.000001
            // after the offset and gives an enormous BMI that lands here.
            if (bmi < 10 || bmi > 50){
                comprobacionBMI = false;
            } else {
                comprobacionBMI = true;
            }

        } else {
            // Imperial case: pounds over inches squared times 703, so 140 lb at 65 in gives 703 *
            // 140 / 4225, about 23.29.
            bmi = 703 * (peso / (altura * altura));

            if (bmi < 10 || bmi > 50){
                comprobacionBMI = false;
            } else {
                comprobacionBMI = true;
            }
        }

        // Both bounds use the same BMI, weight, week and idioma, and are shown only when
        // comprobacionBMI is true.
        pesoInferior = objetoCalculo.calcularPesoInferior(bmi, peso, semanaActual, idioma);
        pesoSuperior = objetoCalculo.calcularPesoSuperior(bmi, peso, semanaActual, idioma);
    }

    private void crearTextoInicial() {
        // A name that is empty or a single space keeps the generic heading; otherwise it becomes
        // TEXTOUNO + name + TEXTODOS, e.g. "Data of <name> before the pregnancy:".
        if (nMadre.equals(null) || nMadre.equals("") || nMadre.equals(" ")){
            //No hay nombre de la madre
        } else {
            mDatos.setText(TEXTOUNO + nMadre + TEXTODOS);
        }
    }

    /**
     * Puts the typed weight into the current week's slot of arrayPesos and rewrites peso.dat from
     * the whole array. An empty box only shows a warning toast. Success or failure is reported by
     * a toast in the current language.
     */
    public void grabar(final int pos){

        String stringPeso = mIntroducirPeso.getText().toString();

        if (idioma == 0){
            //filtramos el peso
            if (stringPeso.equals(null) || stringPeso.equals("")){
                // Nothing is changed in the array or the file when the box is empty.
                Toast.makeText(this, R.string.alarma_texto_incorrecto, Toast.LENGTH_LONG).show();
            } else {
                //grabamos en el fichero de texto en el array
                arrayPesos[semanaActual] = stringPeso;

                //guardamos en el fichero
                try{
                    // The array was updated just above, so it holds the new value even if this
                    // write fails. Deleting and recreating the file means each save rewrites every
                    // week instead of editing one line.
                    objetoCalculo.borrarFichero(pathRutaLectura + "peso.dat");
                    File fichero = new File(pathRutaLectura + "peso.dat");
                    OutputStreamWriter fos = new OutputStreamWriter(new FileOutputStream(fichero));

                    try {
                        // Writes one line per week in index order, so line n of the file belongs
                        // to week n.
                        for (int x = 0; x < SEMANAS; x++){
                            fos.write(arrayPesos[x] + "\n");
                        }
                    } finally {
                        // Closing in finally releases the stream even when a write throws; the
                        // IOException still reaches the catches below.
                        fos.close();
                    }

                    Toast.makeText(this, R.string.alarma_grabar, Toast.LENGTH_LONG).show();

                } catch (FileNotFoundException e) {
                    Toast.makeText(this, R.string.alarma_grabar_no, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    Toast.makeText(this, R.string.alarma_grabar_no, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        } else {
            //filtramos el peso
            if (stringPeso.equals(null) || stringPeso.equals("")){
                Toast.makeText(this, R.string.ialarma_texto_incorrecto, Toast.LENGTH_LONG).show();
            } else {
                //grabamos en el fichero de texto en el array
                arrayPesos[semanaActual] = stringPeso;

                //guardamos en el fichero
                try{
                    // Same delete-and-rewrite steps as the Spanish branch, reporting through the
                    // English toasts.
                    objetoCalculo.borrarFichero(pathRutaLectura + "peso.dat");
                    File fichero = new File(pathRutaLectura + "peso.dat");
                    OutputStreamWriter fos = new OutputStreamWriter(new FileOutputStream(fichero));

                    try {
                        for (int x = 0; x < SEMANAS; x++){
                            fos.write(arrayPesos[x] + "\n");
                        }
                    } finally {
                        fos.close();
                    }

                    Toast.makeText(this, R.string.ialarma_grabar, Toast.LENGTH_LONG).show();

                } catch (FileNotFoundException e) {
                    Toast.makeText(this, R.string.ialarma_grabar_no, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    Toast.makeText(this, R.string.ialarma_grabar_no, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks whether to overwrite the weight already stored for this week. Yes calls grabar; no
     * closes the dialog without saving.
     */
    private void alertaEleccion(String titulo, String mensaje){
        final int semana;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Copied into a final local so the anonymous click listeners can capture it.
        semana = semanaActual;

        alertDialog.setMessage(mensaje).setTitle(titulo);

        if (idioma == 0){
            alertDialog.setPositiveButton(getString(R.string.string_si), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    grabar(semana); //Si deseamos sobrescribir
                }
            });
        } else {
            alertDialog.setPositiveButton(getString(R.string.istring_si), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    grabar(semana); //Si deseamos sobrescribir
                }
            });
        }

        alertDialog.setNegativeButton(R.string.string_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                //nada
            }
        });

        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if (idioma == 0){
            inflater.inflate(R.menu.menu_cinco, menu);
        } else {
            inflater.inflate(R.menu.menu_cinco_ing, menu);
        }

        return true;
    }		

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help opens ClassAyuda with a localized title and body, and exit finishes the activity.
        // The chart item opens ClassGrafica with the pre-pregnancy weight string and the BMI, as
        // onClickGrafica does. Unmatched items are also reported as handled.
        switch (item.getItemId()) {
        case R.id.bAyuda:
            Intent ayuda = new Intent(this, ClassAyuda.class);
            if (idioma == 0){
                ayuda.putExtra("tituloAyuda", getString(R.string.titulo_ayuda_peso));
                ayuda.putExtra("tituloContenido", getString(R.string.contenido_ayuda_peso));
            } else {
                ayuda.putExtra("tituloAyuda", getString(R.string.ititulo_ayuda_peso));
                ayuda.putExtra("tituloContenido", getString(R.string.icontenido_ayuda_peso));
            }
            startActivity(ayuda);
            return true;

        case R.id.bSalir:
            finish();
            return true;

        case R.id.bGrafica:
            Intent hGrafica = new Intent(this, ClassGrafica.class);

            hGrafica.putExtra("extraPeso", nPeso);
            hGrafica.putExtra("extraBMI", bmi);

            startActivity(hGrafica);
            return true;		
        }

        return true;
    }		

    /**
     * Save-button handler: it needs mounted external storage and an existing peso.dat, and
     * otherwise shows the SD-card toast.
     */
    public void onClickGrabarPeso(View v){

        estado = Environment.getExternalStorageState();

        if (estado.equals(Environment.MEDIA_MOUNTED)){
            try{
                // Exceptions raised in this block are discarded without any message to the user.
                if (objetoCalculo.comprobarFichero(pathRutaLectura + "peso.dat") == true){
                    // An empty slot or "0" is saved at once; any other stored value goes through
                    // the overwrite dialog first.
                    if (arrayPesos[semanaActual].equals(null) || arrayPesos[semanaActual].equals("") || arrayPesos[semanaActual].equals("0")){
                        //no hay peso guardado en esta semana, grabamos directamente
                        grabar(semanaActual);
                    } else {
                        //ya hay un peso guardado, preguntamos si sobrescribirlo
                        if (idioma == 0){
                            alertaEleccion(getString(R.string.titulo_entrada), getString(R.string.alarma_peso_eleccion));
                        } else {
                            alertaEleccion(getString(R.string.ititulo_entrada), getString(R.string.ialarma_peso_eleccion));
                        }
                    }
                } else{
                    if (idioma == 0){
                        Toast.makeText(this, R.string.alarma_SD, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, R.string.ialarma_SD, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e){
            }
        } else {
            if (idioma == 0){
                Toast.makeText(this, R.string.alarma_SD, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.ialarma_SD, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the chart screen with the same extras as the bGrafica menu item: the weight string and
     * the BMI as a double.
     */
    public void onClickGrafica(View v){
        Intent hGrafica = new Intent(this, ClassGrafica.class);

        hGrafica.putExtra("extraPeso", nPeso);
        hGrafica.putExtra("extraBMI", bmi);

        startActivity(hGrafica);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Portrait is requested again on every resume, as in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }	
}
