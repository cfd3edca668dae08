/*
 * Builds an HTML photo diary page from week photos on external storage and writes it as a new
 * numbered file. crearWeb runs the steps in order: it picks the next free page name, builds the
 * header and closing strings, assembles the body week by week, then appends the whole text to the
 * new file. The steps share state through instance fields, so the header must exist before the
 * body is wrapped with it, and the file name must be set before writing. The result is the page
 * name without extension, or "errorCarpeta" when the folder is missing or writing fails.
 */
package david.embarazolite;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;

public class claseWebFoto {

    /**
     * Weeks 0 through 41 are scanned; each multiple of ten below this gets an anchor, so 0, 10,
     * 20, 30 and 40.
     */
    private static final int SEMANAS = 42;
    private static final String DIARIO = "diario_fotos";
    /**
     * Each crearWeb run sets these again before using them.
     */
    private String pathRuta, pathRutaWeb, pathRutaFotos, nombreWeb, stringY, respuesta;
    private String divSemana, divFoto, divFinal, cierre, cabecera;
    private String nMadre, nPadre, nNino;
    private File ruta, fileWeb;
    /**
     * True once a photo has been added since the last navigation bar, so a bar is only repeated
     * after some content.
     */
    private boolean imprimirNavegador;

    public String crearWeb(String madre, String padre, String nino, int idioma) {

        this.nMadre = madre;
        this.nPadre = padre;
        this.nNino = nino;

        // An absent father name leaves the title with the mother's name only; idioma 0 picks the
        // Spanish conjunction and any other value picks the English one.
        if (nPadre == null || nPadre.equals("")) {
            stringY = "";
        } else {

            if (idioma == 0) {
                stringY = " y ";
            } else {
                stringY = " and ";
            }
        }

        // If the storage lookup throws, the paths keep their earlier values (null on a fresh
        // object), and nombrarSiguienteWeb then returns false.
        try {
            ruta = Environment.getExternalStorageDirectory();
            pathRuta = ruta.getAbsolutePath() + "/embarazo_app/";
            pathRutaFotos = pathRuta + "fotos/";
        } catch (Exception e) {
        }

        respuesta = "";

        if (nombrarSiguienteWeb() == false) {
            respuesta = "errorCarpeta";
            return respuesta;
        } else {

            // inicializarStrings must run before crearCodigo, which wraps the body with cabecera
            // and cierre.
            inicializarStrings(idioma);
            crearCodigo(idioma);

            if (imprimirCodigo() == false) {
                respuesta = "errorCarpeta";
                return respuesta;
            } else {
                // The name has no ".html" suffix; the file itself is pathRuta plus this name plus
                // ".html".
                respuesta = nombreWeb;
                return respuesta;
            }
        }
    }

