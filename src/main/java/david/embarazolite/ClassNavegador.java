package david.embarazolite;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows an ad banner and loads a local page into a WebView.
 */
public class ClassNavegador extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		
		// Recogemos la direccion web (String)
		Bundle bundle = getIntent().getExtras();
		String direccion = bundle.getString("direccion");
		
		// Anuncio
	  	AdView mAdView = (AdView) findViewById(R.id.adView);
	  	AdRequest adRequest = new AdRequest.Builder().build();
	  	mAdView.loadAd(adRequest);

		// Rescatamos el web view
		WebView web = (WebView) findViewById(R.id.web_engine);
		
		// Cargamos el navegador web con la direccion recibida
		web.loadUrl("file:///" + direccion);
	}// Fin onCreate
	
	
}
