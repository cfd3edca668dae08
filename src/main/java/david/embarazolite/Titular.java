package david.embarazolite;

/**
 * One row of the diary list: the day, the month and the entry text.
 */
public class Titular {

	private String titulo;
	private String subtitulo;
	private String contenido;

	public Titular(String titulo, String subtitulo, String contenido) {
		this.titulo = titulo;
		this.subtitulo = subtitulo;
		this.contenido = contenido;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getSubtitulo() {
		return subtitulo;
	}

	public String getContenido() {
		return contenido;
	}
}
