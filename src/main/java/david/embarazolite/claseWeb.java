package david.embarazolite;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.GregorianCalendar;

/**************************************************************************************
 * La clase claseWeb genera un diario web en .html con las entradas del diario
 * y la evolucion del peso
 **************************************************************************************/

public class claseWeb 
{
   // atributos para el objeto de calculos
   private ClaseCalculos objetoCalculo;
   // RUTAS DE ARCHIVOS
   private File fileDiario;
   private File filePeso;
   private File fileWeb;
   private String pathRutaDiario;
   private String pathRutaDatos;
   private String pathRutaPeso;
   private String pathRutaWeb;
   private String estado;
   private File ruta;
   private String pathRuta;
   private String nombreWeb;
   private String respuesta;
   // variables con datos
   private String nNino;
   private String nPeso;
   private String nAltura;
   private double altura;
   private double peso;
   private String nPadre;
   private String nMadre;
   private double bmi;
   private String nPadres;
   private String stringY;
   private String nDiario;
   private String[] entradasDiario;
   private GregorianCalendar gcParto;
   // arrays de peso
   private String[] pesoImprimir;
   private String[] idealImprimir;
   // BANDERAS
   private boolean imprimir;
   // contadores
   private int semanaInicial;
   // constantes
   private static final int ENTRADAS = 294;
   private static final int LINEAS = 6;
   private static final int SEMANAS = 42;
   private static final String DIARIO = "diario_web";
   // objetos para comprobar datos
   private int diaBundle;
   private int mesBundle;
   private int annoBundle;
   // ARRAYS CON DIARIO Y TEXTOS
   private String[] texto;
   private String[] lineasPeso;
   // constante double
   static final double CONSTANTE = 0.000001;
   // DIVISORES
   private String diaEntrada;
   private String cabecera;
   private String divSemana;
   private String divEntrada;
   private String divFinal;
   private String divPeso;
   private String cierre;
   // bandera navegador
   private boolean imprimirNavegador;
   // formato decimal
   private DecimalFormat df;
   private DecimalFormat dfIng;
   
		
	/******************************************************************************************
	 *                                CONSTRUCTOR                                             *
	 *                              Crea los objetos                                          *
	 ******************************************************************************************/
	public claseWeb()
	{
	  this.objetoCalculo = new ClaseCalculos();
	}
	/****************************************************************************************
	 *                                 CREARWEB                                             *
	 * Crearemos una web para compartir con el idioma elegido por el usuario                *
	 * 0 = Español, cualquier otro = ingles                                                 *
	 ***************************************************************************************/
	public String crearWeb(int idioma)
	{
		// inicio de las variables globales
		this.df = new DecimalFormat("0.0");
	    // Every text field is reset so that a second call on the same instance does not carry over
	    // output from the last one. Idioma 0 means Spanish; any other value means English.
	    this.dfIng = new DecimalFormat("0");
		this.respuesta = "";
		this.pathRutaWeb = "";
		this.pathRutaPeso = "";
		this.pathRutaDatos = "";
		this.pathRutaDiario = "";
		this.pathRuta = "";
		this.estado = "";
		this.nPadres = "";
		this.stringY = "";
		this.nPeso = "";
		this.nAltura = "";
		this.nNino = "";
		this.nPadre = "";
		this.nMadre = "";
		this.nombreWeb = "";
		this.respuesta = "";
		this.diaEntrada = "";
		this.divPeso = "";
		this.divFinal = "";
		this.cierre = "";
		this.divEntrada = ""; 
		this.divSemana = "";
		this.cabecera = "";
		// actualizo las variables y controlo excepciones
		this.altura = 0;
	    this.peso = 0;
	    this.bmi = 0;
		// comprobaciones en tarjeta
		if (iniciarDatos() == false)
		{
			respuesta = "errorDatos"; 
			return respuesta;
		}
		// comprobaciones de escritura en tarjeta
		if (this.nombrarSiguienteWeb() == false)
		{
		    respuesta = "errorCarpeta"; 
		    return respuesta;
		}
		// hacer el trabajo de leer los datos
		lecturaDatos(idioma);
		// Without a start date (data.dat unread, short or with a blank date line) no entry can
		// be dated.
		if (this.gcParto == null)
		{
			respuesta = "errorDatos";
			return respuesta;
		}
		// inicializar strings
		this.inicializarStrings(idioma);
		// codigo web
		this.crearCodigo(idioma);
		// imprimir el codigo en la tarjeta
		if (this.imprimirCodigo() == false)
		{
	   	  	 this.respuesta = "errorCarpeta";
		 	 return respuesta; 
		}
		// si todo fue bien, devuelvo el resultado
	    this.respuesta = nombreWeb;
		return this.respuesta;
	}
	
