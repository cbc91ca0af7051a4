/*
 * Builds the gradient page of the background picker, which keeps one editable gradient in fields:
 * two colours, linear or radial type, a direction and a radius percentage. onCreateView seeds
 * those fields from the arguments when a gradient type is passed, wires the colour buttons, type
 * radio group, direction spinner and radius seek bar so that each one updates a field and then
 * calls showPreview, and finally draws the first preview. Apply hands the current fields unchanged
 * to the hosting activity, which must implement OnImageSelectedListener. pickColor and the
 * listeners all write to the same fields, so the preview always reflects the last change.
 */
package ui2;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlarel.covermaker.R;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The gradient page of the background picker: two colours, linear (with a direction) or radial
 * (with a radius in percent of the shorter side). Apply reports it to the host with profile
 * "Gradient".
 */
public class GradientFragment extends Fragment {
    /**
     * Start and end colours; showPreview and pickColor read exactly indexes 0 and 1, so the array
     * needs at least two entries.
     */
    int colors[] = {Color.parseColor("#ffb400"), Color.parseColor("#f50c0c")};
    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    /**
     * Only "LINEAR" and "RADIAL" are ever stored here; every check in the page compares against
     * "LINEAR".
     */
    String typeGradient = "LINEAR";
    /**
     * Percent of the preview's layout height, as the seek bar reports it.
     */
    int radius = 50;
    ImageView preview;
    TextView radiusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gradient, container, false);
        Bundle args = getArguments();
        // A gradient the caller already has (editor's "change background") starts the page.
        if (args != null && !TextUtils.isEmpty(args.getString("typeGradient"))) {
            // Any non-empty value other than "LINEAR" is treated as radial, so an unrecognised
            // type still produces a valid page.
            typeGradient = args.getString("typeGradient").equals("LINEAR") ? "LINEAR" : "RADIAL";
            if (args.getIntArray("colorArr") != null)
                colors = args.getIntArray("colorArr");
            if (args.get("orintation") != null)
                orientation = (GradientDrawable.Orientation) args.get("orintation");
            // Bundle.getInt returns 0 when the key is missing, so a caller that passes a type but
            // no radius starts the page at 0 rather than 50.
            radius = args.getInt("prog_radious");
        }
        preview = rootView.findViewById(R.id.img_gradient_preview);
        radiusText = rootView.findViewById(R.id.txt_radius);
        final View orientationLayout = rootView.findViewById(R.id.lay_orientation);
        final View radiusLayout = rootView.findViewById(R.id.lay_radius);

        rootView.findViewById(R.id.btn_color_start).setOnClickListener(v -> pickColor(0));
        rootView.findViewById(R.id.btn_color_end).setOnClickListener(v -> pickColor(1));

        RadioGroup typeGroup = rootView.findViewById(R.id.rg_gradient_type);
        // The radio check and the two visibilities are set here, before the listener is attached,
        // so the restored type is shown without triggering a second showPreview.
        typeGroup.check(typeGradient.equals("LINEAR") ? R.id.rb_linear : R.id.rb_radial);
        orientationLayout.setVisibility(typeGradient.equals("LINEAR") ? View.VISIBLE : View.GONE);
        radiusLayout.setVisibility(typeGradient.equals("LINEAR") ? View.GONE : View.VISIBLE);
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            typeGradient = checkedId == R.id.rb_linear ? "LINEAR" : "RADIAL";
            orientationLayout.setVisibility(checkedId == R.id.rb_linear ? View.VISIBLE : View.GONE);
            radiusLayout.setVisibility(checkedId == R.id.rb_linear ? View.GONE : View.VISIBLE);
            showPreview();
        });

        Spinner spinner = rootView.findViewById(R.id.spinner_orientation);
        // The spinner's entries must follow the declaration order of GradientDrawable.Orientation,
        // because the ordinal is used as the position here and the position is turned back into an
        // enum value below.
        spinner.setSelection(orientation.ordinal());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                orientation = GradientDrawable.Orientation.values()[position];
                showPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SeekBar seekBar = rootView.findViewById(R.id.seek_radius);
        // Setting the progress before attaching the listener means this line does not call
        // showPreview; the first preview is drawn at the end of onCreateView.
        seekBar.setProgress(radius);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radius = progress;
                showPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Apply sends empty background and selected names, the "Gradient" profile and loadBitmap
        // true, plus the current orientation, colours, type and radius.
        rootView.findViewById(R.id.btn_apply).setOnClickListener(v ->
                ((OnImageSelectedListener) getActivity()).onImageSelected("", "Gradient", "", true,
                        orientation, colors, typeGradient, radius));
        showPreview();
        return rootView;
    }

    /**
     * Index 0 edits the start colour and index 1 the end colour; cancelling the dialog leaves both
     * unchanged.
     */
    private void pickColor(final int index) {
        new AmbilWarnaDialog(getActivity(), colors[index], new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // A fresh two-element array is built before the edit, so an array that came from
                // the arguments or was already passed to the host is never changed in place; a
                // longer colour array is cut down to its first two entries here.
                colors = new int[]{colors[0], colors[1]};
                colors[index] = color;
                showPreview();
            }
        }).show();
    }

    /** Draws the gradient as SelectImageTwoActivity will build it; the radius is against the preview's height. */
    private void showPreview() {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        if (typeGradient.equals("LINEAR")) {
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        } else {
            drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // The radius is measured against the preview's layout height; for example, with a
            // height of 300 px and radius 50, 300 * 50 / 100 = 150 px.
            drawable.setGradientRadius(preview.getLayoutParams().height * radius / 100f);
        }
        preview.setImageDrawable(drawable);
        // The radius label is refreshed even in linear mode, while its row is hidden, so it is
        // correct as soon as radial is chosen.
        radiusText.setText(getString(R.string.radius_value, radius));
    }
}
