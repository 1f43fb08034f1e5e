/*
 * Supplies a horizontal list of font samples: each cell shows the same text in one of twelve
 * typefaces loaded from the app's assets. As with the colour list, the highlighted cell is the
 * public selected_pos, drawn or cleared in onBindViewHolder, while a click only reports the
 * typeface and position to the listener, which must move selected_pos and refresh the list.
 * getActiveTypeFace maps a position back to its typeface.
 */
package photoeditor.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallebex.ghorar.R;

import java.util.ArrayList;
import java.util.List;

public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.ViewHolder> {
    private Context context;
    private OnFontPickerClickListener onFontPickerClickListener;
    private LayoutInflater inflater;
    private List<Typeface> fontPickerFonts;
    /**
     * Index of the highlighted font; not range-checked, so it must stay below the twelve loaded
     * fonts.
     */
    public int selected_pos=0;
    /**
     * Sample text drawn in every cell; a change shows only after the cells are rebound.
     */
    public String text;
    private FontPickerAdapter(@NonNull Context context, @NonNull List<Typeface> fontPickerFonts,String text) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fontPickerFonts = fontPickerFonts;
        this.text=text;
    }

    public FontPickerAdapter(@NonNull Context context,String text) {
        // All twelve fonts are loaded from assets here, on the calling thread, each time an
        // adapter is built.
        this(context, getDefaultFonts(context),text);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.font_picker_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Text and typeface are set on every bind because recycled cells still hold the previous
        // cell's values.
        holder.fontPickerView.setText(text);
        holder.fontPickerView.setTypeface(fontPickerFonts.get(position));

        if (position == selected_pos) {
            holder.fontPickerView.setBackgroundDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable
                    .shape2));

        } else {
            // Clearing the background keeps a recycled cell from keeping another cell's highlight.
            holder.fontPickerView.setBackgroundDrawable(null);

        }

    }

    @Override
    public int getItemCount() {
        return fontPickerFonts.size();
    }

    /**
     * Interface for onClick on fonts inside recycler view
     */
    public interface OnFontPickerClickListener {
        void onFontPickerClickListener(Typeface typeface, View clickedView, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView fontPickerView;

        public ViewHolder(View itemView) {
            super(itemView);
            fontPickerView = itemView.findViewById(R.id.font_picker_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typeface and position reported are those at the item's adapter position
                    // when the click happens. Highlighting is left to the listener.
                    // A cell whose position is not known yet, as while the list is rebound, reports nothing.
                    if (onFontPickerClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        onFontPickerClickListener.onFontPickerClickListener(fontPickerFonts.get(getAdapterPosition()), v,getAdapterPosition());
                }
            });
        }
    }


    public void setOnFontPickerClickListener(OnFontPickerClickListener onFontPickerClickListener) {
        this.onFontPickerClickListener = onFontPickerClickListener;
    }

    public Typeface getActiveTypeFace(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to 11.
        return fontPickerFonts.get(position);
    }

    /**
     * List order fixes the position number of each font, which the dialog passes out and back in.
     */
    private static List<Typeface> getDefaultFonts(Context context) {
        List<Typeface> typeFaces = new ArrayList<>();
        AssetManager asset = context.getAssets();
        typeFaces.add(createTypeFace(asset,"fonts/BYekan.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/Gandom.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/Neirizi.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/optim.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/Samim.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/Samim-Bold.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/Shabnam.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/Shabnam-Bold.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/Vazir.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/Vazir-Bold.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/w_karim.ttf"));
        typeFaces.add(createTypeFace(asset,"fonts/w_karim_bold.ttf"));

        return typeFaces;
    }
    private static Typeface createTypeFace(AssetManager assetManager,String font){
       // Typeface.createFromAsset throws if the asset cannot be found, so one bad path stops the
       // whole adapter from being built.
       return Typeface.createFromAsset(assetManager,font);
    }
}
