package net.dorreria.android.trabalenguas.preferencia;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Campo de texto que guarda su valor como int, que es como lo lee DetalleFragment.
 */
public class IntPreference extends EditTextPreference {

	public IntPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// Shows the stored int as text, so an unset value reads as "0".
		return String.valueOf(getPersistedInt(0));
	}

	@Override
	protected boolean persistString(String value) {
		// Empty text is stored as 0. Any other text must parse as an int.
		return persistInt(value.isEmpty() ? 0 : Integer.parseInt(value));
	}
}
