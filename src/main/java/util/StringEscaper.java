package util;

import android.widget.TextView;

/**
 * Limpia los textos que se buscan o se muestran: quita los espacios de los extremos.
 */
public final class StringEscaper {

	public static String escape(String text) {
		// null becomes empty text, so callers never get null back.
		return text == null ? "" : text.trim();
	}

	public static void escape(TextView view) {
		view.setText(escape(view.getText().toString()));
	}
}
