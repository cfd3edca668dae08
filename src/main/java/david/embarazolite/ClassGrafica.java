package david.embarazolite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYStepMode;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

public class ClassGrafica extends Activity {
	 
	private static final int SEMANAS = 42;
	
    private static String SUPERIOR, INFERIOR, EJEX, EJEY, TITULO, REAL;
    
    private XYPlot mySimpleXYPlot;
    
	private SharedPreferences prefs;
	
	private String sLenguaje;
	
	private int idioma;
	
	private ClaseCalculos objetoCalculo;
	
	private Number[] series1Numbers, series2Numbers, arrayFinal;
	
	private double[] series3Numbers;
	
	private double bmi, peso;
	
	private String[] lineasPeso;

	private String nPeso;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grafica);
        
        prefs = getSharedPreferences("mis_preferences", MODE_PRIVATE);
        
        sLenguaje = prefs.getString("lenguaje", "espanol");
		
		// Any value other than "espanol" or "ingles" keeps idioma at 0 and leaves the static
		// labels unassigned.
		if(sLenguaje.equals("espanol")){
			idioma = 0;
			EJEX = " Semanas ";
			EJEY = " Pesos ";
			SUPERIOR = "Superior";
			INFERIOR = "Inferior";
			REAL = "Peso real";
			TITULO = " EVOLUCIÓN ";
			
		}else{
			if(sLenguaje.equals("ingles")){
				idioma = 1;
				EJEX = " Weeks ";
				EJEY = " Weight ";
				SUPERIOR = "Superior";
				INFERIOR = "Inferior";
				REAL = "Real weight";
				TITULO = " WEIGHT CHART ";
			}
		}
		
		objetoCalculo = new ClaseCalculos();
		
 		peso = 0;

        // initialize our XYPlot reference:
        mySimpleXYPlot = (XYPlot) findViewById(R.id.mySimpleXYPlot);

        series1Numbers = new Number[SEMANAS];
        series2Numbers = new Number[SEMANAS];
        series3Numbers = new double[SEMANAS];
        
        // The launching intent must carry extras.
        Bundle extras = getIntent().getExtras();
		
        // Recuperamos los datos iniciales
        
		nPeso = extras.getString("extraPeso");
		
		// A missing, empty or "0" weight keeps the base at 0 and shows a toast, but the chart is
		// still built. Any other value must parse as a double.
		if(nPeso == null || nPeso.equals("") || nPeso.equals("0")){
			if(idioma == 0){
      			Toast.makeText(ClassGrafica.this, R.string.peso_inicial_no, Toast.LENGTH_LONG).show();
      		}else{
      			Toast.makeText(ClassGrafica.this, R.string.ipeso_inicial_no, Toast.LENGTH_LONG).show();
      		}
		}else{
			// SI EL PESO DE LA EMBARAZADA ES UTILIZABLE
			peso = Double.parseDouble(nPeso);
		}
		
		// BMI defaults to 0 when absent.
		bmi = extras.getDouble("extraBMI", 0);
				
		
        // This fills the arrays, so it must run before the series are built from them.
        conseguirArrays();

        //Array con todos los números
        SimpleXYSeries series1 = new SimpleXYSeries(
                Arrays.asList(series1Numbers),          // SimpleXYSeries takes a List so turn our array into a List
                SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, // Y_VALS_ONLY means use the element index as the x value
                SUPERIOR);                               // Set the display title of the series
                  		   	
        // With Y_VALS_ONLY each array index is the x value, so index n is week n in all three
        // series.
        SimpleXYSeries series2 = new SimpleXYSeries(
                Arrays.asList(series2Numbers),          // SimpleXYSeries takes a List so turn our array into a List
                SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, // Y_VALS_ONLY means use the element index as the x value
                INFERIOR);     
                
        SimpleXYSeries series3 = new SimpleXYSeries(
                Arrays.asList(arrayFinal),          // SimpleXYSeries takes a List so turn our array into a List
                SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, // Y_VALS_ONLY means use the element index as the x value
                REAL);     
                
       // Creación de formatos
       LineAndPointFormatter series1Format = new LineAndPointFormatter(Color.rgb(127, 255, 0), Color.rgb(0, 139, 0), null, null);
        
       LineAndPointFormatter series2Format = new LineAndPointFormatter(Color.rgb(224, 102, 255), Color.rgb(106, 8, 136), null, null);
       
       LineAndPointFormatter series3Format = new LineAndPointFormatter(Color.rgb(255, 36, 0), Color.rgb(165, 42, 42), null, null);
              
        // add a new series' to the xyplot:
        mySimpleXYPlot.addSeries(series1, series1Format);
        mySimpleXYPlot.addSeries(series2, series2Format);
        mySimpleXYPlot.addSeries(series3, series3Format);
                
        // configure the plot's steps, labels and sizes
        prepararGrafico();

    }

    //Conseguimos los array con TODOS los numeros para las gráficas
	private void conseguirArrays(){
		
		// All three series start at the starting weight. Index 0 must be set before crearLineas,
		// which uses it as the left end of the first gap.
		series3Numbers[0] = peso;
		series2Numbers[0] = peso;
		series1Numbers[0] = peso;
		//Pasar a calcular las lineas que unen el peso real de la embarazda en semanas conocidas
		crearLineas();
		
		// The upper and lower bounds for weeks 1 to 41 come from ClaseCalculos, using the same BMI
		// and base weight.
		for(int contador = 1; contador < SEMANAS; contador ++){
			series2Numbers[contador] = objetoCalculo.calcularPesoInferior(bmi, peso, contador, idioma);
			series1Numbers[contador] = objetoCalculo.calcularPesoSuperior(bmi, peso, contador, idioma);
		}
		
	}
	
	private void fabricarArrayPeso(){
		
    	// If reading fails, this array stays all null and every week counts as unrecorded.
    	lineasPeso = new String[SEMANAS];
    	
    	try{
    		String rutaPeso = Environment.getExternalStorageDirectory().getAbsolutePath() + "/embarazo_app/peso.dat";
    		File filePeso = new File(rutaPeso);
    		lineasPeso = objetoCalculo.leerFichero(filePeso, SEMANAS, 2);
    	}catch(Exception e){
    		
    	}
    	
    	//Cada semana va a estar a 0 para poder crear después las líneas rectas
    	for(int contador = 1; contador < SEMANAS; contador ++){
    		series3Numbers[contador] = 0;
    	}
    	
    	// Empty, "0" and "0.00" mean no weighing that week. Any other text must parse as a double.
    	for(int contador = 1; contador < SEMANAS; contador ++){
    		//Si se puede crear ese Double de lo contrario dejarlo a 0.
    		if(lineasPeso[contador] != null && !lineasPeso[contador].equals("") 
    				&& !lineasPeso[contador].equals("0") && !lineasPeso[contador].equals("0.00")){
    			series3Numbers[contador] = Double.valueOf(lineasPeso[contador]);
    		}
    	}
    	
	}
	
	private void crearLineas(){
		
		fabricarArrayPeso();
		
		// tamaño is the last week with a nonzero weight plus one. Later empty weeks are dropped so
		// the real line stops at the last weighing. With no records and a base of 0, the series is
		// empty.
		int tamaño = 0;
		//En este bucle contaremos desde el final del Array creado para conseguir un contador con el ancho del array definitivo
		for(int contador = (SEMANAS - 1); contador >= 0; contador --){
			//Cuando se encuentre un peso distinto de cero
			if(series3Numbers[contador] != 0){
				//Establecemos el contador + 1 como el tamaño final del array de arrayFinal
				tamaño = contador + 1;
				//Salida del bucle
				break;
			}
		}
		
		//Creamos el definitivo array.
		arrayFinal = new Number[tamaño];
		
		//Creamos un contador para saber cuantos 0 (ceros) hay seguidos
		int contList = 0;
		
		//Contamos de nuevo desde el final pero ahora para crear las pseudo lineas rectas
        for(int contador = (tamaño - 1); contador >= 0; contador--){
            // Buscamos un valor no-0 y lo guardamos en el array definitivo
        	// Se conservan aquellos que son valores distintos de 0
            if(series3Numbers[contador] != 0){
                //Guardo el numero que no es '0' en el array definitivo
            	arrayFinal[contador] = series3Numbers[contador];
                
                // Si la cantidad de ceros es mayor que 0 empiezo a crear numeros necesarios para unir los numeros reales.
                if(contList > 0){
                    // The next known value to the right sits just past the run of zeros. For
                    // example, week 3 = 62 and week 7 = 66 with weeks 4 to 6 empty gives
                    // crearPuntos(7, 3, 66, 62), which fills 65, 64, 63.
                    crearPuntos(contador + contList + 1, contList, series3Numbers[contador + contList + 1], series3Numbers[contador]);
                    //Colocamos el contador de 0 a 0
                    contList = 0;
                }
                
            }
            //Los '0' se van contando
            else{
                // Zeros before the first nonzero week are counted but never filled, so those
                // entries stay null.
                contList++;
            }
        }        
		
	}
	
	/**
	 * This interpolates linearly, stepping left from the known value at linea over the given
	 * number of gaps. The step is the difference divided by gaps plus one.
	 */
	private void crearPuntos(int linea, int ceros, double superior, double inferior){
		//Calculo la diferencia entre los dos numeros que rodean la recta que necesito saber el mismo número que el número de "ceros" completados por los grupos de 0,...,0
		double diferencia = (superior-inferior)/(ceros+1);
    	//Empiezo por el número conocido de la derecha
	    double numeroActual = series3Numbers[linea];
    	
    	//Relleno hacia la izquierda los huecos que quedan entre los dos números
	    for(int contador = linea-1; contador >= (linea-ceros);contador--){
	    	//Calculo el nuevo número
	    	numeroActual -= diferencia;	    
	    	//Lo meto en el arrayFinal que tiene valores diferentes de 0
	    	arrayFinal[contador] = numeroActual;
   		 	
	    }
	    
		
	}
	
   	/**
   	 * Domain ticks fall every 5 weeks and range ticks every 2 units, and both are labelled as
   	 * whole numbers.
   	 */
   	private void prepararGrafico(){
	   	        
        // Asignar claves de eje X
	    mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 5);
	 
	    // Marcas de Y
	    mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 2);
	 
	    // Formato de número para objeter los valores
	    mySimpleXYPlot.setDomainValueFormat(new DecimalFormat("#"));
	 
	    mySimpleXYPlot.setRangeValueFormat(new DecimalFormat("#"));
	    
        // Desactivar las marcas de depuración de la gráfica
        mySimpleXYPlot.setMarkupEnabled(false);
        
        mySimpleXYPlot.setTitle(TITULO);
        mySimpleXYPlot.setDomainLabel(EJEX);
        mySimpleXYPlot.setRangeLabel(EJEY);
        
        // Ancho de los números de Y donde se pueden ver
        mySimpleXYPlot.getGraphWidget().setRangeLabelWidth(25);
        
        // Tamaño del margén de los labels dentro de las gráficas
        mySimpleXYPlot.getGraphWidget().setSize(new SizeMetrics(20, SizeLayoutType.FILL, 15, SizeLayoutType.FILL));
        mySimpleXYPlot.getLegendWidget().setSize(new SizeMetrics(17, SizeLayoutType.ABSOLUTE , 200, SizeLayoutType.ABSOLUTE));
        mySimpleXYPlot.getRangeLabelWidget().setSize(new SizeMetrics(90, SizeLayoutType.ABSOLUTE , 20, SizeLayoutType.ABSOLUTE));
        
    }

}
