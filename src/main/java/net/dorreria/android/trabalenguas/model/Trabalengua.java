package net.dorreria.android.trabalenguas.model;

/**
 * Un trabalenguas tal como está guardado en la tabla trabalengua.
 */
public final class Trabalengua {

	public long id;
	public String titulo;
	public String autor;
	public String texto;
	public long nivel;
	/**
	 * The shown code only ever writes 0 or 1 to favorito and leido.
	 */
	public long favorito;
	public float calificacion;
	public long leido;

	public Trabalengua(long id, String titulo, String autor, String texto, long nivel,
			long favorito, float calificacion, long leido) {
		this.id = id;
		this.titulo = titulo;
		this.autor = autor;
		this.texto = texto;
		this.nivel = nivel;
		this.favorito = favorito;
		this.calificacion = calificacion;
		this.leido = leido;
	}

	/**
	 * Dos trabalenguas son el mismo cuando tienen el mismo id.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Trabalengua && ((Trabalengua) other).id == id;
	}

	@Override
	public int hashCode() {
		// Hashes the id alone, matching equals by id.
		return Long.valueOf(id).hashCode();
	}

	/**
	 * Lo que muestra una fila del listado.
	 */
	@Override
	public String toString() {
		return titulo;
	}
}
