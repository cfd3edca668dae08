/*
 * Groups stateless helpers: date arithmetic between two calendars, plain-text file append, read,
 * create, delete and existence checks, a folder scan for a file by name prefix, weekday and month
 * names in Spanish or English, and lower and upper weight estimates for a pregnancy week. The
 * methods share no mutable state, since the instance fields are final constants, so they can be
 * called in any order on one instance. The public string constants are the key and values of the
 * stored language preference, which the camera screen reads to pick idioma 0 for Spanish or 1 for
 * English.
 */
package david.embarazolite;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ClaseCalculos
	{
		/**
		 * ESPANOL and INGLES are the values compared against the preference stored under LENGUAJE;
		 * ESPANOL is also the default when nothing is stored.
		 */
		public static final String ESPANOL = "espanol";
		public static final String INGLES = "ingles";
		public static final String LENGUAJE = "lenguaje";
		public static final String NULO = "nulo";
		
		public static final String URLPRO	=	"https://play.google.com/store/apps/details?id=david.embarazo&feature=more_from_developer#?t=W251bGwsMSwxLDEwMiwiZGF2aWQuZW1iYXJhem8iXQ..";

		/**
		 * Equals 86,400,000 ms; the product is computed in int arithmetic and fits well below
		 * Integer.MAX_VALUE before widening to long.
		 */
		final long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000; //milisegundos al día
		final int SEMANAS	=	40;
		
/**************************************************************************************/
/*********************************** FUNCION calcularDiasDiferencia ***********************/

		public int calcularDiasDiferencia (GregorianCalendar fechaFinal, GregorianCalendar fechaInicial)
			{
				// The result is fechaFinal minus fechaInicial in days, negative when the final
				// date is earlier. Only the year and day-of-year fields are read, so the time of
				// day is ignored.
				int dias;
				
				// Same year: the difference of day-of-year values is exact, e.g. day 40 to day 100
				// gives 60.
				if (fechaInicial.get(Calendar.YEAR) == fechaFinal.get(Calendar.YEAR))
					dias = (fechaFinal.get(Calendar.DAY_OF_YEAR) - fechaInicial.get(Calendar.DAY_OF_YEAR));
				else
					{
						int cuantosDias	=	0;
						// Each year between the two dates is counted with the length of the start
						// year: 366 if that year is leap, 365 otherwise. Example: from day 365 of
						// a 365-day start year to day 1 of the next year gives 1*365 + (1 - 365) =
						// 1.
						if (fechaInicial.isLeapYear(fechaInicial.get(Calendar.YEAR)))	//miramos si es un año bisiesto
							cuantosDias = 366;
						else
							cuantosDias	=	365;
						
						//comenzamos calculando los días de los años intermedios
						dias = (fechaFinal.get(Calendar.YEAR) - fechaInicial.get(Calendar.YEAR)) * cuantosDias;
						
						//completamos con la diferencia entre los días del año de ambas fechas
						dias	=	dias + (fechaFinal.get(Calendar.DAY_OF_YEAR) - fechaInicial.get(Calendar.DAY_OF_YEAR));
					}
				
				return dias;
			}
		
/**************************************************************************************/
/*********************************** FUNCION grabarArchivo ****************************/

	public boolean grabarArchivo (String texto, String path)
		{
			// Appends texto plus a line separator to the file in the default charset, creating the
			// file if it is absent. Returns true after close and false on any exception, including
			// a missing parent folder.
			try
				{
					//añadimos el texto al final del fichero
					File fichero = new File(path);
					OutputStreamWriter paginaWeb = new OutputStreamWriter (new FileOutputStream(fichero, true)); 
					BufferedWriter line = new BufferedWriter(paginaWeb);
					line.write(texto);
					line.newLine();
					line.close();
					return true;
				}
			catch (Exception e)
				{
					return false;
				}
		}
		
/**********************************************************************************************/
/*****************************************FUNCION comprobarFichero**********************************/
	
	public boolean comprobarFichero (String path)
		{
			// Reports only whether the path exists; a directory at that path also counts as true.
			try{
				File f = new File(path);
				
				if (f.exists() == true)
					return true;
				else
					return false;
			}
		catch(Exception e)
			{
				return false;
			}
		}
	
/**********************************************************************************/
/**************************FUNCION leerFichero*************************************/
	
	public String[] leerFichero (File fichero, int numLineas, int recorte)
		{
			// The array always has numLineas slots. If opening or reading fails, the lines read so
			// far are kept, the rest stay null and the error is swallowed. A negative numLineas
			// throws before the try block.
			String[] lineas = new String [numLineas];
			
			try{
				FileInputStream   fstream = new FileInputStream(fichero);
				DataInputStream   in = new DataInputStream (fstream);
				BufferedReader    br = new BufferedReader (new InputStreamReader (in));	
				
				// Reads at most numLineas lines; once readLine returns null at end of file, every
				// later call also returns null.
				for (int i=0; i<numLineas; i++)
					{
						lineas[i]	= br.readLine();
						// With recorte 1, lines over 40 characters become their first 37 plus
						// "...", exactly 40. Example: a 50-character line keeps 37 characters and
						// gains 3 dots. A slot past the end of the file stays null.
						if (recorte == 1 && lineas[i] != null && (lineas[i].length() > 40))	//recortamos las lineas largas
							lineas[i] = lineas[i].substring(0, 37) + "...";		
					}
				
				br.close();
				
	       }
	    catch (IOException ex)
	    	{
	    	}
			
			return lineas;
		}
	
/**********************************************************************************/
/**************************FUNCION borrarFichero*************************************/
	
	public void borrarFichero (String path)
		{
			// Removes the file or empty directory at path. The boolean result of delete and any
			// exception are ignored, so callers get no signal whether anything was removed.
			try{
				File f = new File(path);
				f.delete();
			}
		catch(Exception e)
			{
			}
		}	
		
/**************************************************************************************/
/*********************************** FUNCION comprobarWeb *******************************/

		public String comprobarWeb (String carpeta, String web)
			{
				try{
					// Returns the name of a file in folder carpeta that is 18 characters long and
					// starts with the 10 characters of web, or "" when none matches or the folder
					// is missing or unreadable.
					File dir = new File (carpeta);
					if (dir.exists())	//comprobamos si existe la carpeta
						{
							File[] ficheros = dir.listFiles();
							if (ficheros == null)	//algo anormal ha sucedido
								return "";
							// Sorting by path name and then scanning from the end returns the
							// matching name that sorts last when several match.
							Arrays.sort(ficheros);
							for (int i = ficheros.length-1; i>=0; i--)
								{
									String aux = ficheros[i].getName();
									// The length check runs first, so substring(0, 10) never runs
									// on a name shorter than 10 characters; a match has exactly 8
									// characters after the prefix.
									if (aux.length() == 18 && aux.substring(0, 10).equals(web))	//ya hemos encontrado nuestra web
										return aux;
								}
						}
					else
						return "";
				}
			catch (Exception e)
				{
					return "";
				}
				
				// Reached when the folder exists but no entry matches.
				return "";
			}		
		
/**********************************************************************************/
/**************************crearFichero*************************************/
	
	public void crearFichero (int lineas, String pathFichero)
		{
			// Creates or truncates the file and writes lineas newline characters, so it holds that
			// many empty lines; zero or a negative count leaves it empty. Errors are printed, not
			// rethrown.
			try{
				File archivo = new File (pathFichero);
				OutputStreamWriter fichero	=	new OutputStreamWriter (new FileOutputStream(archivo));
				
				for (int i=0; i<lineas; i++)
					fichero.write("\n");
				
				fichero.close();
			}
		catch(FileNotFoundException nfe)
			{
				nfe.printStackTrace();
			}
		catch(IOException e)
			{
				e.printStackTrace();
			}

		}
	
/**********************************************************************************/
/***********************************calcularDiaSemana*************************************/
	
	public String calcularDiaSemana (int dia, int letras, int idioma)
		{
			// dia follows Calendar.DAY_OF_WEEK numbering, 2 for Monday through 7 for Saturday;
			// Sunday, which is 1, and any other value fall to the default branch.
			String diaSemana	=	null;
			String diaCompleto	=	null;
			
			// idioma 0 selects Spanish; any other value selects English.
			if (idioma == 0)
				{
					switch (dia)
						{
							case 2:
								diaSemana	=	"L";
								diaCompleto	=	"Lunes";
								break;
							case 3:
								diaSemana	=	"M";
								diaCompleto	=	"Martes";
								break;
							case 4:
								diaSemana	=	"X";
								diaCompleto	=	"Miércoles";
								break;
							case 5:
								diaSemana	=	"J";
								diaCompleto	=	"Jueves";
								break;
							case 6:
								diaSemana	=	"V";
								diaCompleto	=	"Viernes";
								break;
							case 7:
								diaSemana	=	"S";
								diaCompleto	=	"Sabado";
								break;
							default:
								diaSemana	=	"D";
								diaCompleto	=	"Domingo";
								break;
						}
				}
			else
				{
					switch (dia)
						{
							case 2:
								diaSemana	=	"M";
								diaCompleto	=	"Monday";
								break;
							case 3:
								diaSemana	=	"T";
								diaCompleto	=	"Tuesday";
								break;
							case 4:
								diaSemana	=	"W";
								diaCompleto	=	"Wednesday";
								break;
							case 5:
								diaSemana	=	"T";
								diaCompleto	=	"Thursday";
								break;
							case 6:
								diaSemana	=	"F";
								diaCompleto	=	"Friday";
								break;
							case 7:
								diaSemana	=	"S";
								diaCompleto	=	"Saturday";
								break;
							default:
								diaSemana	=	"S";
								diaCompleto	=	"Sunday";
								break;
						}
				}
			
			// letras 1 returns the one-letter form, e.g. dia 4 with idioma 0 gives X; any other
			// value returns the full name. English letters repeat: Tuesday and Thursday both give
			// T, Saturday and Sunday both give S.
			if (letras == 1)
				return diaSemana;
			else
				return diaCompleto;
		}
	
/***********************************************************************************************/
/*****************************************FUNCION calcularPesoInferior**********************************/

	public double calcularPesoInferior (double indice, double peso, int semana, int gemelos)
		{
			// Adds a piecewise linear gain to peso: weeks up to 10 at semanal1 per week, 11 to 18
			// at semanal2, 19 to 28 at semanal3, and 29 to 42 at semanal2 again. The three rates
			// are chosen by indice in three bands: up to 19.8, above 19.8 up to 26, and above 26.
			double nuevoPeso	=	peso;
			double semanal1		=	0;
			double semanal2		=	0;
			double semanal3		=	0;

			if (indice <= 19.8)
				{
					semanal1	=	0.07;
					semanal2	=	0.36;
					semanal3	=	0.48;
				}
			else if (indice>19.8 && indice<=26)
				{
					semanal1	=	0.065;
					semanal2	=	0.32;
					semanal3	=	0.425;
				}
			else
				{
					semanal1	=	0.04;
					semanal2	=	0.195;
					semanal3	=	0.255;
				}
			
			//ahora aumentamos el peso en cada semana
			if (semana <= 10)
				nuevoPeso = peso + (semana*semanal1);
			else if ((semana>10) && (semana<=18))
				nuevoPeso	=	peso + (10*semanal1) + ((semana-10)*semanal2);
			else if ((semana>18) && (semana<=28))
				nuevoPeso	=	peso + (10*semanal1) + (8*semanal2) + ((semana-18)*semanal3);
			else if ((semana>28) && (semana<=42))
				nuevoPeso	=	peso + (10*semanal1) + (8*semanal2) + (10*semanal3) + ((semana-28)*semanal2);
	
			// Example: indice 22, peso 60, semana 20 gives 60 + 10*0.065 + 8*0.32 + 2*0.425 =
			// 64.06. A week above 42 matches no branch and returns peso unchanged. A week of 0
			// adds nothing, and a negative week subtracts.
			return nuevoPeso;
		}
	
/***********************************************************************************************/
/*****************************************FUNCION calcularPesoSuperior**********************************/

	public double calcularPesoSuperior (double indice, double peso, int semana, int gemelos)
		{
			// Same thresholds and week segments as calcularPesoInferior but with a higher rate in
			// every band, so for the same inputs it gives the upper estimate. The top index band
			// reuses the lower estimate's middle-band rates.
			double nuevoPeso	=	peso;
			double semanal1		=	0;
			double semanal2		=	0;
			double semanal3		=	0;

			if (indice <= 19.8)
				{
					semanal1	=	0.105;
					semanal2	=	0.515;
					semanal3	=	0.685;
				}
			else if (indice>19.8 && indice<=26)
				{
					semanal1	=	0.09;
					semanal2	=	0.45;
					semanal3	=	0.60;
				}
			else
				{
					semanal1	=	0.065;
					semanal2	=	0.32;
					semanal3	=	0.425;
				}
			
			//ahora aumentamos el peso en cada semana
			if (semana <= 10)
				nuevoPeso	= peso + (semana*semanal1);
			else if ((semana>10) && (semana<=18))
				nuevoPeso	=	peso + (10*semanal1) + ((semana-10)*semanal2);
			else if ((semana>18) && (semana<=28))
				nuevoPeso	=	peso + (10*semanal1) + (8*semanal2) + ((semana-18)*semanal3);
			else if ((semana>28) && (semana<=42))
				nuevoPeso	=	peso + (10*semanal1) + (8*semanal2) + (10*semanal3) + ((semana-28)*semanal2);
	
			// Example: indice 18, peso 55, semana 30 gives 55 + 10*0.105 + 8*0.515 + 10*0.685 +
			// 2*0.515 = 55 + 1.05 + 4.12 + 6.85 + 1.03 = 68.05.
			return nuevoPeso;
		}

/**************************************************************************************/
/*********************************** FUNCION sacarMes *********************************/

	public String sacarMes (int mes, int letra, int idioma)
		{
			// mes uses the zero-based Calendar.MONTH numbering, 0 for January. 11 and any value
			// outside 0 to 10 fall to December. Full names are lowercase, and abbreviations are
			// three uppercase letters.
			String mesFinal		=	null;
			String abreviatura	=	null;
			
			if (idioma == 0)
				{
					switch (mes)
						{
							case 0:
								mesFinal	=	"enero";
								abreviatura	=	"ENE";
								break;
							case 1:
								mesFinal	=	"febrero";
								abreviatura	=	"FEB";
								break;
							case 2:
								mesFinal	=	"marzo";
								abreviatura	=	"MAR";
								break;
							case 3:
								mesFinal	=	"abril";
								abreviatura	=	"ABR";
								break;
							case 4:
								mesFinal	=	"mayo";
								abreviatura	=	"MAY";
								break;
							case 5:
								mesFinal	=	"junio";
								abreviatura	=	"JUN";
								break;
							case 6:
								mesFinal	=	"julio";
								abreviatura	=	"JUL";
								break;
							case 7:
								mesFinal	=	"agosto";
								abreviatura	=	"AGO";
								break;
							case 8:
								mesFinal	=	"septiembre";
								abreviatura	=	"SEP";
								break;
							case 9:
								mesFinal	=	"octubre";
								abreviatura	=	"OCT";
								break;
							case 10:
								mesFinal	=	"noviembre";
								abreviatura	=	"NOV";
								break;
							default:
								mesFinal	=	"diciembre";
								abreviatura	=	"DIC";
								break;
						}
					}
			else
				{
					switch (mes)
						{
							case 0:
								mesFinal	=	"january";
								abreviatura	=	"JAN";
								break;
							case 1:
								mesFinal	=	"february";
								abreviatura	=	"FEB";
								break;
							case 2:
								mesFinal	=	"march";
								abreviatura	=	"MAR";
								break;
							case 3:
								mesFinal	=	"april";
								abreviatura	=	"APR";
								break;
							case 4:
								mesFinal	=	"may";
								abreviatura	=	"MAY";
								break;
							case 5:
								mesFinal	=	"june";
								abreviatura	=	"JUN";
								break;
							case 6:
								mesFinal	=	"july";
								abreviatura	=	"JUL";
								break;
							case 7:
								mesFinal	=	"august";
								abreviatura	=	"AUG";
								break;
							case 8:
								mesFinal	=	"september";
								abreviatura	=	"SEP";
								break;
							case 9:
								mesFinal	=	"october";
								abreviatura	=	"OCT";
								break;
							case 10:
								mesFinal	=	"november";
								abreviatura	=	"NOV";
								break;
							default:
								mesFinal	=	"december";
								abreviatura	=	"DEC";
								break;
						}
				}
				
			// letra 1 returns the abbreviation, e.g. mes 3 with idioma 1 gives APR; any other
			// value returns the full lowercase name.
			if (letra == 1)
				return abreviatura;
			else
				return mesFinal;
		}
/**************************************************************************************/

	}