	/**************************************************************************************
	 *                        COMPROBACION DE LOS NUMEROS DE ARCHIVOS DIARIO              *
	 * Busca en la carpeta los archivos diario_webNNN.html, toma el numero mayor y        *
	 * genera el nombre del siguiente archivo web                                         *
	 *************************************************************************************/
	private boolean nombrarSiguienteWeb()
	{
	   // leer archivos en carpeta y sacar los nombres de archivos
	   estado = Environment.getExternalStorageState();   
	   if (estado.equals(Environment.MEDIA_MOUNTED))
	   {
	      try
	      {
	    	 // ruta is set only by iniciarDatos, so this method must run after it.
	    	 this.pathRuta = ruta.getAbsolutePath() + "/embarazo_app/";
	         File dir = new File(this.pathRuta);
	         if (dir.exists() == false) { return false; }
	          else
	             { 
	   	    	// contador para los archivos
	            int contador = 0;
	            // maximo numero
	            int maximo = 0;
	            // numero temporal
	            int numero = 0;
	            // variables para nombre
	            String nombre;
	            String numeroString;
	            // saco los nombres de archivos del directorio
	            File[] fList = dir.listFiles();
	            // recorro el directorio
	            for (contador = 0; contador < fList.length; contador++)
	            {     
	                 // This is reset for every file, so a name whose digits do not parse counts as
	                 // 0 and cannot raise the maximum.
	                 numero = 0;
	                 nombre = fList[contador].getName();
	    		       // compruebo que la longitud del nombre es 18
		    		   if (nombre.length() == 18)		
		    		   {    
		    		      // A name counts only if it is 18 characters long: "diario_web" (10) +
		    		      // three digits + ".html" (5). Characters 10 to 12 hold the number.
		    		      nombre = nombre.substring(0, 10);
		   			      try
		   			      {
			              //guardar numeroString
			                numeroString = fList[contador].getName();
			                numeroString = numeroString.substring(10, 13);
			                numero = Integer.parseInt(numeroString);
		                  } catch (Exception e) {}
		                 // comprobamos que el nombre del diario
		                 if (nombre.equals(DIARIO)) 
			                 if (maximo < numero) { maximo = numero; }
			            }
	              }
	            // sumo uno al maximo para obtener el siguiente nombre
	            maximo++;
	            // si es menor de 10 pongo 00
		        if (maximo < 10) { nombreWeb = DIARIO + "00" + Integer.toString(maximo);}
		        else if (maximo >= 10 && maximo < 100){ nombreWeb = DIARIO + "0" + Integer.toString(maximo);}
		        else if (maximo >= 100 && maximo < 1000){ nombreWeb = DIARIO + Integer.toString(maximo);}
		        else { nombreWeb = DIARIO + 999;}
		        // The next number is always written with three digits. For example, with
		        // diario_web004.html and diario_web012.html present, the next name is
		        // diario_web013. Once the count reaches 1000 the name stays at diario_web999.
		        pathRutaWeb = pathRuta + nombreWeb + ".html";		// nombre completo del diario .html
		   		fileWeb = new File(pathRutaWeb); 			        // creamos el fichero web
		        // todo correcto
	            return true;
	         }
	      }     
	      catch (Exception e) { return false;}
       }
       else
       {
    	   return false;
       }
	}
	

	
	/**************************************************************************************
	 *               COMPROBACIONES DE LECTURA DE DATOS DEL DIARIO Y GUARDAR EN SD        *
	 **************************************************************************************/
	private boolean iniciarDatos()
	{	
	   // Only data.dat is checked here. The diary and weight files are wrapped in File objects but
	   // not tested.
	   estado = Environment.getExternalStorageState();
		
	   if (estado.equals(Environment.MEDIA_MOUNTED))
	   {		  
	      try
	      {
	    	// tomo rutas
			ruta = Environment.getExternalStorageDirectory();
	     	pathRutaDiario = ruta.getAbsolutePath() + "/embarazo_app/diario.dat"; 
	     	pathRutaDatos = ruta.getAbsolutePath() + "/embarazo_app/data.dat"; 
        	pathRutaPeso = ruta.getAbsolutePath() + "/embarazo_app/peso.dat"; 
        	
        	// comprobaciones de data.dat
        	if (this.objetoCalculo.comprobarFichero(pathRutaDatos) == false) { return false;}
       	   	 else 
       	   	  {
	    		      fileDiario = new File(pathRutaDiario); 
	    		      filePeso = new File(pathRutaPeso);
	    		      // todo correcto
	    		      return true;
       	   	  }
	       }
	       catch (Exception e) { return false;}
	    }
	    else 
        { return false;}
	}
	
