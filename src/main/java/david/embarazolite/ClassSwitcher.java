/*
 * Shows a horizontal gallery of the .jpg and .png images in the folder passed as extraRutaFotos,
 * with a caption naming the pregnancy week taken from the selected file's name. onCreate first
 * sizes the gallery cells from one image in conseguirMedidas, then loads the sorted file list in
 * rescatarFotos, and only then attaches ImageAdapter, which reads mUrls, width and height.
 * Selecting an item calls establecerTexto to update the caption. The stored language picks the
 * title, the caption word and the menu.
 */
package david.embarazolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public class ClassSwitcher extends Activity implements ViewSwitcher.ViewFactory{

	private SharedPreferences prefs;
	
	private String sLenguaje;
	/**
	 * rutaFotos must name an existing folder with at least one .jpg or .png: listFiles returns
	 * null for a missing folder, and conseguirMedidas decodes the first match.
	 */
	String rutaFotos, textoTitulo, textoSemana;
	
	private int idioma;
	
	TextView tvTitulo, tvSemana; 
	
	Typeface fontTitulo, fontContenido;
	
	/**
	 * Cell size shared by every gallery item, set in conseguirMedidas.
	 */
	private int width, height;
	
	/**
	 * mFiles, nFotos and mUrls are parallel arrays in sorted file order holding absolute paths,
	 * bare file names and URIs.
	 */
	private String[] mFiles=null;
	private String[] nFotos=null;
	private Uri[] mUrls;
	
	/**
	 * Caption word with spaces on both sides; it stays empty when the stored language is neither
	 * Spanish nor English.
	 */
	private String SEMANA = "";
	
	/** Called when the activity is first created. */

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.switcher);

	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
    //FICHERO CON LENGUAJE
	prefs = getSharedPreferences("mis_preferences", Context.MODE_PRIVATE);
	sLenguaje = prefs.getString("lenguaje", "espanol");
		
	if (sLenguaje.equals("espanol")){
		idioma = 0;
		SEMANA = " Semana ";  
	} else if (sLenguaje.equals("ingles")){
		idioma = 1;
		SEMANA = " Week ";
	}
   
   Bundle bundle = getIntent().getExtras();
   rutaFotos = bundle.getString("extraRutaFotos"); 
   
   fontTitulo = Typeface.createFromAsset(getAssets(), "jrhand.ttf");
   fontContenido = Typeface.createFromAsset(getAssets(), "folks.ttf");
   
   if (idioma == 0){
   	textoTitulo = getString(R.string.titulo_galeria);
   } else {
    	textoTitulo = getString(R.string.ititulo_galeria);
   }
   
   tvTitulo = (TextView) this.findViewById(R.id.tvGaleria);
   tvTitulo.setText(" " +  textoTitulo + " ");
   tvTitulo.setTypeface(fontTitulo, Typeface.BOLD);
   tvTitulo.setTextColor(Color.BLACK);
   
   tvSemana = (TextView) this.findViewById(R.id.tvSemanaFoto);
   tvSemana.setTypeface(fontContenido);
   tvSemana.setTextColor(Color.BLACK);
   
   // Must run before the adapter is attached, since getView uses width and height.
   conseguirMedidas();
   
   // Fills mUrls and nFotos, which getCount, getView and establecerTexto index by gallery
   // position.
   rescatarFotos();
   
   Gallery g = (Gallery) findViewById(R.id.Gallery01);
   g.setAdapter(new ImageAdapter(this));
   
	// Each newly selected position refreshes the week caption.
	g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			establecerTexto(position);
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
   });
}

@Override
public View makeView() {

	ImageView i = new ImageView(this);

	i.setScaleType(ImageView.ScaleType.FIT_CENTER);
	i.setLayoutParams(new FrameLayout.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.FILL_PARENT));

	i.setBackgroundColor(Color.BLACK);

	return i;
			
}

/**
 * Maps gallery positions to the image URIs; each item is a new ImageView stretched with FIT_XY to
 * the shared width-by-height cell.
 */
public class ImageAdapter extends BaseAdapter {
	  private Context ctx;

	  public ImageAdapter(Context context) {
	    ctx = context;
	  }

	  @Override
	  public int getCount() {
	    return mUrls.length;
	  }

	  @Override
	  public Object getItem(int position) {
	    return position;
	  }

	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    ImageView imageView = new ImageView(ctx);
	    imageView.setImageURI(mUrls[position]);

	    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

	    imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
	    
	    return imageView;
	  }
}

