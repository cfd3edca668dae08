/*
 * Runs a portrait screen for one pregnancy week's photo. onCreate reads the language preference
 * and the folder, names and week from the intent, then inicializarDatos shows any photo already
 * saved for that week. The camera button launches the system capture intent; onActivityResult
 * turns the returned thumbnail upright, scales it, saves it as a JPEG named by nombreFichero and
 * displays it. rutaFotos, semanaActual and SEMANA must be set before any file call, because every
 * file name is built from them. Other buttons delete the photo or open ClassSwitcher; the menu
 * opens help, opens a saved web diary in ClassNavegador, or builds one through claseWebFoto.
 */
package david.embarazolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class ClassCamara extends Activity implements View.OnClickListener
	{
		/**
		 * FOTOS and foto are static and shared by all instances. onCreate sets FOTOS to the diary
		 * file prefix, and foto, reset to 0, is the request code for the camera intent.
		 */
		private static String FOTOS;
		private static int foto;
		private ImageButton	bFoto, bBorrar, bSwitcher;
		private ImageView	fotoCentral;
		private Bitmap	bmImg;
		private TextView	semanaCamara, preguntaCamara;
		
		/**
		 * The photo folder path from the intent. File names are appended to it directly, so it
		 * must end with a separator for files to land inside the folder.
		 */
		private String rutaFotos;
		private int		semanaActual;
		private String	SEMANA;
		
		private	String	nMadre, nPadre, nNino, EMBARAZO_APP, impreso;
		private SharedPreferences prefs;
		/**
		 * 0 means Spanish and 1 English; it stays 0 when the stored value matches neither.
		 */
		private	int	idioma;
		private	String		sLenguaje;
		private Typeface	fontContenido, fontTitulo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
		{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camara);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//Declaración puntero idioma
		prefs	=	getSharedPreferences("mis_preferences", Context.MODE_PRIVATE);
		// Defaults to Spanish when no language is stored.
		sLenguaje	=	prefs.getString(ClaseCalculos.LENGUAJE, ClaseCalculos.ESPANOL);
		if (sLenguaje.equals(ClaseCalculos.ESPANOL))
			{
				idioma	=	0;
				// Both languages use the same file prefix, so a photo saved under one language is
				// found under the other.
				SEMANA		=	"semana";
				
			}
		else if (sLenguaje.equals(ClaseCalculos.INGLES))
			{
				idioma	=	1;
				SEMANA		=	"semana";
			}
		
		// The folder under external storage where the bVer menu item looks for the web diary.
		EMBARAZO_APP	=	"/embarazo_app/";
		FOTOS			=	"diario_fotos";
		
		//Declaracion de fonst
		fontContenido	=	Typeface.createFromAsset(this.getAssets(), "chivilcoyana.ttf");
		fontTitulo		=	Typeface.createFromAsset(this.getAssets(), "jrhand.ttf");
		
		//recibo desde el initPrincipal los datos con que voy a trabajar
		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry extras; semanaActual defaults to 0 when extraSemana is absent.
		rutaFotos			=	bundle.getString("extraRutaFotos");
		nMadre				=	bundle.getString("extraMadre");
		nPadre				=	bundle.getString("extraPadre");
		nNino				=	bundle.getString("extraNino");
		semanaActual		=	bundle.getInt("extraSemana",0);
		
		/*---------------- INICIALIZACION DEL BANNER DE ADMOB ----------------*/
		//comenzamos recuperando el banner
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);

		//inicializamos datos y avisamos si aun no hay fotos
		inicializarDatos();
		// The toast fires when the folder is missing, unlistable or empty, not merely when this
		// week has no photo.
		if (!directorioOcupado()) {
			if (idioma == 0) {
				Toast.makeText(this, R.string.texto_no_foto, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.itexto_no_foto, Toast.LENGTH_LONG).show();
			}
		}
			
		}
	