	/**************************************************************************************
	 *	                  CREACION DEL CODIGO DEL .HTML                                   *
	 *                                                                                    *
	 **************************************************************************************/
	private void crearCodigo(int idioma)
	{
	 // creando el bloque de codigo html
	  this.imprimirNavegador = false;
	  this.divFinal = "";   
	  // leo el array de los diarios
	  // Entry i is day i counted from the start date in gcParto, so week w covers i = 7w to 7w+6.
	  // ENTRADAS is SEMANAS × 7 = 42 × 7 = 294, one slot per day.
	  this.entradasDiario = this.objetoCalculo.leerFichero(this.fileDiario, ENTRADAS , 2);
	  // leo el array del peso
	  this.lineasPeso = this.objetoCalculo.leerFichero(this.filePeso, SEMANAS, 2);
	  // inicializo la semana
	  this.semanaInicial = 0;
	 	
	  // bucle para pintar los diarios
	  for (int contador = 0; contador < SEMANAS; contador ++)
	  { 
	  	  // bandera a false
		  this.imprimir = false;
			
	      // bucle para sacar si hay o no entrada en cada dia de la semana
		  for (int i = contador * 7; i < (contador * 7) + 7; i ++)
		  {
			  //ENTRADAS
		  	  if (this.entradasDiario[i].equals(null) == false && this.entradasDiario[i].equals("") == false)
		  	  { 
		  	      this.imprimirNavegador = true;  
				  this.imprimir = true;
				  // inicializo la variable de entrada
				  this.diaEntrada = "";
				  // creo el div de las entradas
				  this.diaEntrada = sacarDiaEntrada(idioma);
				  // The heading date is read before this day's add on gcParto, so it matches index
				  // i. For example, i = 9 gives start + 9 days, in week 1. gcParto is moved
				  // forward 294 days in total, so this method can run only once per lecturaDatos.
				  this.divEntrada += "<h3>" + this.diaEntrada + "</h3>\n";
				  this.divEntrada += "<div>" + escaparHtml(this.entradasDiario[i]) + "</div>\n";
		  	  }
		  // incremento el dia siempre, haya o no entrada
		  this.gcParto.add(GregorianCalendar.DATE, 1);
		  } // for
		  
		  // codigo para hacer el navegador de las semanas
		  if (contador % 10 == 0)
		  {
		    // An anchor goes in every 10 weeks. semanaInicial is 0, so the names run semana0 to
		    // semana40 and match the navigator links.
		    this.divFinal += "<a name = 'semana" + Integer.toString(contador - this.semanaInicial) + "'></a>\n";

		    
		    // The bar is always printed at week 0. At weeks 10, 20, 30 and 40 it appears only if
		    // some entry was printed since the previous bar.
		    if (this.imprimirNavegador == true || contador == 0)
		    {
		    	if (contador != 0) this.divFinal += "<p></p>";
		    	if (idioma == 0)
		    	{
		    	 this.divFinal += "<div class='navegador'><span class='morado'>Semana&nbsp;</span><a href='#semana0'>&nbsp;0</a>\n";
		    	 this.divFinal += "<a href='#semana10'>&nbsp;10</a>\n" ;
			     this.divFinal += "<a href='#semana20'>&nbsp;20</a>\n";
			     this.divFinal += "<a href='#semana30'>&nbsp;30</a>\n";
			     this.divFinal += "<a href='#semana40'>&nbsp;40</a>\n";
			     this.divFinal += "<a href='#semanaPeso'>&nbsp;<span class='azul'>Peso</span></a></div>\n";
			     this.imprimirNavegador = false;
		    	}
		    	else
		    	{
		    		this.divFinal += "<div class='navegador'><span class='morado'>Week&nbsp;</span><a href='#semana0'>&nbsp;0</a>\n";
			    	 this.divFinal += "<a href='#semana10'>&nbsp;10</a>\n" ;
				     this.divFinal += "<a href='#semana20'>&nbsp;20</a>\n";
				     this.divFinal += "<a href='#semana30'>&nbsp;30</a>\n";
				     this.divFinal += "<a href='#semana40'>&nbsp;40</a>\n";
				     this.divFinal += "<a href='#semanaPeso'>&nbsp;<span class='azul'>Weight</span></a></div>\n";
				     this.imprimirNavegador = false;
		    	}
		    }
		  }
		  
		  // si hay diario lo imprimo
		  if (this.imprimir == true) 
		  {
			  if (idioma == 0) { this.divSemana = "<h2>SEMANA " + Integer.toString(contador - this.semanaInicial) + "</h2>\n"; }
			   else { this.divSemana = "<h2>WEEK " + Integer.toString(contador  - this.semanaInicial) + "</h2>\n"; }
		  
		  	// divEntrada has gathered every entry of this week. It is cleared here so the next
		  	// week starts empty.
		  	this.divFinal += this.divSemana + this.divEntrada;
		  	this.divEntrada = "";
		  }
		
	  } // for (...
	  
	  // creamos el div del peso y le adjuntamos
	  fabricarArrayPeso(idioma);
	  // fabricarArrayPeso must run first, because hacerTablaPeso reads pesoImprimir and
	  // idealImprimir.
	  this.divPeso = hacerTablaPeso(idioma);
	  // generamos el html
 	  this.divFinal = cabecera + this.divFinal + this.divPeso + cierre; 
	}
	/**************************************************************************************
	 *                    METODO PARA SACAR EL DIA CON EL FORMATEO ADECUADO               *
	 **************************************************************************************/
	private String sacarDiaEntrada(int idioma)
	{
	  // declaro las variables
	  int anno;
	  int mes;
	  int dia;
	  int diaSemana;
	  // variable para el format
	  String stringDia;
	 	   	  
	  // actualizo las variables;
	  anno = gcParto.get(GregorianCalendar.YEAR);
	  // MONTH is zero-based as GregorianCalendar returns it, and is passed to sacarMes unchanged.
	  mes = gcParto.get(GregorianCalendar.MONTH);
	  dia = gcParto.get(GregorianCalendar.DATE);
	  // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
	  diaSemana = gcParto.get(GregorianCalendar.DAY_OF_WEEK);
		    
	  // comprobacion del idioma
      if (idioma == 0)
      {
	    // creo el formato de fecha que quiero
	    stringDia = this.objetoCalculo.calcularDiaSemana(diaSemana, 2 , idioma)
	    		+ ", " //miercoles,
	    		+ Integer.toString(dia) + " de " //12 de
	    		+ this.objetoCalculo.sacarMes(mes, 2, idioma) + " de " //Febrero de
	    		+ Integer.toString(anno); //2013
      }
      else
      {
    	// creo el formato de fecha que quiero
  	    stringDia = this.objetoCalculo.calcularDiaSemana(diaSemana, 2 , idioma)
  	    		+ ", " //Wednesday,
  	    		+ this.objetoCalculo.sacarMes(mes, 2, idioma) + " " //February
  	    		+ Integer.toString(dia) + " of " //12 of
  	    		+ Integer.toString(anno); //2013	
      }
		  
	  // todo correcto
	  return stringDia;
	}
	
