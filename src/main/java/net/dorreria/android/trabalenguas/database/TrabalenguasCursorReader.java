package net.dorreria.android.trabalenguas.database;

import android.database.Cursor;

import java.util.ArrayList;

import net.dorreria.android.trabalenguas.model.Trabalengua;

public final class TrabalenguasCursorReader {

	/**
	 * Returns an empty list when the cursor has no rows. The cursor is closed here only when it
	 * had rows.
	 */
	public static ArrayList<Trabalengua> readList(Cursor cursor) {
		ArrayList<Trabalengua> list = new ArrayList<Trabalengua>();
		Trabalengua trabalengua;

		if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) { //El cursor apunta al primer registro
            	// convertimos los datos almacenados en el cursor en objetos de dominio Trabalengua
            	do {
            		trabalengua = new Trabalengua(cursor.getLong(cursor.getColumnIndex("tra_id")),
            				cursor.getString(cursor.getColumnIndex("tra_titulo")),
            				cursor.getString(cursor.getColumnIndex("tra_autor")),
            				cursor.getString(cursor.getColumnIndex("tra_trabalengua")),
            				cursor.getLong(cursor.getColumnIndex("tra_nivel")),
            				cursor.getLong(cursor.getColumnIndex("tra_favorito")),
            				cursor.getFloat(cursor.getColumnIndex("tra_calificacion")),
            				cursor.getLong(cursor.getColumnIndex("tra_leido")));
            		// lo insertamos en la lista
            		list.add(trabalengua);
                } while (cursor.moveToNext());
            }
            // necesitamos liberar las referencias del cursor
            cursor.close();
		}
		
		return list;
	}
	
	/**
	 * Reads only the first row and leaves the cursor open; closing it is the caller's job. Returns
	 * null when there are no rows.
	 */
	public static Trabalengua readFirst(Cursor cursor) {
		Trabalengua trabalengua = null;

		// getCount() runs before the null test, so a null cursor throws here instead of being
		// skipped.
		if (cursor.getCount() > 0 && cursor != null) {
			cursor.moveToFirst();
			trabalengua = new Trabalengua(cursor.getLong(cursor.getColumnIndex("tra_id")),
    				cursor.getString(cursor.getColumnIndex("tra_titulo")),
    				cursor.getString(cursor.getColumnIndex("tra_autor")),
    				cursor.getString(cursor.getColumnIndex("tra_trabalengua")),
    				cursor.getLong(cursor.getColumnIndex("tra_nivel")),
    				cursor.getLong(cursor.getColumnIndex("tra_favorito")),
    				cursor.getFloat(cursor.getColumnIndex("tra_calificacion")),
    				cursor.getLong(cursor.getColumnIndex("tra_leido")));
		}
	
		return trabalengua;
	}
}
