/*
 * Shows a portrait help screen. Its title and body come from the launching intent's tituloAyuda
 * and tituloContenido extras and are styled with two fonts from the app's assets, with an AdMob
 * banner loaded below.
 */
package david.embarazolite;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ClassAyuda extends Activity
	{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ayuda);
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			//recibo los datos del principal
			Bundle inundo	=	this.getIntent().getExtras();
			// The intent must carry extras, because getExtras returns null when none were
			// attached; a missing key leaves the text null. The camera screen's help menu item
			// supplies both.
			String tituloAyuda	=	inundo.getString("tituloAyuda");
			String tituloContenido	=	inundo.getString("tituloContenido");
			
			//inicializamos los TextView con el texto recibido desde el principal
			TextView tituloAyuda1	=	(TextView)findViewById(R.id.titulo_ayuda);
			tituloAyuda1.setText(tituloAyuda);
			Typeface	font	=	Typeface.createFromAsset(this.getAssets(), "folks.ttf");
			tituloAyuda1.setTypeface(font,Typeface.BOLD);
			tituloAyuda1.setTextColor(Color.BLACK);
			
			TextView	contenidoAyuda1	=	(TextView)findViewById(R.id.contenido_ayuda);
			contenidoAyuda1.setText(tituloContenido);
			Typeface	font1	=	Typeface.createFromAsset(this.getAssets(), "chivilcoyana.ttf");
			contenidoAyuda1.setTypeface(font1);
			
			/*---------------- INICIALIZACION DEL BANNER DE ADMOB ----------------*/
			//comenzamos recuperando el banner
			AdView mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);

			
		}

	
}