	/**
	 * Weeks without a value show a middle dot. The dot loop starts at 1 because slot 0 is always
	 * filled with the starting weight.
	 */
	private void fabricarArrayPeso(int idioma)
	{
		 // array para imprimir
		 this.pesoImprimir = new String[SEMANAS];
		 // 1 - recorrer el array de pesos y en cada dato hacer
		 
	     for (int k = 1; k < SEMANAS; k++)
	    	 this.pesoImprimir[k] = "\u00b7";
		 // An empty string, "0" and "0.00" all count as no value for that week. Spanish shows one
		 // decimal and English a whole number.
		 for (int k = 0; k < SEMANAS; k++)
		  {
		 	 // 2 - comprobamos si el dato existe en array de strings peso
		 	 if (this.lineasPeso[k].equals("") == false && this.lineasPeso[k].equals(null) == false
		 			 && this.lineasPeso[k].equals("0") == false && this.lineasPeso[k].equals("0.00") == false)
		 	 {
		 	   //3.1 - Si existe, ponemos el valor real del peso formateado
		 		if (idioma == 0)
		 		{
		 	      this.pesoImprimir[k] = df.format(Double.valueOf(this.lineasPeso[k]));
		 		}
		 		else
		 		{
		 			this.pesoImprimir[k] = this.dfIng.format(Double.valueOf(this.lineasPeso[k]));
		 		}
		 	 }
		  } // FOR
	     // el peso de la semana cero es el peso inicial
		  if (idioma == 0)
		  {
		    // Week 0 always shows the starting weight from data.dat, whatever peso.dat holds at
		    // index 0.
		    this.pesoImprimir[0] = df.format(this.peso);
		  }
		  else 
		  { 
		    this.pesoImprimir[0] = dfIng.format(this.peso);
		  }
		 
		 // creo el array para imprimir el peso ideal
		 this.idealImprimir = new String[SEMANAS];
		 // dato para la semana 0
		 if (idioma == 0)
		  {
			 this.idealImprimir[0] = df.format(this.peso);
		  }
		 else
		 {
			 this.idealImprimir[0] = dfIng.format(this.peso);
		 }
		 
		 // lleno el array de pesoOptimo
		for (int k = 1; k < SEMANAS; k++)
		{
		   // The ideal weight is the midpoint of the lower and upper limits. For example, 60.0 and
		   // 62.0 give 61.0.
		   double pesoIdeal;
		   // calculo el peso ideal en cada semana
		   pesoIdeal = (this.objetoCalculo.calcularPesoInferior(this.bmi, this.peso, k, idioma) 
						+ this.objetoCalculo.calcularPesoSuperior(this.bmi, this.peso, k, idioma))/2;
		   // lo imprimo
		   if (idioma == 0) { this.idealImprimir[k] = df.format(pesoIdeal); }
		   else { this.idealImprimir[k] = dfIng.format(pesoIdeal); }
		 }
		 
	}
	
	
	