/**************************************************************************************/
	
	private void inicializarDatos()
		{
			// Resets the shared request code and wires all three buttons to onClick before loading
			// any saved photo.
			foto	=	0;
			bFoto	=	(ImageButton)findViewById(R.id.bCamara);
			bBorrar	=	(ImageButton)findViewById(R.id.bCamaraBorrar);
			bSwitcher	=	(ImageButton)findViewById(R.id.bSwitcher);
			
			bFoto.setOnClickListener(this);
			bBorrar.setOnClickListener(this);
			bSwitcher.setOnClickListener(this);
			
		/*........... VEO SI EXISTE LA FOTO DE ESTA SEMANA ...........*/
			fotoCentral	=	(ImageView)findViewById(R.id.iFoto);	
			if (fotoExiste())	//si ya he puesto una foto la visualizo
				{
					Bitmap mLoadedBitmap = BitmapFactory.decodeFile(rutaFotos+nombreFichero());
					
					//aqui redimensionamos la foto
					Display display = getWindowManager().getDefaultDisplay();
					int ancho =	display.getWidth();
					int altura	=	mLoadedBitmap.getHeight();
					int anchura	=	mLoadedBitmap.getWidth();
					float porcentajeTamanyo	=	((float)altura/anchura);
					float anchoAuxiliar	=	ancho;
					
					//realizamos un pequenyo escalado de la imagen, pero para evitar problemas en pantallas pequenyas
					Bitmap	nuevoBitmap	=	mLoadedBitmap;
					// Enlarges only when 70% of the screen width exceeds the bitmap width, keeping
					// the aspect ratio. Example: a photo 500 wide and 400 high on a 1080-wide
					// screen has ratio 0.8 and becomes 756 by 604; a photo 800 wide is left as is.
					if ((anchoAuxiliar*0.7) > anchura)	//comprobamos que realmente la ventana sea mayor que la foto para no estropearla
						{
							anchura	=	(int) (anchoAuxiliar*0.7F);
							altura = (int) (porcentajeTamanyo*0.7F*anchoAuxiliar);
							nuevoBitmap	=	nuevoBitmap(mLoadedBitmap, anchura, altura, true);
						}
							
					//comenzamos con la extraccion de datos
					fotoCentral.setAdjustViewBounds(true); // fit one direction to view
					// The maximum height is the height at 70% of the screen width even when the
					// bitmap was not enlarged; adjustViewBounds keeps the ratio within it.
					fotoCentral.setMaxHeight((int)(porcentajeTamanyo*0.7F*anchoAuxiliar));
					fotoCentral.setImageBitmap(nuevoBitmap);	//finalmente inicializamos nuestro bitmap
				}	
			
			/*........... ESCRIBIMOS LA SEMANA .................*/
			semanaCamara	=	(TextView)findViewById(R.id.cp_semana_camara);
			if (idioma == 0)
				semanaCamara.setText(getString(R.string.cp_semana) + " " + semanaActual + " ");
			else
				semanaCamara.setText(getString(R.string.icp_semana) + " " + semanaActual + " ");
			semanaCamara.setTypeface(fontTitulo);
			semanaCamara.setTextColor(Color.BLACK);
			
			/*......... ESCRIBIMOS LA PREGUNTA..............*/
			preguntaCamara	=	(TextView)findViewById(R.id.tv_pregunta_camara);
			preguntaCamara.setTypeface(fontContenido);
			if (idioma == 0)
				preguntaCamara.setText(getString(R.string.tv_cabecera_entrada_camara));
			else
				preguntaCamara.setText(getString(R.string.itv_cabecera_entrada_camara));
		}
	
/**************************************************************************************/
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// Every request code is handled the same way; a cancelled capture leaves the screen
			// and the file untouched.
			super.onActivityResult(requestCode, resultCode, data);
			
			if (resultCode == Activity.RESULT_OK) //se ha obtenido la imagen
				{
					// With no output path given, the capture intent returns a small thumbnail
					// Bitmap under the data extra, and that thumbnail is what gets saved.
					bmImg = (Bitmap) data.getExtras().get("data");
					int altura = bmImg.getHeight();
					int anchura = bmImg.getWidth();
					// Landscape shots are turned 90 degrees so the saved photo is portrait. After
					// the turn, the old width becomes the height, and the new width read back from
					// the bitmap equals the old height.
					if (anchura > altura)
						{
							bmImg = rotate(bmImg,90);
							altura	=	anchura;	//modificamos porque hemos rotado
							anchura	=	bmImg.getWidth();
						}
					
					//redimensionamos la imagen a mostrar emn pantalla para que no sea tan grande
					Display display = getWindowManager().getDefaultDisplay();
					int ancho =	display.getWidth();
					int alto	=	display.getHeight();
					float anchoAuxiliar	=	ancho;
					float anchoAuxiliar2	=	anchura;
					// Same 70% rule as inicializarDatos, and the enlarged bitmap is the one
					// written to disk. Example: an upright 240 by 320 thumbnail on a 1080-wide
					// screen becomes 756 wide and about (320/240)*756 = 1008 high.
					if ((anchoAuxiliar*0.7) > anchoAuxiliar2)	//comprobamos que realmente la ventana sea mayor que la foto para no estropearla
						{
							anchura = (int) (anchoAuxiliar*0.7F);
							altura = (int) ((altura/anchoAuxiliar2)*0.7F*anchoAuxiliar);
							bmImg = nuevoBitmap(bmImg, anchura, altura, true);
						}			
					
					//grabamos la imagen
					grabarFoto(bmImg);					
					
					// Shows the same bitmap that was just saved, capped at 80% of the screen
					// height.
					fotoCentral.setAdjustViewBounds(true); // fit one direction to view
					fotoCentral.setMaxHeight((int) (alto*0.8));
					fotoCentral.setImageBitmap(bmImg);
		}
	}
	
