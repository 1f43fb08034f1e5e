/*
 * Supplies a horizontal list of colour swatches, each cell painted with one colour from a fixed
 * palette chosen by the mode string. The highlighted cell is the public selected_pos, which
 * onBindViewHolder compares with each position to draw or clear a foreground marker. A click only
 * reports the colour and position to the registered listener; the owner must update selected_pos
 * and refresh the list for the highlight to move. getActiveColor maps a stored position back to
 * its colour.
 */
package photoeditor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallebex.ghorar.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {
    private Context context;
    private OnColorPickerClickListener onColorPickerClickListener;
    private LayoutInflater inflater;
    private List<Integer> colorPickerColors;
    /**
     * Index of the highlighted swatch, defaulting to the first; it is not range-checked and must
     * stay below getItemCount for getActiveColor to succeed.
     */
    public int selected_pos=0;
    private String mode;
    public static final String TXT_COLOR="txt_color";
    public static final String BACKGROUND_COLOR="bg_color";
    /**
     * The list is kept as given, and its order fixes which colour each position means.
     */
    private ColorPickerAdapter(@NonNull Context context, @NonNull List<Integer> colorPickerColors,String mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.colorPickerColors = colorPickerColors;
        this.mode=mode;
    }

    public ColorPickerAdapter(@NonNull Context context,String mode) {
        // The palette is resolved once, at construction, from the context's colour resources.
        this(context, getDefaultColors(context,mode),mode);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.colorPickerView.setBackgroundColor(colorPickerColors.get(position));

        // The swatch view's parent in this item layout must be a FrameLayout, otherwise this cast
        // throws; the marker goes on the parent's foreground so it draws over the swatch colour.
        FrameLayout p=(FrameLayout) holder.colorPickerView.getParent();
        if (position == selected_pos) {
            p.setForeground(holder.itemView.getContext().getResources().getDrawable(R.drawable.shape3));

        } else {
            // Cells are recycled, so a reused cell that once held the highlight must have its
            // marker cleared here.
            p.setForeground(null);

        }
    }

    @Override
    public int getItemCount() {
        // 12 for text mode, 13 for background mode, 0 for any other mode.
        return colorPickerColors.size();
    }

    /**
     * Interface for onClick on colors inside recycler view
     */
    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode, View clickedView, int position);
    }

    /**
     * An inner class, so its click handler can read the adapter's list and listener directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View colorPickerView;

        public ViewHolder(View itemView) {
            super(itemView);
            colorPickerView = itemView.findViewById(R.id.color_picker_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour and position reported are those at the item's adapter position
                    // when the click happens. Highlighting is left to the listener.
                    // A cell whose position is not known yet, as while the list is rebound, reports nothing.
                    if (onColorPickerClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        onColorPickerClickListener.onColorPickerClickListener(colorPickerColors.get(getAdapterPosition()), v, getAdapterPosition());
                }
            });
        }
    }

    private void buildColorPickerView(View colorPickerItem, int color) {
        colorPickerItem.setVisibility(View.VISIBLE);

        ShapeDrawable border = new ShapeDrawable(new OvalShape());
        border.setIntrinsicHeight(20);
        border.setIntrinsicWidth(20);
        border.setBounds(new Rect(0, 0, 20, 20));
        border.getPaint().setColor(color);


        ShapeDrawable centre = new ShapeDrawable(new OvalShape());
        centre.setIntrinsicHeight(5);
        centre.setIntrinsicWidth(5);
        centre.setBounds(new Rect(0, 0, 5, 5));
        centre.getPaint().setColor(Color.WHITE);
        centre.setPadding(10, 10, 10, 10);





        Drawable[] drawables = new Drawable[2];
        drawables[0] = centre;
        drawables[1] = border;

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        colorPickerItem.setBackgroundDrawable(layerDrawable);
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the palette, so callers must keep
     * stored positions within the list size.
     */
    public int getActiveColor(int position) {
        return colorPickerColors.get(position);
    }

    /**
     * An unrecognised mode matches neither case and yields an empty list, giving a list with no
     * cells; a null mode makes the string switch throw NullPointerException. Entry order defines
     * the position numbers stored and passed back through the dialog, so reordering changes what
     * saved positions mean.
     */
    public static List<Integer> getDefaultColors(Context context,String mode) {
        List<Integer> colorPickerColors = new ArrayList<>();
        switch (mode){
            case BACKGROUND_COLOR:
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_blue_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_brown_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_green_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_orange_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_red_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_black));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_red_orange_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_sky_blue_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_violet_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_white));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_yellow_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr_yellow_green_color_picker));
                // This thirteenth entry has no text-mode counterpart, so position 12 exists only
                // in the background palette.
                colorPickerColors.add(ContextCompat.getColor(context, R.color.tr));
                break;
            case TXT_COLOR:
                colorPickerColors.add(ContextCompat.getColor(context, R.color.blue_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.brown_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.green_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.orange_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.red_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.black));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.red_orange_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.sky_blue_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.violet_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.white));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.yellow_color_picker));
                colorPickerColors.add(ContextCompat.getColor(context, R.color.yellow_green_color_picker));
                break;
        }
        return colorPickerColors;
    }


}
