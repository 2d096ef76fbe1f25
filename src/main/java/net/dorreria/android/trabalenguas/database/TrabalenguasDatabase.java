/*
 * Wraps the "trabalengua" table through DatabaseHelper. Read methods query rows, turn the cursor
 * into Trabalengua objects with TrabalenguasCursorReader, then close both the cursor and the
 * helper's database connection. Write methods insert or update rows and leave the connection open.
 * A SQLException from any helper call is printed and does not propagate.
 */
package net.dorreria.android.trabalenguas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import common.DatabaseHelper;
import util.StringEscaper;

import java.sql.SQLException;
import java.util.ArrayList;

import net.dorreria.android.trabalenguas.model.Trabalengua;

public final class TrabalenguasDatabase extends DatabaseHelper {

	public TrabalenguasDatabase(Context context) {
		super();
		// The database file name, its directory, the table name and the key column are given once
		// here. The later insert, update and query calls name no table.
		open(context, "trabalenguas.db", 
				 "/data/data/net.dorreria.android.trabalenguas/databases/", 
				 "trabalengua", 
				 "tra_id");
	}

	/**
	 * Returns the id from the last insert that did not throw, or 0 for an empty list. A failing
	 * row is printed and skipped, so the rows before and after it stay inserted. For example, if
	 * the third of three rows fails, the id of the second is returned.
	 */
	public long insertAll(ArrayList<ContentValues> valuesToInsert) {
		long id = 0;
	    for( ContentValues value : valuesToInsert ) {
	    	try {
				id = insert(value);
			} catch (SQLException e) {
				e.printStackTrace();
			}
	    }
	    return id;
	}

	/**
	 * Writes one long value into the named column of the row with this id. Returns the number of
	 * rows changed, or 0 when the update throws.
	 */
	public int updateColumn(long id, String column, long value) {
		int rowsAffected = 0;
		ContentValues values = new ContentValues();
		values.put(column, value);
		
		try {
			rowsAffected = update(id, values);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return rowsAffected;
	}

	public long getFirstId() {
		long id = 0;
		Cursor cursor = null;
		try {
			cursor = query("1");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Trabalengua trabalengua = TrabalenguasCursorReader.readFirst(cursor);
		id = trabalengua.id;
		cursor.close(); // Muy importante!
		connection.database.close();
		return id;
	}

	/**
	 * With "niveles", all rows are ordered by level. With "favoritos", only rows where
	 * tra_favorito='1' are returned; with "no_leidos", only rows where tra_leido='0'. Both of
	 * those, and null or any other text, order by id.
	 */
	public ArrayList<Trabalengua> listAll(String filter) {
		Cursor cursor = null;
		String order = null;
		ArrayList<Trabalengua> trabalenguasList = new ArrayList<Trabalengua>();

		if(filter != null && filter.equals("niveles"))
			order = "tra_nivel ASC";
		else
			order = "tra_id ASC";

		try {
			cursor = query((filter != null && filter.equals("favoritos")) ? "tra_favorito='1'" :
				(filter != null && filter.equals("no_leidos")) ? "tra_leido='0'" : null,
				order);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		trabalenguasList = TrabalenguasCursorReader.readList(cursor);
		cursor.close(); // Muy importante!
		connection.database.close();

		return trabalenguasList;
	}

	/**
	 * Returns null when no row matches, because readFirst yields null on an empty cursor.
	 */
	public Trabalengua getById(long id) {
		Trabalengua trabalengua = null;
		Cursor cursor = null;
		try {
			cursor = queryById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(cursor != null) {
			trabalengua = TrabalenguasCursorReader.readFirst(cursor);
		}
		cursor.close(); // Muy importante!
		connection.database.close();

		return trabalengua;
	}

	/**
	 * The pattern has % on both sides, so it matches titles or texts that contain the search
	 * text.
	 */
	public ArrayList<Trabalengua> searchByText(String searchText) {
		ArrayList<Trabalengua> trabalenguasList = new ArrayList<Trabalengua>();
		Cursor cursor = null;

		searchText = StringEscaper.escape(searchText);
		// The same pattern fills both ? placeholders, so a match in either the title or the text
		// is enough.
		String[] result = {"%" + searchText + "%", "%" + searchText + "%"};

		try {
			cursor = query("tra_titulo LIKE ? OR tra_trabalengua LIKE ?",
					result, "tra_titulo ASC");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		trabalenguasList = TrabalenguasCursorReader.readList(cursor);
		cursor.close(); // Muy importante!
		connection.database.close();

		return trabalenguasList;
	}

}