/**************************************************************************************/
	
	private void grabarFoto(Bitmap bitmap)
		{
			// Writes JPEG at quality 100 to rutaFotos plus this week's name, replacing any earlier
			// photo for that week. The finally block closes the stream even if compress or flush
			// throws, and any failure, including a missing folder, shows a localized toast.
			File file;
			OutputStream outStream = null;
			
			try{
				file = new File (rutaFotos+nombreFichero());
				outStream = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					outStream.flush();
				} finally {
					outStream.close();
				}
			}
		catch(FileNotFoundException e)
			{
				if (idioma == 0)
					Toast.makeText(this, R.string.grabar_fotos, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this, R.string.igrabar_fotos, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		catch(IOException e)
			{
				if (idioma == 0)
					Toast.makeText(this, R.string.grabar_fotos, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this, R.string.igrabar_fotos, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

/**************************************************************************************/
	
	@Override
	public void onClick(View vista)
		{
			switch (vista.getId())
			{
				case R.id.bCamara:
					Intent camara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The captured image arrives in onActivityResult.
					startActivityForResult(camara, foto);				
				break;
				
				case R.id.bCamaraBorrar:
					borrarFoto();
				break;
				
				// Opens the gallery only when the folder has at least one entry; otherwise it
				// shows a toast.
				case R.id.bSwitcher:
					//En el caso de que el usuario no haya realizado fotos se controla aqui
					if (comprobarFotos() == false)
						{
							if (idioma == 0)
								Toast.makeText(this, R.string.galeria_vacia, Toast.LENGTH_LONG).show();
							else
								Toast.makeText(this, R.string.igaleria_vacia, Toast.LENGTH_LONG).show();
						}
					else
						{
							Intent switcher = new Intent(this, ClassSwitcher.class);
							switcher.putExtra("extraRutaFotos", rutaFotos);
							startActivity(switcher);					
						}
				break;
			}
		}	
	
/**************************************************************************************/
	
	private void borrarFoto()
		{
			// Deletes this week's file and shows the placeholder image whether or not a file was
			// actually removed; the result of delete is not checked.
			try {
					File file = new File (rutaFotos+nombreFichero());
					file.delete();
					fotoCentral.setImageResource(R.drawable.belly);
				}
			catch (NumberFormatException e)
				{
					if (idioma == 0)
						Toast.makeText(this, R.string.grabar_fotos, Toast.LENGTH_LONG).show();
					else
						Toast.makeText(this, R.string.igrabar_fotos, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
		}
	
/**************************************************************************************/
	
	private String	nombreFichero()
		{
			// Weeks below 10 are padded to two digits, so week 5 gives semana05.jpg and week 23
			// gives semana23.jpg. The initial load, grabarFoto, borrarFoto and fotoExiste all use
			// this name.
			String aSemana	=	null;
			if (semanaActual < 10)
				aSemana	=	"0"+Integer.toString(semanaActual);
			else
				aSemana	=	Integer.toString(semanaActual);

			return	SEMANA+aSemana+".jpg";
		}
	
/**************************************************************************************/
	
	private	boolean fotoExiste()
		{
			// Compares each entry's name with this week's file name. A missing or unlistable
			// folder, or any exception, gives false.
			try{
				File carpeta = new File (rutaFotos);
				if (carpeta.exists() == false)	//no hay carpeta
					return false;
				
				File[] ficheros = carpeta.listFiles();
				if (ficheros == null)	//algo anormal ha sucedido
					return false;
				
				for (int i = ficheros.length-1; i>=0; i--)
					{
						if (ficheros[i].getName().equals(nombreFichero()))	//ya hemos encontrado nuestra foto
							return true;						
					}					
			}
		catch (Exception e)
			{
				return false;
			}
			
			return false;
		}
	
/**************************************************************************************/
	
	private	boolean directorioOcupado()
		{
			// Any entry counts, including photos of other weeks, so this is true as soon as the
			// folder is non-empty.
			try{
				File carpeta = new File (rutaFotos);
				if (carpeta.exists() == false)	//no hay carpeta
					return false;
				
				File[] ficheros = carpeta.listFiles();
				if (ficheros == null || ficheros.length==0)	//no se puede listar o la carpeta esta vacia
					return false;
				
				else
					return true;
				
			}
		catch (Exception e)
			{
				return false;
			}			
		}
	
/**************************************************************************************/
	
	@Override
	public boolean	onCreateOptionsMenu(Menu menu)
		{
			MenuInflater inflar	=	getMenuInflater();
			
			// The menu resource is chosen by language; returning true shows the menu.
			if (idioma == 0)
				inflar.inflate(R.menu.menu_tres, menu);
			else
				inflar.inflate(R.menu.menu_tres_ing, menu);
			
			return true;
		}
	
/**************************************************************************************/
	
	@Override
	public boolean	onOptionsItemSelected(MenuItem item)
		{
			switch (item.getItemId())
				{
				case R.id.bAyuda:
					Intent intent_ayuda = new Intent(this, ClassAyuda.class);
					if (idioma == 0)
						{
							// Passes the camera help texts that ClassAyuda reads as tituloAyuda
							// and tituloContenido.
							intent_ayuda.putExtra("tituloAyuda", getString(R.string.titulo_ayuda_camara));
							intent_ayuda.putExtra("tituloContenido", getString(R.string.contenido_ayuda_camara));
						}
					else
						{
							intent_ayuda.putExtra("tituloAyuda", getString(R.string.ititulo_ayuda_camara));
							intent_ayuda.putExtra("tituloContenido", getString(R.string.icontenido_ayuda_camara));
						}
					startActivity(intent_ayuda);
				break;
				
				case R.id.bSalir:
					finish();
				break;
				
				case R.id.bVer:
					try{
						// Looks in the embarazo_app folder of external storage for the diary file;
						// comprobarWeb returns an empty string when none is found.
						String dirFoto	=	Environment.getExternalStorageDirectory().getAbsolutePath() + EMBARAZO_APP;
						String valor	=	comprobarWeb(dirFoto, FOTOS);
						if (valor.equals(null) || valor.equals(""))
							{
							if (idioma == 0)
								Toast.makeText(this, R.string.diario_no_web, Toast.LENGTH_LONG).show();
							else
								Toast.makeText(this, R.string.idiario_no_web, Toast.LENGTH_LONG).show();
							}
						else
							{
								// dirFoto ends with a slash, so appending the bare name gives a
								// full path for ClassNavegador's direccion extra.
								String	dir	=	dirFoto + valor;
								Intent intent_ver = new	Intent(this, ClassNavegador.class);
								intent_ver.putExtra("direccion", dir);
								startActivity(intent_ver);
							}
					}
					catch (Resources.NotFoundException e)
						{
							e.printStackTrace();
							if (idioma == 0)
								Toast.makeText(this, R.string.diario_no_web, Toast.LENGTH_LONG).show();
							else
								Toast.makeText(this, R.string.idiario_no_web, Toast.LENGTH_LONG).show();
						}
				break;
				
				case R.id.bDiario:
					claseWebFoto	diario	=	new claseWebFoto();
					// crearWeb reports through its return value: errorDatos and errorCarpeta pick
					// error toasts, and any other value is treated as saved.
					impreso	=	diario.crearWeb(nMadre, nPadre, nNino, idioma);
					if (idioma == 0)
						{
							if (impreso.equals("errorDatos"))
								Toast.makeText(this,R.string.diario_mensaje_datos,Toast.LENGTH_LONG).show();
							else if (impreso.equals("errorCarpeta"))
								Toast.makeText(this,R.string.diario_mensaje_carpeta,Toast.LENGTH_LONG).show();
							else
								Toast.makeText(this,R.string.diario_mensaje_grabado,Toast.LENGTH_LONG).show();
						}
					else
						{
							if (impreso.equals("errorDatos"))
								Toast.makeText(this,R.string.idiario_mensaje_datos,Toast.LENGTH_LONG).show();
							else if (impreso.equals("errorCarpeta"))
								Toast.makeText(this,R.string.idiario_mensaje_carpeta,Toast.LENGTH_LONG).show();
							else
								Toast.makeText(this,R.string.idiario_mensaje_grabado,Toast.LENGTH_LONG).show();				
						}
				break;
				}

			// Every item, handled or not, reports the event as consumed.
			return true;
		}
	
	/**************************************************************************************/
	/**************************FUNCION comprobarWeb*************************************/
		
		public String comprobarWeb (String carpeta, String web)
			{
				// Same scan as ClaseCalculos.comprobarWeb but wanting a 20-character name whose
				// first 12 characters equal web. With web set to FOTOS, diario_fotos is exactly 12
				// characters, so 8 more characters follow. The match that sorts last wins, and a
				// missing folder or any exception gives an empty string.
				try{
					File dir = new File (carpeta);
					if (dir.exists())	//comprobamos si existe la carpeta
						{
							File[] ficheros = dir.listFiles();
							if (ficheros == null)	//algo anormal ha sucedido
								return "";
							Arrays.sort(ficheros);
							for (int i = ficheros.length-1; i>=0; i--)
								{
									String aux = ficheros[i].getName();
									if (aux.length() == 20 && aux.substring(0, 12).equals(web))	//ya hemos encontrado nuestra web
										{
											return aux;
								}
					}
				}
				}
				catch (Exception e)
					{
						return "";
					}
					
					return "";
				}	

	/**************************************************************************************/
	/**************************FUNCION comprobarFotos*************************************/
		
	public boolean comprobarFotos()
		{
		    // listFiles returns null for a missing path or a non-directory, so no exists check is
		    // needed; the result is true only when there is at least one entry.
		    File sdRoot	=	new File(rutaFotos);
	    		
	    	File[] lista	=	sdRoot.listFiles();
	    	 
	    	//no encuentra fotos
	        if (lista != null && lista.length != 0)
	        	return true;
	        else
	        	return false;
		}

/*************************************************************************************/
	
	public static Bitmap rotate(Bitmap in, int angle)
		{
			// Returns the input untouched for angle 0 or a null bitmap.
			if (angle == 0 || in == null) 	//para evitar error
				return in;
			
		    Matrix mat = new Matrix();
		    // Rotates about the centre. createBitmap sizes the output to the rotated bounds, so a
		    // 90-degree turn swaps width and height.
		    mat.setRotate(angle, in.getWidth()/2.0F, in.getHeight()/2.0F);
		    try {
		        Bitmap out = Bitmap.createBitmap(in, 0, 0, in.getWidth(), in.getHeight(), mat, true);
		        // When a new bitmap is made, the input is recycled, so callers must replace their
		        // reference with the return value, as onActivityResult does.
		        if (in != out)	//hemos utilizado dos punteros, por lo que hay que eliminar la foto previa
		        {
		            in.recycle();
		            in = out;
		        }
		    }
		    catch (OutOfMemoryError e)
		    	{
		            throw e;        	
		    	}
		    return in;
		}
	
/***************************************************************************************/
	//para escalar una foto
	public static Bitmap agrandarFoto(Bitmap img, int height, int width, float newHeight, float newWidth)
		{
	      // Scales the top-left width-by-height region by newWidth/width and newHeight/height,
	      // e.g. width 100 and newWidth 250 give a horizontal factor of 2.5. width and height must
	      // not exceed the image's own size.
	      Matrix matrix = new Matrix();
	      matrix.postScale(newWidth/width, newHeight/height);
	      return Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		}
	
/***************************************************************************************/
	
	private static Bitmap nuevoBitmap (Bitmap bitmap, int ancho, int alto, boolean filtrado)
		{
			// Scales to exactly ancho by alto, ignoring the aspect ratio; filtrado true requests
			// bilinear filtering, which is smoother when enlarging.
			return Bitmap.createScaledBitmap(bitmap, ancho, alto, filtrado);
		}
	
}
