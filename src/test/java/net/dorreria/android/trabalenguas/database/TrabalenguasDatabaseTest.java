/*
 * Checks TrabalenguasDatabase against its bundled rows, using Robolectric's application context.
 */
package net.dorreria.android.trabalenguas.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrabalenguasDatabaseTest {

	private static ContentValues fila(long id) {
		ContentValues fila = new ContentValues();
		fila.put("tra_id", id);
		fila.put("tra_titulo", "Fila " + id);
		return fila;
	}

	/** Cada lectura cierra la base y la siguiente la reabre; un insert fallido no corta el resto. */
	@Test
	public void primerIdEsElMasAltoYUnInsertFallidoNoCortaLosDemas() {
		TrabalenguasDatabase database = new TrabalenguasDatabase(RuntimeEnvironment.getApplication());
		assertEquals(8, database.getFirstId());
		ArrayList<ContentValues> filas = new ArrayList<ContentValues>();
		filas.add(fila(1));
		filas.add(fila(20));
		// Row 1 already exists, so its insert fails, yet row 20 is still stored and 20 comes back.
		assertEquals(20, database.insertAll(filas));
		// getFirstId reports the highest id, so it moves from 8 to 20 once row 20 is stored.
		assertEquals(20, database.getFirstId());
		// The 8 bundled rows plus row 20 make 9.
		assertEquals(9, database.listAll(null).size());
	}
}