    /**************************************************************************************
	 *                                IMPRIMIR EN LA SD                                   *
	 **************************************************************************************/
	private boolean imprimirCodigo()
	{
	  // Any open or write failure returns false, and crearWeb reports that as "errorCarpeta".
	  try
	  {
		// The file is opened in append mode. Its name comes from nombrarSiguienteWeb, one above the
		// highest number found in the folder.
		OutputStreamWriter archivo = new OutputStreamWriter(new FileOutputStream(this.fileWeb, true));
	    BufferedWriter salida = new BufferedWriter(archivo);
	    try {
	      salida.write(this.divFinal);
	    } finally {
	      salida.close();
	    }
	  } catch (FileNotFoundException e) { return false; }
	     catch (IOException e) { return false; } 
	  
	  return true;
	}
	
	/**************************************************************************************
	 *          CREAR CABECERA DE TABLA DE PESO A IMPRIMIR EN TARJETA                     *
	 **************************************************************************************/
    private String hacerTablaPeso(int idioma)
    {
      // declaramos los String y variables para pintar peso
	  String divPeso = ""; 
	  String semanas = "";
	  String semanasMedias = "";
	  String pesoSemanas = "";
	  String pesoOptimo = "";
	  // 42 weeks / 7 columns gives 6 blocks, which cover indexes 0 to 41 of pesoImprimir and
	  // idealImprimir exactly.
	  int dimensiones = 7;
	  
	  divPeso += "<a name = 'semanaPeso'></a>\n";
	  // creo el div para la tabla del peso
      if (idioma == 0)
      {	  
	    divPeso += "\n<h2 class='centrado'>EVOLUCION PESO</h2>";
	    divPeso += "\n<h3 class='centrado'>S=semana, P=peso, I=peso ideal</h3>";
      }
      else
      {
    	divPeso += "\n<h2 class='centrado'>WEIGHT EVOLUTION</h2>";
    	divPeso += "\n<h3 class='centrado'>N=Week number, W=Weight, I=Ideal weight</h3>"; 
      }
	  divPeso += "<div class='centrar'><table>";
	  
	  // rellenar semanas y peso
	  for (int p = 0; p < SEMANAS/dimensiones; p++)
	  {
		  if (idioma == 0)
		   {
			semanasMedias = "<tr><th>S</th>";
		    for (int q = dimensiones * p; q < dimensiones * p + dimensiones; q++)
		    {
		      // rellenar las semanas
			  semanasMedias += "<th>" + Integer.toString(q) + "</th>";
		    }
		    semanasMedias += "</tr>\n";
		   
		    // guardar en el String semanas
		    semanas += semanasMedias;
		    pesoSemanas = "<tr><td class='negrita'>P</td>";
		     for (int q = dimensiones * p; q < dimensiones * p + dimensiones; q++)
		      {
		        // rellenar las semanas de peso
			    pesoSemanas += "<td>" + pesoImprimir[q]+ "</td>";
		      }
		    pesoSemanas += "</tr>\n";
		    
		    // guardar en el String semanas la fila de pesos
		    semanas += pesoSemanas;
		    pesoOptimo = "<tr><td class='ideal negrita'>I</td>";    
		    for (int q = dimensiones * p; q < dimensiones * p + dimensiones; q++)
		      {
		        // rellenar las semanas con los pesos ideales
			     pesoOptimo += "<td class='ideal'>" + idealImprimir[q]+ "</td>";
		      }
		    pesoOptimo += "</tr>\n"; 
		    
		    // guardar en el String semanas los pesos ideales
		    semanas += pesoOptimo;
		    // Each block adds three rows: week numbers, weights and ideal weights. semanas is
		    // emptied at the end of every block, because otherwise earlier blocks would be
		    // appended again.
		    divPeso += semanas;
		  }
		  else
		  {
			  semanasMedias = "<tr><th>N</th>";
			    for (int q = dimensiones * p; q < dimensiones * p + dimensiones; q++)
			    {
			      // rellenar las semanas
				  semanasMedias += "<th>" + Integer.toString(q) + "</th>";
			    }
			    semanasMedias += "</tr>\n";
			   
			    // guardar en el String semanas
			    semanas += semanasMedias;
			    pesoSemanas = "<tr><td class='negrita'>W</td>";
			     for (int q = dimensiones * p; q < dimensiones * p + dimensiones; q++)
			      {
			        // rellenar las semanas de peso
				    pesoSemanas += "<td>" + pesoImprimir[q]+ "</td>";
			      }
			    pesoSemanas += "</tr>\n";
			    
			    // guardar en el String semanas la fila de pesos
			    semanas += pesoSemanas;
			    pesoOptimo = "<tr><td class='ideal negrita'>I</td>";    
			    for (int q = dimensiones * p; q < dimensiones * p + dimensiones; q++)
			      {
			        // rellenar las semanas con los pesos ideales
				     pesoOptimo += "<td class='ideal'>" + idealImprimir[q]+ "</td>";
			      }
			    pesoOptimo += "</tr>\n"; 
			    
			    // guardar en el String semanas los pesos ideales
			    semanas += pesoOptimo;
			    divPeso += semanas;
		  }
	
	   // vacio las variables
	   semanas = "";
	   pesoSemanas = "";
	   pesoOptimo = "";
	  } // for p
	    
	 // cierro la tabla y el div del peso
	 divPeso += "</table></div>"; 
      
	 return divPeso;
	}
	
