/*
 * Presents a full-screen, title-less dialog where the user types text and picks a text colour, a
 * background colour and a typeface from three horizontal lists. show packs the starting text, a
 * colour code and three list positions into the fragment arguments, and onViewCreated reads them
 * back to fill the edit field and set each adapter's selected_pos. Each list's click listener
 * moves its own adapter's selected_pos and redraws that list, so those three positions are the
 * state the dialog carries until Done. When Done is tapped the dialog closes and, if the text is
 * not empty and a listener was registered through setOnTextEditorListener, the colours and
 * typeface are looked up from those positions and passed to onDone.
 */
package photoeditor;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallebex.ghorar.R;

import photoeditor.adapters.ColorPickerAdapter;
import photoeditor.adapters.FontPickerAdapter;

/**
 * Custom Text editor DialogFragment to add text to images
 */

public class TextEditorDialogFragment extends DialogFragment {
    /**
     * Used as the fragment manager tag when show adds the dialog.
     */
    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    /**
     * Argument keys written by show and read back in onViewCreated; both sides must use the same
     * key for each value.
     */
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";
    public static final String EXTRA_BGCOLOR_POS = "extra_bgc_pos";
    public static final String EXTRA_COLOR_POS = "extra_color_pos";
    public static final String EXTRA_FONT_POS = "extra_font_pos";
    private EditText mAddTextEditText;
    /**
     * Receiver for the Done result; while it is null, Done only closes the dialog.
     */
    private TextEditor mTextEditor;
    private int mColorCode;
    private int mBgColor;
    private Typeface typeface;

    /**
     * The three positions are returned along with the resolved values so a caller can pass them
     * back into show and reopen the dialog with the same cells highlighted.
     */
    public interface TextEditor {
        void onDone(String inputText, int colorCode, int bgcolor, Typeface typeface, int color_pos, int bgcolor_pos, int font_pos);
    }