    /**
     * Names the next page after the highest number in pathRuta. The folder is checked, never
     * created. If pathRuta was left null, the File constructor throws and this returns false.
     */
    private boolean nombrarSiguienteWeb() {

        try {
            int mayor, i, numero;
            String nombre;
            File carpeta;
            File[] fotos;

            mayor = 0;
            carpeta = new File(pathRuta);

            if (carpeta.exists() == true) {
                fotos = carpeta.listFiles();

                for (i = 0; i < fotos.length; i++) {
                    numero = 0;
                    nombre = fotos[i].getName();

                    // Only names of exactly 20 characters count as diary pages: 12 for the prefix,
                    // 3 digits and ".html", as in diario_fotos007.html.
                    if (nombre.length() == 20) {
                        try {
                            // Non-numeric digits leave numero at 0, so that file never raises the
                            // maximum.
                            numero = Integer.parseInt(nombre.substring(12, 15));
                        } catch (Exception e) {
                        }
                        nombre = nombre.substring(0, 12);

                        if (nombre.equals(DIARIO)) {

                            if (mayor < numero) {
                                mayor = numero;
                            }
                        }
                    }
                }

                // Example: if diario_fotos007.html is the highest page, mayor becomes 8 and the
                // new name is diario_fotos008; with no pages the name is diario_fotos001.
                mayor += 1; //sumar 1 para impedir que haya nombre duplicados

                if (mayor < 10) {
                    nombreWeb = DIARIO + "00" + Integer.toString(mayor);
                } else if (mayor >= 10 && mayor < 100) {
                    nombreWeb = DIARIO + "0" + Integer.toString(mayor);
                } else if (mayor >= 100 && mayor < 1000) {
                    nombreWeb = DIARIO + Integer.toString(mayor);
                } else {
                    // Numbers of 1000 or more are capped at 999 so the name keeps three digits.
                    nombreWeb = DIARIO + "999";
                }

                pathRutaWeb = pathRuta + nombreWeb + ".html";
                fileWeb = new File(pathRutaWeb);
                return true;

            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void crearCodigo(int idioma) {
        int semana;
        String foto = "";
        File[] fotos = null;

        try {
            fotos = new File(pathRutaFotos).listFiles();
            // If the photo folder is missing, listFiles gives null, the sort throws and fotos
            // stays null, so every week is then skipped.
            Arrays.sort(fotos); // ordenar alfabeticamente
        } catch (Exception e) {
        }

        imprimirNavegador = false;
        divFinal = "";

        for (semana = 0; semana < SEMANAS; semana++) {

            // Anchors go in at weeks 0, 10, 20, 30 and 40 even when that block has no photos, so
            // each navigation link has a target.
            if (semana % 10 == 0) { //crear un ancla en las fotos

                divFinal += "<a name = 'semana" + Integer.toString(semana) + "'></a>\n";

                // The bar is shown at week 0, and at a later anchor only when at least one photo
                // was added since the previous bar; for example, photos only in weeks 3 and 25
                // give bars at weeks 0, 10 and 30.
                if (imprimirNavegador == true || semana == 0) {

                    if (semana != 0) {
                        divFinal += "<p></p>";
                    }

                    if (idioma == 0) {
                        divFinal += "<div class='navegador'><span class='morado'>Semana&nbsp;</span><a href='#semana0'>&nbsp;0</a>\n";
                    } else {
                        divFinal += "<div class='navegador'><span class='morado'>Week&nbsp;</span><a href='#semana0'>&nbsp;0</a>\n";
                    }

                    divFinal += "<a href='#semana10'>&nbsp;10</a>\n";
                    divFinal += "<a href='#semana20'>&nbsp;20</a>\n";
                    divFinal += "<a href='#semana30'>&nbsp;30</a>\n";
                    divFinal += "<a href='#semana40'>&nbsp;40</a></div>\n";
                    imprimirNavegador = false;
                }
            }

            // With no photo list, foto keeps its initial empty value and no week section is
            // written.
            if (fotos != null) {
                foto = nombreFoto(fotos, semana);
            }

            if (foto.equals("") == false) {

                if (idioma == 0) {
                    divSemana = "<h3>SEMANA " + Integer.toString(semana) + "</h3>\n";
                } else {
                    divSemana = "<h3>WEEK " + Integer.toString(semana) + "</h3>\n";
                }

                // The image path is relative, so the page only finds its photos while it sits
                // beside the fotos folder.
                foto = "fotos/" + foto;
                divFoto = "<img src='" + foto + "' class = 'full'/>\n";
                divFinal += divSemana + divFoto;
                imprimirNavegador = true;
            }
        }

        // The header carries the escaped names and the closing string ends the body, so the page
        // is only complete after inicializarStrings has run.
        divFinal = cabecera + divFinal + cierre;
    }

    private void inicializarStrings(int idioma) {

        cabecera = "<!DOCTYPE html PUBLIC '-//WAPFORUM//DTD XHTML Mobile 1.2//EN'\n";
        cabecera += "'http://www.openmobilealliance.org/tech/DTD/xhtml-mobile12.dtd'>\n";
        cabecera += "<html xmlns='http://www.w3.org/1999/xhtml'>\n";

        if (idioma == 0) {
            // Names are escaped here because they come from user text and are placed inside HTML.
            cabecera += "<head><title>Embarazo de " + escaparHtml(nMadre) + stringY + escaparHtml(nPadre) + "</title>\n";
        } else {
            cabecera += "<head><title>Pregnancy of " + escaparHtml(nMadre) + stringY + escaparHtml(nPadre) + "</title>\n";
        }

        cabecera += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />\n";
        cabecera += "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0' />\n";
        cabecera += "<style type='text/css'> body {padding:1; background-color: #848484;";
        cabecera += "font-family: 'Times New Roman', Times, serif; color: #ffffff;}\n";
        cabecera += "a, a:link, a:visited, a:active{color: #3ADF00;text-decoration: none;} \n";
        cabecera += "a:hover{color: #4000FF;text-decoration: underline;}\n";
        cabecera += "h1 {text-align: center;} h1.nNino {color: #DA81F5; }\n";
        cabecera += ".global {text-align: center;}\n";
        cabecera += "th {background-color: #534E4B; color: #FF99CC}\n td {border: 2px solid #C9DECB; color: #ffffff;}\n";
        cabecera += "td.ideal {background-color: #FF99CC; color: #534E4B}\n";
        cabecera += "h3 {color: #DA81F5; } .centrado {text-align: center;} \n";
        cabecera += ".full {width: 90%; }\n";
        cabecera += ".navegador { background-color: #F5A9E1; color: #4000FF; text-align:center;";
        cabecera += " border: 2px solid #4000FF; -moz-border-radius: 5px; border-radius: 5px}\n";
        cabecera += "</style>";
        cabecera += "</head><body><div class='global'>\n";
        cabecera += "<h1 class='nNino'>" + escaparHtml(nNino) + "</h1>";

        divSemana = "";
        cierre = "</div></body></html>";
    }

    private String escaparHtml(String texto) { //escapar los caracteres especiales del HTML

        // Null becomes an empty string so the title and heading never show the word null.
        String resultado = texto == null ? "" : texto;

        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again; for example, "A&B<" becomes "A&amp;B&lt;".
        resultado = resultado.replace("&", "&amp;");
        resultado = resultado.replace("<", "&lt;");
        resultado = resultado.replace(">", "&gt;");
        resultado = resultado.replace("'", "&#39;");
        resultado = resultado.replace("\"", "&quot;");

        return resultado;
    }

    private boolean imprimirCodigo() {

        try {
            // The stream opens in append mode, so text is added after anything already in the
            // file; the name was chosen just before as one number above the highest page found.
            OutputStreamWriter archivo = new OutputStreamWriter(new FileOutputStream(fileWeb, true));
            BufferedWriter bw = new BufferedWriter(archivo);
            try {
                bw.write(divFinal);
            } finally {
                // Closing in finally flushes the buffer and releases the file even when the write
                // throws; either exception makes the method report failure.
                bw.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Searches the sorted list from the end for a file named after the week with two digits, for
     * example semana05.jpg for week 5 and semana12.jpg for week 12, and returns that name or an
     * empty string when there is none.
     */
    private String nombreFoto(File[] fotos, int semana) { //devuelve el nombre completo de la foto

        int i;
        String nombre, nombreSemana;

        for (i = fotos.length - 1; i >= 0; i--) {
            nombre = fotos[i].getName();

            if (semana < 10) {
                nombreSemana = "semana0" + Integer.toString(semana) + ".jpg";
            } else {
                nombreSemana = "semana" + Integer.toString(semana) + ".jpg";
            }

            if (nombre.equals(nombreSemana)) {
                return nombreSemana;
            }
        }

        return "";
    }
}
