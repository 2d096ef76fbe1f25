/*
 * Fills a list from TrabalenguasDatabase once per creation: by text search when started with
 * ACTION_SEARCH, or by the "tipo" extra otherwise. Rows show through each object's toString title.
 * A tap hands the tapped Trabalengua to the DetalleFragment in R.id.detalle, which reports read
 * and favorite changes back through onItemStatusChanged.
 */
package net.dorreria.android.trabalenguas.interfaz.contenido;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import net.dorreria.android.trabalenguas.R;
import net.dorreria.android.trabalenguas.constants.ItemStatus;
import net.dorreria.android.trabalenguas.database.TrabalenguasDatabase;
import net.dorreria.android.trabalenguas.model.Trabalengua;

/**
 * Listado de trabalenguas ("tipo" del intent, o el resultado de una búsqueda) con el detalle del
 * elegido.
 */
public class TrabalenguaActivity extends FragmentActivity implements OnItemStatusListener,
		AdapterView.OnItemClickListener {

	/**
	 * Backs both the adapter and onItemClick, so a click position indexes straight into it.
	 */
	private ArrayList<Trabalengua> trabalenguas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_trabalengua);

		TrabalenguasDatabase database = new TrabalenguasDatabase(this);
		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			trabalenguas = database.searchByText(intent.getStringExtra(SearchManager.QUERY));
		} else {
			trabalenguas = database.listAll(intent.getStringExtra("tipo"));
		}

		ListView lista = (ListView) findViewById(R.id.lista);
		lista.setAdapter(new ArrayAdapter<Trabalengua>(this, android.R.layout.simple_list_item_1,
				trabalenguas));
		lista.setOnItemClickListener(this);

		// After a recreation the fragment manager restores the detail by itself; adding it again
		// would put a second DetalleFragment in the same container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.detalle, new DetalleFragment())
					.commit();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((DetalleFragment) getSupportFragmentManager().findFragmentById(R.id.detalle))
				.showTrabalengua(trabalenguas.get(position));
	}

	/**
	 * El detalle muestra el mismo objeto que la lista, así que basta con actualizarlo.
	 */
	@Override
	public void onItemStatusChanged(Trabalengua trabalengua, ItemStatus status) {
		// READ only ever sets leido to 1; any other status is ADDED, which gives favorito 1, or
		// REMOVED, which gives 0.
		if (status == ItemStatus.READ) {
			trabalengua.leido = 1;
		} else {
			trabalengua.favorito = (status == ItemStatus.ADDED) ? 1 : 0;
		}
	}
}
