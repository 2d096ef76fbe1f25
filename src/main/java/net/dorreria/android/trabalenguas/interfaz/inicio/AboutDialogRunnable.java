/*
 * Builds and shows the about dialog, whose body is an inflated layout holding a notice with
 * clickable links. InicioActivity posts it through its handler on the first launch only.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.dorreria.android.trabalenguas.R;

final class AboutDialogRunnable implements Runnable {

	final InicioActivity activity;

	AboutDialogRunnable(InicioActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run () {
        LayoutInflater factory = activity.getLayoutInflater ();
        // Inflated with no parent because the view is handed to the dialog through setView below
        // rather than attached here.
        final View v = factory.inflate (R.layout.modal_acercade, null);
        
        TextView contenido = (TextView) v.findViewById (R.id.contenido2);
        String myDisclaimer = "Los trabalenguas que presentamos fueron extraidos del sitio " + 
        		"<a href=\"http://es.wikiquote.org/wiki/Trabalenguas\">http://es.wikiquote.org/wiki/Trabalenguas</a>" + 
        		" bajo la <a href=\"http://creativecommons.org/licenses/by-sa/3.0/deed.es\">Licencia Creative Commons Atribución/Compartir-Igual 3.0</a>";
        // fromHtml turns the anchor tags into link spans, and setting LinkMovementMethod next is
        // what makes taps open them; without it they render but do nothing.
        contenido.setText (Html.fromHtml(myDisclaimer));
        contenido.setMovementMethod (LinkMovementMethod.getInstance());
	    
        new AlertDialog.Builder (activity)
		.setIcon (android.R.drawable.ic_dialog_info)
		.setTitle (activity.getString (R.string.dialog_firsttime_titulo))
		.setPositiveButton (activity.getString (R.string.dialog_firsttime_aceptar), null)
		.setView (v)
		.show();
	}
}
