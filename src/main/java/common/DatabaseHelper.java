package common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

/**
 * Acceso a una tabla de una base SQLite de la aplicación. Quien lee cierra connection.database al
 * terminar, así que cada llamada vuelve a abrir la base si está cerrada. Una base nueva se crea
 * con el script de assets que lleva el nombre de la tabla (una sentencia por línea).
 */
public class DatabaseHelper {

	/**
	 * Holds the open database so code outside this class can close it; database() reopens it on
	 * the next call.
	 */
	public static final class Connection {
		public SQLiteDatabase database;
	}

	protected final Connection connection = new Connection();
	private Context context;
	private String name;
	private String table;
	private String idColumn;

	/**
	 * Solo guarda los datos: la actividad que construye la base aún no tiene contexto. La carpeta
	 * es la que Android da a context.getDatabasePath(name).
	 */
	protected void open(Context context, String name, String folder, String table, String idColumn) {
		this.context = context;
		this.name = name;
		this.table = table;
		this.idColumn = idColumn;
	}

	/**
	 * Opens the file when the handle is null or closed. Version 0 means a new file. The whole
	 * script runs in one transaction and only then sets version 1. A failing statement or
	 * unreadable asset leaves version 0, so the script runs again on the next open.
	 */
	private SQLiteDatabase database() throws SQLException {
		if (connection.database == null || !connection.database.isOpen()) {
			connection.database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
			if (connection.database.getVersion() == 0) {
				connection.database.beginTransaction();
				try {
					BufferedReader script = new BufferedReader(new InputStreamReader(
							context.getAssets().open(table + ".sql"), "UTF-8"));
					// Blank lines are skipped. Every other line must be one complete statement.
					for (String line; (line = script.readLine()) != null;) {
						if (!line.trim().isEmpty()) {
							connection.database.execSQL(line);
						}
					}
					script.close();
					connection.database.setVersion(1);
					connection.database.setTransactionSuccessful();
				} catch (IOException e) {
					throw new SQLException(e);
				} finally {
					connection.database.endTransaction();
				}
			}
		}
		return connection.database;
	}

	public long insert(ContentValues values) throws SQLException {
		try {
			// insertOrThrow reports a constraint failure as Android's unchecked exception. It is
			// rethrown as the checked one, so callers have to handle it.
			return database().insertOrThrow(table, null, values);
		} catch (android.database.SQLException e) {
			throw new SQLException(e);
		}
	}

	public int update(long id, ContentValues values) throws SQLException {
		// Returns the number of rows changed, which is 0 when no row has that id.
		return database().update(table, values, idColumn + "=?", new String[] {String.valueOf(id)});
	}

	/**
	 * Las filas más recientes primero: la primera es la de id más alto.
	 */
	public Cursor query(String selection) throws SQLException {
		return query(selection, null, idColumn + " DESC");
	}

	public Cursor query(String selection, String order) throws SQLException {
		return query(selection, null, order);
	}

	public Cursor query(String selection, String[] args, String order) throws SQLException {
		// A null column list selects every column. A null order leaves the order to SQLite.
		return database().query(table, null, selection, args, null, null, order);
	}

	public Cursor queryById(long id) throws SQLException {
		return query(idColumn + "=?", new String[] {String.valueOf(id)}, null);
	}
}