    /**************************************************************************************
     *           LEER DATOS MADRE, PADRE, NINO, ALTURA, PESO Y FECHA                      *
     **************************************************************************************/
    public void lecturaDatos(int idioma)
    {
   	 
      // data.dat holds six lines in order: mother, father, baby, height, weight and date.
      FileInputStream fis;
      DataInputStream dis;
      BufferedReader br;	
  	  // compruebo que el fichero data.dat existe
   	 if (this.objetoCalculo.comprobarFichero(pathRutaDatos) == true)
   	 { 	 
   	  
  		 try
   	 	{
   	 	  fis = new FileInputStream(pathRutaDatos);
   	 	  dis = new DataInputStream(fis);
   	 	  br = new BufferedReader(new InputStreamReader(dis));
   	 	  texto = new String[LINEAS];
   	 			
   	 	  // readLine returns null past the end of the file, so a shorter file leaves the last
   	 	  // slots null.
   	 	  try {
   	 	    for (int j = 0; j < LINEAS; j++)
   	 	       texto[j] = br.readLine();
   	 	  } finally {
   	 	    br.close(); 	               					
   	 	  }
   	 			
   	   // guardar los datos
   	   // guardar madre
  	  if (texto[0] != null && texto[0].equals("") == false)
	   {
     	nMadre = texto[0];
	   }
	  else
      {
		 nMadre = ""; 
	  } 
		 		      
  	// guardar padre
  	 if (texto[1] != null && texto[1].equals("") == false)
     {
     	// " y " or " and " is set only when a father name exists, so nPadres is the mother alone
     	// otherwise.
     	nPadre = texto[1];
      	// " y "
    	if (idioma == 0)this.stringY = " y ";
    	else this.stringY = " and ";
      }
    else
      {
    	//" y "
    	this.stringY = "";
    	
    	nPadre = "";
      } 
     // guardar nino	 		  
     // recuperar nombre de bebe
 	 if (texto[2] != null && texto[2].equals("") == false)
	 {
	   nNino = texto[2];
	 }
	 else
      { 
		nNino = ""; 
	  } 
	 // guardar altura
 	 if (texto[3] != null && texto[3].equals("") == false)
	   {
	     nAltura = texto[3];
	   }
	 else
      { 
		 // A blank height or weight becomes "0" so that Double.valueOf below still receives a
		 // number.
		 nAltura = "0"; 	
	  }
 	 // guardar peso
 	 if (texto[4] != null && texto[4].equals("") == false)
	 {
	   nPeso = texto[4];	
	 }
	else
      { 
		 nPeso = "0"; 
	  }
 	// recuperar fecha inicial
 	 if (texto[5] != null && texto[5].equals("") == false)
	 {
	     // The sixth line must read day|month|year. sacarFecha splits on the pipe, with the pipe
	     // escaped because split takes a regular expression. The month goes to GregorianCalendar
	     // unchanged, so it must be zero-based (January is 0). The calendar is then moved back 280
	     // days (40 weeks), so gcParto ends up on day 0 of week 0. gcParto is set only here.
	     this.sacarFecha(texto[5]); 
	 }
   	 	// A read error leaves gcParto null, and crearWeb reports it as "errorDatos".
   	 	} catch (IOException ioe) { return; }
			  
   	}	  
     // actualizo las variables y controlo excepciones
     altura = Double.valueOf(nAltura) + CONSTANTE;
     // Height is in centimetres and weight in kilograms: bmi = peso / (altura² / 10000). For
     // example, 165 cm and 60 kg give 60 / 2.7225 ≈ 22.04. CONSTANTE keeps altura above zero when
     // the height line was blank and defaulted to "0". Both lines must parse as numbers, because
     // Double.valueOf throws on anything else and nothing here catches it.
     peso = Double.valueOf(nPeso) + CONSTANTE;		 
     // CONVERSION
     bmi = peso / ((altura / 10000) * altura);
     // solo necesitar nombre de padres
     nPadres = nMadre + stringY + nPadre;
     // texto del diario segun haya uno o dos padres
     
     if (idioma == 0)
     {
       // The Spanish text uses "tu" for one parent and "vuestro" when a father name is present.
       if (this.nPadre.equals(""))
         this.nDiario = ", éste es el diario web de tu embarazo.";
       else this.nDiario = ", éste es el diario web de vuestro embarazo.";
     }
     else
     {
    	 if (this.nPadre.equals(""))
    	   this.nDiario = ", this is the web diary of your pregnancy.";
    	 else this.nDiario = ", this is the web diary of your pregnancy.";
     }
     
    } 
    
