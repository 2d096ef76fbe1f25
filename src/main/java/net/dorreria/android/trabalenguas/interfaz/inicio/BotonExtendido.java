/*
 * Composite button for the start screen: it inflates an icon and caption layout into itself and
 * fills both from the imagen and texto XML attributes.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dorreria.android.trabalenguas.R;

public class BotonExtendido extends RelativeLayout
{

    public BotonExtendido(Context context)
    {
        super(context);
        // With no attribute set the styled attributes fall back to defaults, so both lookups below
        // return null and the icon and text stay empty.
        initView(context, null);
    }

    public BotonExtendido(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated views children of this layout, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.boton_extendido, this, true);


        // OBTAIN THE ATTRIBUTES *********************
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BotonExtendido);

        // Icono del botón
        Drawable icono = a.getDrawable(R.styleable.BotonExtendido_imagen);
        ImageView img = (ImageView)this.findViewById(R.id.boton_extendido_imagen);
        img.setImageDrawable(icono);

        // Descripción del botón
        String descripcion = a.getString(R.styleable.BotonExtendido_texto);
        TextView txt = (TextView)this.findViewById(R.id.boton_extendido_texto);
        txt.setText(descripcion);
        a.recycle();
        
        // Lets the whole composite take taps as one button.
        setClickable(true);
    }
}