    //Show dialog with provide text and text color
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
                                                @NonNull String inputText,
                                                @ColorInt int colorCode,
                                                int color_pos,
                                                int bgcolor_pos,
                                                int font_pos

    ) {
        // Values travel in the argument bundle because the view does not exist yet; onViewCreated
        // reads them once it is built.
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        args.putInt(EXTRA_COLOR_POS, color_pos);
        args.putInt(EXTRA_BGCOLOR_POS, bgcolor_pos);
        args.putInt(EXTRA_FONT_POS, font_pos);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        // DialogFragment.show commits a fragment transaction that runs later, so the caller can
        // still register a listener on the returned fragment before the view is created.
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the window is sized
        // only when one exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Sizing is done in onStart, once the dialog window exists, so the dialog fills the
            // screen; the transparent background replaces the default dialog frame.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is added, which is why this happens
        // here, before onCreateView's layout is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to the dialog
        // itself.
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView addTextDoneTextView = view.findViewById(R.id.add_text_done_tv);

        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        RecyclerView addTextColorPickerRecyclerView = view.findViewById(R.id.add_text_color_picker_recycler_view);
        RecyclerView addBackGroundTextColorPickerRecyclerView = view.findViewById(R.id.add_backGround_text_color_picker_recycler_view);
        RecyclerView addFontPickerRecyclerView = view.findViewById(R.id.add_font_picker_recycler_view);
        // Three separate managers are needed because a RecyclerView will not accept a
        // LayoutManager already attached to another one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager bgLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager fontManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        addTextColorPickerRecyclerView.setLayoutManager(layoutManager);
        addTextColorPickerRecyclerView.setHasFixedSize(true);

        addBackGroundTextColorPickerRecyclerView.setLayoutManager(bgLayoutManager);
        addBackGroundTextColorPickerRecyclerView.setHasFixedSize(true);

        addFontPickerRecyclerView.setLayoutManager(fontManager);
        addFontPickerRecyclerView.setHasFixedSize(true);

        // The two colour adapters differ only in mode, which selects their palette: 12 text
        // colours or 13 background colours.
        final ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(getActivity(), ColorPickerAdapter.TXT_COLOR);
        final ColorPickerAdapter bgColorPickerAdapter = new ColorPickerAdapter(getActivity(), ColorPickerAdapter.BACKGROUND_COLOR);
        // Every font cell shows this one string as its sample, each in a different typeface.
        final FontPickerAdapter fontPickerAdapter = new FontPickerAdapter(getActivity(), getString(R.string.ghalam));
        colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode, View clickedView, int position) {
                // The adapter only reports the click; setting selected_pos and calling
                // notifyDataSetChanged is what moves the highlight, since every cell is rebound
                // and the previously highlighted one is cleared.
                mColorCode = colorCode;
                colorPickerAdapter.selected_pos = position;
                colorPickerAdapter.notifyDataSetChanged();
            }
        });
        bgColorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode, View clickedView, int position) {
                mBgColor = colorCode;
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadii(new float[]{8.0f, 8.0f, 8.0f, 8.0f, 0.0f, 0.0f, 0.0f, 0.0f});
                gradientDrawable.setColor(colorCode);
                // Same selection step as the text colour list, applied to the background list.
                bgColorPickerAdapter.selected_pos = position;
                bgColorPickerAdapter.notifyDataSetChanged();
            }
        });
        fontPickerAdapter.setOnFontPickerClickListener(new FontPickerAdapter.OnFontPickerClickListener() {
            @Override
            public void onFontPickerClickListener(Typeface typeface1, View clickedView, int position) {
                typeface = typeface1;
                // Moving selected_pos here is what later decides which typeface Done reports.
                fontPickerAdapter.selected_pos = position;
                fontPickerAdapter.notifyDataSetChanged();
            }
        });
        // getArguments is non-null only when the dialog was created through show, which is a
        // precondition for this method.
        mAddTextEditText.setText(getArguments().getString(EXTRA_INPUT_TEXT));
        mAddTextEditText.clearFocus();
        // Missing keys read as 0, the first cell. Each position must be within its own list:
        // background position 12 is valid for the 13-entry background palette but would make the
        // text colour lookup throw on Done.
        colorPickerAdapter.selected_pos = getArguments().getInt(EXTRA_COLOR_POS);
        colorPickerAdapter.notifyDataSetChanged();
        bgColorPickerAdapter.selected_pos = getArguments().getInt(EXTRA_BGCOLOR_POS);
        bgColorPickerAdapter.notifyDataSetChanged();
        fontPickerAdapter.selected_pos = getArguments().getInt(EXTRA_FONT_POS);
        fontPickerAdapter.notifyDataSetChanged();
        // selected_pos is set before the adapters are attached, so the first layout already draws
        // the seeded highlight.
        addTextColorPickerRecyclerView.setAdapter(colorPickerAdapter);
        addBackGroundTextColorPickerRecyclerView.setAdapter(bgColorPickerAdapter);
        addFontPickerRecyclerView.setAdapter(fontPickerAdapter);

        //Make a callback on activity when user is done with text editing
        mColorCode = getArguments().getInt(EXTRA_COLOR_CODE);
        addTextDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit field is still referenced after dismiss, so its text can be read
                // afterwards; if the text is empty, Done closes the dialog without calling the
                // listener.
                dismiss();
                String inputText = mAddTextEditText.getText().toString();
                if (!TextUtils.isEmpty(inputText) && mTextEditor != null) {
                    // Each value is looked up from its adapter's current selected_pos; for example
                    // a text selected_pos of 5 yields the sixth entry of the text palette.
                    mTextEditor.onDone(inputText,
                            colorPickerAdapter.getActiveColor(colorPickerAdapter.selected_pos),
                            bgColorPickerAdapter.getActiveColor(bgColorPickerAdapter.selected_pos),
                            fontPickerAdapter.getActiveTypeFace(fontPickerAdapter.selected_pos),
                            colorPickerAdapter.selected_pos,
                            bgColorPickerAdapter.selected_pos,
                            fontPickerAdapter.selected_pos);
                }
            }
        });
    }

    /**
     * Can be set any time before Done is tapped; the last one set receives the result.
     */
    public void setOnTextEditorListener(TextEditor textEditor) {
        this.mTextEditor = textEditor;
    }
}