    /**************************************************************************************
     *                          FECHA EN STRING A DIA, MES Y ANO                          *
     **************************************************************************************/
    public void sacarFecha(String cadenaFecha)
    {
   	 	// Recuperamos los datos incluidos en fecha, separados por |
   	 	String[] cadenas = cadenaFecha.split("\\|");
   	 	// guardamos el valor del dia
   	 	this.diaBundle = Integer.parseInt(cadenas[0]);
   	 	// guardamos el valor del mes
   	 	this.mesBundle = Integer.parseInt(cadenas[1]);
   	 	// guardamos el anno
   	 	this.annoBundle = Integer.parseInt(cadenas[2]);
   	 	// rellenamos el calendario
  	 	this.gcParto = new GregorianCalendar(this.annoBundle, this.mesBundle, this.diaBundle);
  	 	// retrocedemos 280 dias hasta la fecha inicial
  	 	this.gcParto.add(GregorianCalendar.DATE, -280);        
    }

    /**************************************************************************************
     *                           ESCRIBIR STRINGS DEL CODIGO .HTML                        *
     **************************************************************************************/
    private void inicializarStrings(int idioma)
    {
    // HEADER
   this.cabecera =  "<!DOCTYPE html PUBLIC '-//WAPFORUM//DTD XHTML Mobile 1.2//EN'\n";
   this.cabecera += "'http://www.openmobilealliance.org/tech/DTD/xhtml-mobile12.dtd'>\n";
   this.cabecera += "<html xmlns='http://www.w3.org/1999/xhtml'>\n";
   // The names come from the user's file and are escaped. This must run after lecturaDatos has
   // filled nPadres, nNino and nDiario.
   if (idioma == 0) this.cabecera += "<head><title>Embarazo de " + escaparHtml(this.nPadres) + "</title>\n";
   else this.cabecera += "<head><title>Pregnancy of " + escaparHtml(this.nPadres) + "</title>\n";
   this.cabecera += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />\n";
   this.cabecera += "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0' />\n";
   this.cabecera += "<style type='text/css'> body {padding:1; background-color: #848484;";
   this.cabecera += "font-family: 'Times New Roman', Times, serif; color: #ffffff;}\n";
   this.cabecera += "a, a:link, a:visited, a:active{color: #3ADF00;text-decoration: none;} \n";
   this.cabecera += "a:hover{color: #4000FF;text-decoration: underline;}\n";
   this.cabecera += "h1 {text-align: center;} h1.nNino {color: #DA81F5; }\n";
   this.cabecera += "table {border-collapse:collapse;}";
   this.cabecera += "div.centrar {text-align: center;}"; //centrar
   this.cabecera += "div.centrar table { margin: 0 auto;}";
   this.cabecera += "th {background-color: #534E4B; color: #FF99CC} td {border: 2px solid #C9DECB; color: #ffffff;}\n";
   this.cabecera += "td.ideal {background-color: #FF99CC; color: #534E4B}\n";
   this.cabecera += "h2 {color: #DA81F5; } .centrado {text-align: center;} \n";
   this.cabecera += "h3 {color: #66CD00}\n";
   this.cabecera += ".negrita {font-weight: bold}\n";
   this.cabecera += ".morado {color: #6A0888;} .azul {color: #4000FF;}\n";
   this.cabecera += ".navegador { background-color: #F5A9E1; color: #4000FF; text-align:center;";
   this.cabecera += " border: 2px solid #4000FF; -moz-border-radius: 5px; border-radius: 5px}\n";
   this.cabecera += "</style>";
   this.cabecera += "</head><body><div class='global'>\n";
   this.cabecera += "<h1 class='nNino'>" + escaparHtml(this.nNino) + "</h1>\n";
   // nDiario is added without escaping. It only ever holds one of the fixed sentences set in
   // lecturaDatos.
   if (idioma == 0) { this.cabecera += "<h3>Hola " + escaparHtml(this.nPadres) + this.nDiario + "\n\n</h3>\n"; }
   else { this.cabecera += "<h3>Hello " + escaparHtml(this.nPadres) + this.nDiario + "\n\n</h3>\n"; }
      
   // BEBE
   // componentes del body del html
   this.divSemana = "";
   this.divEntrada = "";
   this.divPeso = "";
   
   // FOOTER
   this.cierre = "</div></body></html>";
    }

    /**************************************************************************************
     *                  CODIFICAR TEXTO PARA INSERTARLO EN EL .HTML                       *
     **************************************************************************************/
    private String escaparHtml(String cadena)
    {
      // Null becomes empty text. Each character is handled once, so an existing "&amp;" becomes
      // "&amp;amp;" rather than being left alone. For example, "a<b" becomes "a&lt;b".
      if (cadena == null) return "";
      StringBuilder sb = new StringBuilder(cadena.length());
      for (int i = 0; i < cadena.length(); i++)
      {
        char c = cadena.charAt(i);
        switch (c)
        {
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
    }
}
