/*
 * Displays a portrait table filled from the bundled asset dbp.txt, along with a title, a legend,
 * an ad banner and an options menu. onCreate sets idioma from the saved language first, because
 * the title, legend, error toast, menu and help extras all pick their strings from it. cargarArray
 * then reads the asset into filas, trimming each line, and crearRows builds one TableRow for every
 * four consecutive entries. The options menu either opens ClassAyuda with this table's help texts
 * or finishes the activity.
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

public class ClassTablaDbp extends Activity {

/**
 * There are 29 rows of four cells each; LINEAS must equal ROWS times 4 (29 x 4 = 116), or the cell
 * indexing in crearRows goes out of step with the data.
 */
private static final int ROWS=29;
/**
 * Exact number of lines loaded from dbp.txt.
 */
private static final int LINEAS=116;

/**
 * 0 selects the Spanish strings and 1 the English ones, fixed once in onCreate.
 */
private int idioma;
private String sLenguaje;
private SharedPreferences prefs;
/**
 * Trimmed cell texts in row-major order.
 */
private String[] filas;
private String textoTitulo,textoLeyenda;
private Typeface fontTitulo,fontContenido;
private TextView tvTitulo,tvLeyenda;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.tabla_dbp);

//**********************************************************

	// Fijar la orientación vertical de la pantalla
	
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

//**********************************************************

	// Arranque del banner de ADMOB
	
		// Look up the AdView as a resource and load a request.
	
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

//**********************************************************		
		
//Leer Lenguaje del SharedPreference
	
prefs=getSharedPreferences("mis_preferences",Context.MODE_PRIVATE);
// "espanol" is the fallback when no language has been stored.
sLenguaje=prefs.getString("lenguaje","espanol");

// A stored value other than these two keeps idioma at its default of 0, so the Spanish texts are
// used.
if(sLenguaje.equals("espanol")){
idioma=0;
}else if(sLenguaje.equals("ingles")){
idioma=1;
}

fontContenido=Typeface.createFromAsset(getAssets(),"chivilcoyana.ttf");
fontTitulo=Typeface.createFromAsset(getAssets(),"folks.ttf");

if(idioma==0){
textoTitulo=getString(R.string.titulo_tabla_dbp);
}else{
textoTitulo=getString(R.string.ititulo_tabla_dbp);
}

tvTitulo=(TextView)findViewById(R.id.tituloDbp);
tvTitulo.setText(textoTitulo);

tvTitulo.setTypeface(fontTitulo,Typeface.BOLD);
tvTitulo.setTextColor(Color.BLACK);

if(idioma==0){
textoLeyenda=getString(R.string.leyenda);
}else{
textoLeyenda=getString(R.string.ileyenda);
}

tvLeyenda=(TextView)findViewById(R.id.tvLeyenda);
tvLeyenda.setText(textoLeyenda);

tvLeyenda.setTypeface(fontContenido);
tvLeyenda.setTextColor(Color.WHITE);

// This order is required, because crearRows reads the filas that cargarArray creates.
cargarArray();
crearRows();
}

//################################################################################
private void cargarArray(){
InputStream inputStream;
InputStreamReader inputReader;
BufferedReader bufferedReader;
String linea;
try{
			//abrir fichero
			
inputStream=getAssets().open("dbp.txt");
// Uses the platform default charset, since none is specified.
inputReader=new InputStreamReader(inputStream);															
bufferedReader=new BufferedReader(inputReader);
filas=new String[LINEAS];
// Reads exactly LINEAS lines; the rest of the file is left unread.
for(int i=0;i<LINEAS;i++){

			//leer una linea del fichero
			
linea=bufferedReader.readLine();	

// Leading and trailing whitespace is stripped from each line before it is stored as a cell.
filas[i]=linea.trim();
}
// Closing the BufferedReader also closes the stream chain beneath it.
bufferedReader.close();

}catch(IOException e){
// If reading fails, a long toast in the active language reports it, and the stack trace is
// printed.
if(idioma==0){
Toast.makeText(ClassTablaDbp.this,R.string.error_lectura,
Toast.LENGTH_LONG).show();
}else{
Toast.makeText(ClassTablaDbp.this,R.string.ierror_lectura,
Toast.LENGTH_LONG).show();

}

e.printStackTrace();
}
}

//#################################################################################

//#################################################################################
private void crearRows(){
TableLayout tabla;
TableRow fila;
					
tabla=(TableLayout)findViewById(R.id.tablaDbp);
tabla.setBackgroundResource(R.color.azul_claro);

			//ENTRAR EN BUCLE PARA IR CREANDO LOS VIEWS TEXTVIEWS
			
			for(int i=0;i<ROWS;i++){
			
			// The 1-pixel row padding exposes the row background as a thin frame around its cells.
			fila=new TableRow(this);
			fila.setBackgroundResource(R.color.rosa);
			fila.setPadding(1,1,1,1);

				for(int j=0;j<4;j++){
						
				TextView tv;
				tv=new TextView(this);
				
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				// The index is row times four plus column; for example, row 10, column 1 reads
				// filas[41].
				tv.setText(filas[i*4+j]);
				
				tv.setPadding(1,1,1,1);
				
				// The first column is colored apart from the three value columns.
				if(j==0){
				tv.setBackgroundResource(R.color.grafito);
				}else{
				tv.setBackgroundResource(R.color.morado);
				}
				
				fila.addView(tv);	
				}//final del for anidado
			
			// Each finished row is appended, so the table follows file order.
			tabla.addView(fila,new TableLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			}//final del for

}
//##################################################################################

//+++++++++++++++++++++++++++++++++LOS MENÚ+++++++++++++++++++++++++++++++++++++++

public boolean onCreateOptionsMenu(Menu menu){
MenuInflater menuInflater=getMenuInflater();
if(idioma==0){
menuInflater.inflate(R.menu.menu_uno,menu);
}else{
menuInflater.inflate(R.menu.menu_uno_ing,menu);
}
// Returning true lets the menu be displayed.
return true;
}

public boolean onOptionsItemSelected(MenuItem item){
int id=item.getItemId();
Intent i;
// Unmatched item ids also end at return true and are treated as handled.
switch(id){

//Ayuda
case R.id.bAyuda:
// The help screen reads the title and body from "tituloAyuda" and "tituloContenido".
i=new Intent(ClassTablaDbp.this,ClassAyuda.class);
if(idioma==0){
i.putExtra("tituloAyuda",getString(R.string.titulo_ayuda_tabla_dbp));
i.putExtra("tituloContenido",getString(R.string.contenido_ayuda_tabla_dbp));

}else{
i.putExtra("tituloAyuda",getString(R.string.ititulo_ayuda_tabla_dbp));
i.putExtra("tituloContenido",getString(R.string.icontenido_ayuda_tabla_dbp));

}
startActivity(i);
return true;

//Salir
case R.id.bSalir:

// Finishes this activity.
finish();
return true;

}
return true;
}

//+++++++++++++++++++++++++++++++++FIN MENÚ+++++++++++++++++++++++++++++++++++++++

}
