package ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.ixlarel.covermaker.R;

import java.util.Arrays;

/**
 * The crop screen's overlay: ratios (CategoryListener.onRatioSelected with "w:h" or
 * "freeStyle") and cover sizes in pixels (onSizeSelected with "W:H"). The host must implement
 * CategoryListener.
 */
public class CropPreviewFragment extends Fragment {
    private float availableHeight;

    /** The height the overlay may take below the crop screen's header. */
    public void setAvailableHeight(float height) {
        availableHeight = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_crop_preview, container, false);
        // Only a positive height replaces the layout's own; set it before the view is created.
        if (availableHeight > 0) rootView.getLayoutParams().height = (int) availableHeight;
        // A host that doesn't implement CategoryListener fails here with a ClassCastException.
        final CategoryListener listener = (CategoryListener) getActivity();
        String[] ratioNames = getResources().getStringArray(R.array.crop_ratio_names);
        // Must match crop_ratio_names entry for entry; one position indexes both arrays.
        final String[] ratioValues = getResources().getStringArray(R.array.crop_ratio_values);
        // A colour or texture canvas is drawn at the chosen ratio and can't be cropped, so it gets
        // no free style (the first entry).
        String profile = getArguments() == null ? null : getArguments().getString("profile");
        // Any other profile, or none, keeps the free-style entry.
        final int first = "Color".equals(profile) || "Texture".equals(profile) ? 1 : 0;

        GridView ratioGrid = rootView.findViewById(R.id.grid_ratio);
        ratioGrid.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_crop_option, R.id.txt_option,
                Arrays.copyOfRange(ratioNames, first, ratioNames.length)));
        ratioGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts in the shortened list, so first is added back. With first 1, the
                // top item sends ratioValues[1].
                listener.onRatioSelected(ratioValues[first + position]);
            }
        });

        // Must match crop_size_names entry for entry, in the same order.
        final String[] sizeValues = getResources().getStringArray(R.array.crop_size_values);
        ListView sizeList = rootView.findViewById(R.id.list_size);
        sizeList.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_crop_option, R.id.txt_option,
                getResources().getStringArray(R.array.crop_size_names)));
        sizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onSizeSelected(sizeValues[position]);
            }
        });
        return rootView;
    }
}