private void rescatarFotos(){
	
	File todasMisImagenes=new File(rutaFotos);
    FilenameFilter filtro=new FilenameFilter(){
	    public boolean accept(File dir, String filename){
	        return filename.endsWith(".jpg") || filename.endsWith(".png");
	        //el filtro que hemos puesto es .jpg y .png
	    }
    };
    File[] misImagenes=todasMisImagenes.listFiles(filtro);
    // Sorting by path gives a fixed order, so position n refers to the same image in mFiles,
    // nFotos and mUrls.
    Arrays.sort(misImagenes);

    //en estos dos arrays quedaran las imagenes cargadas
    mFiles =new String[misImagenes.length];
    nFotos =new String[misImagenes.length];


    //las cogemos con todos los datos necesarios
    for(int i=0; i<misImagenes.length; i++){
    	mFiles[i] =misImagenes[i].getAbsolutePath();

    	//nFotos guarda el nombre del archivo
    	nFotos[i] =misImagenes[i].getName();
    }

    mUrls = new Uri[mFiles.length];
    for(int i = 0; i < mFiles.length; i++) {
        // The path is parsed with no scheme, and each URI is handed to setImageURI in getView.
        mUrls[i] = Uri.parse(mFiles[i]);
    }
}

/**
 * Takes the cell size from one image scaled by 1.4 and caps it at 80% of the screen width, keeping
 * the aspect ratio. Example: a 300 x 400 image on a 480-pixel screen scales to 420 wide, over the
 * 384 cap, so width is 384 and height 384 * 560 / 420 = 512; a 200 x 300 image gives 280 by 420.
 */
private void conseguirMedidas() {
	
	File todasMisImagenes=new File(rutaFotos);
    FilenameFilter filtro=new FilenameFilter(){
	    public boolean accept(File dir, String filename){
	        return filename.endsWith(".jpg") || filename.endsWith(".png");
	        //el filtro que hemos puesto es .jpg y .png
	    }
    };
    // This list is not sorted, so the sizing image is whichever file listFiles returns first, not
    // necessarily the first one in the gallery.
    File[] misImagenes=todasMisImagenes.listFiles(filtro);
	
	int anchoImagenes = getWindowManager().getDefaultDisplay().getWidth();
	Bitmap unaFoto = BitmapFactory.decodeFile(misImagenes[0].toString());
	height = unaFoto.getHeight();
	height = (int) (height * 1.4);
	double anchoEscalado = unaFoto.getWidth() * 1.4;
	double anchoMaximo = anchoImagenes * 0.8;
	
	//si no cabe, se ajusta al 80% de la pantalla manteniendo la proporcion
	if (anchoEscalado > anchoMaximo){
		width = (int) anchoMaximo; 
		height = (int) (width * ((1.4* unaFoto.getHeight()) / (1.4* unaFoto.getWidth())));
	} else {
		width = (int) anchoEscalado;
	}
}

/**
 * Builds the caption from characters 6 and 7 of the file name, read as a two-digit week with a
 * leading 0 dropped: "xxxxxx05.jpg" gives " Semana 5" and "xxxxxx12.jpg" gives " Semana 12". Names
 * shorter than eight characters throw StringIndexOutOfBoundsException.
 */
private void establecerTexto(int posicion) {
	textoSemana = nFotos[posicion];
	
	//el nombre del fichero lleva la semana en las posiciones 6 y 7
	if (textoSemana.substring(6, 7).equals("0")){
		textoSemana = SEMANA + textoSemana.substring(7,8);
	} else {
		textoSemana = SEMANA + textoSemana.substring(6,8);
	}

	tvSemana.setText(" " + textoSemana + " ");
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    
    // Inflates the Spanish or English menu by idioma.
    if (idioma == 0){
        inflater.inflate(R.menu.menu_uno, menu);
    } else {
        inflater.inflate(R.menu.menu_uno_ing, menu);
    }
    
    return true;
}		

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Help opens ClassAyuda with the gallery's localized title and body, and exit finishes the
    // activity; any other item is still reported as handled.
    switch (item.getItemId()) {
    case R.id.bAyuda:
        Intent ayuda = new Intent(this, ClassAyuda.class);
        
        if (idioma == 0){
            ayuda.putExtra("tituloAyuda", getString(R.string.titulo_ayuda_galeria));
            ayuda.putExtra("tituloContenido", getString(R.string.contenido_ayuda_galeria));
        } else {
            ayuda.putExtra("tituloAyuda", getString(R.string.ititulo_ayuda_galeria));
            ayuda.putExtra("tituloContenido", getString(R.string.icontenido_ayuda_galeria));
        }
        
        startActivity(ayuda);
        return true;

    case R.id.bSalir:
        finish();
        return true;
    }

    return true;
}		
}
